package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the smapps ad SDK's in-game overlay (the SDK and its ad server are outside this
 * project). It shows nothing, never locks keys, and its full-screen view closes at once.
 */
public final class Overlay {

	public static Overlay create(MIDlet midlet, int width, int height, Canvas canvas,
			OverlayListener listener, String passFlag) {
		return new Overlay();
	}

	public static boolean isKeyLocked() {
		return false;
	}

	public void attach(Canvas canvas) {
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public boolean paintFullScreen(Graphics g) {
		return false;
	}

	public void paint(Graphics g, int x, int y) {
	}

	public void keyPressed(int key) {
	}

	public void pointerPressed(int x, int y) {
	}
}
