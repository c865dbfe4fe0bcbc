package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Loads the full-screen ad from the ad server and holds its timeline and current frame. The state
 * is 1 while loading (2 when the frames play in reverse), 3 once the ad shows, 0 when the server
 * had no frame to show, and -1 after a failure.
 */
public final class GameEngine {

	/**
	 * The ad canvas's own commands: OK opens the link, EXIT closes the ad.
	 */
	private static final Command OPEN = new Command("Open", Command.OK, 1);

	/**
	 * EXIT type, at priority 2, after OPEN.
	 */
	private static final Command CLOSE = new Command("Close", Command.EXIT, 2);

	Timeline timeline;

	private final MIDlet midlet;

	private final int width;

	private final int height;

	private int state;

	private String link;

	private Image frame;

	public GameEngine(MIDlet midlet, int width, int height) {
		this.midlet = midlet;
		this.width = width;
		this.height = height;
	}

	void start(boolean reverse) {
		// Until the load thread sets a stage, getState reads the field's default 0, the same value
		// as "no frame".
		new LoadThread(this, reverse).start();
	}

	int getState() {
		return state;
	}

	String getLink() {
		return link;
	}

	Image getFrame() {
		return frame;
	}

	void setFrame(FrameImage entry) {
		// entry must not be null.
		frame = entry.image;
	}

	static void setStage(GameEngine engine, int stage) {
		engine.state = stage;
	}

	/**
	 * The ad is text: the link on its first line, then a frame a line as "delay path", the delay
	 * in milliseconds and the frame's path on the ad server. Once loaded the ad canvas shows and
	 * plays it, and the results hold the link and the frame count; then runAndCollect wakes.
	 */
	static void load(GameEngine engine, boolean reverse) throws IOException {
		AdsManager ads = new AdsManager(engine.midlet);
		// For a 240x320 canvas this asks serverUrl + "/ad?w=240&h=320".
		byte[] ad = AdsManager.request(ads, ads.serverUrl + "/ad?w=" + engine.width + "&h="
				+ engine.height, null);
		if (ad == null) {
			// A missing body is a failure (-1 path), not an ad with no frames (state 0).
			throw new IOException("no ad");
		}
		// Decoded with the platform's default encoding.
		String text = new String(ad);
		// The body must hold a newline after the link line. trim also drops a '\r', so CRLF bodies
		// work.
		int end = text.indexOf('\n');
		engine.link = text.substring(0, end).trim();
		Timeline timeline = new Timeline();
		// Each pass starts after the previous newline. A trailing newline ends the loop without an
		// empty line.
		for (int start = end + 1; start < text.length(); start = end + 1) {
			end = text.indexOf('\n', start);
			if (end == -1) {
				end = text.length();
			}
			String line = text.substring(start, end).trim();
			int space = line.indexOf(' ');
			// Empty lines and lines without a space are skipped.
			if (space == -1) {
				continue;
			}
			// The path is appended to serverUrl as is. "150 /f1.png" fetches serverUrl + "/f1.png"
			// with delay 150.
			byte[] png = AdsManager.request(ads, ads.serverUrl + line.substring(space + 1), null);
			if (png == null) {
				// One missing frame fails the whole ad.
				throw new IOException("no frame " + line);
			}
			// The index is the frame's place in reading order, taken before the insert, so it
			// survives reverse ordering.
			FrameImage entry = new FrameImage(Image.createImage(png, 0, png.length),
					timeline.frameCount());
			// A non-numeric delay throws NumberFormatException. With reverse, lines A, B, C end up
			// as C, B, A.
			timeline.insert(entry, Integer.parseInt(line.substring(0, space)),
					reverse ? 0 : timeline.frameCount());
		}
		SplashCanvas canvas = SplashCanvas.getInstance();
		// With no frames, nothing is shown and no results are added.
		if (timeline.frameCount() == 0) {
			engine.state = 0;
		} else {
			engine.timeline = timeline;
			engine.setFrame(timeline.frameAt(0));
			// Order matters to callers: element 0 is the link, element 1 is the frame count.
			canvas.results.addElement(engine.link);
			canvas.results.addElement(new Integer(timeline.frameCount()));
			canvas.addCommand(OPEN);
			canvas.addCommand(CLOSE);
			// Commands and listener are in place before the canvas becomes current.
			canvas.setCommandListener(canvas);
			SplashCanvas.started = true;
			SplashCanvas.playing = true;
			Display.getDisplay(engine.midlet).setCurrent(canvas);
			new Thread(canvas).start();
			// State 3 is set only after the canvas is current and its thread has started.
			engine.state = 3;
		}
		// Also reached for zero frames. An exception above skips this call.
		SplashCanvas.wakeWaiter();
	}

	static void release(GameEngine engine) {
		// After release, getFrame returns null and the timeline is gone.
		engine.state = -1;
		engine.timeline = null;
		engine.frame = null;
	}
}
