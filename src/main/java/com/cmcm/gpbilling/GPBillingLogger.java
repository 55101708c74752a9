/*
 * Writes billing messages to Logcat under the "GPBLOGGER" tag at error or warning level, and also
 * hands each one, prefixed with that tag, to the static mWrapper when it is set.
 */
package com.cmcm.gpbilling;

import android.util.Log;

public class GPBillingLogger {
	
	public interface GPBillingLoggerWrapper {
		void log(String msg);
	}

	public static void e(String msg) {
		Log.e("GPBLOGGER", msg);
		if (mWrapper != null) {
			mWrapper.log("GPBLOGGER " + msg);
		}
	}
	
	public static void warn(String msg) {
		Log.w("GPBLOGGER", msg);
		if (mWrapper != null) {
			mWrapper.log("GPBLOGGER " + msg);
		}
	}
	
	public static GPBillingLoggerWrapper mWrapper;
}
