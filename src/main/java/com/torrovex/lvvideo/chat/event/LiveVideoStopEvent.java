/*
 * Event for a stopped live video that carries the room id and a message. It is created with code
 * 0, so isSuccess returns true.
 */
package com.torrovex.lvvideo.chat.event;

import io.rong.imlib.model.MessageContent;

public class LiveVideoStopEvent extends BaseEvent {
    public String roomId;
    public MessageContent message;

    public LiveVideoStopEvent(String roomId, MessageContent message) {
        super(0);
        this.roomId = roomId;
        this.message = message;
    }

    public MessageContent getMessage() {
        return this.message;
    }
}
