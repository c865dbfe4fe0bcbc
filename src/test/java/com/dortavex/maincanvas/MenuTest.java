/*
 * The tests share one launch with an unreachable ad server and one menu in language 3, and they
 * run in name order, so each starts from the selection and state the one before left. Keys go
 * through Host.key, which waits for the event thread, and private fields are read through
 * Host.get. e_ destroys the MIDlet, so it has to stay last.
 */
package com.dortavex.maincanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import smapps.AdManager;

/** The main menu, Help, Options, About and Exit without the ads flag. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	/**
	 * c_ replaces this with the new menu built after leaving the game, and later tests read their
	 * fields from that one.
	 */
	private static MainMenuCanvas menu;

	@BeforeClass
	public static void start() throws Exception {
		Host.start(Host.NO_SERVER);
		menu = Host.toMenu(3);
	}

	/**
	 * Reads a private field of the current menu by name, searching up its superclasses.
	 */
	private static Object field(String name) throws Exception {
		return Host.get(menu, name);
	}

	/** Opens a page through state 6, whose full-screen step closes at the next paint. */
	private static void open(int page) throws Exception {
		Host.key(-5);
		// The boxed field is compared with page boxed, so the wait ends only on that exact state
		// and not on the passing state 6.
		Host.waitFor(() -> field("state").equals(page));
	}

	@Test
	public void a_keysMoveAndPassFocusToTheAdsPastEitherEnd() throws Exception {
		// From button 0 these keys reach the last button, index 3; one more -2 keeps index 3 and
		// hands focus to AdManager.
		Host.key(-2, -4, -2);
		assertEquals(3, field("selectedButton"));
		Host.key(-2);
		assertEquals(3, field("selectedButton"));
		assertTrue(AdManager.isFocused());
		// -1 takes focus back from the ads and moves one button back.
		Host.key(-1);
		assertEquals(2, field("selectedButton"));
		assertFalse(AdManager.isFocused());
		// Going back past index 0 hands focus to the ads again, so b_ starts on button 0.
		Host.key(-3, -1, -1);
		assertEquals(0, field("selectedButton"));
		assertTrue(AdManager.isFocused());
	}

	@Test
	public void b_helpShowsTheChosenLanguageAndGoesBack() throws Exception {
		// One -2 selects button 1, which opens Help as state 2.
		Host.key(-2);
		open(2);
		String[] lines = (String[]) Host.get(field("scroller"), "lines");
		assertTrue(lines.length > 1);
		// Joining the wrapped lines with single spaces must rebuild the whole language-3 text, so
		// wrapping drops nothing but the spaces it breaks at.
		assertEquals(ScanStrings.instructions[3], String.join(" ", lines));
		Host.key(-7);
		assertEquals(1, field("state"));
		Host.key(-5);
		Host.paint(menu);
		Host.tap(menu.getWidth() - 2, menu.getHeight() - 2);
		assertEquals(1, field("state"));
	}

	@Test
	public void c_optionsToggleTheSound() throws Exception {
		Host.key(-2);
		// Options opens with the sound button, index 4, selected, and -5 turns the sound off.
		open(3);
		assertEquals(4, field("selectedButton"));
		Host.key(-5);
		assertFalse(MainMenuCanvas.isRunning);
		assertSame(field("soundOffImage"), ((Image[]) field("buttonImages"))[4]);

		// Start, then back from the hand/head choice: a new menu keeps the setting.
		Host.key(-7, -1, -1, -5);
		Host.waitFor(() -> Host.current() instanceof unnamed.XrayCanvas);
		Host.key(-7);
		// The wait also needs a different object, which proves a new MainMenuCanvas was built.
		Host.waitFor(() -> Host.current() instanceof MainMenuCanvas && Host.current() != menu);
		menu = (MainMenuCanvas) Host.current();
		assertSame(field("soundOffImage"), ((Image[]) field("buttonImages"))[4]);
		// The new menu starts on button 0, so two keys reach Options again.
		Host.key(-2, -2);
		open(3);
		Host.key(-5);
		assertTrue(MainMenuCanvas.isRunning);
		assertSame(field("soundOnImage"), ((Image[]) field("buttonImages"))[4]);
	}

	@Test
	public void d_aboutPaintsAndOpensThePrivacyUrl() throws Exception {
		Host.key(-2);
		open(4);
		Host.paint(menu);
		Host.key(-5);
		// -5 on About's first item opens nothing; after -2 it opens the privacy url, and each open
		// adds two matching lines to the output.
		assertEquals(0, Host.count("iOpenUrl " + ScanStrings.privacyUrl));
		Host.key(-2, -5);
		assertEquals(2, Host.count("iOpenUrl " + ScanStrings.privacyUrl));
		Image privacy = (Image) field("privacyImage");
		// Taps the middle of the privacy image, whose top is privacyY.
		Host.tap(menu.getWidth() / 2, (Integer) field("privacyY") + privacy.getHeight() / 2);
		assertEquals(4, Host.count("iOpenUrl " + ScanStrings.privacyUrl));
		// Back goes from About to Options, state 3, then to the menu with button 2 still selected.
		Host.key(-7);
		assertEquals(3, field("state"));
		Host.key(-7);
		assertEquals(1, field("state"));
		assertEquals(2, field("selectedButton"));
	}

	@Test
	public void e_exitDestroysTheMidlet() throws Exception {
		// From button 2, -2 selects Exit; the test ends once the bridge no longer holds a
		// GameMidlet.
		Host.key(-2, -5);
		Host.waitFor(() -> !(MIDletBridge.getMIDletAccess().midlet instanceof GameMidlet));
	}
}
