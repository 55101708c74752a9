/*
 * Callbacks that ExitFollowDialog calls for its follow, exit and close buttons.
 */
package com.app.user.guide;

/**
 * 离开关注弹框的点击回调
 */
public interface ExitFollowClickListener {
    void onFollowClick();
    void onExitClick();
    void onCloseClick();
}
