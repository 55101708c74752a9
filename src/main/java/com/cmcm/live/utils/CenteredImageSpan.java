/*
 * ImageSpan that vertically centres a bitmap drawable within the line. getSize reshapes the font
 * metrics so the line is exactly as tall as the drawable and reports its width; draw then
 * translates the canvas so the drawable sits midway between the line's top and bottom. getSize
 * reaches the drawable through a weakly referenced cache.
 */
package com.cmcm.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan
  extends ImageSpan
{
  /**
   * Weak so the drawable can be collected; getCachedDrawable fetches it again once the reference
   * is cleared.
   */
  public WeakReference<Drawable> cachedDrawable;

  public CenteredImageSpan(Context context, Bitmap bitmap, int verticalAlignment)
  {
    super(context, bitmap, verticalAlignment);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
  {
    Drawable drawable = getDrawable();
    canvas.save();
    // Centres using the drawable's bounds bottom as its height: a line from 0 to 60 and a bottom
    // of 40 give an offset of 10.
    int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;
    canvas.translate(x, transY);
    drawable.draw(canvas);
    canvas.restore();
  }

  public final Drawable getCachedDrawable()
  {
    WeakReference<Drawable> reference = this.cachedDrawable;
    Drawable drawable = null;
    if (reference != null) {
      drawable = reference.get();
    }
    if (drawable == null)
    {
      drawable = getDrawable();
      this.cachedDrawable = new WeakReference<>(drawable);
    }
    return drawable;
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics)
  {
    Drawable drawable = getCachedDrawable();
    Rect bounds = drawable.getBounds();
    if (fontMetrics != null)
    {
      Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
      // Ascent and descent are split around a quarter of the font height. For a 40 px drawable and
      // a 32 px font: half 20, quarter 8, ascent -28, descent 12, spanning the full 40 px.
      int fontHeight = paintMetrics.bottom - paintMetrics.top;
      int halfDrawableHeight = (bounds.bottom - bounds.top) / 2;
      int quarterFontHeight = fontHeight / 4;
      int descent = halfDrawableHeight - quarterFontHeight;
      fontMetrics.ascent = -(halfDrawableHeight + quarterFontHeight);
      fontMetrics.top = fontMetrics.ascent;
      fontMetrics.bottom = descent;
      fontMetrics.descent = descent;
    }
    // The right edge of the bounds is used as the span's advance width.
    return bounds.right;
  }
}
