package com.quarenor.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

/**
 * Styles ranges of a text: each call marks {@code length} characters from {@code start}; apply()
 * gives the styled text.
 */
public class Makeup {

    private final SpannableString mText;

    public Makeup(String text) {
        mText = new SpannableString(text);
    }

    public Makeup boldify(int start, int length) {
        return span(new StyleSpan(Typeface.BOLD), start, length);
    }

    public Makeup colorize(int start, int length, int color) {
        return span(new ForegroundColorSpan(color), start, length);
    }

    public Makeup proportionate(int start, int length, float proportion) {
        return span(new RelativeSizeSpan(proportion), start, length);
    }

    public Makeup strikethrough(int start, int length) {
        return span(new StrikethroughSpan(), start, length);
    }

    public SpannableString apply() {
        return mText;
    }

    private Makeup span(Object what, int start, int length) {
        mText.setSpan(what, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
