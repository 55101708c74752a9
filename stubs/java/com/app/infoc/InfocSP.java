package com.app.infoc;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Stand-in for the infoc reporting library's stored values (the library isn't had), kept in the
 * app's preferences "kinfoc_sp": the first-report flag, the reporting's start time (set when first
 * opened), the session timeout, one stored time and the second channel.
 */
public class InfocSP {
    private static InfocSP sInstance;

    public final SharedPreferences prefs;

    private InfocSP(Context context) {
        prefs = context.getSharedPreferences("kinfoc_sp", Context.MODE_PRIVATE);
        if (!prefs.contains("start_time")) {
            prefs.edit().putLong("start_time", System.currentTimeMillis()).apply();
        }
    }

    public static synchronized InfocSP getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InfocSP(context.getApplicationContext());
        }
        return sInstance;
    }

    public long getStartTime() {
        return prefs.getLong("start_time", 0);
    }

    public void setSessionTimeout(long ms) {
        prefs.edit().putLong("session_timeout", ms).apply();
    }

    public long getLongValue() {
        return prefs.getLong("long_value", 0);
    }

    public void setLongValue(long value) {
        prefs.edit().putLong("long_value", value).apply();
    }

    public boolean isFirstReport() {
        return prefs.getBoolean("first_report", true);
    }

    public void setFirstReport(boolean first) {
        prefs.edit().putBoolean("first_report", first).apply();
    }

    public String getChannel2() {
        return prefs.getString("channel2", "");
    }
}
