/*
 * Throttles chat input through one shared instance. isIntervalElapsed enforces a minimum gap
 * between accepted sends, and checkRepeat counts identical consecutive texts so that a third copy
 * in a row is rejected. Each time a text is recorded, handler message 1 is sent with resetDelay.
 */
package com.cmcm.util;

import android.os.Handler;

import common.util.callback.ContentFilterHandler;

public class ContentFilter {

    public static ContentFilter mSingleton;
    public static final String TAG = ContentFilter.class.getName();

    public int mCount;

    public String lastText;
    public long lastPassTime;
    public int resetDelay;
    public int minInterval;
    public Handler mHandler = new ContentFilterHandler(this);

    public static ContentFilter getInstance() {
        if (mSingleton == null) {
            synchronized (TAG) {
                if (mSingleton == null) {
                    mSingleton = new ContentFilter();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Both settings are multiplied by 1000, so the fields hold milliseconds.
     */
    public ContentFilter() {
        resetDelay = SensitiveWordsUtil.getSameIntervalTime() * 1000;
        minInterval = SensitiveWordsUtil.getRepeatIntervalTime() * 1000;
    }

    /**
     * Succeeds only when more than minInterval ms have passed since the last success, and only
     * then moves lastPassTime. With 3000 ms, sends at t, t+2000 and t+3500 give true, false, true.
     */
    public boolean isIntervalElapsed() {
        long passTime = System.currentTimeMillis();
        if (passTime - lastPassTime > minInterval) {
            lastPassTime = passTime;
            return true;
        }
        return false;
    }

    /**
     * The sequence "hi", "hi", "hi" returns true, true, false; a different text moves the count
     * back to 1.
     */
    public boolean checkRepeat(String text) {
        switch (mCount) {
            case 0: {
                lastText = text;
                mCount = 1;
                mHandler.sendEmptyMessageDelayed(1, resetDelay);
                break;
            }
            case 1: {
                if (lastText != null && lastText.equals(text)) {
                    mCount = 2;
                } else {
                    mCount = 1;
                    lastText = text;
                    mHandler.removeMessages(1);
                }
                mHandler.sendEmptyMessageDelayed(1, resetDelay);
                break;
            }
            case 2: {
                if (lastText != null && lastText.equals(text)) {
                    return false;
                }
                mCount = 1;
                lastText = text;
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, resetDelay);
            }
        }
        return true;
    }

    public void reset() {
        mHandler.removeMessages(1);
        lastText = null;
        lastPassTime = 0;
        mCount = 0;
    }
}
