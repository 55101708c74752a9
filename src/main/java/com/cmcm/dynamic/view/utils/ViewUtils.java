/*
 * Wraps a plain click listener as a text span, so clicks on a span in styled text are forwarded to
 * that listener.
 */
package com.cmcm.dynamic.view.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ViewUtils {
    public static class Clickable extends ClickableSpan implements View.OnClickListener {

        public final View.OnClickListener mListener;

        public Clickable(View.OnClickListener onClickListener) {
            this.mListener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            this.mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // super is not called, so the span keeps the text's own colour and only drops the
            // underline.
            textPaint.setUnderlineText(false);
        }
    }
}
