/*
 * Keeps a per-key list of feed rows in the home cache map taken from HomePageDataMgr, and appends
 * placeholder and title rows to those lists. Every add method locks that shared map, finds or
 * creates the VidPositionTracker for the key, and appends one VideoListItem with a fixed or given
 * type code to the end of the tracker's list. Most of them skip the append when a matching row is
 * already there, so repeated calls do not stack identical placeholders.
 */
package app.user.feed.presenter;

import app.refresh.index.VidPositionTracker;
import app.refresh.index.VideoListItem;
import com.app.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedCache {

    /**
     * Filled lazily by getInstance.
     */
    public static FeedCache instance;
    /**
     * The map is obtained from HomePageDataMgr at construction and is keyed by feed key; every add
     * method below locks on it while reading or changing a tracker.
     */
    public final HashMap<String, VidPositionTracker> cache;

    public FeedCache() {
        cache = HomePageDataMgr.getInstance().getHomeCache();
        HomePageDataMgr.getInstance().getLiveCache();
    }

    public static FeedCache getInstance() {
        // The second null check inside the class lock stops two threads that both saw null here
        // from each building an instance.
        if (instance == null) {
            synchronized (FeedCache.class) {
                if (instance == null) {
                    instance = new FeedCache();
                }
            }
        }
        return instance;
    }

    public void addEmptyItem(String key) {
        synchronized (cache) {
            VidPositionTracker vidPositionTracker;
            vidPositionTracker = cache.get(key);
            if (vidPositionTracker == null) {
                vidPositionTracker = new VidPositionTracker(key);
                cache.put(key, vidPositionTracker);
            }
            // The cast requires getList to return an ArrayList; new rows are always added at its
            // end.
            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) vidPositionTracker.getList();
            // do not append a second empty item right after another one
            if (list.size() > 0 && list.get(list.size() - 1).type == 1016) {
                return;
            }

            // Example: a list whose last row has type 1016 is left as it is, while an empty list
            // or one ending in another type gains one type-1016 row.
            VideoListItem item = new VideoListItem();
            item.type = 1016;
            list.add(item);
        }
    }

    public void addInsNotBindItem(String key, int position) {
        synchronized (cache) {
            VidPositionTracker vidPositionTracker;
            vidPositionTracker = cache.get(key);
            if (vidPositionTracker == null) {
                vidPositionTracker = new VidPositionTracker(key);
                cache.put(key, vidPositionTracker);
            }
            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) vidPositionTracker.getList();
            // The check looks at the row at index position, but the new row goes to the end; with
            // three rows and position 3 the size test fails and a row is added at index 3. A
            // negative position passes the size test and makes get throw, so callers must pass
            // zero or more.
            if (position < list.size() && list.get(position).type == 1011) {
                return;
            }

            VideoListItem item = new VideoListItem();
            item.type = 1011;
            list.add(item);
        }
    }

    public void addInsTokenExpireItem(String key, int position) {
        synchronized (cache) {
            VidPositionTracker vidPositionTracker;
            vidPositionTracker = cache.get(key);
            if (vidPositionTracker == null) {
                vidPositionTracker = new VidPositionTracker(key);
                cache.put(key, vidPositionTracker);
            }
            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) vidPositionTracker.getList();
            // Same rule as addInsNotBindItem with type 1010: it skips only when the row already at
            // position carries that type.
            if (position < list.size() && list.get(position).type == 1010) {
                return;
            }

            VideoListItem item = new VideoListItem();
            item.type = 1010;
            list.add(item);
        }
    }

    public void addItem(String key, int type, int position) {
        synchronized (cache) {
            VidPositionTracker vidPositionTracker = cache.get(key);
            if (vidPositionTracker == null) {
                vidPositionTracker = new VidPositionTracker(key);
                cache.put(key, vidPositionTracker);
            }
            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) vidPositionTracker.getList();
            // A null row at position also leads to an append. Example: position 2 on a two-row
            // list fails the size test, so a row of the given type is appended as the third row.
            if (position < list.size() && list.get(position) != null && list.get(position).type == type) {
                return;
            }

            VideoListItem item = new VideoListItem();
            item.type = type;
            list.add(item);
        }
    }

    public void addTitleItem(String key, String extra) {
        synchronized (cache) {
            VidPositionTracker vidPositionTracker;
            vidPositionTracker = cache.get(key);
            if (vidPositionTracker == null) {
                vidPositionTracker = new VidPositionTracker(key);
                cache.put(key, vidPositionTracker);
            }
            // There is no duplicate check here, so each call adds another type-1057 row carrying
            // the given extra text.
            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) vidPositionTracker.getList();

            VideoListItem item = new VideoListItem();
            item.type = 1057;
            item.extra = extra;
            list.add(item);
        }
    }
}
