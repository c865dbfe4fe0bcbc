/*
 * Shows a full-screen camera preview on a form, captures one still on the Capture command and
 * hands it to the game canvas as its current frame. start() tears down any earlier form and player
 * before building new ones, so it can be called again. Player, video control and snapshot are
 * shared by start(), takeSnapshot() and commandAction(). Failures show a modal alert, and
 * dismissing it closes the player and returns to the game canvas.
 */
package unnamed;

import com.dortavex.maincanvas.GameMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraCapture implements CommandListener {

	private Player player;

	private VideoControl videoControl;

	private Command CMD_CAPTURE;

	private Image snapshot;

	private Display display;

	private Form form;

	private Alert alert;
	
	/**
	 * Set on the first Capture and not cleared by this class, so later Capture commands are
	 * ignored.
	 */
	public boolean captured;

	public CameraCapture(Display display) {
		this.display = display;

	}

	public final void start() {
		try {

			if (form != null) {
				try {
					// The old player is closed before its form is cleared, so the camera is freed
					// before a new player asks for it.
					videoControl = null;
					closePlayer();
					player = null;
					form.deleteAll();
					form = null;
				} catch (NullPointerException e) {

					showAlert("doingNull", e.getMessage(), null);
				}
			}
			form = new Form("Camera");

			CMD_CAPTURE = new Command("Capture", Command.OK, 0);
			form.addCommand(CMD_CAPTURE);
			form.setCommandListener(this);
			
			try {
				// getControl needs a realized player, so realize comes first; prefetch readies the
				// camera before start.
				player = Manager.createPlayer(GameMidlet.mobj.captureLocator);
				player.realize();
				player.prefetch();
				videoControl = (VideoControl) player.getControl("VideoControl");

				Item videoItem = (Item) videoControl.initDisplayMode(
						VideoControl.USE_GUI_PRIMITIVE, null);
				videoControl.setDisplayFullScreen(true);
				form.append(videoItem);
				player.start();
			} catch (IOException ioe) {
				closePlayer();
				showAlert("IOException", ioe.getMessage(), null);
			} catch (MediaException me) {
				closePlayer();
				showAlert("MediaException", me.getMessage(), null);
			}

			display.setCurrent(form);
		} catch (NullPointerException e) {
			closePlayer();
			showAlert("Exception", e.getMessage(), null);
		}
	}

	/**
	 * Frees the camera held by a player that is replaced, failed or left.
	 */
	private void closePlayer() {
		if (player != null) {
			player.close();
		}
	}

	private boolean takeSnapshot() {
		try {
			// A null format asks for the device's default encoding; the bytes are decoded into an
			// Image before the player is released.
			byte[] raw = videoControl.getSnapshot(null);
			snapshot = Image.createImage(raw, 0, raw.length);

			// Closing here frees the camera once the still is held; nulling both fields makes a
			// later closePlayer() do nothing.
			player.close();
			player = null;
			videoControl = null;
			return true;
		} catch (MediaException me) {
			showAlert("MediaException", me.getMessage(), null);
			return false;
		} catch (SecurityException se) {
			showAlert("SecurityException", se.getMessage(), null);
			return false;
		} catch (NullPointerException e) {
			showAlert("NullPointerException", e.getMessage(), null);
			return false;
		}

	}

	private void showAlert(String title, String text, Displayable next) {
		alert = new Alert(title);
		alert.setString(text);
		// FOREVER keeps the alert up until the user dismisses it, which then arrives in
		// commandAction as DISMISS_COMMAND.
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert);
		alert.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {

		if (c == CMD_CAPTURE) {
			if(!captured) {
				captured = true;
			if (takeSnapshot()) {
				GameMidlet.mobj.gc.currentFrame = snapshot;
				GameMidlet.mobj.callGameCanvas();
				
			} 
			}
		}
		// Dismissing an alert leaves the camera and returns to the game canvas.
		if (c == null || c == Alert.DISMISS_COMMAND) {
			closePlayer();
			GameMidlet.mobj.callGameCanvas();
			
		}
	}

}
