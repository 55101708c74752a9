/*
 * Queues delayed health checks on a Handler bound to HandlerPool's CPU looper and runs each check
 * on a cached thread pool. As a result, check() runs on pool threads, not on the looper thread.
 * The singleton is shared by CheckerRegistry and PingChecker. Each message carries its checker as
 * obj. handleMessage hands that object to the executor, which calls check() and ignores any object
 * that is not a HealthChecker.
 */
package app.network.checker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.live.config.HandlerPool;
import app.net.NetworkModule;
import app.network.checker.health.HealthChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HeartbeatScheduler {
    public final static String TAG = "c";
    public static HeartbeatScheduler instance;
    /**
     * Built together with the instance, so HandlerPool's CPU handler must exist when getInstance
     * is first called.
     */
    public HeartbeatScheduler.HeartbeatHandler handler = new HeartbeatHandler(HandlerPool.getCpuHandler().getLooper());

    public static HeartbeatScheduler getInstance() {
        if (instance == null) {
            synchronized (HeartbeatScheduler.class) {
                if (instance == null) {
                    instance = new HeartbeatScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * delay is in nanoseconds. Any pending message for the same checker is removed first, so
     * only one check per checker is queued. Example: 5,000,000,000 ns becomes 5000 ms. A null checker
     * is ignored.
     */
    public void scheduleCheck(long delay, HealthChecker checker) {
        if (checker != null) {
            // The message code is the static instance count at this moment. All checkers share it,
            // so the checker object is what tells their messages apart. A message queued under an
            // earlier count keeps its old code.
            int what = checker.getInstanceCount();
            handler.removeMessages(what, checker);
            Message msg = handler.obtainMessage(what, checker);
            // Both hashes are computed only for the log line.
            int msgHash = msg.hashCode();
            int checkerHash = checker.hashCode();
            TimeUnit from = TimeUnit.NANOSECONDS;
            NetworkModule.logInfo("HeartbeatHandler. Delay ping what : " + what + ", msg : " + msgHash + ", checker : " + checkerHash + ", delay : " + from.toMillis(delay));


            // toMillis truncates, so a delay under 1,000,000 ns becomes 0 ms and runs at once.
            handler.sendMessageDelayed(msg, from.toMillis(delay));
        }
    }

    /**
     * use ExecutorService to dispatch task
     */
    public static class HeartbeatHandler extends Handler {
        /**
         * Each handler owns its own cached pool; threads are created on demand and reused.
         */
        public ExecutorService executor = Executors.newCachedThreadPool();
        public HeartbeatHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            dispatchTask(msg.obj);
        }

        /**
         * Posts the work to the pool and returns at once. Any non-HealthChecker object only builds
         * local strings and is then dropped.
         */
        public final void dispatchTask(Object task) {
            executor.execute(() -> {
                if (task instanceof HealthChecker) {
                    ((HealthChecker)task).check();
                } else {
                    String tag = TAG;
                    String message = "Unknown checker : " + task;
                }
            });
        }
    }
}
