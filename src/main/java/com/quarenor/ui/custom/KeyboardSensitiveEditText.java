/*
 * EditText that reports to one optional listener when the soft keyboard is likely shown or hidden.
 * Gaining focus reports visible, losing focus reports hidden, and Back pressed before the input
 * method sees it reports hidden and clears focus. Without a listener it behaves like a plain
 * EditText.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardSensitiveEditText extends EditText {
    private OnKeyboardVisibilityEventListener mOnKeyboardVisibilityEventListener;

    public KeyboardSensitiveEditText(Context context) {
        super(context);
    }

    public KeyboardSensitiveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardSensitiveEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The base focus handling runs first, so the listener sees the field already in its new
        // focus state.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mOnKeyboardVisibilityEventListener != null) {
            mOnKeyboardVisibilityEventListener.onKeyboardVisibilityChange(this, focused);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mOnKeyboardVisibilityEventListener != null) {
            mOnKeyboardVisibilityEventListener.onKeyboardVisibilityChange(this, false);
            // Clearing focus also triggers onFocusChanged, so the listener receives hidden a
            // second time for one Back press.
            clearFocus();
        }
        // Returning false lets the Back event continue to the input method, so the keyboard still
        // closes.
        return false;
    }

    public void setOnKeyboardVisibilityEventListener(OnKeyboardVisibilityEventListener onKeyboardVisibilityEventListener) {
        mOnKeyboardVisibilityEventListener = onKeyboardVisibilityEventListener;
    }

    public interface OnKeyboardVisibilityEventListener {
        void onKeyboardVisibilityChange(final TextView view, final boolean visible);
    }
}
