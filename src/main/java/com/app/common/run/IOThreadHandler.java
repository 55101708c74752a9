package com.app.common.run;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared thread with a looper for disk and database work (download statistics, the
 * blacklist table), so it runs in order off the main thread.
 */
public class IOThreadHandler {
    public static HandlerThread thread;
    public static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            thread = new HandlerThread("IOThreadHandler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postIOTask(Runnable r) {
        post(r);
    }
}
