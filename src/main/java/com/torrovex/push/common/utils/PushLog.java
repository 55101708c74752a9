/*
 * Thin debug-log wrapper that sends messages to LogHelper under two fixed tags through one shared
 * instance.
 */
package com.torrovex.push.common.utils;

import com.ralviria.recordlib.service.util.LogHelper;

public class PushLog {
    public static PushLog instance;

    public long startTime = 0;

    public PushLog() {
        // Seconds since the epoch at construction.
        this.startTime = System.currentTimeMillis() / 1000;
    }

    public static PushLog getLogInstance() {
        if (instance == null) {
            instance = new PushLog();
        }
        return instance;
    }

    public void log(String str) {
        LogHelper.d("PushLog", str);
    }

    /**
     * The separate tag keeps these messages filterable apart from those sent by log().
     */
    public void logCustom(String str) {
        LogHelper.d("GCMlogCustom", str);
    }
}
