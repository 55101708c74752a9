package com.ralviria.recordlib.service.model.frame;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.base.Frame;

import java.nio.ByteBuffer;

/**
 * A compressed (or codec-bound) media buffer as the codecs, readers and the muxer pass it on: its
 * bytes, the MediaCodec buffer flags (key frame, codec config, end of stream) and the track format.
 */
public class EncodedFrame extends Frame {
    private byte[] mData;
    private MediaFormat mFormat;

    public EncodedFrame() {
        super();
    }

    @Override
    public byte[] data() {
        return mData;
    }

    /** Takes the buffer's remaining bytes (its position is left as it is). */
    public EncodedFrame update(ByteBuffer buffer) {
        if (buffer == null) {
            dataSize(0);
            return this;
        }
        int size = buffer.remaining();
        if (mData == null || mData.length < size) {
            mData = new byte[size];
        }
        buffer.duplicate().get(mData, 0, size);
        dataSize(size);
        return this;
    }

    public EncodedFrame update(byte[] data) {
        mData = data;
        dataSize(data == null ? 0 : data.length);
        return this;
    }

    public MediaFormat format() {
        return mFormat;
    }

    public EncodedFrame format(MediaFormat format) {
        mFormat = format;
        return this;
    }

    public int dataFlag() {
        return codecflags();
    }

    public EncodedFrame dataFlag(int flags) {
        codecflags(flags);
        return this;
    }

    public boolean isIDR() {
        return (codecflags() & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
    }

    public EncodedFrame isIDR(boolean idr) {
        return setFlag(MediaCodec.BUFFER_FLAG_KEY_FRAME, idr);
    }

    public boolean isCSD() {
        return (codecflags() & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
    }

    public EncodedFrame isCSD(boolean csd) {
        return setFlag(MediaCodec.BUFFER_FLAG_CODEC_CONFIG, csd);
    }

    public boolean isEOS() {
        return (codecflags() & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    public EncodedFrame isEOS(boolean eos) {
        return setFlag(MediaCodec.BUFFER_FLAG_END_OF_STREAM, eos);
    }

    private EncodedFrame setFlag(int flag, boolean on) {
        codecflags(on ? codecflags() | flag : codecflags() & ~flag);
        return this;
    }
}
