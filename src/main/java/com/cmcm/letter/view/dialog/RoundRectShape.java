/*
 * Draws a round rectangle filled with one colour and optionally outlined in another, using its own
 * antialiased paint; the paint passed to draw is ignored.
 */
package com.cmcm.letter.view.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class RoundRectShape extends Shape {
    public int mLineWidth;
    public int mStrokeColor;
    public int mFillColor;
    public int mRoundRadius;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRectShape(int strokeWidth, int strokeColor, int fillColor, int roundRadius) {
        mLineWidth = strokeWidth;
        mStrokeColor = strokeColor;
        mFillColor = fillColor;
        mRoundRadius = roundRadius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float width = getWidth();
        float height = getHeight();

        canvas.drawARGB(0,0,0,0);

        // A shape narrower or shorter than the stroke has no room inside for the rectangle, so
        // only the clear step runs.
        if (width < mLineWidth || height < mLineWidth) {
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mFillColor);
        // Insetting by half the stroke keeps a centred stroke inside the bounds: with stroke 4 and
        // width 100, the rect spans 2 to 98 and the stroke covers 0 to 100.
        float strokeWidth = mLineWidth*1f/2;
        canvas.drawRoundRect(new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth),
                mRoundRadius, mRoundRadius, mPaint);
        // A stroke width of 0 draws only the fill, as ConfirmDialog uses it.
        if (mLineWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mStrokeColor);
            mPaint.setStrokeWidth(mLineWidth);
            canvas.drawRoundRect(new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth),
                    mRoundRadius, mRoundRadius, mPaint);
        }
    }
}
