/*
 * Holds one YUV 4:2:0 frame of width*height*3/2 bytes and uses native code to rotate it or render
 * it as an ARGB_8888 Bitmap. The constructor copies the caller's bytes into a static array that
 * instances share. When sizes match, a new image overwrites data that earlier instances still
 * reference, and rotating one instance changes what all of them see. release drops that array so
 * the next construction allocates a new one.
 */
package com.app.appmultilibrary.graphics;

import android.graphics.Bitmap;

import app.graphics.GraphicsLoader;

public class APPYuv420Image {
    static {
        GraphicsLoader.loadNativeLibrary();
    }

    public byte[] data;
    public int width, height;

    public static byte[] sharedData = null;

    public APPYuv420Image(byte[] bytes, int width, int height, int postureFlag) {
        // Only flag values 1 and 2 are accepted; the flag is not stored.
        if ((postureFlag != 2) && (postureFlag != 1)) {
            throw new IllegalArgumentException("Invalid format.");
        }

        // Even dimensions are required because chroma is sampled at half resolution in both
        // directions. Zero passes this check.
        if ((width < 0) || (height < 0) || ((width & 1) != 0) || ((height & 1) != 0)) {
            throw new IllegalArgumentException("Invalid width and/or height.");
        }

        // For example, 640x480 needs exactly 640*480*3/2 = 460800 bytes.
        if ((bytes == null) || (bytes.length != ((width * height * 3) / 2))) {
            throw new IllegalArgumentException("Invalid data.");
        }

        // The shared buffer is reused when the length matches and reallocated otherwise.
        if (sharedData == null || sharedData.length != bytes.length) {
            sharedData = new byte[bytes.length];
        }
        System.arraycopy(bytes, 0, sharedData, 0, bytes.length);
        data = sharedData;
        this.width = width;
        this.height = height;
    }

    public static void release() {
        sharedData = null;
    }

    /**
     * Returns null instead of throwing when the native conversion or the Bitmap allocation fails.
     * That includes errors such as OutOfMemoryError, caught by the Throwable clause.
     */
    public Bitmap toBitmap() {
        Bitmap result;
        try {
            int[] pixels = new int[this.width * this.height + 1];
            int[] arg3 = genBitmap(this.data, this.width, this.height);
            result = Bitmap.createBitmap(arg3, this.width, this.height, Bitmap.Config.ARGB_8888);
        } catch(Exception e) {
            e.printStackTrace();
            result = null;
        } catch(Throwable e) {
            result = null;
        }

        return result;
    }

    public APPYuv420Image rotateBy(int ref) {
        // Only multiples of 90 are honoured; other angles become 0 and the image is returned
        // unchanged. Negative angles are wrapped into [0, 360): -90 gives 270, 450 gives 90, 45
        // gives 0.
        int res = ref % 90 == 0 ? (ref % 360) < 0 ? ref % 360 + 360 : ref % 360 : 0;
        if(res == 0) {
            return this;
        }

        // Rotates data in place, and data is the shared static array.
        rotate(data, width, height, res);

        // A 90 or 270 rotation swaps width and height, done here with an XOR swap.
        if (res % 180 == 90) {
            width = width ^ height;
            height = width ^ height;
            width = width ^ height;
        }

        return this;
    }

    /**
     * crop and scale write into a caller-supplied output array and leave the input untouched.
     */
    public static native void crop(byte[] input, int width, int height, byte[] output, int x, int y, int newWidth, int newHeight);

    public static native int[] genBitmap(byte[] data, int width, int height);

    public static native void rotate(byte[] data, int width, int height, int angle);

    public static native void scale(byte[] input, int width, int height, byte[] output, int newWidth, int newHeight);

    public static native void swapUV(byte[] data, int width, int height);
}
