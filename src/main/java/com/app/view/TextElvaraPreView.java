package com.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralviria.recordlib.service.model.base.WrapBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a list of wrapped bitmaps on one canvas, each positioned by its location, then scaled
 * and rotated about its centre. Callers add, remove or update bitmaps through the BitmapRenderer
 * methods, and each call invalidates the view so onDraw repaints the whole list in insertion
 * order.
 */
public class TextElvaraPreView extends View implements VideoEditHandler.BitmapRenderer {
    private List<WrapBitmap> mBitmaps = new ArrayList<>();
    private Paint mPaint;
    private Matrix matrix;

    public TextElvaraPreView(Context context) {
        super(context);
        init();
    }

    public TextElvaraPreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextElvaraPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextElvaraPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        matrix = new Matrix();
    }

    @Override
    public void addBitmap(WrapBitmap bitmap) {
        // contains uses equals, so a bitmap already in the list is not added twice, but the view
        // is still invalidated.
        if(!mBitmaps.contains(bitmap)){
            mBitmaps.add(bitmap);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(WrapBitmap bm : mBitmaps){
            // setTranslate resets the shared matrix on each pass, so one bitmap's scale or
            // rotation never carries over to the next. Because postScale and postRotate are
            // applied after the translation, the pivot is read in view coordinates.
            matrix.setTranslate(bm.getLoc().left, bm.getLoc().top);
            float pivotx = bm.getCenterX();
            float pivoty = bm.getCenterY();
            if(bm.getScale() != 1.0f){
                matrix.postScale(bm.getScale(), bm.getScale(),pivotx,pivoty);
            }
            if (bm.getRotate() != 0) {
                matrix.postRotate(bm.getRotate(), pivotx, pivoty);
            }
            // Bitmaps later in the list are drawn over earlier ones.
            canvas.drawBitmap(bm.getBitmap(), matrix, mPaint);

        }
    }

    @Override
    public void removeBitmap(WrapBitmap bitmap) {
        if(bitmap != null && mBitmaps.contains(bitmap)){
            mBitmaps.remove(bitmap);
        }
        invalidate();
    }

    /**
     * Used when a bitmap's fields change in place; only a redraw is needed, since the list itself
     * is unchanged.
     */
    @Override
    public void renderBitmap() {
        invalidate();
    }
}
