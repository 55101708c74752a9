package com.ralviria.recordlib.service.model.wav;

/**
 * The RIFF/WAVE header fields WavFileReader reads, and the sizes derived from them.
 */
public class WavFileHeader {
    /** PCM the recorder writes by default: 44.1 kHz, mono, 16 bit. */
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    public static final int DEFAULT_CHANNELS = 1;
    public static final int DEFAULT_BITS_PER_SAMPLE = 16;

    public String mChunkID = "RIFF";
    public int mChunkSize;
    public String mFormat = "WAVE";
    public String mSubChunk1ID = "fmt ";
    public int mSubChunk1Size = 16;
    public int mAudioFormat = 1;
    public int mNumChannel = DEFAULT_CHANNELS;
    public int mSampleRate = DEFAULT_SAMPLE_RATE;
    public int mByteRate = DEFAULT_SAMPLE_RATE * DEFAULT_CHANNELS * DEFAULT_BITS_PER_SAMPLE / 8;
    public int mBlockAlign = DEFAULT_CHANNELS * DEFAULT_BITS_PER_SAMPLE / 8;
    public int mBitsPerSample = DEFAULT_BITS_PER_SAMPLE;
    public String mSubChunk2ID = "data";
    public int mSubChunk2Size;
    /** Where the samples begin: 44 for a plain header, further when other chunks come first. */
    public long mHeaderSize = 44;

    /** The samples' length in seconds. */
    public double getDuration() {
        return mByteRate > 0 ? (double) mSubChunk2Size / mByteRate : 0d;
    }

    /** How many bytes of default PCM cover a video of durationUs microseconds. */
    public static long getAudLenByVidDurationDefault(long durationUs) {
        long bytesPerSecond = (long) DEFAULT_SAMPLE_RATE * DEFAULT_CHANNELS * DEFAULT_BITS_PER_SAMPLE / 8;
        return durationUs * bytesPerSecond / 1000000L;
    }
}
