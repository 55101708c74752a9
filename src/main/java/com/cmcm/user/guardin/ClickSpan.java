/*
 * A clickable text span that paints its text in the shared static color and forwards clicks to its
 * optional no-argument listener, ignoring clicks when none is set.
 */
package com.cmcm.user.guardin;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {

    public static int color;
    public ClickSpan.OnClickListener mListener;


    @Override
    public void onClick(View view) {
        if (mListener != null) {
            mListener.onClick();
        }

    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
    }

    public interface OnClickListener {
        void onClick();
    }
}
