package com.ralviria.recordlib.service.model.frame;

import com.ralviria.recordlib.service.model.base.Frame;

import java.nio.ByteBuffer;

/**
 * A video picture as the pipeline passes it on: the pixel data (I420, NV12/NV21 when semi-planar,
 * or RGBA by format), its size, strides and rotation, and, for remote pictures, the user id and
 * the mixing slot (index) it belongs to, and the beam type of the room.
 */
public class I420Frame extends Frame {
    private ByteBuffer mBuffer;
    private int mWidth;
    private int mHeight;
    private int mYStride;
    private int mUStride;
    private int mVStride;
    private int mFormat;
    private int mRotationDegrees;
    private boolean mSemiPlanar;
    private int mIndex;
    private String mId;
    private int mBeamType;

    public I420Frame() {
        super(0L, StreamType.VIDEO);
    }

    public I420Frame update(ByteBuffer buffer) {
        mBuffer = buffer;
        return this;
    }

    public I420Frame update(byte[] data) {
        mBuffer = data == null ? null : ByteBuffer.wrap(data);
        return this;
    }

    /** The pixel bytes (the buffer's array, or a copy of a direct buffer's content). */
    @Override
    public byte[] data() {
        if (mBuffer == null) {
            return null;
        }
        if (mBuffer.hasArray()) {
            return mBuffer.array();
        }
        byte[] bytes = new byte[mBuffer.remaining()];
        mBuffer.duplicate().get(bytes);
        return bytes;
    }

    public ByteBuffer buffer() {
        return mBuffer;
    }

    public int width() {
        return mWidth;
    }

    public I420Frame width(int width) {
        mWidth = width;
        return this;
    }

    public int height() {
        return mHeight;
    }

    public I420Frame height(int height) {
        mHeight = height;
        return this;
    }

    /** The Y stride; the frame width when none was set. */
    public int yStride() {
        return mYStride > 0 ? mYStride : mWidth;
    }

    public I420Frame yStride(int stride) {
        mYStride = stride;
        return this;
    }

    public int uStride() {
        return mUStride > 0 ? mUStride : (mWidth + 1) / 2;
    }

    public I420Frame uStride(int stride) {
        mUStride = stride;
        return this;
    }

    public int vStride() {
        return mVStride > 0 ? mVStride : (mWidth + 1) / 2;
    }

    public I420Frame vStride(int stride) {
        mVStride = stride;
        return this;
    }

    public int format() {
        return mFormat;
    }

    public I420Frame format(int format) {
        mFormat = format;
        return this;
    }

    public int rotationDegrees() {
        return mRotationDegrees;
    }

    public I420Frame rotationDegrees(int degrees) {
        mRotationDegrees = degrees;
        return this;
    }

    public boolean semiPlanar() {
        return mSemiPlanar;
    }

    public I420Frame semiPlanar(boolean semiPlanar) {
        mSemiPlanar = semiPlanar;
        return this;
    }

    public int index() {
        return mIndex;
    }

    public I420Frame index(int index) {
        mIndex = index;
        return this;
    }

    public String id() {
        return mId;
    }

    public I420Frame id(String id) {
        mId = id;
        return this;
    }

    public int getBeamType() {
        return mBeamType;
    }

    public void setBeamType(int beamType) {
        mBeamType = beamType;
    }
}
