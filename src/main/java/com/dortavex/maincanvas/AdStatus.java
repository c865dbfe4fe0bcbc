package com.dortavex.maincanvas;

import unnamed.AdsManager;

/**
 * Answers "Yes" when the remote ads switch is ON, and "No" otherwise or when it cannot be asked.
 */
public final class AdStatus {

	private static AdStatus instance;

	/**
	 * This is built with the first instance, so GameMidlet.mobj must be set before getInstance is
	 * first called.
	 */
	private AdsManager adsManager = new AdsManager(GameMidlet.mobj);

	public static AdStatus getInstance() {
		if (instance == null) {
			instance = new AdStatus();
		}
		return instance;
	}

	public String getStatus() {
		// Nothing is cached: every call runs a fresh check on the calling thread.
		return adsManager.checkStatus() ? GameMidlet.pasString : "No";
	}
}
