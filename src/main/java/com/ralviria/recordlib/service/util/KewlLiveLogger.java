/*
 * Static wrappers that send messages, with an optional stack trace, to LogHelper.d under a "kewl-"
 * tag.
 */
package com.ralviria.recordlib.service.util;

import android.util.Log;

public class KewlLiveLogger {

    public KewlLiveLogger() {
    }

    public static void log(String message) {
        LogHelper.d("kewl-LogNoTag", message);
    }

    public static void log(String tag, Throwable t) {
        LogHelper.d("kewl-" + tag, Log.getStackTraceString(t));
    }

    public static void log(String tag, String message) {
        LogHelper.d("kewl-" + tag, message);
    }

    public static void log(String tag, String message, Throwable t) {
        // Message and stack trace are joined by three spaces into one entry.
        LogHelper.d("kewl-" + tag, message + "   " + Log.getStackTraceString(t));
    }
}
