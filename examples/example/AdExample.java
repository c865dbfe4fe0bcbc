package example;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.SplashCanvas;

/**
 * Example, not part of the MIDlet JAR: shows the full-screen ad through
 * SplashCanvas.runAndCollect on a thread of its own and prints what comes back.
 */
public final class AdExample extends MIDlet {

	protected void startApp() {
		final Form form = new Form("Ad example");
		Display.getDisplay(this).setCurrent(form);
		// runAndCollect waits until the ad has loaded or failed, so it runs on a thread of its own
		// rather than in startApp. It returns null when the load fails.
		new Thread() {
			public void run() {
				Vector results = SplashCanvas.runAndCollect(AdExample.this);
				System.out.println("runAndCollect returned " + results);
				form.append("runAndCollect returned " + results);
			}
		}.start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
