package cache;

import com.app.util.TagMatcher;

import java.util.List;

/**
 * The follow tags last matched for one feed, kept so that the short-video screen can show them
 * again for that same feed when its description matches none.
 */
public class FollowTagCache {
    private static final FollowTagCache INSTANCE = new FollowTagCache();

    public String feedId;
    public List<TagMatcher.Tag> tags;

    public static FollowTagCache getInstance() {
        return INSTANCE;
    }

    public String getFeedId() {
        return feedId;
    }

    public List<TagMatcher.Tag> getTags() {
        return tags;
    }
}
