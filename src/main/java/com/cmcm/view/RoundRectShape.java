/*
 * Draws a rounded rectangle the size of the shape, filled with a background color and, when the
 * line width is positive, outlined with a stroke of that width.
 */
package com.cmcm.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class RoundRectShape extends Shape {

    public int mLineWidth, mLineColor, mBgColor, mRoundRadius;
    /**
     * The paint passed to draw is not used; colors and width always come from these fields through
     * this paint.
     */
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRectShape(int lineWidth, int lineColor, int backgroundColor, int roundRadius) {
        mLineWidth = lineWidth;
        mLineColor = lineColor;
        mBgColor = backgroundColor;
        mRoundRadius = roundRadius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final float width = getWidth();
        final float height = getHeight();
        canvas.drawARGB(0, 0, 0, 0);
        // Nothing is drawn when either side is smaller than the line width.
        if(width >= mLineWidth && height >= mLineWidth) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBgColor);
            float halfLWidth = mLineWidth * 1.0f / 2;
            float left = halfLWidth;
            float right = width - halfLWidth;
            float top = halfLWidth;
            float bottom = height - halfLWidth;
            RectF rectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rectF, mRoundRadius, mRoundRadius, mPaint);
            // With line width 0 the inset is 0, and only the fill is drawn.
            if (mLineWidth > 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mLineColor);
                mPaint.setStrokeWidth(mLineWidth);
                rectF = new RectF(left, top, right, bottom);
                canvas.drawRoundRect(rectF, mRoundRadius, mRoundRadius, mPaint);
            }
        }
    }
}
