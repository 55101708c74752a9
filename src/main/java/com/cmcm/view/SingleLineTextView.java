/*
 * Draws one line of text with its own Paint instead of through TextView's layout, centred in the
 * view and shrunk until it fits the width. The text, size, colour and shadow come only from custom
 * attributes read once in the constructor. initPaint then measures the text, and onMeasure and
 * onDraw both rely on the measured textWidth and textHeight. onDraw paints textContent, not the
 * text set through TextView's usual setters.
 */
package com.cmcm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 显示单行文字
 */
public class SingleLineTextView extends TextView {

    /**
     * Never null after construction: a missing attribute becomes an empty string, so measuring and
     * drawing always have a value.
     */
    public String textContent;
    public int textSize;
    public int textColor;
    public float textWidth;
    public float textHeight;
    public int shadowColor;
    public int shadowDx;
    public int shadowDy;
    public float shadowR;

    public Paint paint;

    public SingleLineTextView(Context context) {
        this(context, null);
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, com.cmcm.livesdk.R.styleable.SingleLineTextView, defStyleAttr, 0);
        textContent = array.getString(com.cmcm.livesdk.R.styleable.SingleLineTextView_textSContent);
        if (textContent == null) {
            textContent = "";
        }
        // The default size is 16sp converted to pixels for this display, then truncated to int.
        textSize = array.getDimensionPixelSize(com.cmcm.livesdk.R.styleable.SingleLineTextView_textSSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,getResources().getDisplayMetrics()));
        // Defaults are opaque black text and a fully transparent shadow, so no shadow shows unless
        // a colour is given.
        textColor = array.getColor(com.cmcm.livesdk.R.styleable.SingleLineTextView_textSColor, 0xFF000000);
        shadowColor = array.getColor(com.cmcm.livesdk.R.styleable.SingleLineTextView_shadowSColor,0x00000000);
        shadowDx = array.getInteger(com.cmcm.livesdk.R.styleable.SingleLineTextView_shadowSDx,0);
        shadowDy = array.getInteger(com.cmcm.livesdk.R.styleable.SingleLineTextView_shadowSDy,0);
        shadowR = array.getFloat(com.cmcm.livesdk.R.styleable.SingleLineTextView_shadowSRadius,0);
        array.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setShadowLayer(shadowR,shadowDx,shadowDy,shadowColor);
        // Measured once at the starting size. Height spans ascent to descent, the full line box.
        textWidth = paint.measureText(textContent);
        textHeight = paint.descent() - paint.ascent();
    }

    /**
     * Shrinks the font 1px at a time until measureText fits getWidth(). textSize is changed for
     * good, so the text never grows back if the view later widens. For example, text measuring
     * 120px in a 100px view steps the size down until it measures 100px or less.
     */
    @Override
    public void onDraw(Canvas canvas) {
        //当前试剂不支持换行，将文字设置为全部单行显示
        while (textWidth > getWidth()){
            paint.setTextSize(--textSize);
            textWidth = paint.measureText(textContent);
        }

        // Vertical centring: ascent is negative, so with height 100, ascent -30 and descent 8 the
        // baseline is (100 - (-22)) / 2 = 61, which places the text box from 31 to 69.
        float baseline = ((float) getHeight() - (paint.descent() + paint.ascent())) / 2;
        canvas.drawText(textContent, (getWidth() - textWidth)/2,baseline,paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // For AT_MOST and UNSPECIFIED the view wraps the text plus padding, rounding by adding
        // 0.5. A textWidth of 80.4 with 10px padding on each side gives 100.
        if (widthSpecMode != View.MeasureSpec.EXACTLY){
            width = getPaddingStart() + (int)(textWidth + 0.5) + getPaddingEnd();
        }

        if (heightSpecMode != View.MeasureSpec.EXACTLY){
            height = getPaddingTop() + (int)(textHeight + 0.5D) + getPaddingBottom();
        }

        setMeasuredDimension(width,height);
    }

    /**
     * Changes only the colour; size and measurements stay the same, so a redraw is enough and no
     * relayout is requested.
     */
    public void setSingleTextColor(int color){
        textColor = color;
        paint.setColor(color);
        invalidate();
    }
}
