/*
 * The first launch runs in this JVM on a memory store; the two later launches each run Host.main
 * in a JVM of their own with one shared home, so the second one finds the language the first
 * stored in files. Each child's result is its last stderr line that starts with "launch: ", giving
 * the first screen and the language.
 */
package com.dortavex.maincanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** The start, the language list and the splash. */
public class StartTest {

	@Test
	public void firstLaunchStoresTheLanguageAndSplashLeadsToTheMenu() throws Exception {
		Host.start(Host.NO_SERVER);
		// An empty store shows the 15-language list, and the JAD values are already read.
		assertEquals(15, ((List) Host.current()).size());
		assertEquals("Version 1.0.0", AppProperties.version);
		assertEquals(1042, AppProperties.smidNumber);

		LanguageScreen list = (LanguageScreen) Host.get(Host.current(), "listener");
		list.languageList.setSelectedIndex(3, true);
		list.commandAction(List.SELECT_COMMAND, list.languageList);
		assertEquals(3, LanguageScreen.selectedIndex);
		// Choosing stores both the index and a separate flag that a language was set.
		assertEquals("3", RecordStoreHelper.readValue(GameMidlet.langKey));
		assertEquals("1", RecordStoreHelper.readValue(GameMidlet.langSetKey));
		Host.waitFor(() -> Host.current() instanceof SplashCanvas);

		// Until five frames have passed a key does nothing; the name frame is the language's.
		SplashCanvas splash = (SplashCanvas) Host.current();
		Host.paint(splash);
		Host.key(-5);
		assertTrue(Host.current() == splash);
		Host.fromSplash();
		// The name sprite's frame is the language index, 3.
		assertEquals(3, ((Sprite) Host.get(splash, "nameSprite")).getFrame());
		assertNotNull(GameMidlet.mobj.gc);
	}

	@Test
	public void aLaterLaunchSkipsTheListAndKeepsTheLanguage() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		// The first launch shows the List and stores language 4; the second skips to the splash
		// and keeps 4, so the 0 it was given is not used.
		assertEquals("launch: List 4", launch(home, 4));
		assertEquals("launch: SplashCanvas 4", launch(home, 0));
	}

	private static String launch(File home, int language) throws Exception {
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java")
				.toString(), "-cp", System.getProperty("java.class.path"), Host.class.getName(),
				home.getPath(), "" + language).redirectOutput(ProcessBuilder.Redirect.INHERIT)
				.start();
		// Reading stderr to its end before waitFor keeps the child from blocking on a full pipe;
		// the result is null if no line matched.
		BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
		String result = null;
		for (String line; (line = err.readLine()) != null;) {
			if (line.startsWith("launch: ")) {
				result = line;
			}
		}
		p.waitFor();
		return result;
	}
}
