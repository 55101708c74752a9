/*
 * Paints a translucent black overlay that covers the part of the view not yet uploaded.
 * setProgress takes a percentage, stores it as a fraction and redraws. onDraw fills from progress
 * × height down to the bottom, so 0% covers the whole view and 100% covers nothing.
 */
package com.cmcm.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class UploadProgressView extends View {

    public Paint mPaint;
    public RectF progressRect;
    public static final int OVERLAY_COLOR = Color.parseColor("#4D000000");
    /**
     * This is a fraction from 0 to 1, not a percentage.
     */
    public float mProgress;

    public UploadProgressView(Context context) {
        this(context,null);
    }

    public UploadProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(OVERLAY_COLOR);
        progressRect = new RectF(0,0,0,0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        if(width<=0 || height<=0){
            return;
        }
        // For a height of 200 and progress 30, mProgress is 0.3. The rectangle runs from y = 60 to
        // y = 200, darkening the lower 140 pixels.
        float progressHeight = mProgress * height;
        progressRect.set(0,progressHeight,width,height);
        canvas.drawRect(progressRect,mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Outside EXACTLY mode, the view takes the larger of the spec size and the suggested
        // minimum. Under AT_MOST it fills all the space offered.
        int measureWidth = Math.max(getSuggestedMinimumWidth(),widthSize);
        int measureHeight = Math.max(getSuggestedMinimumHeight(),heightSize);

        int width= widthMode == MeasureSpec.EXACTLY?widthSize:measureWidth;
        int height= heightMode == MeasureSpec.EXACTLY?heightSize:measureHeight;

        setMeasuredDimension(width,height);
    }

    public void setProgress(float progress){
        // Values outside 0 to 100 are ignored and leave the previous progress on screen.
        if(progress < 0 || progress > 100){
            return;
        }

        float progressVal = 1f * progress / 100;
        // An unchanged fraction skips invalidate, so repeated identical updates cause no redraw.
        if(mProgress==progressVal){
            return;
        }
        mProgress = progressVal;
        invalidate();
    }
}
