package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dortavex.maincanvas.GameMidlet;
import com.dortavex.maincanvas.Host;
import com.dortavex.maincanvas.MainMenuCanvas;

/** The x-ray scan through the camera, with its sound on and then off. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScanTest {

	private static XrayCanvas game;

	/**
	 * The camera form from test a; test b passes it to capture, so the wait there needs a newly
	 * shown form.
	 */
	private static Form camera;

	@BeforeClass
	public static void start() throws Exception {
		Host.start(Host.NO_SERVER);
		Host.toMenu(0);
	}

	/** From the main menu: presses the sound button in Options, then Start. */
	private static void soundAndStart() throws Exception {
		Host.key(-2, -2, -5);
		// Waits for the current screen's state field to reach 3 before sending the next keys, so
		// those keys go to that screen.
		Host.waitFor(() -> Host.get(Host.current(), "state").equals(3));
		Host.key(-5, -7, -1, -1, -5);
		Host.waitFor(() -> Host.current() instanceof XrayCanvas);
		// Read only once an XrayCanvas is on screen; the later asserts compare against this
		// canvas.
		game = GameMidlet.mobj.gc;
	}

	/** Picks the highlighted platform, waits for the camera and captures. */
	private static Form capture(Form previous) throws Exception {
		Host.key(-5);
		// With previous null any Form passes; otherwise the form from an earlier scan is skipped.
		Host.waitFor(() -> Host.current() instanceof Form && Host.current() != previous);
		Form form = (Form) Host.current();
		CameraCapture camera = GameMidlet.mobj.ci;
		// Fires the capture command on the handler directly, with no key press; its snapshot must
		// then be the game's current frame.
		camera.commandAction((Command) Host.get(camera, "CMD_CAPTURE"), form);
		assertSame(Host.get(camera, "snapshot"), game.currentFrame);
		Host.waitFor(() -> Host.current() == game);
		return form;
	}

	@Test
	public void a_withSoundOffTheScanRunsToGameOverAndPlaysNothing() throws Exception {
		soundAndStart();
		assertEquals(false, MainMenuCanvas.isRunning);
		assertEquals("capture://video", GameMidlet.mobj.captureLocator);
		camera = capture(null);
		Host.key(-5);
		Host.waitFor(() -> (Boolean) Host.get(game, "caught"));
		// Waits for caught first and then for gameOver with screenState 1; by then the frame shown
		// is the second platform frame.
		Host.waitFor(() -> (Boolean) Host.get(game, "gameOver")
				&& Host.get(XrayCanvas.class, "screenState").equals(1));
		assertSame(((Image[]) Host.get(game, "platformFrames"))[1], game.currentFrame);
		assertEquals(0, Host.count("speaker"));
		Host.key(-7);
		assertEquals(0, Host.get(XrayCanvas.class, "screenState"));
	}

	@Test
	public void b_aSecondScanOpensTheCameraAndTheRaySoundLoopsUntilTheCatch() throws Exception {
		// Leaves test a's end screen, so this test depends on running after a.
		Host.key(-7);
		Host.waitFor(() -> Host.current() instanceof MainMenuCanvas);
		soundAndStart();
		assertEquals(true, MainMenuCanvas.isRunning);
		capture(camera);
		Host.key(-5);
		Host.waitFor(() -> game.soundManager.current != null
				&& game.soundManager.current.getState() == Player.STARTED);
		// A loop count of -1 means endless looping in MMAPI; the stub keeps it in its public
		// loopCount field.
		assertEquals(-1, Host.get(game.soundManager.current, "loopCount"));
		assertEquals(1, Host.count("speaker audio/amr (6 bytes): start, loop count -1"));
		Host.waitFor(() -> (Boolean) Host.get(game, "caught"));
		// After the catch the ray sound has been stopped: the stub's stop() turns STARTED back
		// into PREFETCHED.
		assertEquals(Player.PREFETCHED, game.soundManager.current.getState());
	}
}
