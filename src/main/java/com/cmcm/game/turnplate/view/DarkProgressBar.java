/*
 * Draws a half-transparent black pie wedge over a 50dp circle centered in the view, covering the
 * part of a clockwise sweep not yet reached. setProgress stores a 0–100 value and requests a
 * redraw, and onSizeChanged must have built mRect before onDraw uses it.
 */
package com.cmcm.game.turnplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cmcm.live.utils.DimenUtils;

public class DarkProgressBar extends View {


    public Paint mPaint;


    public int mProgress = 0;

    public RectF mRect;

    public DarkProgressBar(Context context) {
        super(context);
        init();
    }

    public DarkProgressBar(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setColor(0x80000000);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The wedge always ends at 12 o'clock and starts deltaAngle degrees before it; at progress
        // 25 the delta is 270, so the wedge runs from 3 o'clock clockwise round to 12 and the
        // first quarter stays clear.
        float deltaAngle = 360f - mProgress * 3.6f; // 100% -> 0 360,   0% -> 360 0
        canvas.drawArc(mRect, -90f - deltaAngle, deltaAngle, true, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int baseRadius = DimenUtils.dp2px(50f);
        mRect = new RectF(w/2 - baseRadius/2, h/2 - baseRadius/2, w/2 + baseRadius/2, h/2 + baseRadius/2);
    }

    public void setProgress(int progress) {
        mProgress = progress; // 0-100
        postInvalidate();
    }
}
