/*
 * Keeps one lazily created instance that records its creation time in whole epoch seconds and
 * writes each message to the Android error log under the tag InfocLog.
 */
package com.app.kinfoc.base;

import android.util.Log;

public class InfocLog {
    public long time;
    public static InfocLog instance;
    public InfocLog() {
            time = System.currentTimeMillis() / 1000L;
    }

    public static InfocLog getInstance() {
        if (instance == null) {
            instance = new InfocLog();
            return instance;
        } else {
            return instance;
        }
    }

    public void log(String s) {
            Log.e("InfocLog",s);
    }

}
