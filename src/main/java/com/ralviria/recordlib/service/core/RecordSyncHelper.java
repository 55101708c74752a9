package com.ralviria.recordlib.service.core;

import android.os.SystemClock;

/**
 * The clock the audio and video sources of one push share: milliseconds since the record start
 * (reset), so their time stamps line up.
 */
public class RecordSyncHelper {
    private static final RecordSyncHelper INSTANCE = new RecordSyncHelper();

    private volatile long mStartMs = SystemClock.elapsedRealtime();

    public static RecordSyncHelper getInstance() {
        return INSTANCE;
    }

    public void reset() {
        mStartMs = SystemClock.elapsedRealtime();
    }

    public long getPresentationTimeMS() {
        return SystemClock.elapsedRealtime() - mStartMs;
    }
}
