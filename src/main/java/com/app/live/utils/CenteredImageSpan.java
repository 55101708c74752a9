/*
 * Image span that centres its drawable vertically in the line, shifting the canvas in draw and
 * reshaping the font metrics in getSize.
 */
package com.app.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    /**
     * Weak, so the drawable can be collected; getCachedDrawable fetches it again from getDrawable
     * once the reference is cleared.
     */
    public WeakReference<Drawable> cachedDrawable;

    public CenteredImageSpan(Context context, int bitmapRes) {
        super(context, bitmapRes);
    }

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public CenteredImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Shifts the drawable by half the spare line height: top 0, bottom 60 and a 40 px tall
        // drawable give an offset of 10.
        canvas.translate(x, (float) (((bottom - top) - b.getBounds().bottom) / 2 + top));
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int pfmint = pfm.bottom - pfm.top;
            int ht = (rect.bottom - rect.top) / 2;
            // Centres ascent and descent on the image, raised by a quarter of the font height: a
            // 40 px image and 48 px font give top -32, bottom 8.
            fm.top = -(ht + (pfmint / 4));
            fm.ascent = fm.top;
            fm.bottom = ht - (pfmint / 4);
            fm.descent = fm.bottom;
        }
        return rect.right;
    }

    public final Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = this.cachedDrawable;
        Drawable d;
        if (wr != null) {
            d = wr.get();
        } else {
            d = null;
        }
        if (d != null) {
            return d;
        }
        d = getDrawable();
        this.cachedDrawable = new WeakReference<>(d);
        return d;
    }
}
