/*
 * Plain holder for a feed's id, tag and label with getters and setters.
 */
package feed.info;

/**
 * <消息信息>
 */
public class FeedInfo {
    public String feedId;
    public String tag;
    public String label;

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * Takes a tag value but has an empty body, so calling it changes nothing.
     */
    public void onUpdate(String tagValue) {
    }
}
