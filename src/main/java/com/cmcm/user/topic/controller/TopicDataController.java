/*
 * Sends a topic subscribe request with a caller-supplied callback.
 */
package com.cmcm.user.topic.controller;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.user.topic.message.TopicSubscribeMessage;

public class TopicDataController {


    /**
     * The message prepares itself in its constructor, so it is passed straight to HttpManager.
     */
    public static void subscribeTopic(String topicId, int type, AsyncActionCallback callback) {
        TopicSubscribeMessage message = new TopicSubscribeMessage(topicId, type, callback);
        HttpManager.getInstance().send(message);
    }
}
