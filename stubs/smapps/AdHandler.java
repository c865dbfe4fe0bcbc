package smapps;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the smapps ad SDK's start and exit ads (the SDK and its ad server are outside this
 * project). It shows no ad: the start ad hands on to the listener's startMainApp() and the exit ad
 * to its ExisMainApp(), the methods the real SDK calls back when its ad closes.
 */
public final class AdHandler {

	private final AdListener listener;

	public AdHandler(MIDlet midlet, int appId, String stats, AdListener listener) {
		this.listener = listener;
	}

	public void startAd() {
		handOn("startMainApp");
	}

	public void exitAd() {
		handOn("ExisMainApp");
	}

	private void handOn(String method) {
		System.out.println("AdHandler stand-in: no ad, calling " + method);
		try {
			listener.getClass().getMethod(method, new Class[0]).invoke(listener, new Object[0]);
		} catch (Exception e) {
			throw new IllegalStateException(method + " failed: " + e);
		}
	}
}
