/*
 * Polls a callback for a quality value on the main thread and hands changed values back to the
 * same callback. start() clears pending work and counters, then runs a 10-second polling loop and
 * a 10-minute loop that resets the counters. Each poll forwards a value only if it differs from
 * the last one sent and fewer than maxRetries have been sent since the last reset. stop() removes
 * pending work and drops the callback, after which the polling loop ends.
 */
package com.cmcm.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LiveQualityToastUtil {
    public final long longCheckDelay = 600000; //10min
    public final long shortCheckDelay = 10*1000;

    public final int qualityThreshold = 70;

    public final int maxRetries = 3;
    public Handler mHandler;

    public int maxBitrate = 0;
    public float slowCount = 0;
    public float errorCount = 0;
    public float stallCount = 0;
    public int checkCount = 0;
    public boolean mIsHost = false;
    public String mVid;

    /**
     * -1 marks that nothing has been sent yet, so the first poll is forwarded unless it returns
     * -1.
     */
    public @Quality int lastQuality = -1;

    public final boolean hasChecksLeft() {
        return checkCount < maxRetries;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Quality {
    }

    public interface LiveQualityCallBack {
        @Quality
        int getQuality();
        void onQuality(@Quality int quality);
    }

    public LiveQualityCallBack callback;

    public LiveQualityToastUtil(boolean isHost, String vid, @Nullable LiveQualityCallBack callback) {
        // The quality travels as msg.what. If the callback was cleared before delivery, the util
        // stops itself.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LiveQualityCallBack current = LiveQualityToastUtil.this.callback;
                if (current == null) {
                    LiveQualityToastUtil.this.stop();
                    return;
                }
                current.onQuality(msg.what);
            }
        };
        this.callback = callback;
        this.mIsHost = isHost;
        this.mVid = vid;
    }

    /**
     * Resetting lets the next quality change be forwarded even if the retry limit had been
     * reached.
     */
    public void setMaxBitrate(int maxBitrate) {
        Log.d("LiveQualityToastUtil", "setMaxBitrate:  " + maxBitrate);
        this.maxBitrate = maxBitrate;
        resetState();
    }

    public void start() {
        if (callback == null) {
            stop();
            return;
        }
        // Removing pending work first keeps a repeated start() from running two loops at once.
        mHandler.removeCallbacksAndMessages(null);
        resetState();
        triggerHighCheck();
        scheduleLongCheck();
        Log.d("LiveQualityToastUtil", "start");
    }

    public void stop() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null); //remove pending
        resetState();
        callback = null;
        Log.d("LiveQualityToastUtil", "stop");
    }

    public final void resetState() {
        lastQuality = -1;
        checkCount = 0;
        stallCount = 0;
        slowCount = 0;
        errorCount = 0;
    }

    public final void triggerHighCheck() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                int quality = callback.getQuality();
                // Example: polls returning 1, 1, 2, 3, 4 forward 1, 2 and 3; the 4 waits until a
                // reset.
                if (quality != lastQuality && hasChecksLeft()) {
                    lastQuality = quality;
                    checkCount++;
                    mHandler.sendEmptyMessage(quality);
                }
                // Reschedules every shortCheckDelay, whether or not anything was sent.
                triggerHighCheck();
            }
        }, shortCheckDelay);
    }

    public final void scheduleLongCheck() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Every longCheckDelay the counters reset, allowing up to maxRetries more changes
                // to be forwarded.
                resetState();
                scheduleLongCheck();
            }
        }, longCheckDelay);
    }
}
