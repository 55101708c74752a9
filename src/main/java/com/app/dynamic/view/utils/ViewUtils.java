/*
 * Clickable acts both as a ClickableSpan inside text and as a view click listener, forwarding each
 * click to one wrapped listener.
 */
package com.app.dynamic.view.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ViewUtils {
    public static class Clickable extends ClickableSpan implements View.OnClickListener {

        public final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            // The wrapped listener is called directly, so it must be non-null.
            mListener.onClick(v);
        }

        /**
         * Skipping the super call also keeps the text's own colour instead of the link colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除超链接的下划线
        }
    }
}
