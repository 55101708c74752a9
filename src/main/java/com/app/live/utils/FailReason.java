/*
 * Holds the Throwable behind a failure, read back through getCause.
 */
package com.app.live.utils;

public class FailReason {
    public final Throwable cause;

    public FailReason(Throwable throwable) {
        this.cause = throwable;
    }

    public Throwable getCause() {
        return this.cause;
    }
}
