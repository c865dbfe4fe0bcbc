package unnamed;

import java.util.Vector;

/**
 * The ad's frames in playing order, each with how long it is shown, in milliseconds.
 */
final class Timeline {

	private final Vector frames = new Vector();

	private final Vector delays = new Vector();

	void insert(FrameImage frame, int delay, int at) {
		// frames and delays stay index for index, so both are inserted at the same place. at must
		// be 0..frameCount().
		frames.insertElementAt(frame, at);
		delays.insertElementAt(new Integer(delay), at);
	}

	int frameCount() {
		return frames.size();
	}

	FrameImage frameAt(int i) {
		return (FrameImage) frames.elementAt(i);
	}

	int frameDelay(int i) {
		return ((Integer) delays.elementAt(i)).intValue();
	}
}
