package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrovex.lvvideo.chat.R;

/*
 *   说明: 增加一个borderPaint,实现描边和内容
 */
public class StrokeTextView extends TextView {

    /**
     * Draws an outline pass with this paint underneath the normal text fill.
     */
    public TextPaint borderPaint;

    public int borderColor;

    public float borderSize;

    public boolean strokeEnabled = true ;

    public StrokeTextView(Context context, int borderColor, float borderSize) {
        super(context);
        initBorder(borderColor, borderSize);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.StrokeTextView ) ;
        int borderColor = typedArray.getColor( R.styleable.StrokeTextView_borderColor, 0xFFFFFF ) ;
        float borderSize = typedArray.getDimension( R.styleable.StrokeTextView_borderSize, 0f ) ;
        typedArray.recycle();
        initBorder(borderColor, borderSize);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr, int borderColor, float borderSize) {
        super(context, attrs, defStyleAttr);
        initBorder(borderColor, borderSize);
    }

    /**
     *   说明: 初始化border paint
     */
    public final void initBorder(int borderColor, float borderSize) {
        // Size, typeface, flags and alpha are copied from the text paint at this moment. STROKE
        // style draws only glyph outlines at borderSize width.
        this.borderColor = borderColor;
        this.borderSize = borderSize;
        this.borderPaint = new TextPaint();
        TextPaint paint = getPaint();
        borderPaint.setTextSize( paint.getTextSize() );
        borderPaint.setTypeface( paint.getTypeface() );
        borderPaint.setFlags( paint.getFlags() );
        borderPaint.setAlpha( paint.getAlpha() );
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor( this.borderColor );
        borderPaint.setStrokeWidth( this.borderSize );
    }

    /**
     * Only stored; onDraw reapplies borderColor to the paint on each draw.
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(strokeEnabled && borderPaint!=null) {
            borderPaint.setColor( borderColor );
            String content = getText().toString();
            // Centers the outline horizontally, shifted by half of end minus start padding. The y
            // value uses the TextView baseline so the outline lines up with the fill.
            float x = (getWidth() - borderPaint.measureText(content) - (this.getPaddingEnd() - this.getPaddingStart()))/2;
            float y = getBaseline();
            canvas.drawText(content, x, y, borderPaint);
            // Drawn after the outline so the fill sits on top of it.
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (borderPaint!=null) {
            String content = getText().toString();
            // Adds room for the stroke on both sides: text 100px, padding 8+8 and borderSize 2
            // give 120. The larger of this and the normal width wins.
            int borderWidth = (int)(borderPaint.measureText(content) + getPaddingLeft() + getPaddingRight() + 2*borderSize);
            int textWidth = getMeasuredWidth();
            int finalWidth = textWidth>borderWidth ? textWidth : borderWidth;
            setMeasuredDimension(finalWidth, getMeasuredHeight());
        }
    }
}
