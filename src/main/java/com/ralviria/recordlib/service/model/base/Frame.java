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

    /** Asked by a processor whether a frame it is about to hand on is to be dropped. */
    public interface Dropping {
        boolean shouldDropFrame(Frame frame, boolean isVideo);
    }

    /** Receives the frames a processor puts out. */
    public interface Listener {
        void onNewFrame(Frame frame);
    }

    /** The end-of-stream marker a reader hands on after its last frame. */
    public static final Frame EOS = new Frame();

    private long mTimeStamp;
    private StreamType mStreamType;
    private int mDataSize;
    private int mCodecFlags;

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

    /** The payload; frames without bytes of their own have none. */
    public byte[] data() {
        return null;
    }

    /** How many bytes of data() are filled. */
    public int dataSize() {
        return mDataSize;
    }

    public Frame dataSize(int dataSize) {
        mDataSize = dataSize;
        return this;
    }

    /** MediaCodec buffer flags (key frame, codec config, end of stream). */
    public int codecflags() {
        return mCodecFlags;
    }

    public Frame codecflags(int flags) {
        mCodecFlags = flags;
        return this;
    }

    public StreamType streamType() {
        return mStreamType;
    }

    public boolean isAudio() {
        return mStreamType == StreamType.AUDIO;
    }

    public boolean isVideo() {
        return mStreamType == StreamType.VIDEO;
    }

    public Frame streamType(StreamType type) {
        mStreamType = type;
        return this;
    }
}
