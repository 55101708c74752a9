package com.ralviria.recordlib.service.model.frame;

/**
 * PCM in the recorder's standard format (44.1 kHz, 16 bit), holding its own copy of the samples
 * so that mixing into it leaves the source untouched.
 */
public class PCMStandardFrame extends AudioPCMFrame {

    /** Copies size bytes of data from offset into this frame's own buffer. */
    public PCMStandardFrame update(byte[] data, int offset, int size) {
        realloc(size);
        System.arraycopy(data, offset, data(), 0, size);
        dataSize(size);
        return this;
    }
}
