/*
 * Draws a circular countdown as a filled disc in the back color under a ring arc in the primary
 * color. setSecond sets the length and calls init, which styles both paints and starts a linear
 * animator from 360 to 0 whose updates go to AngleUpdateListener. onDraw draws the arc from
 * startAngle and sweepAngle.
 */
package com.app.game.trivia.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.cmcm.game.trivia.callback.AngleUpdateListener;

import com.app.live.utils.DimenUtils;

public class TriviaCountDownView extends View {

    public Paint mPaint = new Paint();
    public Paint mBackPaint = new Paint();
    public ValueAnimator animator;
    public long mDuration = 6;
    public float startAngle = 270;
    public float sweepAngle = 0;
    public int mStrokeWidth = DimenUtils.dp2px(4);


    public TriviaCountDownView(Context context) {
        super(context);
    }

    public TriviaCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TriviaCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setColors(int primaryColor, int backColor) {
        mPaint.setColor(primaryColor);
        mBackPaint.setColor(backColor);
    }

    public final void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.FILL);
        animator = ObjectAnimator.ofFloat(360f, 0f);
        animator.setDuration(mDuration * 1000);
        animator.addUpdateListener(new AngleUpdateListener(this));
        animator.setInterpolator(new LinearInterpolator());

        animator.start();

        TriviaCountDownView.this.postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the ring inside the view bounds. The arc
        // always ends at 270°, the top, and extends backwards by sweepAngle, e.g. a sweep of 90
        // draws from 180° to 270°.
        int off = mStrokeWidth / 2;
        RectF oval = new RectF(off, off, canvas.getWidth() - off, canvas.getHeight() - off);
        mPaint.setStrokeWidth(mStrokeWidth);
        canvas.drawArc(oval, 0, 360, false, mBackPaint);

        canvas.drawArc(oval, startAngle - sweepAngle, sweepAngle, false, mPaint);

    }



    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The animation runs one second less than the value given, e.g. 10 gives 9000 ms. A value
     * below 1 gives a negative duration, which ValueAnimator.setDuration rejects with an
     * exception.
     */
    public void setSecond(long second) {
        mDuration = second - 1;
        init();
    }

}
