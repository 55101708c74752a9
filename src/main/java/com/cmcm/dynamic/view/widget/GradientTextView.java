/*
 * Paints its text with a horizontal linear gradient across the view's measured width, using two
 * colours or, when a middle colour is set, three. The colours come from XML attributes with
 * defaults and can be changed through setGradientColors. onDraw rebuilds the shader on every draw,
 * so the drawing always reflects the current fields.
 */
package com.cmcm.dynamic.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cmcm.livesdk.R;

public class GradientTextView extends TextView {

    public int mStartColor;
    public int mEndColor;
    public int middleColor;


    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        // Missing attributes fall back to the literal defaults; the middle default is opaque
        // white, which the drawing code treats as having no middle colour.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        if (ta != null) {
            mStartColor = ta.getColor(R.styleable.GradientTextView_startColor, 0xff00d7fe);
            middleColor = ta.getColor(R.styleable.GradientTextView_middleColor, 0xffffffff);
            mEndColor = ta.getColor(R.styleable.GradientTextView_endColor, 0xfffe00ff);
            ta.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        LinearGradient linearGradient = null;
        // Opaque white is the marker for two stops, so a deliberate white middle colour cannot be
        // drawn. Any other value, even fully transparent, adds a third stop, and the null
        // positions spread the stops evenly.
        if(middleColor == 0xffffffff){
            linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{mStartColor, mEndColor}, null,
                    Shader.TileMode.REPEAT);
        }else{
            linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{mStartColor, middleColor,mEndColor}, null,
                    Shader.TileMode.REPEAT);
        }

        paint.setShader(linearGradient);
        super.onDraw(canvas);
    }

    /**
     * The new shader is set on the paint at once, but no redraw is requested, and the next onDraw
     * builds its own shader from the updated fields anyway.
     */
    public void setGradientColors(int start_color,int end_color) {
        mStartColor = start_color;
        mEndColor = end_color;
        TextPaint paint = getPaint();
        LinearGradient linearGradient = null;
        if(middleColor == 0xffffffff){
            linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{mStartColor, mEndColor}, null,
                    Shader.TileMode.REPEAT);
        }else{
            linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{mStartColor, middleColor,mEndColor}, null,
                    Shader.TileMode.REPEAT);
        }
        paint.setShader(linearGradient);
    }
}
