package com.app.kinfoc;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Stand-in for the infoc reporting library's control settings (the library's ini file isn't had):
 * product id, batch size and per-table rates in 1/10000, kept in the app's preferences
 * "kinfoc_control" (keys "product", "batch", "sample_<table>", "probability_<table>"); a table
 * with no rate is reported whole.
 */
public class KInfoControl {
    public static final int FULL_RATE = 10000;
    public static final int DEFAULT_BATCH = 20;

    public final SharedPreferences prefs;

    public KInfoControl(Context context) {
        prefs = context.getSharedPreferences("kinfoc_control", Context.MODE_PRIVATE);
    }

    public int getProductID() {
        return prefs.getInt("product", 0);
    }

    public int getBatchCount() {
        return prefs.getInt("batch", DEFAULT_BATCH);
    }

    public int getSampleRate(String tableName) {
        return prefs.getInt("sample_" + tableName, FULL_RATE);
    }

    public int getReportProbability(String tableName) {
        return prefs.getInt("probability_" + tableName, FULL_RATE);
    }
}
