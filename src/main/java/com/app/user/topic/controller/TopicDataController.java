/*
 * Sends a topic subscribe or unsubscribe request. The message builds itself and keeps the
 * callback, so sending it is the only remaining step.
 */
package com.app.user.topic.controller;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.user.topic.message.TopicSubscribeMessage;

/**
 * 话题相关数据请求接口
 */
public class TopicDataController {

    /**
     * 话题订阅/取消订阅
     * @param topicId 话题id
     * @param type 0取消订阅 1订阅
     */
    public static void subscribeTopic(String topicId, int type, AsyncActionCallback callback) {
        TopicSubscribeMessage msg = new TopicSubscribeMessage(topicId, type, callback);
        HttpManager.getInstance().send(msg);
    }
}
