/*
 * Chooses the send and show probability rule for a message. It uses the message itself when it
 * implements the callback interface, else a rule registered for its exact class, else a default.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import com.live.immsgmodel.IRoomStateCallback;

import app.live.chat.message.model.DefaultRoomStateCallback;
import app.live.chat.message.model.TextMessageRoomStateCallback;

import io.rong.imlib.model.MessageContent;
import io.linkv.message.TextMessage;

import java.util.HashMap;

public class RoomStateHelper {

    /**
     * Keyed by exact runtime class, so a subclass of TextMessage finds no entry and falls to the
     * default; entries added here by other code apply to all later lookups.
     */
    public static HashMap<Class<? extends MessageContent>, IRoomStateCallback> callbacksByType = new HashMap<>();
    public static IRoomStateCallback defaultCallback;

    static {
        callbacksByType.put(TextMessage.class, new TextMessageRoomStateCallback());
        defaultCallback = new DefaultRoomStateCallback();
    }

    /**
     * Null content gives 0 rather than the default rule's value.
     */
    public static double probabilityOfSend2(MessageContent content, int onlineCount) {
        if (content == null) {
            return 0;
        } else {
            return findCallback(content).probabilityOfSend(onlineCount);
        }
    }

    public static double probabilityOfShow2(MessageContent content, int onlineCount) {
        if (content == null) {
            return 0;
        } else {
            return findCallback(content).probabilityOfShow(onlineCount);
        }
    }

    /**
     * Never returns null: null content or an unregistered class yields defaultCallback.
     */
    public static IRoomStateCallback findCallback(MessageContent content) {
        IRoomStateCallback callback = null;
        if (content != null) {
            if (content instanceof IRoomStateCallback) {
                callback = (IRoomStateCallback) content;
            } else {
                callback = callbacksByType.get(content.getClass());
            }
        }
        if (callback == null) {
            return defaultCallback;
        } else {
            return callback;
        }
    }

}
