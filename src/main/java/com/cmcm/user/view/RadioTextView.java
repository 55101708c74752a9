/*
 * A TextView whose background is a GradientDrawable built from RoundTextView attributes: fill
 * color, corner radius and an optional border. Every constructor leads to the three-argument one,
 * which reads those attributes and sets the background. setRoundBackground later swaps in a
 * rounded fill without a border.
 */
package com.cmcm.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cmcm.matchui.R;

public class RadioTextView extends AppCompatTextView {

    public RadioTextView(Context context) {
        this(context, null);
    }

    public RadioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundTextView, defStyleAttr, 0);
        // The border width and corner radius default to 0, the border color to black and the fill
        // to white.
        if (attributes != null) {
            int borderWidth = attributes.getDimensionPixelSize(
                    R.styleable.RoundTextView_rtvBorderWidth, 0);
            int borderColor = attributes.getColor(
                    R.styleable.RoundTextView_rtvBorderColor, Color.BLACK);
            float corner = attributes.getDimension(
                    R.styleable.RoundTextView_rtvRadius, 0);
            int bgColor = attributes.getColor(R.styleable.RoundTextView_rtvBgColor, Color.WHITE);
            attributes.recycle();

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            drawable.setCornerRadius(corner);
            // A border is drawn only for a positive width, so the default gives a plain fill.
            if (borderWidth > 0) {
                drawable.setStroke(borderWidth, borderColor);
            }
            setBackground(drawable);
        }

    }
    
    /**
     * Replaces any background set from attributes and drops its border. The corner value is in
     * pixels.
     */
    public void  setRoundBackground(int  corner ,int  bgColor ){
    	  GradientDrawable drawable = new GradientDrawable();
          drawable.setColor(bgColor);
          drawable.setCornerRadius(corner);
          setBackground(drawable);
    }
}
