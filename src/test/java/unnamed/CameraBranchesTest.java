package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

import com.dortavex.maincanvas.GameMidlet;
import com.dortavex.maincanvas.Host;

/**
 * The branches a scan rests on: the capture locator, a camera that fails and is closed, a missed
 * tap, and a failed capture whose alert returns to the game.
 */
public class CameraBranchesTest {

	@Test
	public void imageLocatorAlertWithoutPictureAndMissedTap() throws Exception {
		// This is set before Host.start, which keeps an existing value, so the jpeg list takes the
		// place of the png default.
		System.setProperty("video.snapshot.encodings", "encoding=jpeg encoding=image/bmp");
		Host.start(Host.NO_SERVER);
		assertEquals("capture://image", GameMidlet.mobj.captureLocator);
		Host.toMenu(0);
		Host.key(-5);
		Host.waitFor(() -> Host.current() instanceof XrayCanvas);

		// A tap at the corner hits no icon, so selectedIcon stays -1 and screenState stays 0.
		Host.tap(2, 2);
		assertEquals(-1, Host.get(GameMidlet.mobj.gc, "selectedIcon"));
		assertEquals(0, Host.get(XrayCanvas.class, "screenState"));

		Host.key(-2, -5);
		Host.waitFor(() -> Host.current() instanceof Form);
		Form form = (Form) Host.current();
		CameraCapture camera = GameMidlet.mobj.ci;
		assertEquals(0, form.size());
		assertEquals("MediaException", ((Alert) Host.get(camera, "alert")).getTitle());
		assertEquals(Player.CLOSED, ((Player) Host.get(camera, "player")).getState());

		// The capture command goes straight to the camera's listener.
		camera.commandAction((Command) Host.get(camera, "CMD_CAPTURE"), form);
		Host.waitFor(() -> Host.current() instanceof Alert);
		Host.display().commandAction(Alert.DISMISS_COMMAND, Host.current());
		Host.waitFor(() -> Host.current() == GameMidlet.mobj.gc);
	}
}
