/*
 * Text view that sweeps a highlight bitmap across itself, clipped to a mask bitmap and drawn under
 * its text. While flashing is on and the window is visible, each onDraw composes mask and
 * highlight in an offscreen layer and shifts the highlight. It then schedules the next frame 20ms
 * later, so the loop runs by redrawing itself. The mask is rescaled to the view size on resize, or
 * when it is set after measuring.
 */
package com.cmcm.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cmcm.livesdk.R;

/**
 * 功能：直播Tag的Flash动画
 */

public class LiveFlashTextView extends TextView {

    /**
     * Static, so all instances share one paint; onDraw restores its transfer mode after use.
     */
    public static Paint paint;
    public Bitmap bitmap;
    public Bitmap mask;
    public Matrix flashMatrix;
    public boolean flashing = true;
    public boolean windowVisible;
    public int count;

    public LiveFlashTextView(Context context) {
        this(context, null);
    }

    public LiveFlashTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFlashTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        flashMatrix = new Matrix();
        // The highlight starts 250px left of the view.
        flashMatrix.postTranslate(-250, 0);
        bitmap = loadBitmap(R.drawable.video_live_tag_anim);
        mask = loadBitmap(R.drawable.video_live_tag_mask);
    }

    /**
     * The resource must be a bitmap drawable, otherwise the cast fails.
     */
    public final Bitmap loadBitmap(int resId) {
        BitmapDrawable mDrawable = (BitmapDrawable) getResources().getDrawable(resId);
        return mDrawable.getBitmap();
    }

    public final Bitmap scaleBitmap(Bitmap target, int w, int h) {
        int width = target.getWidth();
        int height = target.getHeight();
        Matrix matrix = new Matrix();
        // The factors are computed first but used only when the source has a positive size; a
        // zero-size source is returned unscaled. Through the matrix, the copy comes out at about w
        // by h.
        matrix.postScale((float) w / width, (float) h / height);
        if (width > 0 && height > 0) {
            return Bitmap.createBitmap(target, 0, 0, width, height, matrix, true);
        } else {
            return target;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (flashing && windowVisible) {
            int sc = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint, Canvas.ALL_SAVE_FLAG);
            Xfermode mode = paint.getXfermode();
            // Each frame moves the highlight 6px right. After 60 frames (360px, from -250 to 110)
            // it jumps back 360px, so one cycle is 61 frames, about 1.2s at 20ms spacing plus draw
            // time.
            if (count < 60) {
                flashMatrix.postTranslate(6, 0);
                count++;
            } else {
                count = 0;
                flashMatrix.postTranslate(-360, 0);
            }
            // The mask is drawn first at the origin. SRC_ATOP then keeps highlight pixels only
            // where the mask is opaque, and restoring the layer composites the result;
            // super.onDraw draws the text on top.
            canvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(bitmap, flashMatrix, paint);
            paint.setXfermode(mode);
            canvas.restoreToCount(sc);
            // Drives the animation; once flashing is off or the window is hidden, no further frame
            // is posted.
            postInvalidateDelayed(20);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes skip scaling, so scaleBitmap is never asked to produce an empty bitmap.
        if (w != 0 && h != 0) {
            mask = scaleBitmap(mask, w, h);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            windowVisible = true;
        } else {
            windowVisible = false;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Does not invalidate, so turning flashing back on takes effect only at the next draw
     * triggered elsewhere.
     */
    public void setFlashed(boolean flashed) {
        flashing = flashed;
    }

    public void setMask(Bitmap bitmap) {
        // Before measurement the bitmap is kept as given, and it is scaled at the next
        // onSizeChanged with a nonzero size.
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            mask = scaleBitmap(bitmap, getMeasuredWidth(), getMeasuredHeight());
        } else {
            mask = bitmap;
        }
    }
}
