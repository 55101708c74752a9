/*
 * Samples the playback bitrate every 3 seconds on the main looper through a listener, grades it
 * against maxBitrate into quality levels 1 to 3, and hands each grade to the listener as a
 * BitrateSample. While the grade stays at 3, one delayed check is kept pending at a time; it fires
 * after 30 seconds, at most three times per reset, and each firing calls onCheckFinished. start
 * needs a non-null listener and restarts the polling loop; stop clears every queued callback and
 * drops the listener, which ends the loop.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

/**
 * 描述:      码率自适应
 */


public class BitrateAdapter {

    /**
     * Reference bitrate for grading; samples are graded only while it is positive.
     */
    public int maxBitrate;

    public int qualityLevel;
    /**
     * True while checkTask is queued, so level 3 never queues a second one.
     */
    public boolean isPosted;
    /**
     * Times checkTask has fired since the last reset; level 3 stops queueing it once this reaches
     * 3.
     */
    public int retryCount = 0;

    public Handler mainHandler;
    public BitrateListener listener;

    private static final int QUALITY_LEVEL_1 = 1;
    private static final int QUALITY_LEVEL_2 = 2;
    private static final int QUALITY_LEVEL_3 = 3;

    public BitrateAdapter(boolean supported, String videoId, @Nullable BitrateListener listener) {
        mainHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        qualityLevel = QUALITY_LEVEL_1;
        this.listener = listener;

    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    /**
     * Cancels only the pending checkTask, not the 3-second poll, so a running loop keeps sampling
     * with fresh retry state.
     */
    public final void reset() {
        mainHandler.removeCallbacks(checkTask);
        retryCount = 0;
        isPosted = false;
        qualityLevel = QUALITY_LEVEL_1;
    }

    public void setMaxBitrate(int bitrate) {
        String msg = "setMaxBitrate:  " + bitrate;

        maxBitrate = bitrate;
        this.reset();
    }

    public void start() {

        if (this.listener == null) {
            stop();
            return;
        }

        // Clearing the whole queue first drops any earlier poll loop, so repeated start calls
        // leave one loop running.
        mainHandler.removeCallbacksAndMessages(null);
        this.reset();
        scheduleBitrateCheck();
    }

    public void stop() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        isPosted = false;
        this.reset();
        this.listener = null;
    }

    public final void scheduleBitrateCheck() {

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int currentBitrate = listener.getCurrentBitrate();
                if (maxBitrate > 0 && currentBitrate >= 0) {
                    String s = "bitRate:  " + currentBitrate + "  mMaxBitrate:  " + maxBitrate;
                    // Example with maxBitrate 1000: 600 or more gives level 1, 300 to 599 gives
                    // level 2, below 300 gives level 3; levels 1 and 2 also cancel a pending check
                    // without counting a retry.
                    if (currentBitrate >= maxBitrate * 0.6f) {
                        qualityLevel = QUALITY_LEVEL_1;
                        mainHandler.removeCallbacks(checkTask);
                        isPosted = false;
                    } else if (currentBitrate < maxBitrate * 0.6f && currentBitrate >= maxBitrate * 0.3f) {
                        qualityLevel = QUALITY_LEVEL_2;
                        mainHandler.removeCallbacks(checkTask);
                        isPosted = false;
                    } else {
                        qualityLevel = QUALITY_LEVEL_3;
                        if (retryCount < 3 && !isPosted) {
                            mainHandler.postDelayed(checkTask, 30 * 1000);
                            isPosted = true;
                            String str = "run: isPost:   " + isPosted;
                        }
                    }
                    listener.onBitrateSample(new BitrateSample(qualityLevel, 1, currentBitrate));
                }
                // Reposts even when no sample was graded, so only clearing the handler queue stops
                // polling.
                scheduleBitrateCheck();
            }
        }, 3000);
    }

    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            retryCount++;
            isPosted = false;
            if (listener != null) {
                listener.onCheckFinished();
            }
        }
    };

    public static class BitrateSample {
        public int quality;
        public int bitrate;

        public BitrateSample(int renderQuality, int droppedFrames, int bitrate) {
            this.quality = renderQuality;
            this.bitrate = bitrate;
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getQuality() {
            return quality;
        }
    }

    public interface BitrateListener {
        int getCurrentBitrate();

        void onBitrateSample(BitrateSample sample);

        void onCheckFinished();
    }
}
