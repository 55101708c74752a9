package com.ralviria.recordlib.service.util;

import android.os.Handler;
import android.os.Looper;

import com.ralviria.recordlib.service.report.NetTestManager;
import com.ralviria.recordlib.service.report.PingConfig;

/**
 * Times a TCP connect to the reference host (the one the SDK's other reachability tests use) every
 * ten seconds on NetTestManager's thread, and hands each result to the callback: the connect time
 * in ms, or -1 when it failed. The two CDN nodes (ksy, ws) have no address in the tree and stay -1.
 */
public class PingTracer {

    public interface PingCallback {
        void onPingResult(long pingGg, long pingKsy, long pingWs, long serverIp);
    }

    private static final long INTERVAL_MS = 10 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PingCallback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ping();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public synchronized void start(PingCallback cb) {
        callback = cb;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public synchronized void stop() {
        callback = null;
        handler.removeCallbacks(tick);
    }

    private void ping() {
        final PingConfig config = new PingConfig("www.google.com", 80, 5000, true);
        config.setTestCb(new PingConfig.GoogleTestCb() {
            @Override
            public void onResult(boolean state) {
                PingCallback cb;
                synchronized (PingTracer.this) {
                    cb = callback;
                }
                if (cb != null) {
                    cb.onPingResult(state ? config.endTs - config.startTs : -1, -1, -1, 0);
                }
            }
        });
        NetTestManager.getInstance().addNetTask(config);
    }
}
