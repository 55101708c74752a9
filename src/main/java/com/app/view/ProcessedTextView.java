/*
 * A TextView that shows an empty string in place of null text, and can hide itself when given
 * empty text.
 */
package com.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ProcessedTextView extends AppCompatTextView {

    private int maxShowLines = 3;

    public ProcessedTextView(Context context) {
        super(context);
    }

    public ProcessedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProcessedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重寫setText，text為null時顯示空字串
     *
     * @param text
     * @param type
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // TextView's other setText(CharSequence) overloads route through this method, so
        // seteTextGoneIfEmpty's call is covered too.
        super.setText(null == text ? "" : text, type);
    }

    /**
     * 如果text為空，此TextView不占位置
     */
    public void seteTextGoneIfEmpty(String text) {
        setText(text);
        // Both null and "" count as empty and give GONE, so the view takes no layout space. Any
        // other text makes it VISIBLE again.
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
