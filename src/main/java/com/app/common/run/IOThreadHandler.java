package com.app.common.run;

import com.app.common.util.BackgroundThread;

/**
 * Disk and database work (download statistics, the blacklist table), run in order off the main
 * thread on the shared BackgroundThread.
 */
public class IOThreadHandler {

    public static void post(Runnable r) {
        BackgroundThread.post(r);
    }

    public static void postIOTask(Runnable r) {
        post(r);
    }
}
