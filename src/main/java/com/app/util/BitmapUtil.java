/*
 * Offers two bitmap helpers through a lazily created singleton. compressBitmap rescales the
 * original again and again with a growing divisor until the result holds at most 32 KiB, and
 * returns null for null input or a null rescale. getScreenshot draws the target scaled to cover a
 * canvas the size of the input scaled by times, centred or top-aligned, and then draws the scaled
 * input over it.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapUtil {
    private final static String TAG = BitmapUtil.class.getName();

    private static volatile BitmapUtil mBitmapUtil;

    /**
     * Double-checked locking: the volatile field makes the instance created inside the
     * synchronized block visible to threads that skip the lock on the first null check.
     */
    public static BitmapUtil getInstance() {
        if (mBitmapUtil == null) {
            synchronized (BitmapUtil.class) {
                if (mBitmapUtil == null) {
                    mBitmapUtil = new BitmapUtil();
                }
            }
        }
        return mBitmapUtil;
    }

    private BitmapUtil() {
    }

    public Bitmap compressBitmap(final Bitmap source) {
        if (source == null) {
            return null;
        }

        float times = 1f;
        Bitmap compressedBitmap = compressBitmap(source, times);
        if (compressedBitmap == null) {
            return null;
        }

        while (compressedBitmap.getByteCount() > 32 * 1024) {
            times += 1f;
            compressedBitmap = compressBitmap(source, times);
            if (compressedBitmap == null) {
                return null;
            }
        }

        return compressedBitmap;
    }

    private Bitmap compressBitmap(final Bitmap source, final float times) {
        final float ratioH2W = (float) source.getWidth() / (float) source.getHeight();
        final int dstPixelCountMax = 30 * 1024 / 4;
        // The pixel budget is 30 * 1024 / 4 = 7680. For a 400x200 source the ratio is 2, so at
        // times 1 newWidth = (int) sqrt(3840) = 61 and newHeight = 122. createScaledBitmap then
        // receives 122 as width and 61 as height, which is 7442 pixels, about 29 KB at 4 bytes per
        // pixel.
        final int newWidth = (int) Math.sqrt((float) dstPixelCountMax / (ratioH2W * times));
        final int newHeight = (int) (newWidth * ratioH2W);

        final Bitmap compressedBitmap = Bitmap.createScaledBitmap(source, newHeight, newWidth, true);
        if (compressedBitmap == null) {
            return null;
        }

        return compressedBitmap;
    }

    public Bitmap getScreenshot(final Bitmap target, final Bitmap input, final boolean isTop, final float times) {
        if (target == null || input == null) {
            return null;
        }
        if (times <= 0) {
            return null;
        }
        if (target.getWidth() <= 0 || target.getHeight() <= 0 || input.getWidth() <= 0 || input.getHeight() <= 0) {
            return null;
        }

        final int targetWidth = target.getWidth();
        final int targetHeight = target.getHeight();
        final float targetRatio = (float) targetWidth / (float) targetHeight;
        final int inputWidth = input.getWidth();
        final int inputHeight = input.getHeight();
        final int inputScaledWidth = (int) (inputWidth * times);
        final int inputScaledHeight = (int) (inputHeight * times);
        if (inputScaledWidth <= 0 || inputScaledHeight <= 0) {
            return null;
        }
        final float inputScaledRatio = (float) inputScaledWidth / (float) inputScaledHeight;

        final int offsetHorizontal;
        final int offsetVertical;
        final float times2;
        // A relatively wider target is scaled to the canvas height and centred horizontally.
        // Otherwise it is scaled to the canvas width and centred vertically, or pinned to the top
        // when isTop is set. For a 1000x500 target and a 300x300 input at times 2, the canvas is
        // 600x600 and times2 = 1.2, so the target becomes 1200x600 and is shifted left by 300.
        if (targetRatio > inputScaledRatio) {
            offsetVertical = 0;
            times2 = (float) inputScaledHeight / (float) targetHeight;
            offsetHorizontal = (int) -((targetWidth * times2 - inputScaledWidth) / 2);
        } else {
            offsetHorizontal = 0;
            times2 = (float) inputScaledWidth / (float) targetWidth;
            if (isTop) {
                offsetVertical = 0;
            } else {
                offsetVertical = (int) -((targetHeight * times2 - inputScaledHeight) / 2);
            }
        }

        final Matrix matrix2 = new Matrix();
        // Translating to the centre, scaling and translating back by the scaled half-size nets to
        // a plain scale about the origin; the offsets then place the scaled target.
        matrix2.postTranslate(0 - targetWidth / 2f, 0 - targetHeight / 2f);
        matrix2.postScale(times2, times2);
        matrix2.postTranslate(targetWidth * times2 / 2, targetHeight * times2 / 2);
        matrix2.postTranslate(offsetHorizontal, offsetVertical);

        final Matrix matrix1 = new Matrix();
        matrix1.postTranslate(0 - inputWidth / 2f, 0 - inputHeight / 2f);
        matrix1.postScale(times, times);
        matrix1.postTranslate(inputScaledWidth / 2f, inputScaledHeight / 2f);

        // If createBitmap throws, null is returned; if a draw throws after creation, the partly
        // drawn bitmap is returned.
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(inputScaledWidth, inputScaledHeight, Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(target, matrix2, null);
            canvas.drawBitmap(input, matrix1, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
