/*
 * Tracks bytes sent against bytes expected for one request and reports both to that request's
 * progress callback, either directly or through the Handler. addExpected builds up the expected
 * size, and addProgress advances the sent count. addProgress triggers notifyProgress once the
 * count passes the threshold since the last report or reaches the expected size.
 */
package app.stats.progress;

import android.os.Handler;

import com.app.sdk.loginsdkjar.Request;
import com.app.sdk.loginsdkjar.Settings;

/**
 * RequestProgress.
 *
 */
public class RequestProgress {
    public final Handler handler;
    public final Request request;
    public final long threshold;
    public long progressBytes;
    public long expectedBytes;
    public long lastNotified;

    public RequestProgress(Handler handler, Request request) {
        this.request = request;
        this.handler = handler;
        this.threshold = Settings.getOnProgressThreshold();
    }

    public void addProgress(long size) {
        progressBytes += size;

        // Reaching expectedBytes always triggers a report, so the final chunk is reported even
        // when it is smaller than the threshold.
        if (progressBytes >= lastNotified + threshold || progressBytes >= expectedBytes) {
            notifyProgress();
        }
    }

    public void addExpected(long size) {
        expectedBytes += size;
    }

    public void notifyProgress() {
        if (progressBytes > lastNotified) {
            Request.Callback callback = request.getCallback();

            // With no expected size nothing is reported and lastNotified stays the same, so each
            // later call checks again.
            if (expectedBytes <= 0) {
                return;
            }

            if (callback instanceof Request.OnProgressCallback) {
                // Copies are taken here so a posted Runnable reports the values as of this call,
                // not values that changed before it ran.
                final long currentProgress = progressBytes;
                final long currentTotal = expectedBytes;
                final Request.OnProgressCallback callbackCopy = (Request.OnProgressCallback) callback;

                if (handler == null) {
                    callbackCopy.onProgress(currentProgress, currentTotal);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callbackCopy.onProgress(currentProgress, currentTotal);
                        }
                    });
                }

                // Advances only when a progress callback exists. With any other callback, every
                // later call re-enters the check.
                lastNotified = progressBytes;
            }
        }
    }
}
