/*
 * Carries the topic id and type of a successful subscribe request.
 */
package app.topic.event;

public class TopicSubscribeEvent {
    public String topicId;
    public int type;

    public TopicSubscribeEvent(String topicId, int type) {
        this.topicId = topicId;
        this.type = type;
    }
}
