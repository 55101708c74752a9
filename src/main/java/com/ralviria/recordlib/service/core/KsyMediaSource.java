package com.ralviria.recordlib.service.core;

import com.ralviria.recordlib.service.util.OnClientErrorListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A source of the push (camera encoder, microphone): prepared, started and stopped by the record
 * client, it writes FLV tags with the big-endian helpers below.
 */
public abstract class KsyMediaSource {
    /** The first time stamps the sources saw, by stream, so audio and video start together. */
    public static final Map<String, Long> mClockSync = new ConcurrentHashMap<>();

    protected final AtomicBoolean mRunning = new AtomicBoolean(false);
    protected OnClientErrorListener mOnClientErrorListener;

    public void setOnClientErrorListener(OnClientErrorListener listener) {
        mOnClientErrorListener = listener;
    }

    public abstract void prepare();

    public abstract void start();

    public abstract void stop();

    public abstract void release();

    public static void int16ToByteArray(int value, byte[] dst, int offset) {
        dst[offset] = (byte) (value >> 8);
        dst[offset + 1] = (byte) value;
    }

    public static void int24ToByteArray(int value, byte[] dst, int offset) {
        dst[offset] = (byte) (value >> 16);
        dst[offset + 1] = (byte) (value >> 8);
        dst[offset + 2] = (byte) value;
    }

    public static void int32ToByteArray(int value, byte[] dst, int offset) {
        dst[offset] = (byte) (value >> 24);
        dst[offset + 1] = (byte) (value >> 16);
        dst[offset + 2] = (byte) (value >> 8);
        dst[offset + 3] = (byte) value;
    }
}
