/*
 * Clickable text span that hands taps to a listener and draws its text without an underline, in
 * either a custom colour or a default colour resource.
 */
package com.app.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.homepage.R;

public class ShowAllSpan extends ClickableSpan {
    private OnAllSpanClickListener clickListener;
    private boolean isPressed = false;
    private Context context;
    private int mColor;

    public ShowAllSpan(Context context, OnAllSpanClickListener clickListener) {
        super();
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null)
            clickListener.onClick(view);
    }

    /**
     * A colour of 0 means unset and selects the black_4D000000 resource. Because of this, fully
     * transparent can't be chosen through setColor.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (mColor != 0) {
            ds.setColor(mColor);
        } else {
            ds.setColor(context.getResources().getColor(R.color.black_4D000000));
        }
        ds.setUnderlineText(false);
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }

    public void setPressed(boolean isPressed) {
        this.isPressed = isPressed;
    }

    public interface OnAllSpanClickListener {
        void onClick(View view);
    }
}
