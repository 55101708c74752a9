package com.app.common.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread with a looper, for short work off the main thread.
 */
public class BackgroundThread {
    public static HandlerThread thread;
    public static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            thread = new HandlerThread("BackgroundThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }
}
