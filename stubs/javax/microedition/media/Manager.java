package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the phone's camera and speaker. MicroEmulator 2.0.4 has no camera and plays no AMR,
 * so this class replaces the host's Manager: the stubs jar goes before the host jar on the class
 * path. capture://video and capture://image give a CameraPlayer showing the picture file named by
 * the system property camera.picture; an audio stream gives a speaker StandInPlayer that reads the
 * stream, goes through the player states and prints what it starts and stops.
 */
public final class Manager {

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if (locator == null) {
			throw new IllegalArgumentException("no locator");
		}
		if (!locator.startsWith("capture://")) {
			throw new MediaException("no player for " + locator);
		}
		return new CameraPlayer(locator, System.getProperty("camera.picture"));
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException,
			MediaException {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = stream.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return new StandInPlayer("speaker " + type + " (" + bytes.size() + " bytes)", type);
	}
}
