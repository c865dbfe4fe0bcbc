package javax.microedition.media;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.control.VideoControl;

/**
 * Stand-in for the phone's camera (part of the stub Manager): its viewfinder shows the picture
 * file that the system property camera.picture names, and a snapshot returns that file's bytes.
 * With no picture set, realize fails with a MediaException.
 */
final class CameraPlayer extends StandInPlayer implements VideoControl {

	private final String picture;

	private byte[] bytes;

	CameraPlayer(String locator, String picture) {
		super("camera " + locator, "video/x-camera");
		this.picture = picture;
	}

	public void realize() throws MediaException {
		if (picture == null) {
			throw new MediaException("no camera picture set (camera.picture)");
		}
		if (bytes == null) {
			try {
				bytes = Files.readAllBytes(Paths.get(picture));
			} catch (IOException e) {
				throw new MediaException("camera picture " + picture + ": " + e.getMessage());
			}
		}
		super.realize();
	}

	public Control getControl(String type) {
		return type.endsWith("VideoControl") ? this : null;
	}

	public Object initDisplayMode(int mode, Object arg) {
		return new ImageItem(null, Image.createImage(bytes, 0, bytes.length),
				ImageItem.LAYOUT_CENTER, "camera");
	}

	public void setDisplayFullScreen(boolean fullScreenMode) {
	}

	/**
	 * imageType is ignored here: MMAPI encodes to the requested type, but this returns the picture
	 * file's bytes unchanged.
	 */
	public byte[] getSnapshot(String imageType) throws MediaException {
		if (getState() < REALIZED) {
			throw new IllegalStateException("camera not realized");
		}
		return bytes;
	}
}
