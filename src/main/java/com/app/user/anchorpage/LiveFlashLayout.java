/*
 * A ConstraintLayout that paints a sweeping light over a background bitmap on each draw pass. init
 * loads the light image and places the shared matrix 90 px to the left. onSizeChanged renders the
 * background drawable at the view's size into flashBitmap and stretches the light to the view's
 * height. onDraw calls drawFlash, which blends the light onto the background inside an offscreen
 * layer, advances the matrix and schedules the next frame. That self-scheduling stops while
 * flashed is false, the window is not visible or either bitmap is missing.
 */
package com.app.user.anchorpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.live.uicommon.R;
import com.app.util.LanguageUtil;

public class LiveFlashLayout extends ConstraintLayout {

    public boolean flashed = true;// 是否闪烁
    public Bitmap flashBitmap;// 背景图

    public Bitmap lightBitmap;// 闪电图
    public Paint paint;// 画笔
    /**
     * Last non-zero view width seen by onSizeChanged; it sets how far the light travels before
     * wrapping.
     */
    public int width;
    /**
     * Number of 6 px moves made since the matrix was last wrapped back; drawFlash resets it to 0
     * when it wraps.
     */
    public int step;
    /**
     * -1 means no custom background, so onSizeChanged picks the LTR or RTL default drawable
     * instead.
     */
    public int backgroundId = -1; // 资源图片
    public Matrix matrix;

    /**
     * Starts false and is set only by onWindowVisibilityChanged, so nothing flashes until the
     * window reports VISIBLE.
     */
    public boolean windowVisible; // 对窗口是否可见

    public Context context;

    public LiveFlashLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public LiveFlashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public final void drawFlash(Canvas canvas) {
        if (flashBitmap != null && lightBitmap != null && flashed && windowVisible) {
            // The offscreen layer makes SRC_ATOP below blend only with the background bitmap drawn
            // into it, not with whatever the parent already painted.
            int saveCount = canvas.saveLayer(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), paint,
                    Canvas.ALL_SAVE_FLAG);
            // The paint's current mode is kept and restored after drawing, because the same paint
            // draws the background and is passed to saveLayer on the next frame.
            Xfermode xf = paint.getXfermode();
            // The light moves 6 px per frame, and after (width + 120) / 6 frames it jumps back by
            // the distance those steps covered. For example, with width 600 it takes 120 steps of
            // 6 px (720 px), then moves back 720 px; with width 601 it is the same 720 px.
            if (step < (width + 120) / 6) {
                matrix.postTranslate(6, 0);
                step++;
            } else {
                step = 0;
                matrix.postTranslate(-((width + 120) / 6 * 6), 0);
            }
            canvas.drawBitmap(flashBitmap, 0, 0, paint);
            // SRC_ATOP keeps the light only where the background bitmap has pixels, so the light
            // follows the background's shape and transparency.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(lightBitmap, matrix, paint);

            paint.setXfermode(xf);
            canvas.restoreToCount(saveCount);
            // Requests the next frame 5 ms later, which re-enters onDraw; this loop is what
            // animates the light.
            postInvalidateDelayed(5);
        }
    }

    /**
     * 将drawable 转换成bitmap
     */
    public final Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        // Drawables that are not fully opaque get ARGB_8888 so their alpha survives; opaque ones
        // use RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public final Bitmap loadBitmap(@DrawableRes int resId) {
        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(resId);
        return bd.getBitmap();
    }

    public final void init() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        matrix = new Matrix();
        // The light starts 90 px left of the view. Each cycle moves it forward and then back by
        // the same distance, so it always returns to -90.
        matrix.postTranslate(-90, 0);

        lightBitmap = loadBitmap(R.drawable.live_light_img);
    }

    /**
     * 将Bitmap伸缩为指定宽度和高度
     *
     * @param src 原始位图对象
     * @return 指定了宽和高的位图对象
     */
    public final Bitmap scaleBitmap(Bitmap src, int w, int h) {
        int oldWidth = src.getWidth();
        int oldHeight = src.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) w) / oldWidth;
        float scaleHeight = ((float) h) / oldHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        // A source with zero width or height is returned unscaled, which keeps createBitmap from
        // receiving an empty source.
        return (oldWidth > 0 && oldHeight > 0) ? Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, matrix, true) : src;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        drawFlash(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped, since createBitmap needs positive sizes.
        if (w != 0 && h != 0) {
            width = w;

            Drawable bg = null;
            if (backgroundId != -1) {
                bg = getResources().getDrawable(backgroundId);
            } else {
                if (LanguageUtil.isLayoutRTL()) {
                    bg = getResources().getDrawable(R.drawable.live_bg_flash_rtl);
                } else {
                    bg = getResources().getDrawable(R.drawable.live_bg_flash_ltr);
                }
            }

            if (bg != null) {
                flashBitmap = drawableToBitmap(bg, w, h);
            }

            if (lightBitmap != null && lightBitmap.getWidth() > 0) {
                // Only the height changes, to h. Later size changes rescale the already scaled
                // bitmap, which ends at the same h.
                lightBitmap = scaleBitmap(lightBitmap, lightBitmap.getWidth(), h);
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        windowVisible = (visibility == VISIBLE);
        super.onWindowVisibilityChanged(visibility);
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
        // Also sets the view's own background. flashBitmap is rebuilt from the new id only on the
        // next onSizeChanged.
        this.setBackgroundResource(this.backgroundId);
    }

    public void setFlashed(boolean flashed) {
        this.flashed = flashed;
    }
}
