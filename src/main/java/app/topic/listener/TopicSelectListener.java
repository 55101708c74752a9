/*
 * Callback handed a single TopicItem when one is selected.
 */
package app.topic.listener;

import app.live.model.TopicItem;

public interface TopicSelectListener {
    void onTopicSelected(TopicItem topicItem);
}
