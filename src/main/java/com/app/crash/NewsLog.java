/*
 * Writes debug messages to Logcat under the tag "UploadFile".
 */
package com.app.crash;

import android.util.Log;

public class NewsLog {

    public static void Log(String str)
    {
        Log.d("UploadFile", str);
    }
}
