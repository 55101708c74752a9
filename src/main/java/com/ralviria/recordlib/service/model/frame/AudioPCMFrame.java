package com.ralviria.recordlib.service.model.frame;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * Raw PCM audio: a byte array (reused across frames, grown by realloc), the number of bytes of it
 * in use, and the sample format.
 */
public class AudioPCMFrame extends Frame {
    private byte[] mData;
    private int mDataSize;
    private int mSampleRate;
    private int mChannelCount;
    private int mBitsPerSample;

    public AudioPCMFrame() {
        this(null, 44100, 1, 16, 0);
    }

    public AudioPCMFrame(byte[] data, int sampleRate, int channelCount, int bitsPerSample, int dataSize) {
        super(0L, StreamType.AUDIO);
        mData = data;
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
        mBitsPerSample = bitsPerSample;
        mDataSize = dataSize;
    }

    /** Makes data() hold at least size bytes; a larger array is allocated only when needed. */
    public AudioPCMFrame realloc(int size) {
        if (mData == null || mData.length < size) {
            mData = new byte[size];
        }
        return this;
    }

    public byte[] data() {
        return mData;
    }

    public AudioPCMFrame update(byte[] data, int dataSize) {
        mData = data;
        mDataSize = dataSize;
        return this;
    }

    public int dataSize() {
        return mDataSize;
    }

    public AudioPCMFrame dataSize(int dataSize) {
        mDataSize = dataSize;
        return this;
    }

    public int sampleRate() {
        return mSampleRate;
    }

    public AudioPCMFrame sampleRate(int sampleRate) {
        mSampleRate = sampleRate;
        return this;
    }

    public int channelCount() {
        return mChannelCount;
    }

    public AudioPCMFrame channelCount(int channelCount) {
        mChannelCount = channelCount;
        return this;
    }

    public int bitsPerSample() {
        return mBitsPerSample;
    }

    public AudioPCMFrame bitsPerSample(int bitsPerSample) {
        mBitsPerSample = bitsPerSample;
        return this;
    }

    /** A frame with its own copy of the bytes in use, and the same format and time stamp. */
    public AudioPCMFrame copy() {
        byte[] data = mData == null ? null : java.util.Arrays.copyOf(mData, mDataSize);
        AudioPCMFrame frame = new AudioPCMFrame(data, mSampleRate, mChannelCount, mBitsPerSample, mDataSize);
        frame.timeStamp(timeStamp());
        return frame;
    }
}
