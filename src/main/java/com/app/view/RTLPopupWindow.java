/*
 * A PopupWindow that forces its content view to left-to-right layout and logs, rather than
 * propagates, exceptions from showing and dismissing. While it is shown, it subscribes on the
 * default EventBus so that a configuration-change message can resize it to the current screen
 * width. Each show method registers only if the popup is actually showing afterwards. dismiss
 * always unregisters and clears the flag.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.DensityUtil;

import de.greenrobot.event.EventBus;

public class RTLPopupWindow extends PopupWindow {
    private static final String TAG = "RTLPopupWindow";

    /**
     * String message that onEventMainThread matches to detect a configuration change.
     */
    private static final String ONCONFIG_CHANGED = "onConfigurationChanged";

    /**
     * Stops a repeated show call from registering the same subscriber twice. It is reset in
     * dismiss.
     */
    private boolean mRegistered;

    public RTLPopupWindow() {
        super();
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

    public RTLPopupWindow(View contentView) {
        super(contentView);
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

    private void registerIfShowing() {
        // Registration happens once the popup is shown. It pairs with the unregister(this) call in dismiss.
        if (!mRegistered && isShowing()) {
            EventBus.getDefault().register(this);// 接收屏幕旋转消息
            mRegistered = true;
        }
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);

        if (contentView == null) {
            return;
        }

        // Set on the content root, overriding the direction it would otherwise inherit.
        contentView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogHelper.d(TAG, "dismiss Exception = " + e);
        }
        // Placed after the try so that unregistering still happens when super.dismiss throws.
        EventBus.getDefault().unregister(this);
        mRegistered = false;
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            super.showAsDropDown(anchor);
            // Registration follows the show call inside the try, so a throwing show registers
            // nothing.
            registerIfShowing();
        } catch (Exception e) {
            LogHelper.d(TAG, "showAsDropDown 1 Exception = " + e);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        try {
            super.showAsDropDown(anchor, xoff, yoff);
            registerIfShowing();
        } catch (Exception e) {
            LogHelper.d(TAG, "showAsDropDown 2 Exception = " + e);
        }

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
            registerIfShowing();
        } catch (Exception e) {
            LogHelper.d(TAG, "showAsDropDown 3 Exception = " + e);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
            registerIfShowing();
        } catch (Exception e) {
            LogHelper.d(TAG, "showAsDropDown 4 Exception = " + e);
        }
    }

    /**
     * 监听到屏幕的旋转
     *
     * @param message
     */
    public void onEventMainThread(String message) {

        // EventBus delivers every posted String here on the main thread, so non-matching messages
        // are ignored. A hidden popup is left alone.
        if (ONCONFIG_CHANGED.equals(message) && isShowing()) {
            // Width becomes the full screen width, and height keeps its current value.
            update(DensityUtil.getScreenWidth(), getHeight());
        }
    }
}
