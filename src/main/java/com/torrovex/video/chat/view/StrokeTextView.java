/*
 * TextView that draws its text twice, first as an outline with a stroke paint and then normally on
 * top. The constructor reads borderColor, which defaults to fully transparent, and borderSize,
 * which defaults to 0, from the StrokeTextView attributes. onMeasure widens the view so the stroke
 * fits.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrovex.video.chat.R;

public class StrokeTextView extends TextView {
    public int borderColor;
    public float borderSize;
    public TextPaint borderPaint;
    public boolean borderEnabled = true;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        initBorderPaint(a.getColor(R.styleable.StrokeTextView_borderColor, 0x00FFFFFF),
                a.getDimension(R.styleable.StrokeTextView_borderSize, 0.0f));
        a.recycle();
    }

    /**
     * The size, typeface, flags and alpha are copied from the view's paint only once, here, so
     * later text-size or typeface changes on the view don't reach borderPaint.
     */
    public final void initBorderPaint(int color, float size) {
        borderColor = color;
        borderSize = size;
        borderPaint = new TextPaint();
        TextPaint paint = getPaint();

        borderPaint.setTextSize(paint.getTextSize());
        borderPaint.setTypeface(paint.getTypeface());
        borderPaint.setFlags(paint.getFlags());
        borderPaint.setAlpha(paint.getAlpha());

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderSize);
    }

    /**
     * The outline's x centers the measured text in the view, shifted by half of (paddingStart -
     * paddingEnd). For example, a width of 200 with text 100 wide and equal padding gives x = 50.
     * The outline is drawn first so the normal fill lands on top of it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!borderEnabled || borderPaint == null) {
            super.onDraw(canvas);
            return;
        }

        borderPaint.setColor(borderColor);
        String text = getText().toString();

        canvas.drawText(text,
                (getWidth() - borderPaint.measureText(text) - (getPaddingEnd() - getPaddingStart())) / 2,
                getBaseline(),
                borderPaint);

        super.onDraw(canvas);
    }

    /**
     * Only the width changes: it grows to text width plus left and right padding plus twice the
     * stroke when that is larger. For example, text 100 wide with 8 + 8 padding and a border of 2
     * needs 120. The height is left as TextView measured it.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (borderPaint == null) {
            return;
        }

        String text = getText().toString();
        setMeasuredDimension(Math.max(
                (int) (borderPaint.measureText(text) + getPaddingLeft() + getPaddingRight()
                        + borderSize * 2), getMeasuredWidth()), getMeasuredHeight());
    }

    /**
     * Only stores the color, which onDraw applies on the next redraw; nothing here requests a
     * redraw.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }
}
