/*
 * Callback reporting gift panel visibility, with a hide method name.
 */
package com.torrovex.video.chat.gift_v2.fragment;

public interface IGiftPanelCallback {
    void onPanelVisibleChanged(boolean show);

    enum Method {
        giftPanelHide
    }
}
