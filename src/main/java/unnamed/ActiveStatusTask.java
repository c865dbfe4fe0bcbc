/*
 * Polls a status URL and sets the host's on flag only when the reply reads "ON", ignoring case; a
 * null reply counts as off. With a URL given and ads enabled, every twelfth counter value also
 * requests that URL and posts a report. Exceptions are printed and swallowed.
 */
package unnamed;

import java.util.Hashtable;

final class ActiveStatusTask implements Runnable {
    private final String url;
    private final AdsManager host;

    ActiveStatusTask(AdsManager host, String url) {
        this.host = host;
        this.url = url;
    }

    public final void run() {
        try {
            // Cleared first so a failed request cannot leave an earlier reply in place.
            host.statusText = null;

            byte[] statusResponse = AdsManager.request(host, AdsManager.buildStatusUrl(host), null);
            if (statusResponse != null) {
                host.statusText = new String(statusResponse);
            }

            if (host.statusText != null && host.statusText.equalsIgnoreCase("ON")) {
                AdsManager.setStatusOn(host, true);
            } else {
                AdsManager.setStatusOn(host, false);
            }

            if (url != null && AdsManager.isAdsEnabled(host)) {
                // Only multiples of 12 pass: for example 24 requests and reports, 25 skips both.
                if (AdsManager.nextCounter() % 12 == 0) {
                    AdsManager.request(host, url, null);

                    Hashtable headerFields = new Hashtable();
                    headerFields.put("SMAppID", "" + AdsManager.getAppId(host));
                    headerFields.put("PlatformID", "3");
                    headerFields.put("AdsNetworkID", host.adsNetworkId);

                    AdsManager.request(host, AdsManager.buildReportUrl(host), headerFields);
                }
            }
        } catch (Exception e) {
            System.out.println(" Exception  in handleInnerActiveSuv = " + e);
        }
    }
}
