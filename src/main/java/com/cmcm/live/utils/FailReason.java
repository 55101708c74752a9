/*
 * Carries the Throwable explaining an image load failure to the failure callbacks.
 */
package com.cmcm.live.utils;

/**
 * 加载失败原因
 */

public class FailReason {
    public final Throwable cause;

    public FailReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
