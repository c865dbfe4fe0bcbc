package com.dortavex.maincanvas;

/**
 * Values GameMidlet reads from the JAD at start. Fields are null or 0 until assigned.
 */
public final class AppProperties {
	/**
	 * "Version " followed by MIDlet-Version; About shows it.
	 */
	public static String version;
	/**
	 * The SMID text as the JAD gives it; smidNumber is its numeric form.
	 */
	public static String smid;
	public static String stats;
	public static String iof;
	/**
	 * SMID as a number, or 0 when SMID is missing or not numeric.
	 */
	public static int smidNumber;
}
