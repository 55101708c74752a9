package com.ralviria.recordlib.service.model.base;

/**
 * A unit of media that processors hand to each other: a time stamp (ns) and a stream type.
 * Subclasses carry the data (I420Frame, AudioPCMFrame, ...).
 */
public class Frame {

    public enum StreamType {
        UNKNOWN,
        AUDIO,
        VIDEO
    }

    /** Receives the frames a processor puts out. */
    public interface Listener {
        void onNewFrame(Frame frame);
    }

    private long mTimeStamp;
    private StreamType mStreamType;

    public Frame() {
        this(0L, StreamType.UNKNOWN);
    }

    public Frame(long timeStamp, StreamType type) {
        mTimeStamp = timeStamp;
        mStreamType = type;
    }

    /** Monotonic time in nanoseconds, the clock all frame time stamps use. */
    public static long currentTimeStampNanos() {
        return System.nanoTime();
    }

    public long timeStamp() {
        return mTimeStamp;
    }

    public Frame timeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
        return this;
    }

    public StreamType streamType() {
        return mStreamType;
    }

    public Frame streamType(StreamType type) {
        mStreamType = type;
        return this;
    }
}
