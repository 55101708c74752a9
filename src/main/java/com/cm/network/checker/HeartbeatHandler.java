/*
 * Runs checker pings on a timer, through a singleton that owns a dedicated HandlerThread.
 * scheduleChecker posts a delayed message carrying the checker and uses the checker id as the
 * message code, replacing any pending message for that checker. When the message arrives, the
 * looper thread passes the checker to a cached thread pool, so a slow ping does not hold up other
 * checkers' messages. A successful HttpChecker ping calls scheduleChecker again, which keeps the
 * heartbeat loop going.
 */
package com.cm.network.checker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cm.network.NetworkModule;
import com.cm.network.checker.checker.BaseChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HeartbeatHandler {
    public static final String TAG = "HeartbeatHandler";
    public static volatile HeartbeatHandler sInstance;

    public HeartbeatMessageHandler handler;
    /**
     * Started in the constructor before getLooper is called; HandlerThread.getLooper waits until
     * the looper exists.
     */
    public final HandlerThread thread = new HandlerThread("HeartBeat Thread");

    private static class HeartbeatMessageHandler extends Handler {

        public ExecutorService executor = Executors.newCachedThreadPool();

        public HeartbeatMessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * Any object that is not a BaseChecker is only logged.
         */
        public final void runChecker(Object checker) {
            executor.execute(() -> {
                if (checker instanceof BaseChecker) {
                    ((BaseChecker)checker).ping();
                } else {
                    Log.d(TAG, "Unknown checker : " + checker);
                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            runChecker(obj);
        }
    }

    public HeartbeatHandler() {
        thread.start();
        handler = new HeartbeatMessageHandler(thread.getLooper());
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
     * A null checker is ignored.
     */
    public void scheduleChecker(long delayNanos, BaseChecker checker) {
        if (checker == null) {
            return;
        }

        int id = checker.getId();
        // Cancels the earlier pending ping for this checker, so at most one is queued per id.
        handler.removeMessages(id);
        Message msg = handler.obtainMessage(id, checker);
        NetworkModule.logMessage(TAG + ". Delay ping what : " + id + ", msg : " + msg.hashCode() +
                ", checker : " + checker.hashCode() +
                ", delay : " + TimeUnit.NANOSECONDS.toMillis(delayNanos));
        // Nanoseconds are truncated to milliseconds, e.g. 3,000,000,000 ns gives 3000 ms; a 0
        // interval (no strategy set) is delivered at once.
        handler.sendMessageDelayed(msg, TimeUnit.NANOSECONDS.toMillis(delayNanos));
    }
}
