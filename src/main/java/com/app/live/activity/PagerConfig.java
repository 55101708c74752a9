/*
 * Holds process-wide, mutable static settings for a paged grid: a debug switch that gates its
 * logging, a record limit and a timeout in seconds. Both log helpers write under one tag and do
 * nothing while the switch is off.
 */
package com.app.live.activity;

import android.util.Log;

public class PagerConfig {
	
	final private static String TAG = "PagerGrid";

	/**
	 * This switch is off by default, so logError and logInfo return early until it is set to true.
	 */
	public static boolean debugEnabled = false;
	public static int maxRecords = 1000;
	public static float timeoutSeconds = 60.0f;
	
	public static void logError(String msg) {
		if (!isEnabled()) return;
		Log.e(TAG, msg);
	}
	
	public static void logInfo(String msg) {
		if (!isEnabled()) return;
		Log.i(TAG, msg);
	}
	
	public static int getMaxRecords() {
		return maxRecords;
	}
	
	public static float getTimeoutSeconds() {
		return timeoutSeconds;
	}
	
	public static boolean isEnabled() {
		return debugEnabled;
	}
}
