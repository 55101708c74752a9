package com.quarenor.logging;

import android.content.Context;

import com.quarenor.utils.ReactStorage;

/**
 * Virgil Uncaught Exception Handler
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * defaultExceptionHandler may be null.
     */
    public UncaughtExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        this.context = context;
        this.defaultExceptionHandler = defaultExceptionHandler;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread
     * , java.lang.Throwable)
     */
    public void uncaughtException(Thread t, Throwable e) {
        // Set Crashed state on device storage
        ReactStorage.saveCrashedLastLaunch(context);

        // Store the pending logs on the device so they can be sent on the next boot
        Virgil.dump(context, e);

        // Crash flag and logs are written before handing on, because the previous handler normally
        // ends the process.
        if (defaultExceptionHandler != null) {
            // Hand the exception on to the previous handler
            defaultExceptionHandler.uncaughtException(t, e);
        }
    }
}
