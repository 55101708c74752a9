/*
 * Lazily created singleton that writes detail strings to the Android error log and records its
 * creation time in epoch seconds.
 */
package com.cm.kinfoc.base;

import android.util.Log;

public class InfocLog {
    public static InfocLog instance;

    public long time = 0;

    public InfocLog() {
        time = System.currentTimeMillis() / 1000;
    }

    public void log(String detail) {
        Log.e("InfocLog", detail);
    }

    public static InfocLog getInstance() {
        if (instance == null)
            instance = new InfocLog();
        return instance;
    }
}
