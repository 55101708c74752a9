/*
 * Data-free event created with code 0; the protected constructor limits direct creation to
 * subclasses and this package.
 */
package com.torrovex.lvvideo.chat.event;

public class SendMsgEvent extends BaseEvent {
    protected SendMsgEvent() {
        super(0);
    }
}
