/*
 * A popup window that records, through dismissQuietly, that it was closed, and that logs and
 * swallows any exception thrown while dismissing.
 */
package com.torrovex.lvvideo.chat.gift_v2.view;

import android.view.View;
import android.widget.PopupWindow;

import com.app.util.LogUtils;

public class GiftPreviewPopupWindow extends PopupWindow {
    public boolean dismissed = false;

    public GiftPreviewPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void dismissQuietly() {
        // The flag is set before dismissing, so isDismissed reports true even when the dismiss
        // call throws.
        dismissed = true;
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.d("GiftPreviewPopupWindow", "dismiss exception:" + e.toString());
        }
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
