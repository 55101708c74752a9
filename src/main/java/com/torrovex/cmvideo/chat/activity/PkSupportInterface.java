/*
 * Supplies the PK id and receives PK state strings and the gift target for PK.
 */
package com.torrovex.cmvideo.chat.activity;

import com.torrovex.cmvideo.chat.gift.SendGiftTargetInfo;

public interface PkSupportInterface {
    String getPkId();

    void onPkState(String str);

    void onPkTarget(SendGiftTargetInfo sendGiftTargetInfo);
}
