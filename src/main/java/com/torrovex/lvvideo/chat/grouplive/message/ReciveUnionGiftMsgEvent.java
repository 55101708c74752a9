/*
 * Event carrying one received gift message; its content starts out null.
 */
package com.torrovex.lvvideo.chat.grouplive.message;

import com.live.immsgmodel.GiftMsgContent;

public class ReciveUnionGiftMsgEvent {
    public GiftMsgContent giftMsgContent = null;
}
