/*
 * Carries the topic id and request type posted after a subscribe request gets status 200.
 */
package com.app.user.topic.event;

/**
 * 话题订阅/取消订阅后的Event
 */
public class TopicSubscribeEvent {

    public String topicId;
    public int subscribeType;

    public TopicSubscribeEvent(String topicId, int subscribeType) {
        this.topicId = topicId;
        this.subscribeType = subscribeType;
    }
}
