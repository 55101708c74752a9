package com.app.live.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the live screens: scaled and mirrored copies, and the blurred loading
 * backgrounds. The caller's bitmap is never changed.
 */
public class BitmapUtils {

    /**
     * A copy scaled by sx and sy; null for a missing or recycled bitmap.
     */
    public static Bitmap scale(Bitmap bitmap, float sx, float sy) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float sx, float sy) {
        return scale(bitmap, sx, sy);
    }

    /**
     * A copy flipped left to right (the front camera's picture).
     */
    public static Bitmap mirror(Bitmap bitmap) {
        return scale(bitmap, -1.0f, 1.0f);
    }

    /**
     * A blurred copy of the bitmap.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return Blur.blurBitmap(bitmap, radius, false);
    }

    public static Bitmap blurLoadingBg(Bitmap bitmap) {
        return DimenUtils.blurLoadingBg(bitmap);
    }
}
