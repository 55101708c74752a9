package com.cm.common.util;

import android.util.Log;

/**
 * Logging with a tag, written to the Android log.
 */
public class KLog {

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
