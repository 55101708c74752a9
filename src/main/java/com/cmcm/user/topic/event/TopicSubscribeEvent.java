/*
 * Carries the topicId and type of a subscribe request answered with status 200.
 */
package com.cmcm.user.topic.event;

public class TopicSubscribeEvent {
    public String topicId;
    public int type;

    public TopicSubscribeEvent(String topicId, int type) {
        this.topicId = topicId;
        this.type = type;
    }
}
