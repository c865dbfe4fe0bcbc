package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * Talks to the ad server that the JAD's AdServer-URL names: the remote ads switch, the report and
 * the full-screen ad. SMID is the app id, IA-X-appID the id the ads network knows the app by, and
 * WWWD the url fetched on every twelfth enabled check.
 */
public final class AdsManager {

	String statusText;

	String adsNetworkId;

	String serverUrl;

	private String appId;

	private String url;

	private boolean statusOn;

	/**
	 * Static, so every AdsManager counts toward the same twelfth check. The startup check and a
	 * later new instance share one count.
	 */
	private static int counter;

	public AdsManager(MIDlet midlet) {
		// getAppProperty gives null for a missing attribute. A null serverUrl builds urls starting
		// with "null", which Connector.open rejects, so request returns null.
		serverUrl = midlet.getAppProperty("AdServer-URL");
		appId = midlet.getAppProperty("SMID");
		adsNetworkId = midlet.getAppProperty("IA-X-appID");
		url = midlet.getAppProperty("WWWD");
	}

	/**
	 * Asks the remote ads switch once; true when it answered ON.
	 */
	public boolean checkStatus() {
		// run() is called directly, not on a new Thread, so the check has finished before statusOn
		// is read.
		new ActiveStatusTask(this, url).run();
		return statusOn;
	}

	/**
	 * A GET with the given headers. Returns the body on HTTP 200, and null on any other answer or
	 * failure.
	 */
	static byte[] request(AdsManager host, String url, Hashtable headers) {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			if (headers != null) {
				for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
					String key = (String) keys.nextElement();
					connection.setRequestProperty(key, (String) headers.get(key));
				}
			}
			// Only 200 counts. The body of any other status is never read.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			in = connection.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			// Reads to the end of the stream, so a body sent without a length still arrives whole.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return body.toByteArray();
		} catch (Exception e) {
			System.out.println("request " + url + ": " + e);
			return null;
		} finally {
			// Close failures are swallowed so they cannot replace the value already returned or
			// the null from the catch.
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}

	static String buildStatusUrl(AdsManager host) {
		return host.serverUrl + "/status?app=" + host.appId;
	}

	static String buildReportUrl(AdsManager host) {
		return host.serverUrl + "/report";
	}

	static void setStatusOn(AdsManager host, boolean on) {
		host.statusOn = on;
	}

	static boolean isAdsEnabled(AdsManager host) {
		return host.statusOn;
	}

	/**
	 * Counts the enabled checks with a url since the app started: 1 for the first.
	 */
	static int nextCounter() {
		// Pre-increment: the first call returns 1 and the twelfth returns 12.
		return ++counter;
	}

	static String getAppId(AdsManager host) {
		return host.appId;
	}
}
