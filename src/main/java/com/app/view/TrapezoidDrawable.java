package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A label background drawn as a right-angled trapezoid filled with a horizontal gradient: the
 * slanted side is on the right, or on the left after setHypotenuseInLeft; radius rounds the
 * corners of the straight side.
 */
public class TrapezoidDrawable extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int[] mColors = {0x80000000, 0x80000000};
    private boolean mHypotenuseInLeft;
    private float mRadius;

    public TrapezoidDrawable(Context context) {
        super(context);
    }

    public TrapezoidDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrapezoidDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShaderColor(int startColor, int endColor) {
        setShaderColor(new int[]{startColor, endColor});
    }

    public void setShaderColor(int[] colors) {
        mColors = colors;
        invalidate();
    }

    public void setHypotenuseInLeft() {
        mHypotenuseInLeft = true;
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // the slanted side takes a height's half of the width
        float slant = Math.min(h / 2f, w);
        mPaint.setShader(new LinearGradient(0, 0, w, 0, mColors, null, Shader.TileMode.CLAMP));
        mPath.reset();
        float[] radii;
        if (mHypotenuseInLeft) {
            mPath.moveTo(slant, 0);
            mPath.lineTo(w, 0);
            mPath.lineTo(w, h);
            mPath.lineTo(0, h);
            radii = new float[]{0, 0, mRadius, mRadius, mRadius, mRadius, 0, 0};
        } else {
            mPath.moveTo(0, 0);
            mPath.lineTo(w, 0);
            mPath.lineTo(w - slant, h);
            mPath.lineTo(0, h);
            radii = new float[]{mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius};
        }
        mPath.close();
        if (mRadius > 0) {
            Path round = new Path();
            round.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
            mPath.op(round, Path.Op.INTERSECT);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
