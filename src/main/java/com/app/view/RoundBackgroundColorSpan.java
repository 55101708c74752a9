/*
 * A text span that draws its characters on a rounded rectangle, using its own background and text
 * colors.
 */
package com.app.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private int bgColor;
    private int textColor;
    private int mRadius;
    private int mSize;

    public RoundBackgroundColorSpan(int bgColor, int textColor,int radius) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the text width plus half the radius, e.g. 40 px of text with radius 10 gives
        // 45. It is stored in mSize for draw to use.
        mSize = (int) (paint.measureText(text, start, end) + mRadius*0.5);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        // The rectangle spans the font's ascent to descent around baseline y and uses the width
        // from the last getSize call.
        RectF rectF = new RectF(x, y + paint.ascent(), x + mSize, y + paint.descent());// 设置个新的长方形
        canvas.drawRoundRect(rectF,mRadius,mRadius, paint);
        paint.setColor(textColor);
        // Text is shifted right by 0.35 of the radius, e.g. 3.5 px of the 5 px added for radius
        // 10.
        canvas.drawText(text, start, end, x + mRadius*0.35f, y, paint);
        //恢复颜色
        paint.setColor(color);
    }
}
