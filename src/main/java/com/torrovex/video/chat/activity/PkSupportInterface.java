/*
 * Declares three callbacks: show a message, supply a PK id string, accept a chosen gift target.
 */
package com.torrovex.video.chat.activity;

import com.torrovex.lvvideo.chat.gift.SendGiftTargetInfo;

public interface PkSupportInterface {
    void showPkMessage(String message);

    String getPkId();

    void onGiftTargetSelected(SendGiftTargetInfo info);
}
