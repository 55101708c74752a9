/*
 * Draws one string centred in the view with its own Paint, including an optional shadow, and
 * ignores the text that TextView normally draws. The string, size, colour and shadow come from
 * custom XML attributes when the view is built. initPaint measures the string, onMeasure uses that
 * measurement for any dimension not set exactly, and onDraw shrinks the text until it fits the
 * width.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.app.livesdk.R;

public class SingleLineTextView extends TextView {
    private int shadowColor;
    private int shadowDx;
    private int shadowDy;
    private float shadowR;
    private int textColor;
    private float textHeight;
    private Paint paint;
    private String textContent;
    private int textSize;
    private float textWidth;

    public SingleLineTextView(Context context) {
        this(context, null);
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleLineTextView, defStyle, 0);
        textContent = typedArray.getString(R.styleable.SingleLineTextView_textSContent);
        if (textContent == null) {
            textContent = "";
        }
        // Default size is 16sp converted to pixels, for example 48 px on a screen with a density
        // of 3.
        textSize = typedArray.getDimensionPixelSize(R.styleable.SingleLineTextView_textSSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, getResources().getDisplayMetrics()));
        textColor = typedArray.getColor(R.styleable.SingleLineTextView_textSColor, Color.BLACK);
        shadowColor = typedArray.getColor(R.styleable.SingleLineTextView_shadowSColor, 0);
        shadowDx = typedArray.getInteger(R.styleable.SingleLineTextView_shadowSDx, 0);
        shadowDy = typedArray.getInteger(R.styleable.SingleLineTextView_shadowSDy, 0);
        shadowR = typedArray.getFloat(R.styleable.SingleLineTextView_shadowSRadius, 0.0f);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setShadowLayer(shadowR, shadowDx, shadowDy, shadowColor);
        // textWidth and textHeight are cached here. onMeasure reads them, so they must be set
        // before the first measure pass.
        textWidth = paint.measureText(textContent);
        textHeight = paint.descent() - paint.ascent();
    }

    public void onDraw(Canvas canvas) {
        // Shrinks the font by one pixel per step and measures again until the string fits. The
        // smaller textSize is kept in the field, so the text never grows back if the view gets
        // wider later.
        while (textWidth > ((float) getWidth())) {
            Paint paint = this.paint;
            textSize = textSize - 1;
            paint.setTextSize((float) textSize);
            textWidth = this.paint.measureText(textContent);
        }
        // x centres the measured width. For y, ascent is negative, so subtracting descent plus
        // ascent puts the baseline where the glyphs sit vertically centred.
        canvas.drawText(textContent, (((float) getWidth()) - textWidth) / 2.0f, (((float) getHeight()) - (paint.descent() + paint.ascent())) / 2.0f, paint);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every mode other than EXACTLY, AT_MOST included, sizes the view to the text plus
        // padding, rounded to the nearest pixel.
        if (widthMode != MeasureSpec.EXACTLY) {
            // Adding 0.5 before the int cast rounds to the nearest pixel, so a width of 120.6
            // becomes 121 before padding is added.
            width = (((int) ((textWidth) + 0.5)) + getPaddingStart()) + getPaddingEnd();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = (((int) ((textHeight) + 0.5)) + getPaddingTop()) + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Only the colour changes, so invalidate is enough and no new layout is needed.
     */
    public void setSingleTextColor(int color) {
        textColor = color;
        paint.setColor(textColor);
        invalidate();
    }
}
