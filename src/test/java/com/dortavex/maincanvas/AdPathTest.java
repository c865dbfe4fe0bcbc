package com.dortavex.maincanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** With the ads flag, IOF "No" goes through the start ad and the exit ad. */
public class AdPathTest {

	@Test
	public void startAndExitGoThroughTheAdHandler() throws Exception {
		// The status check cannot reach a server here, yet the stored flag reads "Yes" and
		// startMainApp is logged once.
		Host.start(Host.NO_SERVER, "IOF: No");
		assertEquals("Yes", RecordStoreHelper.readValue("CheckADD"));
		assertEquals(1, Host.count("calling startMainApp"));
		assertTrue(Host.current() instanceof List);

		Host.toMenu(0);
		// From a fresh menu, three presses of -2 then -5 choose Exit. The exit ad handler must log
		// exactly once.
		Host.key(-2, -2, -2, -5);
		Host.waitFor(() -> !(MIDletBridge.getMIDletAccess().midlet instanceof GameMidlet));
		assertEquals(1, Host.count("calling ExisMainApp"));
	}
}
