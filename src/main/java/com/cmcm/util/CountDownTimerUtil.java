package com.cmcm.util;

import android.os.Handler;
import android.os.SystemClock;

import common.util.callback.CountDownHandler;

/**
 * Driven by message 1 on CountDownHandler. endTime uses elapsedRealtime, so wall-clock changes do
 * not move it.
 */
public abstract class CountDownTimerUtil {

    public final long millisInFuture;

    public final long countDownInterval;

    public long endTime;

    public boolean mCancelled = false;

    public Handler mHandler = new CountDownHandler(this);

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /** 剩余时间，单位为毫秒*/
    public long getRemainingTime() {
        // Returns 0 after cancel or for a non-positive duration, and is never negative.
        if (mCancelled || millisInFuture <= 0) return 0L;
        long remain = endTime - SystemClock.elapsedRealtime();
        return remain > 0 ? remain : 0L;
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        // The flag is set before messages are removed.
        mCancelled = true;
        mHandler.removeMessages(1);
    }


    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimerUtil start() {
        mCancelled = false;
        // A non-positive duration calls onFinish synchronously on the caller's thread and posts
        // nothing.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        endTime = SystemClock.elapsedRealtime() + millisInFuture;
        // The first message is sent immediately rather than after one interval.
        mHandler.sendMessage(mHandler.obtainMessage(1));
        return this;
    }


    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


}
