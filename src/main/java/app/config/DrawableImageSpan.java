/*
 * Draws an image span centred vertically against the surrounding text. getSize reports the
 * drawable's right edge as the width and rewrites the line's font metrics around the drawable's
 * height. draw translates the canvas so the drawable sits midway between the line's top and
 * bottom. The size path uses a weakly held drawable that is fetched again once collected, while
 * draw calls getDrawable directly.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class DrawableImageSpan extends ImageSpan {

    public WeakReference<Drawable> cachedDrawable;

    public DrawableImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public DrawableImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public DrawableImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public DrawableImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    /**
     * Returns the weakly cached drawable, or fetches a fresh one with getDrawable and re-caches it
     * when the reference is empty or cleared.
     */
    public Drawable getCachedDrawable() {
        Drawable d = null;

        if (cachedDrawable != null) {
            d = cachedDrawable.get();
        }

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // With top 0, bottom 40 and a drawable 20 high, transY is (40 - 0 - 20) / 2 + 0 = 10,
        // leaving 10 pixels above and below.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmParent = paint.getFontMetricsInt();
            int totalHeightParent = fmParent.bottom - fmParent.top;
            int totalHeightDrawable = rect.bottom - rect.top;
            // make it centered vertically
            int top = totalHeightDrawable / 2 - totalHeightParent / 4;
            // For a drawable 40 high and text 32 high, top is 20 - 8 = 12 and bottom 20 + 8 = 28,
            // so ascent -28 and descent 12 span the drawable and centre it a quarter of the text
            // height above the baseline.
            int bottom = totalHeightDrawable / 2 + totalHeightParent / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The width is the right edge of the bounds, so a non-zero left edge adds to the width
        // rather than shifting the image.
        return rect.right;
    }
}
