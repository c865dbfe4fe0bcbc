/*
 * Singleton full-screen canvas that shows GameEngine frames and lets the user open the engine's
 * link or close. runAndCollect() starts the engine under a shared lock, blocks until wakeWaiter(),
 * then returns the results vector for engine state 0 or 3, else null. paint() stretches tall
 * frames to the screen and records the frame's area so taps inside it open the link. LEFT/RIGHT
 * pick an action and FIRE applies it. run() either repaints every 50 ms or steps the engine
 * timeline while playing is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends Canvas implements Runnable, CommandListener {
	/**
	 * Created at class load, so width and height come from this first instance's canvas size.
	 */
	private static SplashCanvas instance = new SplashCanvas();

	private static int width;

	private static int height;

	protected static MIDlet midlet;

	private GameEngine engine;

	private static Object lock = new Object();

	private int pointerX;

	private int pointerY;

	private Image frame;

	protected Vector results;

	private int frameWidth;

	private int frameHeight;

	private int offsetX;

	private int offsetY;

	private static boolean notified = false;

	static boolean started = false;

	static boolean playing = false;

	private int selectedAction;
	private SplashCanvas() {
		width = getWidth();
		height = getHeight();
	}

	public static Vector runAndCollect(MIDlet caller) {
		try {
			midlet = caller;
			// A fresh vector each call, so an earlier run's results don't carry over.
			getInstance().results = new Vector(2);
			started = false;
			

			getInstance().engine = new GameEngine(midlet, width, height);

			// Block until the engine thread calls wakeWaiter(). The engine starts under the lock,
			// so its wakeWaiter() cannot come before the wait.
			synchronized (lock) {
				try {
					getInstance().engine.start(false);
					lock.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// States 0 and 3 return the results; any other state, or any exception, falls through
			// to null.
			if (getInstance().engine.getState() == 0 || getInstance().engine.getState() == 3) {
				return getInstance().results;
			}
		} catch (Exception e) {

		}

		return null;
	}

	static SplashCanvas getInstance() {
		if (instance != null) {
			return instance;
		}

		return instance = new SplashCanvas();
	}
	
	public final void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			openLink();
		} else if (c.getCommandType() == Command.EXIT) {
			closeCanvas();

		}

	}
	
	private void openLink() {
		playing = false;
		String linkUrl = engine.getLink();
		try {
			// A true return means the MIDlet must exit before the request can be handled, so it is
			// destroyed.
			if (midlet.platformRequest(linkUrl)) {
				midlet.notifyDestroyed();
			}

			closeDisplay();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static void closeCanvas() {
		playing = false;
		Display.getDisplay(midlet).setCurrent(null);
	}


	protected static void wakeWaiter() {
		synchronized (lock) {

			try {
				lock.notify();
				notified = false;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	public final void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
		repaint();
	}

	public final void paint(Graphics g) {
		// The caller's clip is saved and restored at the end, so the full-screen fill doesn't
		// leave a changed clip.
		int[] clipArea = new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
		g.setColor(0xf5f5f5);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());
		
		if (null != getInstance().engine) {
			getInstance().frame = getInstance().engine.getFrame();

			if (null != getInstance().frame) {
				frameWidth = getInstance().frame.getWidth();
				frameHeight = getInstance().frame.getHeight();
				Image img;

				// Frames taller than 100 pixels are stretched to the screen; smaller ones are
				// drawn centred at their own size.
				if (frameHeight > 100) {
					// Stretch the frame to the screen, first column by column, then row by row (16.16 fixed point).
					int newW = width;
					Image src = getInstance().frame;
					int srcW = src.getWidth();
					int srcH = src.getHeight();

					Image tmp = Image.createImage(newW, srcH);
					Graphics tg = tmp.getGraphics();
					// Step per destination column in 16.16: a 120-wide frame on a 240-wide screen
					// gives sx = 32768, half a pixel. dx starts at half a step, and each one-pixel
					// clip shows source column dx>>16, so columns 0 and 1 show source column 0,
					// and 2 and 3 show column 1.
					int sx = (srcW << 16) / newW;
					int dx = sx / 2;

					for (int x = 0; x < newW; x++) {
						tg.setClip(x, 0, 1, srcH);
						tg.drawImage(src, x - (dx >> 16), 0, Graphics.TOP | Graphics.LEFT);
						dx += sx;

					}

					int newH = height;
					src = tmp;
					srcH = src.getHeight();

					Image tmp2 = Image.createImage(newW, newH);
					Graphics tg2 = tmp2.getGraphics();
					int sy = (srcH << 16) / newH;
					int dy = sy / 2;

					for (int y = 0; y < newH; y++) {
						tg2.setClip(0, y, newW, 1);
						tg2.drawImage(src, 0, y - (dy >> 16), Graphics.TOP | Graphics.LEFT);
						dy += sy;

					}

					img = tmp2;
					frameWidth = img.getWidth();
					frameHeight = img.getHeight();

				} else {
					img = getInstance().frame;
				}

				offsetX = (width - frameWidth) / 2;
				offsetY = (height - frameHeight) / 2;
				g.drawImage(img, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				
			} else {
				// With no frame from the engine, the app is sent to the background.
				closeDisplay();
			}
		}

		g.setClip(clipArea[0], clipArea[1], clipArea[2], clipArea[3]);
	}

	
	protected final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		if ((pointerX >= offsetX && pointerX <= (offsetX + frameWidth)) && (pointerY >= offsetY && pointerY <= (offsetY + frameHeight))) {
			openLink();
		} 
		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
	
		repaint();
	}

	protected final void keyReleased(int keyCode) {

	}

	protected final void keyPressed(int keyCode) {

		// selectedAction: 1 opens the link on FIRE, anything else closes.
		switch (getGameAction(keyCode)) {
		case LEFT:
			// selectedAction starts at 0, so FIRE with no earlier LEFT or RIGHT closes the canvas.
			selectedAction = 2;
			break;
		case RIGHT:
			selectedAction = 1;
			break;
		case FIRE:
			if (selectedAction == 1) {
				openLink();
			} else {
				
				closeCanvas();
			}
			break;
		}
		repaint();
	}

	
	private static void closeDisplay() {
		
		Display.getDisplay(midlet).setCurrent(null);
		
	}
	
	public final void run() {
		// Until started is set, this thread repaints every 50 ms with no exit, waiting on this
		// between passes.
		if (!started) {
			while (true) {
				try {
					while (true) {
						repaint();

						synchronized (this) {

							this.wait(50);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (null != engine) {
				if (null != getInstance().engine.getFrame()) {
					// Replays the timeline from the first frame each pass; openLink() and
					// closeCanvas() clear playing, which ends it after the current pass.
					while (playing) {
						int frames = engine.timeline.frameCount();

						for (int i = 0; i < frames; i++) {
							engine.setFrame(engine.timeline.frameAt(i));

							int delay = engine.timeline.frameDelay(i);
							repaint();

							// Forces this frame's paint to finish before the delay, so each frame
							// stays up for its own delay.
							serviceRepaints();

							try {
								Thread.sleep(delay);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		
		}
	}
}
