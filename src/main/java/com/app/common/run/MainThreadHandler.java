package com.app.common.run;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public class MainThreadHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postOnUiThread(Runnable r) {
        handler.post(r);
    }

    public static void postOnUiThreadDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    /**
     * Runs r at once when called on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public static Handler getUiThreadHandler() {
        return handler;
    }
}
