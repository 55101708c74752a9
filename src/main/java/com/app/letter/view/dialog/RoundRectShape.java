/*
 * Draws a rounded rectangle with its own antialiased paint: a fill, then an optional border, both
 * inset by half the stroke width.
 */
package com.app.letter.view.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * ClassName RoundRectShape
 * 绘制圆角矩形的Shape
 */

public class RoundRectShape extends Shape {

    public int strokeWidth = 0; // 边框宽度
    public int strokeColor = 0; // 边框颜色
    public int fillColor = 0; // 填充颜色
    public int cornerRadius = 0; // 圆角半径
    public Paint paint;

    public RoundRectShape(int strokeWidth, int strokeColor, int fillColor, int cornerRadius) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float w = getWidth(), h = getHeight();
        canvas.drawARGB(0, 0, 0, 0);
        // A shape narrower or shorter than the stroke draws nothing.
        if (w < strokeWidth || h < strokeWidth) {
            return;
        }

        // 使用自身的画笔绘制，传入的paint不使用
        this.paint.setStyle(android.graphics.Paint.Style.FILL);
        this.paint.setColor(fillColor);
        // A stroke is centered on its path, so insetting by half keeps it inside the bounds:
        // strokeWidth 4 and width 100 give a rect from 2 to 98, and the stroke then covers 0 to
        // 100.
        float OFFSET = 1.0f * strokeWidth / 2;
        RectF rect = new RectF(OFFSET, OFFSET, w - OFFSET, h - OFFSET);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.paint);

        if (strokeWidth > 0) {
            // Style and color are set again on each draw because one paint switches between FILL
            // and STROKE; with strokeWidth 0 only the fill is drawn.
            this.paint.setStyle(android.graphics.Paint.Style.STROKE);
            this.paint.setColor(strokeColor);
            this.paint.setStrokeWidth(strokeWidth);
            rect = new RectF(OFFSET, OFFSET, w - OFFSET, h - OFFSET);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.paint);
        }
    }
}
