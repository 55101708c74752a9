/*
 * Loads the end-page data for one video, retrying failed requests while a one-second watchdog runs
 * alongside. start records the arguments and start time, arms the watchdog on the IO handler's
 * looper and sends the first request; onResult then reports the result or queues another request.
 * Both paths share the finished flag, so once either reports, later ticks and replies are dropped.
 */
package app.live.endpage.net;

import android.os.Handler;
import android.os.Message;

import app.live.config.HandlerPool;
import app.live.endpage.model.LiveEndInfo;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.app.common.http.HttpManager;

public class LiveEndPagePoller implements ResultCallback {

    private LiveEndCallback callback;
    /**
     * Counts watchdog ticks, not requests; start resets neither this nor finished, so a second
     * start on the same instance keeps the old values.
     */
    private int retryCount = 0;
    private Handler handler;
    private String videoId;
    private boolean deleteReplay;
    private boolean finished = false;
    private long startTime;

    public LiveEndPagePoller(LiveEndCallback callback) {
        this.callback = callback;
    }

    // Ticks once per second and reports failure after more than 10 ticks without a result.
    public final void startPolling() {
        // The handler field is set before the first tick is sent, so handleMessage can reschedule
        // through it; retry runnables are posted to this same handler.
        handler = new Handler(HandlerPool.getIoHandler().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (finished) return;
                    retryCount++;
                    // Ticks fire about once a second from start, so the eleventh tick, roughly 11
                    // seconds in, makes the count 11 and ends the load.
                    if (retryCount > 10) {
                        finished = true;
                        // Removing everything from the handler also drops any retry request still
                        // waiting.
                        stopPolling();
                        callback.onEndPageFailed();
                        return;
                    }
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public void stopPolling() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void start(String videoId, boolean deleteReplay) {
        this.videoId = videoId;
        this.deleteReplay = deleteReplay;
        // Set once here, so the retry window runs from the first request.
        startTime = System.currentTimeMillis();
        startPolling();
        // Starting the watchdog first means the handler already exists when a failed reply needs
        // it to post a retry.
        requestEndPage(videoId, deleteReplay);
    }

    public void requestEndPage(String videoId, boolean deleteReplay) {
        SessionManager.BaseSessionHttpMsg msg = new LiveEndPageRequest(videoId, deleteReplay);
        msg.setCallback(this);
        HttpManager.getInstance().send(msg);
    }

    @Override
    public void onResult(int resultCode, Object resultObject) {
        if (finished) return;
        if (resultCode == 1) {
            finished = true;
            if (callback != null) {
                if (resultObject != null) {
                    callback.onEndPageLoaded((LiveEndInfo) resultObject);
                } else {
                    callback.onEndPageFailed();
                }
            }
        } else {
            long endTime = System.currentTimeMillis();
            // Retry every 2 seconds while within 10 seconds of the first request.
            if (endTime - startTime < 10000) {
                if (handler != null) {
                    // A failure at 9 s still queues a request for about 11 s; if the watchdog
                    // fires first, stopPolling removes that request.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestEndPage(videoId, deleteReplay);
                        }
                    }, 2000);
                }
            } else {
                finished = true;
                if (callback != null) {
                    callback.onEndPageFailed();
                }
            }
        }
    }
}
