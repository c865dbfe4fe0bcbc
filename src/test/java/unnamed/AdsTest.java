/*
 * Both tests use one AdServer that answers ON, with WWWD at its /www path, and run in name order.
 * The MIDlet's check at start is the first, so a_ makes checks 2 to 12 and expects the twelfth to
 * fetch /www and send one report. Requests are counted in the host output.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dortavex.maincanvas.GameMidlet;
import com.dortavex.maincanvas.Host;
import com.dortavex.maincanvas.RecordStoreHelper;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

/** The remote ads switch, the stored ads flag and the twelve-run report. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest {

	private static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@BeforeClass
	public static void start() throws Exception {
		String url = url(AdServer.start(0, "ON"));
		Host.start("AdServer-URL: " + url, "WWWD: " + url + "/www");
	}

	@Test
	public void a_anOnSwitchStoresTheFlagAndEveryTwelfthCheckFetchesAndReports() throws Exception {
		// The check at start stored the ads flag and called startMainApp once.
		assertEquals("Yes", RecordStoreHelper.readValue("CheckADD"));
		assertEquals(1, Host.count("calling startMainApp"));
		assertEquals(1, Host.count("GET /status?app=1042"));
		AdsManager ads = new AdsManager(GameMidlet.mobj);
		for (int check = 2; check <= 12; check++) {
			assertTrue(ads.checkStatus());
			assertEquals(check == 12 ? 1 : 0, Host.count("GET /www"));
		}
		assertEquals(12, Host.count("GET /status?app=1042"));
		assertEquals(1, Host.count("GET /report SMAppID=1042 PlatformID=3 "
				+ "AdsNetworkID=AcmeStudio_XrayScanner_Nokia"));
	}

	@Test
	public void b_onInAnyCaseEnablesOtherTextOrNoAnswerDisables() throws Exception {
		AdsManager ads = new AdsManager(GameMidlet.mobj);
		// serverUrl is set directly to change servers: lower-case on enables, OFF disables, and an
		// unreachable port disables and leaves statusText null.
		ads.serverUrl = url(AdServer.start(0, "on"));
		assertTrue(ads.checkStatus());
		ads.serverUrl = url(AdServer.start(0, "OFF"));
		assertFalse(ads.checkStatus());
		ads.serverUrl = "http://127.0.0.1:1";
		assertFalse(ads.checkStatus());
		assertNull(ads.statusText);
	}
}
