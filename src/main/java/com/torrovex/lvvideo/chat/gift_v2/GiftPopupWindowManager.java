/*
 * Manages the gift preview popup through a lazily created, process-wide singleton that holds one
 * window reference. showPreview closes any open preview first. Above KitKat it then opens a new
 * one via GiftUtils and posts message 1 to a main-looper handler 3 seconds later. dismissPreview
 * cancels that pending message together with the window. updateTabId records the current tab and
 * closes the preview on a tab change unless the gift's click style is 3.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.view.GiftPreviewPopupWindow;

import popup.gift.preview.window.handler.PreviewTimeoutHandler;

/**
 * 管理GiftPreviewPopupWindow的显示
 * 保证页面中只能存在一个PopupWindow实例
 */
public class GiftPopupWindowManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static GiftPopupWindowManager instance;
    public GiftPreviewPopupWindow previewWindow;
    /**
     * Only stored and returned here; showPreview does not consult it.
     */
    public boolean disabled;
    public String currentTabId;

    public static GiftPreviewPopupWindow getPreviewWindow(GiftPopupWindowManager manager) {
        return manager.previewWindow;
    }

    public static GiftPopupWindowManager getInstance() {
        if (instance == null) {
            synchronized (GiftPopupWindowManager.class) {
                if (instance == null) {
                    instance = new GiftPopupWindowManager();
                }
            }
        }
        return instance;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getCurrentTabId() {
        return currentTabId;
    }

    // handles the delayed message (what == 1) sent after the preview is shown
    public Handler mHandler = new PreviewTimeoutHandler(this, Looper.getMainLooper());

    public void dismissPreview() {
        mHandler.removeMessages(1);
        if (previewWindow != null && previewWindow.isShowing()) {
            previewWindow.dismissQuietly();
        }
    }

    public void showPreview(View view, String previewUrl, String itemId) {
        dismissPreview();

        // On API 19 and below no preview is shown, but any earlier one has already been closed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }

        previewWindow = GiftUtils.showGiftPreview(view, previewUrl, itemId, this);
        // Message 1 fires 3000 ms later on the main looper unless dismissPreview removes it first.
        mHandler.sendEmptyMessageDelayed(1, 3000);
    }

    public void updateTabId(String tabId, GiftV2 gift) {
        // A repeated non-empty tab returns early; an empty or null tabId always falls through and
        // is stored.
        if (!TextUtils.isEmpty(tabId) && TextUtils.equals(tabId, currentTabId)) {
            return;
        }

        // A null gift changes the tab without closing the preview.
        if (gift != null && gift.getClickStyle() != 3) {
            dismissPreview();
        }
        currentTabId = tabId;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Unlike dismissPreview, this drops the window reference but leaves any pending message 1
     * queued.
     */
    public void recycle() {
        if (previewWindow != null) {
            if (previewWindow.isShowing()) {
                previewWindow.dismissQuietly();
            }
            previewWindow = null;
        }
    }
}
