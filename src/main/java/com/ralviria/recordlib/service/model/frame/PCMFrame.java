package com.ralviria.recordlib.service.model.frame;

import android.media.AudioFormat;

/**
 * Decoded PCM of any format as a decoder puts it out (sample rate, channels and the
 * AudioFormat encoding), before it is resampled to the recorder's standard format.
 */
public class PCMFrame extends AudioPCMFrame {
    private int mEncoding = AudioFormat.ENCODING_PCM_16BIT;

    /** Takes a copy of the frame's bytes, time stamp, stream type and flags. */
    public PCMFrame copy(EncodedFrame frame) {
        int size = frame.dataSize();
        realloc(size);
        if (frame.data() != null) {
            System.arraycopy(frame.data(), 0, data(), 0, size);
        }
        dataSize(size);
        timeStamp(frame.timeStamp());
        streamType(frame.streamType());
        codecflags(frame.codecflags());
        return this;
    }

    public int encoding() {
        return mEncoding;
    }

    public PCMFrame encoding(int encoding) {
        mEncoding = encoding;
        bitsPerSample(encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : encoding == AudioFormat.ENCODING_PCM_FLOAT ? 32 : 16);
        return this;
    }
}
