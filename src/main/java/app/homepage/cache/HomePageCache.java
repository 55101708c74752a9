/*
 * Builds per-key lists of typed home-page entries inside a map that HomePageDataMgr supplies. Each
 * method looks up the VidPositionTracker for a key, creating and registering one if it is absent.
 * It then appends, inserts or updates a VideoListItem whose type code marks the kind of entry and
 * whose extra field carries the payload. Pinned (1073) and top (1072) entries are placed after the
 * leading run of header entries rather than at the end. The live-card methods also push the first
 * video of each sub-list into HomePageDataMgr. Callers reach the shared object through
 * getInstance.
 */
package app.homepage.cache;

import app.refresh.index.VidPositionTracker;
import app.refresh.index.VideoListItem;
import app.playground.data.GameInfo;
import app.search.model.CountryList;
import app.search.model.SearchInterest;
import app.search.model.SearchResult;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.HashMap;

/** 首页各列表条目的缓存，按 key 保存每个列表的条目 */
public class HomePageCache {

    /**
     * The map returned by getHomeCache is stored as is, so every tracker put here goes into that
     * same map object.
     */
    public final HashMap<String, VidPositionTracker> itemsByKey;


    public HomePageCache() {
        itemsByKey = HomePageDataMgr.getInstance().getHomeCache();
    }

    public static HomePageCache instance;

    /**
     * Creates the single instance lazily on the first call, with a second null check inside the
     * lock so two racing first callers do not both construct one.
     */
    public static HomePageCache getInstance() {
        if (instance == null) {
            synchronized (HomePageCache.class) {
                if (instance == null) {
                    instance = new HomePageCache();
                }
            }
        }
        return instance;
    }


    /**
     * Appends a type 1071 entry carrying o at the end of the key's list, with no check for an
     * existing one.
     */
    public void appendItem(String timeId, Object o) {
        // Same get-or-create step as in every method below: a missing key gets a fresh tracker
        // registered under it before its list is used.
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        // getList must hand back an ArrayList, or this cast throws ClassCastException.
        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1071;
        item.extra = o;
        items.add(item);
    }

    /**
     * Adds or replaces the single type 1073 entry for the key; an existing one keeps its position
     * and only has its payload swapped.
     */
    public void setPinnedItem(String timeId, Object o) {
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        // The index from the manager is used directly on this tracker's list, so it must count
        // positions in that same list; -1 means no 1073 entry yet.
        int index = HomePageDataMgr.getInstance().indexOfTypeHome(timeId, 1073);
        if (index == -1) {
            if (items.size() > 0) {
                // 插入到开头连续的 1071、1070、1072 类型条目之后
                int topAndPromo = 0;
                // Counts leading 1071/1070/1072 entries and stops at the first other type; types
                // [1071, 1070, 1055] give 2, so the new entry lands at index 2, giving [1071,
                // 1070, 1073, 1055].
                for (VideoListItem vo : items) {
                    if (vo.type == 1071
                            || vo.type == 1070
                            || vo.type == 1072) {
                        topAndPromo++;
                    } else {
                        break;
                    }
                }
                VideoListItem item = new VideoListItem();
                item.type = 1073;
                item.extra = o;
                // If every entry is a header type, the count equals size and the add at that index
                // appends at the end.
                items.add(topAndPromo, item);
            } else {
                VideoListItem item = new VideoListItem();
                item.type = 1073;
                item.extra = o;
                items.add(item);
            }
        } else {
            // Only extra is replaced; type and position stay as they were.
            VideoListItem item = items.get(index);
            item.extra = o;
        }
    }

    /**
     * Appends a type 1070 entry carrying userInfo at the end of the key's list.
     */
    public void appendSecondary(String timeId, Object userInfo) {
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1070;
        item.extra = userInfo;
        items.add(item);
    }

    /**
     * Appends a type 1016 entry with no payload unless the list already ends with one, so repeated
     * calls leave a single trailing 1016.
     */
    public void appendEndMarker(String timeId) {
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        // An empty list skips the check and always gets the entry.
        if (items.size() > 0) {
            VideoListItem last = items.get(items.size() - 1);
            if (last.type == 1016) {
                return;
            }
        }

        VideoListItem item = new VideoListItem();
        item.type = 1016;
        items.add(item);
    }

    /**
     * Position is only used for the check; when the entry at position is not type 1011, the new
     * 1011 entry goes to the end of the list, not to position.
     */
    public void addOnceAt(String timeId, int position) {
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        // A position at or past size skips the check and appends; a negative position passes this
        // test and makes get throw.
        if (position < items.size()) {
            VideoListItem item = items.get(position);
            if (item.type == 1011) {
                return;
            }
        }

        VideoListItem item = new VideoListItem();
        item.type = 1011;
        items.add(item);
    }

    /**
     * Same rule as addOnceAt with type 1010: skip only when the entry at position already has that
     * type, otherwise append at the end.
     */
    public void addMarkerAt(String timeId, int position) {
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        if (position < items.size()) {
            VideoListItem item = items.get(position);
            if (item.type == 1010) {
                return;
            }
        }

        VideoListItem item = new VideoListItem();
        item.type = 1010;
        items.add(item);
    }

    /**
     * Generic form of addOnceAt and addMarkerAt for any type code, with a payload-free entry
     * appended at the end.
     */
    public void addIfDifferent(String timeId, int type, int position) {
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }
        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        if (position < items.size()) {
            VideoListItem item = items.get(position);
            // A null slot at position does not block the add.
            if (item != null && item.type == type) {
                return;
            }
        }

        VideoListItem newItem = new VideoListItem();
        newItem.type = type;
        items.add(newItem);
    }

    /**
     * Adds or replaces the single type 1072 entry, following the same steps as setPinnedItem but
     * with a shorter header run.
     */
    public void setTopItem(String timeId, Object o) {
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        // As with 1073, a found index is used directly on this tracker's list.
        int index = HomePageDataMgr.getInstance().indexOfTypeHome(timeId, 1072);
        if (index == -1) {
            if (items.size() > 0) {
                // 插入到开头连续的 1071、1070 类型条目之后
                int god = 0;
                // Only 1071 and 1070 count here; types [1070, 1073, 1055] give 1, so the 1072
                // entry goes before the 1073 one at index 1.
                for (VideoListItem vo : items) {
                    if (vo.type == 1071
                            || vo.type == 1070) {
                        god++;
                    } else {
                        break;
                    }
                }
                VideoListItem item = new VideoListItem();
                item.type = 1072;
                item.extra = o;
                items.add(god, item);
            } else {
                VideoListItem item = new VideoListItem();
                item.type = 1072;
                item.extra = o;
                items.add(item);
            }
        } else {
            // An existing 1072 entry only has its payload replaced.
            VideoListItem item = items.get(index);
            item.extra = o;
        }
    }


    /**
     * Inserts one type 1055 entry per GameInfo at the front, keeping their order ahead of the
     * existing items.
     */
    public void setItemList(String timeId, ArrayList<GameInfo> list) {
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        // A null list throws here; an empty list leaves the items unchanged, apart from the
        // tracker being created.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            GameInfo object = list.get(i);

            VideoListItem item = new VideoListItem();
            item.type = 1055;
            item.extra = object;
            // Inserting at i rather than appending is what keeps order: existing [A] with games
            // [g0, g1] becomes [g0, g1, A].
            items.add(i, item);
        }
    }


    /**
     * Appends a type 1057 entry whose payload is the text string.
     */
    public void appendText(String timeId, String text) {
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1057;
        item.extra = text;
        items.add(item);
    }


    /**
     * Appends a type 1039 card holding data, then registers each sub-entry's first video with the
     * manager under LIVE_ROOM and key "45".
     */
    public void appendLiveCardA(String timeId, SearchResult data) {
        // A null result returns before any tracker is created, so the key stays absent.
        if (data == null) {
            return;
        }

        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1039;
        item.extra = data;
        items.add(item);

        ArrayList<VideoListItem> videoList = data.videoList;
        if (videoList != null && !videoList.isEmpty()) {
            VideoListItem videoListItem = null;
            // Sub-entries that are null or have no videos are skipped; only videos.get(0) of each
            // is passed on, never later videos.
            for (int i = 0; i < videoList.size(); i++) {
                videoListItem = videoList.get(i);
                if (videoListItem != null
                        && videoListItem.videos != null
                        && videoListItem.videos.size() > 0) {
                    HomePageDataMgr.getInstance().insertVideo(
                            HomePageDataMgr.DataType.LIVE_ROOM, "45", videoListItem.videos.get(0));
                }
            }
        }
    }

    /**
     * Same steps as appendLiveCardA with card type 1045 and manager key "57".
     */
    public void appendLiveCardB(String timeId, SearchResult data) {
        if (data == null) {
            return;
        }

        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1045;
        item.extra = data;
        items.add(item);

        ArrayList<VideoListItem> videoList = data.videoList;
        if (videoList != null && !videoList.isEmpty()) {
            VideoListItem videoListItem = null;
            for (int i = 0; i < videoList.size(); i++) {
                videoListItem = videoList.get(i);
                if (videoListItem != null
                        && videoListItem.videos != null
                        && videoListItem.videos.size() > 0) {
                    HomePageDataMgr.getInstance().insertVideo(HomePageDataMgr.DataType.LIVE_ROOM, "57", videoListItem.videos.get(0));
                }
            }
        }
    }

    /**
     * Appends a type 1038 entry holding the country list; a null list adds nothing and creates no
     * tracker.
     */
    public void appendBanner(String timeId, CountryList data) {
        if (data == null) {
            return;
        }

        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1038;
        item.extra = data;
        items.add(item);

    }

    /**
     * Appends a type 1043 entry holding the interest data; null data adds nothing.
     */
    public void appendPromo(String timeId, SearchInterest data) {
        if (data == null) {
            return;
        }

        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1043;
        item.extra = data;
        items.add(item);
    }

    /**
     * Same steps as appendLiveCardA with card type 1041 and manager key "47".
     */
    public void appendLiveCardC(String timeId, SearchResult data) {
        if (data == null) {
            return;
        }

        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1041;
        item.extra = data;
        items.add(item);

        ArrayList<VideoListItem> videoList = data.videoList;
        if (videoList != null && !videoList.isEmpty()) {
            VideoListItem videoListItem = null;
            for (int i = 0; i < videoList.size(); i++) {
                videoListItem = videoList.get(i);
                if (videoListItem != null
                        && videoListItem.videos != null
                        && videoListItem.videos.size() > 0) {
                    HomePageDataMgr.getInstance().insertVideo(HomePageDataMgr.DataType.LIVE_ROOM, "47", videoListItem.videos.get(0));
                }
            }
        }
    }

    /**
     * Same steps as appendLiveCardA with card type 1040 and manager key "46".
     */
    public void appendLiveCardD(String timeId, SearchResult data) {
        if (data == null) {
            return;
        }

        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1040;
        item.extra = data;
        items.add(item);

        ArrayList<VideoListItem> videoList = data.videoList;
        if (videoList != null && !videoList.isEmpty()) {
            VideoListItem videoListItem = null;
            for (int i = 0; i < videoList.size(); i++) {
                videoListItem = videoList.get(i);
                if (videoListItem != null
                        && videoListItem.videos != null
                        && videoListItem.videos.size() > 0) {
                    HomePageDataMgr.getInstance().insertVideo(HomePageDataMgr.DataType.LIVE_ROOM, "46", videoListItem.videos.get(0));
                }
            }
        }
    }

    /**
     * Leaves itemsByKey untouched; it only passes the item's first video to the manager under
     * HOME_PAGE and the given key, and does nothing for a null item or an empty video list.
     */
    public void notifyHomePageItem(String timeId, VideoListItem item) {
        if (item == null) {
            return;
        }
        ArrayList<VideoDataInfo> videos = item.videos;
        if (videos == null || videos.isEmpty()) {
            return;
        }
        VideoDataInfo videoDataInfo = videos.get(0);
        HomePageDataMgr.getInstance().addOrUpdateVideo(
                HomePageDataMgr.DataType.HOME_PAGE, timeId,videoDataInfo);
    }

    /**
     * Appends a type 1060 entry carrying data; null data adds nothing.
     */
    public void appendRecord(String timeId, Object data) {
        if (data == null) {
            return;
        }
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1060;
        item.extra = data;
        items.add(item);
    }

    /**
     * Same steps as appendLiveCardA with card type 1042 and manager key "48".
     */
    public void appendLiveCardE(String timeId, SearchResult data) {
        if (data == null) {
            return;
        }
        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1042;
        item.extra = data;
        items.add(item);

        ArrayList<VideoListItem> videoList = data.videoList;
        if (videoList != null && !videoList.isEmpty()) {
            VideoListItem videoListItem = null;
            for (int i = 0; i < videoList.size(); i++) {
                videoListItem = videoList.get(i);
                if (videoListItem != null
                        && videoListItem.videos != null
                        && videoListItem.videos.size() > 0) {
                    HomePageDataMgr.getInstance().insertVideo(HomePageDataMgr.DataType.LIVE_ROOM, "48", videoListItem.videos.get(0));
                }
            }
        }
    }

    /**
     * Puts back a ready-made entry, accepting only type 1050 with a non-null payload and ignoring
     * anything else.
     */
    public void restoreItem(String timeId, VideoListItem listItem) {
        if (listItem == null)
            return;

        if (listItem.extra == null || listItem.type != 1050) {
            return;
        }

        VidPositionTracker tracker = itemsByKey.get(timeId);
        if (tracker == null) {
            tracker = new VidPositionTracker(timeId);
            itemsByKey.put(timeId, tracker);
        }

        ArrayList<VideoListItem> items = (ArrayList<VideoListItem>) tracker.getList();
        // The caller's object itself is added rather than a new item, so later changes to it show
        // in this list.
        items.add(listItem);
    }

}
