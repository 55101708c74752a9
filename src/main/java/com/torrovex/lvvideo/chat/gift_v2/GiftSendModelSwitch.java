/*
 * getSendMode has no branches and always returns mode 2.
 */
package com.torrovex.lvvideo.chat.gift_v2;

/**
 * 礼物发送方式的切换开关
 * */

public class GiftSendModelSwitch {

    /**
     * 获取礼物的赠送方式
     */
    public static int getSendMode() {
        return 2;
    }
}
