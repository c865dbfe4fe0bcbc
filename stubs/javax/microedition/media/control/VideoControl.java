package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * Stand-in for the MMAPI video control, which MicroEmulator 2.0.4 lacks: only the members that
 * CameraCapture calls. The stub Manager's camera player implements it.
 */
public interface VideoControl extends Control {

	/**
	 * MMAPI also defines USE_DIRECT_VIDEO.
	 */
	int USE_GUI_PRIMITIVE = 0;

	Object initDisplayMode(int mode, Object arg);

	void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

	byte[] getSnapshot(String imageType) throws MediaException;
}
