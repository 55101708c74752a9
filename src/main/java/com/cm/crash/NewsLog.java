/*
 * Writes debug messages to Android logcat under the tag "UploadFile".
 */
package com.cm.crash;

import android.util.Log;

public class NewsLog {
    public static void Log(String log) {
        Log.d("UploadFile", log);
    }
}
