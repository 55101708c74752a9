package com.lanvitor.rtc.internal.network;

/** A request of the RTC SDK's http queue failed. */
public class LVHttpException extends Exception {
    public LVHttpException(String message) {
        super(message);
    }
}
