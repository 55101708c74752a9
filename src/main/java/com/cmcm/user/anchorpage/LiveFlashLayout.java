/*
 * Draws an animated light sweep over this layout, clipped to the shape of a mask bitmap. init
 * loads the light bitmap and a mask chosen by layout direction, and onSizeChanged or setMask scale
 * the mask to the view size. Each onDraw calls drawFlash, which moves the light a step, composites
 * it onto the mask in an offscreen layer and schedules the next redraw. The loop keeps running
 * only while both flashed and windowVisible are true.
 */
package com.cmcm.user.anchorpage;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cmcm.matchui.R;
import com.cmcm.util.LanguageUtil;

public class LiveFlashLayout extends ConstraintLayout {

    public Paint paint;
    public Matrix flashMatrix;
    public Bitmap bitmap;
    public Bitmap mask;
    public Context context;
    /**
     * Number of 6 px steps taken since the light last jumped back; it ranges from 0 to 80.
     */
    public int count;
    public boolean windowVisible;
    public boolean flashed = true;

    public LiveFlashLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LiveFlashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LiveFlashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public final Bitmap loadBitmap(int id) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable)getResources().getDrawable(id);
        return bitmapDrawable.getBitmap();
    }


    /**
     * Scale factors come from the target size, so a 100x50 bitmap scaled to 200x200 gets 2.0
     * horizontally and 4.0 vertically. A zero source size makes the float division give infinity
     * rather than throw, and the size check then returns the input bitmap unchanged.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap,int dstWidth,int dstHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scaleW = ((float)dstWidth) / w;
        float scaleH = ((float)dstHeight) / h;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleW,scaleH);

        if(w > 0 && h > 0) {
            return Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true);
        }
        return bitmap;
    }

    /**
     * Starting from the -150 offset set in init, 80 frames of +6 carry the light to 330. On the
     * 81st call, count is reset and the light jumps back by 480 to -150, so that frame does not
     * move it forward.
     */
    public final void drawFlash(Canvas canvas) {
        if(!flashed || !windowVisible) {
            return;
        }
        // The offscreen layer confines the SRC_ATOP blend to the mask pixels, so the children
        // drawn beneath are not blended.
        int sc = canvas.saveLayer(0f, 0f, getMeasuredWidth(), getMeasuredHeight(), paint, Canvas.ALL_SAVE_FLAG);
        Xfermode preXfermode = paint.getXfermode();
        if(count < 80) {
            flashMatrix.postTranslate(6, 0);
            count ++;
        } else {
            count = 0;
            float distance = -480;
            flashMatrix.postTranslate(distance, 0);
        }
        canvas.drawBitmap(mask, 0, 0, paint);
        // SRC_ATOP keeps the light only where the mask already has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap,flashMatrix, paint);
        // Restores the paint's original mode, because the same paint draws the mask plainly on the
        // next frame.
        paint.setXfermode(preXfermode);
        canvas.restoreToCount(sc);
        // Requests the next frame about 5 ms later. Once drawFlash returns early, no further
        // frames are scheduled.
        postInvalidateDelayed(5);
    }

    public final void init() {
        if(null == paint) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The matrix accumulates every translation made in drawFlash, so it is created fresh here
        // with the -150 starting offset.
        flashMatrix = new Matrix();
        float distance = -150;
        flashMatrix.postTranslate(distance, 0);
        bitmap = loadBitmap(R.drawable.live_light_img);
        if (LanguageUtil.isLayoutRTL()) {
            mask = loadBitmap(R.drawable.live_bg_img_rtl);
        }else {
            mask = loadBitmap(R.drawable.live_bg_img_ltr);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFlash(canvas);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(w != 0 && h != 0) {
            // Each resize scales the current mask, which may already be a scaled copy, rather than
            // reloading the resource.
            mask = scaleBitmap(mask, w, h);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // INVISIBLE and GONE both make this false, so the sweep stops at the next draw.
        windowVisible = visibility == View.VISIBLE;
        super.onWindowVisibilityChanged(visibility);

    }

    /**
     * Setting this does not trigger a redraw by itself, so the change takes effect only when the
     * view next draws.
     */
    public void setFlashed(boolean flashed) {
        this.flashed = flashed;
    }

    /**
     * Before the first measure, the mask is kept at its own size until onSizeChanged scales it.
     */
    public void setMask(Bitmap newMark){
        if(getMeasuredWidth() != 0 && getMeasuredHeight() != 0){
            Bitmap resizeBitmap = scaleBitmap(newMark, getMeasuredWidth(), getMeasuredHeight());
            mask = resizeBitmap;
        }else{
            mask = newMark;
        }
    }
}
