/*
 * Points AdServer-URL at a local AdServer, then calls runAndCollect three times, ending the ad
 * once with keys, once with a tap and once with the Close command. A fourth call after the server
 * stops has to return null. Opened links are counted through the host's log line for each url it
 * is asked to open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.dortavex.maincanvas.GameMidlet;
import com.dortavex.maincanvas.Host;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

/** The full-screen ad loads, plays, opens its link, closes, and a failed load gives null. */
public class AdCanvasTest {

	@Test
	public void theAdPlaysOpensItsLinkClosesAndAFailedLoadGivesNull() throws Exception {
		HttpServer server = AdServer.start(0, "OFF");
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		String opened = "handle the following URL: " + url + "/click";
		Host.start("AdServer-URL: " + url);

		// The results hold the link and the frame count, which is 3 for this server.
		Vector results = SplashCanvas.runAndCollect(GameMidlet.mobj);
		assertEquals(url + "/click", results.elementAt(0));
		assertEquals(3, results.elementAt(1));
		SplashCanvas canvas = SplashCanvas.getInstance();
		Host.waitFor(() -> Host.current() == canvas);
		GameEngine engine = (GameEngine) Host.get(canvas, "engine");
		Image first = engine.getFrame();
		// A change of frame shows the canvas thread is playing the timeline.
		Host.waitFor(() -> engine.getFrame() != first);
		// Right then fire opens the link and stops playback.
		Host.key(canvas.getKeyCode(Canvas.RIGHT), canvas.getKeyCode(Canvas.FIRE));
		assertFalse(SplashCanvas.playing);
		Host.waitFor(() -> Host.count(opened) == 1);

		SplashCanvas.runAndCollect(GameMidlet.mobj);
		Host.tap(canvas.getWidth() / 2, canvas.getHeight() / 2);
		Host.waitFor(() -> Host.count(opened) == 2);

		SplashCanvas.runAndCollect(GameMidlet.mobj);
		// Close stops playback without opening the link, so the count stays at 2.
		canvas.commandAction((Command) Host.get(GameEngine.class, "CLOSE"), canvas);
		assertFalse(SplashCanvas.playing);

		server.stop(0);
		// With the server stopped, the ad request fails and runAndCollect returns null.
		assertNull(SplashCanvas.runAndCollect(GameMidlet.mobj));
		assertEquals(2, Host.count(opened));
	}
}
