/*
 * The MIDlet is started once, with no ad server, so that record stores, fonts and players are
 * available; the tests then call RecordStoreHelper, TextScroller and SoundManager directly instead
 * of going through screens. Records are checked in the store loveSMS_11, and the scroller's
 * private state is read through Host.get.
 */
package com.dortavex.maincanvas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.SoundManager;

/** The rules under the screens: record store keys, TextScroller, SoundManager's error paths. */
public class RulesTest {

	@BeforeClass
	public static void start() throws Exception {
		Host.start(Host.NO_SERVER);
	}

	@Test
	public void recordsAreHashKeyHashValueAndAKeyMatchesOnlyAtARecordsStart() throws Exception {
		// A key that was never written reads as the empty string, not null.
		assertEquals("", RecordStoreHelper.readValue("lang"));
		RecordStoreHelper.writeValue("lang", "7");
		// Opening with create set to false needs the write above to have made the store; the
		// record whose id equals the record count is taken as the newest.
		RecordStore store = RecordStore.openRecordStore("loveSMS_11", false);
		assertEquals("#lang#7", new String(store.getRecord(store.getNumRecords())));
		store.closeRecordStore();
		assertEquals("7", RecordStoreHelper.readValue("lang"));

		// Because keys match only at a record's start, the value lang#9 stored under x must not be
		// read as lang.
		RecordStoreHelper.writeValue("x", "lang#9");
		assertEquals("7", RecordStoreHelper.readValue("lang"));
		// After a second write of lang, the later value is the one read back.
		RecordStoreHelper.writeValue("lang", "8");
		assertEquals("8", RecordStoreHelper.readValue("lang"));
		assertEquals("lang#9", RecordStoreHelper.readValue("x"));
	}

	/**
	 * The width fits the given number of four-letter words and the spaces between them, plus 8;
	 * with 2 words, aaaa bbbb fits and a third word wraps.
	 */
	private static TextScroller scroller(String text, int words, int height) throws Exception {
		Font font = (Font) Host.get(new TextScroller(), "font");
		TextScroller scroller = new TextScroller();
		scroller.setTextDimensions(words * font.stringWidth("aaaa") + (words - 1)
				* font.stringWidth(" ") + 8, height);
		scroller.setText(text);
		return scroller;
	}

	@Test
	public void textWrapsAtSpacesLongWordsKeepALineAndBangEndsALine() throws Exception {
		// The width holds two words: a third wraps, a longer word keeps a line of its own, '!'
		// ends a line and is dropped, and a trailing '!' adds no empty line.
		assertArrayEquals(new String[] { "aaaa bbbb", "cccc" },
				(String[]) Host.get(scroller("aaaa bbbb cccc", 2, 100), "lines"));
		assertArrayEquals(new String[] { "aaaa", "bbbbbbbbbbbb", "cccc" },
				(String[]) Host.get(scroller("aaaa bbbbbbbbbbbb cccc", 2, 100), "lines"));
		assertArrayEquals(new String[] { "aaaa", "bbbb" },
				(String[]) Host.get(scroller("aaaa !bbbb", 2, 100), "lines"));
		assertArrayEquals(new String[] { "aaaa bbbb", "cccc" },
				(String[]) Host.get(scroller("aaaa bbbb ! cccc", 3, 100), "lines"));
		assertArrayEquals(new String[] { "aaaa", "bb" },
				(String[]) Host.get(scroller("aaaa ! bb", 3, 100), "lines"));
		assertArrayEquals(new String[] { "aaaa bbbb" },
				(String[]) Host.get(scroller("aaaa bbbb !", 3, 100), "lines"));
	}

	@Test
	public void scrollingStaysBetweenTheTopAndTheLastLine() throws Exception {
		// Twelve one-word lines in a 30-pixel view: scrolling down stops at contentHeight minus
		// 26, and scrolling up stops at 0.
		TextScroller scroller = scroller("a b c d e f g h i j k l", 1, 30);
		for (int i = 0; i < 20; i++) {
			scroller.scrollDown();
		}
		int content = (Integer) Host.get(scroller, "contentHeight");
		assertEquals(content - 26, Host.get(scroller, "scrollOffset"));
		for (int i = 0; i < 20; i++) {
			scroller.scrollUp();
		}
		assertEquals(0, Host.get(scroller, "scrollOffset"));

		// Text that fits never scrolls, and a scroller with no text, or with empty text, stays at
		// 0.
		TextScroller fits = scroller("a", 1, 100);
		fits.scrollDown();
		assertEquals(0, Host.get(fits, "scrollOffset"));

		TextScroller empty = new TextScroller();
		empty.scrollDown();
		empty.setText("");
		empty.scrollUp();
		assertEquals(0, Host.get(empty, "scrollOffset"));
	}

	@Test
	public void soundToleratesAMissingFileAndAClosedPlayer() throws Exception {
		SoundManager sound = new SoundManager(GameMidlet.mobj);
		// A missing resource leaves player null, and setRepeat on null returns without error.
		sound.play("/sound/missing.amr", 1);
		assertNull(sound.player);
		sound.setRepeat(-1, sound.player);

		// A .mid path is played as audio/midi; setRepeat stops and restarts a started player, so
		// it is STARTED again afterwards.
		sound.play("/sound/gc.mid", 1);
		Player player = sound.player;
		assertEquals("audio/midi", player.getContentType());
		sound.setRepeat(1, player);
		assertEquals(Player.STARTED, player.getState());
		// stop on a closed player and on null must do nothing and must not throw.
		player.close();
		SoundManager.stop(player);
		SoundManager.stop(null);
		assertEquals(Player.CLOSED, player.getState());
	}
}
