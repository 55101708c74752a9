/*
 * Popup window that sets any content view passed through setContentView to left-to-right layout
 * direction. The constructors only pass their arguments to PopupWindow.
 */
package com.cmcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class RTLPopupWindow extends PopupWindow {
    public RTLPopupWindow() {
    }

    public RTLPopupWindow(View contentView) {
        super(contentView);
    }

    public RTLPopupWindow(Context context) {
        super(context);
    }

    public RTLPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTLPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RTLPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RTLPopupWindow(int width, int height) {
        super(width, height);
    }

    public RTLPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public RTLPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView != null) {
            contentView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
