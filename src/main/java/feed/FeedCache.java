package feed;

/**
 * The short video the user published last (its feed id, video and cover urls), kept for the
 * screens that show it before the feed lists are reloaded.
 */
public class FeedCache {
    private static final FeedCache INSTANCE = new FeedCache();

    private String feedId;
    private String videoUrl;
    private String coverUrl;

    public static FeedCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        feedId = null;
        videoUrl = null;
        coverUrl = null;
    }

    public synchronized void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public synchronized void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public synchronized void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
