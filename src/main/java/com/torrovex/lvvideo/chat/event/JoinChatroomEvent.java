/*
 * Event for joining a room that carries the room id and a message content along with the inherited
 * result code.
 */
package com.torrovex.lvvideo.chat.event;

import io.rong.imlib.model.MessageContent;

public class JoinChatroomEvent extends BaseEvent {
    public String roomId;
    public MessageContent message;

    public JoinChatroomEvent(String roomId, MessageContent message) {
        // The two-argument form fixes the code at 0, so isSuccess returns true for it.
        this(0, roomId, message);
    }

    public MessageContent getMessage() {
        return this.message;
    }

    public JoinChatroomEvent(int code, String roomId, MessageContent message) {
        super(code);
        this.roomId = roomId;
        this.message = message;
    }
}
