/*
 * Outlined text view. When stroke is enabled, each draw lays out the current text again with a
 * stroke-only copy of the text paint and draws that outline first, so the normal fill from
 * super.onDraw lands on top of it. Layout width and offset follow the compound and extended
 * padding, so both passes line up.
 */
package com.torrovex.cmvideo.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.app.livesdk.R;

/**
 * Draws an outline of the text under the normal text, wrapping lines with a StaticLayout at the
 * view's width less its padding.
 */
public class LinefeedsStrokeTextView extends TextView {

    public int strokeColor;

    public float strokeWidth;

    public boolean strokeEnabled = true;

    public LinefeedsStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // 0xffffff has a zero alpha byte, so an unset border colour draws a fully transparent
        // outline; the width defaults to 0.
        strokeColor = ta.getColor(R.styleable.StrokeTextView_borderColor, 0xffffff);
        strokeWidth = ta.getDimension(R.styleable.StrokeTextView_borderSize, 0.0F);
        ta.recycle();
    }

    public LinefeedsStrokeTextView(Context context, int strokeColor, float strokeWidth) {
        super(context);
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public LinefeedsStrokeTextView(Context context, AttributeSet attrs, int defStyle, int strokeColor, float strokeWidth) {
        super(context, attrs, defStyle);
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    private Layout.Alignment getAlignment() {
        // Only gravity exactly equal to CENTER centres the outline; any other value, including
        // CENTER_HORIZONTAL alone, aligns it to the start.
        if (getGravity() == Gravity.CENTER) {
            return Layout.Alignment.ALIGN_CENTER;
        } else {
            return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            TextPaint textPaint = getPaint();
            CharSequence text = getText();
            TextPaint newPaint = new TextPaint();
            newPaint.setTextSize(textPaint.getTextSize());
            newPaint.setTypeface(textPaint.getTypeface());
            newPaint.setFlags(textPaint.getFlags());
            // setColor on the next lines replaces this alpha with strokeColor's own alpha.
            newPaint.setAlpha(textPaint.getAlpha());
            newPaint.setStyle(Paint.Style.STROKE);
            newPaint.setColor(strokeColor);
            newPaint.setStrokeWidth(strokeWidth);
            // Clamped at 0 so a view narrower than its padding still gives a valid layout width.
            int width = Math.max(0, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
            Log.d("LinefeedsS", "" + width);
            Log.d("LinefeedsS", "gravity = " + getGravity());
            // Rebuilt on every draw with line spacing multiplier 1, no extra spacing and font
            // padding included.
            StaticLayout staticLayout = new StaticLayout(text, newPaint, width, getAlignment(), 1.0F, 0.0F, true);

            canvas.save();

            // Moves to where TextView places its text so outline and fill overlap; restore undoes
            // the move before super draws.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            staticLayout.draw(canvas);
            canvas.restore();
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }


    }
}
