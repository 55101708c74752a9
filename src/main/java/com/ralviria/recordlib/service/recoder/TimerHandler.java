package com.ralviria.recordlib.service.recoder;

import android.os.Handler;
import android.os.Looper;

/**
 * The recorder's shared timer: runs tasks on the main thread after a delay, and cancels them.
 */
public class TimerHandler {
    private static volatile TimerHandler sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static TimerHandler getIns() {
        if (sInstance == null) {
            synchronized (TimerHandler.class) {
                if (sInstance == null) {
                    sInstance = new TimerHandler();
                }
            }
        }
        return sInstance;
    }

    /** Runs the task once after delayMillis; a task already waiting is moved to the new time. */
    public void schedule(Runnable task, long delayMillis) {
        mHandler.removeCallbacks(task);
        mHandler.postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        mHandler.removeCallbacks(task);
    }
}
