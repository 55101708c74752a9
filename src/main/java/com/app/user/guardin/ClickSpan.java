/*
 * Clickable text span that paints its text in the shared linkColor and forwards taps to mListener,
 * if one is set.
 */
package com.app.user.guardin;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {

    /**
     * Static, so every span shares one color.
     */
    public static int linkColor;

    public interface OnClickListener{
        public void onClick();
    }

    public OnClickListener mListener;

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call is skipped, so no underline is drawn.
        ds.setColor(linkColor);
    }
}
