/*
 * Polls the callback's level every 3 seconds on the main thread and counts consecutive polls below
 * 30% of maxBitrate. After three in a row it calls onStalled once, then suppresses further calls
 * until checkTask runs 30 seconds later and clears the flag and counter. start() begins polling
 * and stop() ends it.
 */
package com.app.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

public class LiveQualityToastUtil {

    public final long timeoutMillis = 30000L;
    public final int maxRetries = 3;
    public final int delayMillis = 3000;
    public final float highThreshold = 0.6f;
    public final float lowThreshold = 0.3f;

    public int counter = 0;
    public boolean mIsHost = false;
    public int maxBitrate;
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
    };
    public int state = PLAYER_STATE_WORKING;
    public LiveQualityCallBack callback;
    public String mVid;
    private static final int PLAYER_STATE_WORKING = 1;

    private static final String TAG = "LiveQualityToastUtil";

    public LiveQualityToastUtil(boolean isHost, String vid, @Nullable LiveQualityCallBack callback) {
        this.callback = callback;
        mIsHost = isHost;
        mVid = vid;
    }

    /**
     * Removes a pending checkTask and resets, which lifts any active suppression; the polling
     * chain keeps running.
     */
    public void setMaxBitrate(int bitrate) {
        Log.d(TAG, "setMaxBitrate:  " + bitrate);
        maxBitrate = bitrate;
        mHandler.removeCallbacks(checkTask);
        reset();
    }

    public int getState() {
        return state;
    }

    public final void reset() {
        counter = 0;
        flag = false;
        state = PLAYER_STATE_WORKING;
    }

    /**
     * Each run re-posts itself; e.g. with maxBitrate 1000, three polls below 300 trigger onStalled
     * about 9 seconds in.
     */
    public final void scheduleCheck() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    // Returning without re-posting ends the polling chain.
                    return;
                }
                int level = callback.getLevel();
                // A maxBitrate of zero or less never counts a low poll.
                if (maxBitrate > 0 && level < maxBitrate * lowThreshold) {
                    counter++;
                } else {
                    counter = 0;
                }
                if (counter >= maxRetries && !flag) {
                    flag = true;
                    callback.onStalled();
                    mHandler.postDelayed(checkTask, timeoutMillis);
                }
                scheduleCheck();
            }
        }, delayMillis);

    }

    public void start() {
        if (callback == null) {
            stop();
            return;
        }
        // Clearing all queued work first stops repeated start calls from stacking polling chains.
        mHandler.removeCallbacksAndMessages(null);
        reset();
        scheduleCheck();
        Log.d(TAG, "start");
    }

    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        flag = false;
        reset();
        // A poll already running sees the null callback and stops rescheduling.
        callback = null;
        Log.d(TAG, "stop");
    }

    public boolean flag = false;

    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            flag = false;
            counter = 0;
        }
    };


    public static class Quality {
        public int bitrate; // 码率
        public int frameRate; // 帧率
        public int resolution; // 分辨率

        public Quality(int bitrate, int frameRate, int resolution) {
            this.bitrate = bitrate;
            this.frameRate = frameRate;
            this.resolution = resolution;
        }

        public int getBitrate() {
            return bitrate;
        }
    }

    public interface LiveQualityCallBack {
        public int getLevel();

        void onStalled();

        void onQualityChanged(Quality quality);
    }
}
