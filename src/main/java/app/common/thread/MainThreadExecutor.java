package app.common.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread: post / execute always queue it on the main looper, the
 * runOn* forms run it at once when already on the main thread.
 */
public class MainThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postOnMain(Runnable r) {
        HANDLER.post(r);
    }

    public static void execute(Runnable r) {
        HANDLER.post(r);
    }

    /** Queued ahead of the other work waiting on the main thread. */
    public static void postNow(Runnable r) {
        HANDLER.postAtFrontOfQueue(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }

    public static void runOnMain(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }

    public static void runOnMainThread(Runnable r) {
        runOnMain(r);
    }

    public static void runOnUiThread(Runnable r) {
        runOnMain(r);
    }

    public static void removeCallbacks(Runnable r) {
        HANDLER.removeCallbacks(r);
    }

    public static void remove(Runnable r) {
        HANDLER.removeCallbacks(r);
    }

    public static void cancel(Runnable r) {
        HANDLER.removeCallbacks(r);
    }
}
