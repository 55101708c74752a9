/*
 * Runs configuration loading work on one lazily started background thread, so file reads and
 * network requests stay off the caller's thread.
 */
package com.cmcm.cms_cloud_config.pull;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * 专门用来做数据加载的线程。需要加同步锁哦
 */

public class CmsPullHandlerThread extends HandlerThread {
    public static CmsPullHandlerThread sInstance;
    public static Handler sHandler;

    public CmsPullHandlerThread() {
        super("CmsPullHandlerThread", Process.THREAD_PRIORITY_DEFAULT);
    }

    public static void ensureStarted() {
        if (sInstance == null) {
            sInstance = new CmsPullHandlerThread();
            sInstance.start();
            sHandler = new Handler(sInstance.getLooper());
        }
    }

    /**
     * Holding the class lock around ensureStarted means concurrent posters create and start the
     * thread and its Handler only once.
     */
    public static void post(Runnable runnable) {
        synchronized (CmsPullHandlerThread.class) {
            ensureStarted();
            sHandler.post(runnable);
        }
    }
}
