package app.image;

import android.graphics.Bitmap;

import com.app.live.utils.Blur;

/**
 * Blurs the backgrounds of the live-end and paid-live screens with the SDK's stack blur.
 */
public class FastBlur {

    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        return Blur.blurBitmap(bitmap, radius, canReuseInBitmap);
    }
}
