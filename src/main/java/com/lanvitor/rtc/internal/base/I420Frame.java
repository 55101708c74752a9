/*
 * Holds one I420 video frame in a direct ByteBuffer sized for a Y plane plus two half-resolution
 * chroma planes, along with its size, strides, rotation, id and timestamp. resize allocates a new
 * buffer only when the dimensions or Y stride change. The fluent setters return this, so calls can
 * be chained, as in rotationDegrees(0).timeStamp(ts).
 */
package com.lanvitor.rtc.internal.base;

import java.nio.ByteBuffer;

public class I420Frame extends Frame {
    public int mYStride;
    public int mUVStride;
    public int mSize;
    public ByteBuffer mBuffer;
    public int mWidth;
    public int mHeight;
    public int mFormat = 0;
    public int mRotationDegrees;
    public String mId;
    public long mTimeStamp;
    /**
     * Shared zero-size frame; its buffer stays null because resize skips allocation for
     * non-positive dimensions.
     */
    public static final I420Frame EOS = new I420Frame();
    public I420Frame(int width, int height) {
        super(null, 0, StreamType.VIDEO);
        resize(width, height);
    }
    public I420Frame() {
        this(0, 0);
    }

    public ByteBuffer data() {
        return mBuffer;
    }

    public int format() {
        return mFormat;
    }

    public int height() {
        return mHeight;
    }

    public String id() {
        return mId;
    }

    public I420Frame resize(int width, int height) {
        return resize(width, height, width);
    }

    public int rotationDegrees() {
        return mRotationDegrees;
    }

    public int size() {
        return mSize;
    }

    public int uvStride() {
        return mUVStride;
    }

    public int width() {
        return mWidth;
    }

    public int yStride() {
        return mYStride;
    }

    public I420Frame id(String id) {
        mId = id;
        return this;
    }

    /**
     * Y跨度不小于宽度; 缓冲区包含Y平面和两个半尺寸的UV平面
     */
    public I420Frame resize(int width, int height, int strideY) {
        // Non-positive sizes drop the buffer but leave the earlier width, height, strides and size
        // untouched.
        if (width <= 0 || height <= 0) {
            mBuffer = null;
            return this;
        }

        if (mBuffer != null && width == mWidth && height == mHeight && mYStride == strideY) {
            return this;
        }

        mWidth = width;
        mHeight = height;
        if (strideY > width) {
            mYStride = strideY;
        } else {
            mYStride = width;
        }
        // Chroma stride and height round half up. For example, width 641 and height 481 give a Y
        // stride of 641, a UV stride of 321, a half height of 241, and a size of 641*481 +
        // 2*241*321 = 463043 bytes.
        int halfYStride = (mYStride + 1) / 2;
        mUVStride = halfYStride;
        int halfHeight = (mHeight + 1) / 2;

        mSize = mYStride * height + 2 * halfHeight * mUVStride;
        mBuffer = ByteBuffer.allocateDirect(mSize);

        return this;
    }

    @Override
    public void setTimestamp(long ts) {
        mTimeStamp = ts;
    }

    public long timeStamp() {
        return mTimeStamp;
    }

    public I420Frame timeStamp(long ts) {
        setTimestamp(ts);
        return this;
    }

    public I420Frame rotationDegrees(int degrees) {
        mRotationDegrees = degrees;
        return this;
    }

}
