/*
 * Event object that carries one received gift message body; giftContent is null until it is
 * assigned.
 */
package com.torrovex.cmvideo.chat.grouplive.message;

import com.live.immsgmodel.GiftMsgContent;

public class ReciveUnionGiftMsgEvent {
    public GiftMsgContent giftContent = null;

    public ReciveUnionGiftMsgEvent() {
    }
}
