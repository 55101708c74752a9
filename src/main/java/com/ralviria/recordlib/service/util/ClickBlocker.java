package com.ralviria.recordlib.service.util;

import android.os.SystemClock;

/**
 * Drops taps that come too soon after the last accepted one (double taps on the record and music
 * screens). A blocked tap doesn't move the window.
 */
public class ClickBlocker {
    private static final long DEFAULT_INTERVAL_MS = 500L;

    private static long sLastClickTime;

    public static boolean shouldBlock() {
        return shouldBlock(DEFAULT_INTERVAL_MS);
    }

    public static synchronized boolean shouldBlock(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0L && now - sLastClickTime < intervalMs) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
