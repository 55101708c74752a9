/*
 * Sends each warning or error to logcat under the GPBLOGGER tag and, when mWrapper is set, also to
 * that wrapper with the tag prefixed.
 */
package com.app.gpbilling;

import android.util.Log;

public class GPBillingLogger {
    public interface GPBillingLoggerWrapper {
        void log(String message);
    }

    public static GPBillingLoggerWrapper mWrapper;

    public static void warn(String message) {
        Log.w("GPBLOGGER", message);
        if (null != mWrapper) mWrapper.log("GPBLOGGER " + message);
    }
    public static void e(String message) {
        Log.e("GPBLOGGER", message);
        if (null != mWrapper) mWrapper.log("GPBLOGGER " + message);
    }
}
