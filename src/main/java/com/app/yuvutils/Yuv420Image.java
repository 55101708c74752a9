package com.app.yuvutils;

import android.graphics.Bitmap;

public class Yuv420Image {
    public static final int FORMAT_YV12 = 1;
    public static final int FORMAT_YU12 = 2;
    public static byte[] scratchData = null;
    public static byte[] sharedData = null;
    public static byte[] spareData = null;
    public int mFormat;
    public byte[] mData;
    public int mWidth;
    public int mHeight;

    static {
        System.loadLibrary("yuvutils");
    }

    public Yuv420Image(byte[] data, int width, int height, int format) {
        if (format != FORMAT_YV12 && format != FORMAT_YU12) {
            throw new IllegalArgumentException("Invalid format.");
        }
        // Chroma planes are half size in each dimension, so odd sizes are rejected. For example
        // 4x2 gives 8 luma bytes plus 2+2 chroma bytes, which is 12 = 4*2*3/2.
        if (width < 0 || height < 0 || (width & 1) != 0 || (height & 1) != 0) {
            throw new IllegalArgumentException("Invalid width and/or height.");
        }
        // Data must be exactly width*height*3/2 bytes; 640x480 needs 460800.
        if (data == null || data.length != width * height * 3 / 2) {
            throw new IllegalArgumentException("Invalid data.");
        }

        // store data to shared data buffer
        // this avoids the need to keep allocating memory for each class object
        // instead one instance can be used and reused for life of app
        if (sharedData == null || sharedData.length != data.length) {
            // Allocated at the first image's length, and again whenever an image of another
            // length arrives.
            sharedData = new byte[data.length];
        }
        System.arraycopy(data, 0, sharedData, 0, data.length);
        // Instances built since the last reallocation share this array, so constructing another
        // image of that length, or rotating one, changes the pixels of all of them.
        mData = sharedData;
        mFormat = format;
        mWidth = width;
        mHeight = height;
    }

    /**
     * use only when done with all Yuv420Image objects
     * clear data when done with all yuv conversions
     * to prevent reuse with different sizes
     */
    public static void clearBuffers() {
        sharedData = null;
        spareData = null;
        scratchData = null;
    }

    public Bitmap getBitmap() {
        Bitmap bmp = null;
        try {
            int[] rgb = new int[mWidth * mHeight + 1];
            // createBitmap needs at least mWidth*mHeight colors from genBitmap.
            bmp = Bitmap.createBitmap(genBitmap(mData, mWidth, mHeight), mWidth, mHeight, Bitmap.Config.ARGB_8888);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        // Null on any failure, including errors such as running out of memory.
        return bmp;
    }

    public Yuv420Image rotate(int degrees) {
        // Angles that are not multiples of 90 leave the image unchanged.
        if (degrees % 90 != 0) {
            return this;
        }
        // Normalizes to 0..359; for example -90 becomes 270.
        degrees = degrees % 360;
        if (degrees < 0) {
            degrees += 360;
        }
        if (degrees == 0) {
            return this;
        }
        rotate(mData, mWidth, mHeight, degrees);
        if (degrees % 180 == 90) {
            int w = mWidth;
            int h = mHeight;
            // Swaps width and height without a temporary: 640x480 gives 1120, then 640, then 480,
            // ending as 480x640.
            mWidth = w + h;
            mHeight = mWidth - h;
            mWidth -= mHeight;
        }
        return this;
    }

    public static native void rotate(byte[] data, int width, int height, int degrees);

    public static native int[] genBitmap(byte[] data, int width, int height);

    public static native void swapUV(byte[] data, int width, int height);

    public static native void crop(byte[] src, int srcWidth, int srcHeight, byte[] dest, int destWidth, int destHeight, int left, int top);

    public static native void scale(byte[] src, int srcWidth, int srcHeight, byte[] dest, int destWidth, int destHeight);
}
