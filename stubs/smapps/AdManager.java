package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the smapps ad SDK's banner manager (the SDK and its ad server are outside this
 * project). It shows no banner (height 0); the focus stays as the menu sets it; the full-screen
 * view closes at once, so paintFullScreen returns false.
 */
public final class AdManager {

	private static boolean focused;

	public static AdManager create(MIDlet midlet, int width, int height, Canvas canvas,
			AdListener listener, String passFlag) {
		return new AdManager();
	}

	public static boolean isFocused() {
		return focused;
	}

	/**
	 * The menu passes focus here past its first item (top) or its last (bottom).
	 */
	public void setFocus(boolean top, boolean bottom) {
		focused = top || bottom;
	}

	public int getBannerHeight() {
		return 0;
	}

	public void setCanvas(Canvas canvas) {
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
