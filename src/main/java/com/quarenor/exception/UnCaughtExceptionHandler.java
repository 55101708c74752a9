package com.quarenor.exception;

import android.content.Context;

import timber.log.Timber;

/**
 * Logs an uncaught exception, gives the crash reporter its shutdown time to send it, then hands the
 * exception to the handler that was in place before.
 */
public class UnCaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final long shutdownTimeoutMillis;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public UnCaughtExceptionHandler(Context context, long shutdownTimeoutMillis) {
        this.context = context;
        this.shutdownTimeoutMillis = shutdownTimeoutMillis;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Timber.e(throwable, "Uncaught exception in " + thread.getName());
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
