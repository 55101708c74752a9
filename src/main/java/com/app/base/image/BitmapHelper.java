package com.app.base.image;

import android.graphics.Bitmap;

/**
 * Bitmap steps of the end screens' blurred cover.
 */
public class BitmapHelper {

    /**
     * A quarter-size copy (callers check that both sides are at least 4 px); the blur that follows
     * works on fewer pixels and looks the same.
     */
    public static Bitmap downscale(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4),
                Math.max(1, bitmap.getHeight() / 4), true);
    }
}
