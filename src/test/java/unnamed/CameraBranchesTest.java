package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.dortavex.maincanvas.GameMidlet;
import com.dortavex.maincanvas.Host;

/** The branches job 9 rests on: the capture locator, a camera that fails, a missed tap. */
public class CameraBranchesTest {

	@Test
	public void imageLocatorAlertWithoutPictureAndMissedTap() throws Exception {
		System.setProperty("video.snapshot.encodings", "encoding=jpeg encoding=image/bmp");
		Host.start(Host.NO_SERVER);
		assertEquals("capture://image", GameMidlet.mobj.captureLocator);
		Host.toMenu(0);
		Host.key(-5);
		Host.waitFor(() -> Host.current() instanceof XrayCanvas);

		Host.tap(2, 2);
		assertEquals(-1, Host.get(GameMidlet.mobj.gc, "selectedIcon"));
		assertEquals(0, Host.get(XrayCanvas.class, "screenState"));

		Host.key(-2, -5);
		Host.waitFor(() -> Host.current() instanceof Form);
		assertEquals(0, ((Form) Host.current()).size());
		assertEquals("MediaException", ((Alert) Host.get(GameMidlet.mobj.ci, "alert")).getTitle());
	}
}
