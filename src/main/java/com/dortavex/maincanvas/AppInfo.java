package com.dortavex.maincanvas;

/**
 * Static app metadata. Fields are null or 0 until assigned.
 */
public final class AppInfo {
	public static String appTitle;
	public static String appSubtitle;
	public static String appVersion;
	public static String appCopyright;
	public static int versionCode;
}
