package io.linkv.message.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/** Stand-in for the LinkV IM client's bitmap helpers: scaled copies of a local (file) image. */
public class BitmapUtil {
    /** The longer side fitted within sizeLimit, unless that takes the shorter side below minSize. */
    public static Bitmap getThumbBitmap(Context context, Uri uri, int sizeLimit, int minSize) {
        Bitmap src = decode(uri);
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        float scale = Math.min(1f, (float) sizeLimit / Math.max(w, h));
        if (Math.min(w, h) * scale < minSize) {
            scale = Math.min(1f, (float) minSize / Math.min(w, h));
        }
        return scale(src, scale);
    }

    /** Fitted within maxWidth x maxHeight, aspect kept. */
    public static Bitmap getResizedBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        Bitmap src = decode(uri);
        if (src == null) return null;
        return scale(src, Math.min(1f, Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight())));
    }

    private static Bitmap decode(Uri uri) {
        return uri == null || uri.getPath() == null ? null : BitmapFactory.decodeFile(uri.getPath());
    }

    private static Bitmap scale(Bitmap src, float scale) {
        if (scale >= 1f) return src;
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }
}
