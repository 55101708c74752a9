/*
 * A drawable Shape that paints a rounded rectangle filled with a background colour, with an
 * optional border, using its own anti-aliased Paint and ignoring the Paint passed to draw.
 */
package com.app.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class RoundRectShape extends Shape {
    private Paint mPaint;

    private int mBgColor;
    private int mLineColor;
    private int mLineWidth;
    private int mRoundRadius;

    public RoundRectShape(int line_width, int line_color, int bg_color, int radius) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mLineWidth = line_width;
        mLineColor = line_color;
        mBgColor = bg_color;
        mRoundRadius = radius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float w = getWidth();
        float h = getHeight();
        canvas.drawARGB(0, 0, 0, 0);

        // Nothing more is drawn when the shape is narrower or shorter than the border.
        if (w < mLineWidth || h < mLineWidth) {
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        // Insetting by half the stroke keeps the border inside the bounds. For example, a width of
        // 4 insets by 2. The fill uses the same rectangle, so it reaches the border's centre line.
        float lineOffset = mLineWidth * 1.0f / 2;
        float right = w - lineOffset;
        float bottom = h - lineOffset;

        RectF rect = new RectF(lineOffset, lineOffset, right, bottom);
        canvas.drawRoundRect(rect, mRoundRadius, mRoundRadius, mPaint);

        // A width of 0 or less draws only the fill.
        if (mLineWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mLineColor);
            mPaint.setStrokeWidth(mLineWidth);

            RectF lineRect = new RectF(lineOffset, lineOffset, right, bottom);
            canvas.drawRoundRect(lineRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }
}
