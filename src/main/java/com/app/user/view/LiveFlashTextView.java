/*
 * A TextView that, while flashing is on and its window is visible, sweeps a highlight bitmap
 * across a mask shape behind the text. onDraw draws the mask into an offscreen layer and then
 * draws the flash bitmap over it with SRC_ATOP, so the flash appears only where the mask is
 * opaque. It then shifts the shared matrix 6 px to the right and schedules another draw 20 ms
 * later. onSizeChanged and setMask scale the mask to the view size, and onWindowVisibilityChanged
 * gates the loop through the visible flag.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.livesdk.R;

public class LiveFlashTextView extends TextView {
    public boolean flashed = true;
    public Bitmap flashBitmap;
    public Bitmap mask;
    public Matrix matrix;
    public int frame;
    /**
     * Static, so every instance shares this Paint; each constructor sets antialias and fill on it
     * again, and onDraw puts its xfermode back after use.
     */
    public static Paint paint;
    public boolean visible;

    public LiveFlashTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFlashTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        matrix = new Matrix();
        // The flash starts 250 px left of the view, so the first sweep enters from outside the
        // left edge.
        matrix.postTranslate(-250, 0);
        flashBitmap = loadBitmap(R.drawable.video_live_tag_anim);
        mask = loadBitmap(R.drawable.video_live_tag_mask);

    }

    public final Bitmap loadBitmap(int drawableId) {
        Resources res = getResources();
        // The cast requires the resource to be a bitmap drawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable dr = (BitmapDrawable) res.getDrawable(drawableId);
        return dr.getBitmap();
    }

    /**
     * 根据指定长、宽来缩放图片
     *
     * @param bitmap 　　要缩放的图片
     * @param w　　　　缩放的宽度
     * @param h　　　　缩放的高度
     * @return 缩放后的图片
     */
    public final Bitmap scaleBitmap(final Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = bitmap;
        // A zero width or height returns the input bitmap unscaled instead of passing it to
        // createBitmap; for example, a 100x40 mask scaled to 200x40 uses factors 2.0 and 1.0.
        if (width > 0 && height > 0) {
            newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return newbmp;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (flashed && visible) {
            int layer = canvas.saveLayer(0, 0, getMeasuredWidth(),
                    getMeasuredHeight(), paint, Canvas.ALL_SAVE_FLAG);
            Xfermode xFermodePre = paint.getXfermode();
            // 60 frames of 6 px give 360 px of travel, and the -360 jump returns the matrix to its
            // -250 start, so one sweep spans about 60 draws of at least 20 ms each.
            if (frame < 60) {
                matrix.postTranslate(6, 0);
                frame++;
            } else {
                frame = 0;
                matrix.postTranslate(-360, 0);
            }
            canvas.drawBitmap(mask, 0, 0, paint);
            // SRC_ATOP keeps only the flash pixels that fall on the mask's opaque area inside the
            // saved layer.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(flashBitmap, matrix, paint);
            // The static paint is shared, so the previous xfermode must be restored or other
            // instances would draw with SRC_ATOP.
            paint.setXfermode(xFermodePre);
            canvas.restoreToCount(layer);
            // This keeps the loop running; once flashed or visible is false, onDraw stops posting
            // and the sweep halts at its current offset.
            postInvalidateDelayed(20);
        }
        // The text is drawn last, on top of the composited flash.
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            // The stored mask is replaced by the scaled copy, so a later size change scales the
            // already scaled bitmap again.
            mask = scaleBitmap(mask, w, h);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == VISIBLE) {
            visible = true;
        } else {
            visible = false;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setFlashed(boolean flashed) {
        this.flashed = flashed;
    }

    public void setMask(Bitmap bitmap) {
        // Before measurement the bitmap is kept as given and is scaled at the next onSizeChanged
        // with a nonzero size.
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            this.mask = scaleBitmap(bitmap, getMeasuredWidth(), getMeasuredHeight());
        } else {
            mask = bitmap;
        }
    }
}
