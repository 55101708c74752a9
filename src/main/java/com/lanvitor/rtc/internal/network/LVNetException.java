package com.lanvitor.rtc.internal.network;

/** The connection failed (unknown host, broken connection, out of memory while reading). */
public class LVNetException extends LVHttpException {
    public LVNetException(String message) {
        super(message);
    }
}
