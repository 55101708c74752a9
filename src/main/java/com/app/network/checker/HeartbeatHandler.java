/*
 * Runs heartbeat pings on one dedicated HandlerThread. scheduleHeartbeat posts a delayed message
 * that carries the checker. When the message comes due, the message handler hands checker.check()
 * to a cached thread pool, so a slow check does not hold up the looper that times later pings. One
 * process-wide instance is created lazily, and its thread starts in the constructor.
 */
package com.app.network.checker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.app.network.NetworkModule;
import com.app.network.checker.checker.BaseChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HeartbeatHandler {

    public static final String TAG = "HeartbeatHandler";

    public static volatile HeartbeatHandler sInstance;
    /**
     * Started in the constructor before its looper is read; getLooper blocks until the thread has
     * prepared one.
     */
    public final HandlerThread heartbeatThread;
    public HeartbeatMessageHandler handler;

    public HeartbeatHandler() {
        heartbeatThread = new HandlerThread("HeartBeat Thread");
        heartbeatThread.start();
        handler = new HeartbeatMessageHandler(heartbeatThread.getLooper());
    }

    public static HeartbeatHandler getInstance() {
        if (sInstance == null) {
            synchronized (HeartbeatHandler.class) {
                if (sInstance == null) {
                    sInstance = new HeartbeatHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * delay is in nanoseconds and is converted to milliseconds, so 30,000,000,000 ns becomes
     * 30,000 ms. Null checkers are ignored. Each message uses the checker's id as what and the
     * checker as obj.
     */
    public void scheduleHeartbeat(long delay, BaseChecker checker) {
        if (checker == null) {
            return;
        }
        int msgId = checker.getId();
        // Keeps at most one pending ping per checker; only this checker's own pending ping is
        // replaced.
        handler.removeMessages(msgId, checker);
        Message msg = handler.obtainMessage(msgId, checker);
        NetworkModule.debugLog("HeartbeatHandler. Delay ping what : " + msgId + ", msg : " + msg.hashCode() + ", checker : " + checker.hashCode() + ", delay : " + TimeUnit.NANOSECONDS.toMillis(delay));
        handler.sendMessageDelayed(msg, TimeUnit.NANOSECONDS.toMillis(delay));
    }

    /**
     * Runs on the heartbeat thread and only dispatches: each due message becomes one task on the
     * executor.
     */
    private static class HeartbeatMessageHandler extends Handler {

        /**
         * Cached pool: it reuses idle threads and creates new ones when all are busy, so
         * overlapping checks run in parallel.
         */
        public ExecutorService executor = Executors.newCachedThreadPool();

        public HeartbeatMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            pingChecker(msg.obj);
        }

        /**
         * An object that is not a BaseChecker is logged at debug level and skipped.
         */
        public final void pingChecker(final Object obj) {
            executor.execute(() -> {
                if (obj instanceof BaseChecker) {
                    ((BaseChecker) obj).check();
                } else {
                    Log.d(TAG, "Unknown checker : " + obj);
                }
            });
        }
    }
}
