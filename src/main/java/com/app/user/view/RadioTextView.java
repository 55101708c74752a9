/*
 * A text view with a rounded GradientDrawable background built from the RoundTextView attributes:
 * fill color (white by default), corner radius (0 by default) and a border added only when its
 * width is positive. setRoundBackground replaces that background at runtime with just a fill and a
 * radius, dropping any border.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.live.uicommon.R;

public class RadioTextView extends AppCompatTextView {

    public RadioTextView(Context context) {
        this(context, null);
    }

    public RadioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable.RoundTextView, defStyleAttr, 0);
        // Every value is read before recycle, because the TypedArray must not be used after it is
        // recycled.
        if (arr != null) {
            // The border width is in whole pixels; at the default of 0 no stroke is added, and
            // borderColor (black by default) goes unused.
            int borderWidth = arr.getDimensionPixelSize(R.styleable.RoundTextView_rtvBorderWidth, 0);
            int borderColor = arr.getColor(R.styleable.RoundTextView_rtvBorderColor, Color.BLACK);
            float mCornerRadius = arr.getDimension(R.styleable.RoundTextView_rtvRadius, 0);
            int bgColor = arr.getColor(R.styleable.RoundTextView_rtvBgColor, Color.WHITE);
            arr.recycle();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            drawable.setCornerRadius(mCornerRadius);
            if (borderWidth > 0) {
                drawable.setStroke(borderWidth, borderColor);
            }
            setBackground(drawable);
        }
    }

    public void setRoundBackground(int radio, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // radio is used directly as the corner radius in pixels.
        drawable.setCornerRadius(radio);
        setBackground(drawable);
    }
}
