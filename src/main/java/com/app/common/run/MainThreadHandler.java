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
}
