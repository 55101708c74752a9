/*
 * Keeps the card lists that the home page and live-room screens draw, per string key, in two maps
 * of VidPositionTracker: homeCache and liveCache. Each tracker holds an ordered list of
 * VideoListItem cards and a video-id-to-position index (indexOf, put, remove). Typed cards are
 * appended or inserted by position, and video cards go through insertVideo, which keeps one
 * trailing item with selected set after the last card. Short-video feeds added to a home list are
 * mirrored into liveCache under the key that shortVideoKey builds, and the removal methods strip
 * cards by type, by id or by that selected flag. Callers reach one shared instance through
 * getInstance, which also holds paging fields (pageSize, hasMore, lastCursor) and a list of
 * pending ids.
 */
package com.app.homepage.presenter;

import android.text.TextUtils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.bo.FeatureGameBean;
import com.app.homepage.preload.PreloadDataHelper;

import com.app.live.activity.VideoDataInfo;
import com.app.user.follow.bean.FollowActiveInfo;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

import app.user.session.UserSession;
import app.guard.http.model.CountryVideoList;
import app.social.match.GameBeanList;
import app.social.match.ScoreHolder;
import app.live.model.TopicItem;
import app.live.gender.LiveGenderHelper;
import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.fond.model.LiveRoomInfo;
import app.refresh.index.VidPositionTracker;
import app.refresh.index.VideoListItem;
import app.pk.userlist.PkTeamState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Lists returned by getListFor and the maps returned by getHomeCache and getLiveCache are the
 * cached objects themselves, so any change a caller makes to them changes the stored state
 * directly.
 */
public class HomePageDataMgr {
    public interface DataChangeListener {
        void dataChanged();
    }

    /**
     * deleteFirstShortVideo turns this into the home-cache key "22" with String.valueOf.
     */
    public static final int HOME_SHORT_VIDEO_POSITION = 22;

    /**
     * addPlaylistEntry adds each topic video to the live-room list under this key, whatever key
     * its card was added under.
     */
    public static final String LIVE_LIST_KEY = "59";
    /**
     * anchorPageKey builds keys from this prefix; for example anchorPageKey("abc", 2) gives
     * "type_anchor_page_data_abc_2".
     */
    public static final String ANCHOR_PAGE_LIST_KEY = "type_anchor_page_data_";
    public static final String SHORT_VIDEO_PAGE_LIST_KEY = "type_short_video_data_";


    /**
     * Only stored and read back through setForceRefresh and getForceRefresh; nothing in this class
     * branches on it.
     */
    public boolean forceRefresh;
    public boolean loading;

    /**
     * Picks which of the two maps a method works on: HOME_PAGE means homeCache and LIVE_ROOM means
     * liveCache.
     */
    public enum DataType {
        HOME_PAGE, LIVE_ROOM ;
    }

    // dataKey -> data
    public final HashMap<String, VidPositionTracker> homeCache = new HashMap<>();
    /**
     * Uses the same keys as homeCache, plus the prefixed short-video keys that
     * addShortVideoInternal creates, so the same key can name a home list and a separate live
     * list.
     */
    public final HashMap<String, VidPositionTracker> liveCache = new HashMap<>();
    /**
     * Starts at 1 and changes only through setPageSize.
     */
    public int pageSize = 1;
    public boolean hasMore;
    /**
     * The paging cursor starts as the string "0" and is replaced through setLastCursor.
     */
    public String lastCursor = "0";
    /**
     * A plain ordered list: addPendingId allows duplicates, and removePendingAt takes entries out
     * by position; 20 is only the starting capacity.
     */
    public List<String> pendingIds = new ArrayList<>(20);
    /**
     * Created lazily by getTipsManager, so it stays null until the first call.
     */
    public ResponseCache tipsManager;
    public PreloadDataHelper preloadHelper;

    public HomePageDataMgr() {
    }

    /**
     * The preloaded first pages for the live gender the lists ask with; another gender starts a
     * fresh cache.
     */
    public PreloadDataHelper getPreloadDataHelper(int gender) {
        // A helper made for another gender is dropped and a new one is built, so asking for a
        // different gender loses what the old helper preloaded.
        if (preloadHelper == null || preloadHelper.gender != gender) {
            preloadHelper = new PreloadDataHelper();
            preloadHelper.setGender(gender);
        }
        return preloadHelper;
    }

    /**
     * Most methods here read and write the maps of this shared instance; several of them also look
     * up indexes through getInstance() instead of this.
     */
    public static HomePageDataMgr getInstance() {
        return SingletonHolder.get();
    }

    /**
     * The JVM initializes this holder class once, on the first call to get, so every getInstance
     * call returns the same object.
     */
    public static final class SingletonHolder {
        public static final HomePageDataMgr instance = new HomePageDataMgr();

        public static HomePageDataMgr get() {
            return SingletonHolder.instance;
        }
    }

    public static String anchorPageKey(String key, int i) {
        return ANCHOR_PAGE_LIST_KEY + key + "_" + i;
    }

    /**
     * For example, shortVideoKey("22") gives "type_short_video_data_22", the key of the
     * short-video list in liveCache that matches home key "22".
     */
    public static String shortVideoKey(String str) {
        return SHORT_VIDEO_PAGE_LIST_KEY + str;
    }

    /**
     * Removes every occurrence of the prefix, not only a leading one; null or empty input is
     * returned unchanged.
     */
    public static String stripShortVideoKey(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.replace(SHORT_VIDEO_PAGE_LIST_KEY, "");
    }

    /**
     * Cuts off the first 22 characters, the length of the short-video prefix, without checking
     * that they are the prefix; a null string throws NullPointerException, and one shorter than 22
     * characters throws StringIndexOutOfBoundsException.
     */
    public static String stripKeyPrefix(String s) {
        return s.substring("type_short_video_data_".length(),
                s.length());
    }

    public String tabKey(String key) {
        return "28_" + key;
    }

    /**
     * Removes every type 1 card from the list that dataType selects; a missing tracker leaves
     * everything as it is. The vid index in the tracker is not touched here, so callers that need
     * it consistent also call clearStaleIds, as clearLists does.
     */
    public final void removeEntries1(DataType dataType, String key) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
            if (tracker == null) {
                return;
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
            if (tracker == null) {
                return;
            }
        }
        if (tracker == null) {
            return;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list != null && !list.isEmpty()) {
            // Walking from the end lets list.remove(i) shift only elements already visited, so no
            // element is skipped; a forward loop would jump over the item after each removal.
            for (int i = list.size() - 1; i >= 0; i--) {
                VideoListItem item = list.get(i);
                if (item != null && item.type == 1) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * Same backward removal as removeEntries1, for type 1057 cards; clearHomeMarkers uses it on
     * the home list only.
     */
    public final void removeEntries1057(DataType dataType, String key) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
            if (tracker == null) {
                return;
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
            if (tracker == null) {
                return;
            }
        }

        if (tracker == null) {
            return;
        }

        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                VideoListItem item = list.get(i);
                if (item != null && item.type == 1057) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * Calls clear on the tracker under key in both maps but leaves the map entries in place, so
     * later lookups still find the same tracker objects.
     */
    public final void clearStaleIds(String key) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker != null) {
            tracker.clear();
        }
        tracker = liveCache.get(key);
        if (tracker != null) {
            tracker.clear();
        }
    }

    /**
     * Drops the live short-video tracker for key, then clears whatever tracker sits under the
     * prefixed key in homeCache.
     */
    public final void clearLiveCache(String key) {
        liveCache.remove(shortVideoKey(key));
        clearStaleIds(shortVideoKey(key));
    }

    /**
     * Same backward scan as the other removeEntries methods, removing every type 1020 card, the
     * type setBannerData gives to banner cards.
     */
    public final void removeEntries1020(DataType dataType, String key) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
            if (tracker == null) {
                return;
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
            if (tracker == null) {
                return;
            }
        }

        if (tracker == null) {
            return;
        }

        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                VideoListItem item = list.get(i);
                if (item != null && item.type == 1020) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * The inverse of removeEntries1020: only type 1020 cards and null slots remain. For example,
     * [1020, 1, 1033, sentinel] becomes [1020].
     */
    public final void removeNonBannerEntries(DataType dataType, String key) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
            if (tracker == null) {
                return;
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
            if (tracker == null) {
                return;
            }
        }

        if (tracker == null) {
            return;
        }

        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                VideoListItem item = list.get(i);
                if (item != null && item.type != 1020) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * Removes every item whose selected flag is set, from any position and not only from the tail
     * as trimSentinels and removeUploadEntry do.
     */
    public final void clearHomeSentinels(DataType dataType, String key) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
            if (tracker == null) {
                return;
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
            if (tracker == null) {
                return;
            }
        }

        if (tracker == null) {
            return;
        }

        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                VideoListItem item = list.get(i);
                if (item != null && item.selected) {
                    list.remove(i);
                }
            }
        }
    }

    public void removeHomeSentinels(String key) {
        clearHomeSentinels(DataType.HOME_PAGE, key);
    }

    /**
     * Creates an empty tracker on first use, so for either enum value it returns a list and not
     * null; only an unknown (null) dataType gives null.
     */
    public ArrayList<VideoListItem> getListFor(DataType dataType, String key) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                homeCache.put(key, tracker);
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                liveCache.put(key, tracker);
            }
        }

        return tracker != null ? (ArrayList<VideoListItem>) tracker.getList() : null;
    }

    /**
     * Does nothing when data is null or carries no items. Only position 0 is checked for an
     * existing type 1020 card: if one is there its extra is replaced in place and no card is
     * added, otherwise a new card goes to the head.
     */
    public void setBannerData(String key, BannerData data) {
        ArrayList<VideoListItem> list = null;
        if (data != null) {
            if (data.data != null && !data.data.isEmpty()) {
                VidPositionTracker tracker = homeCache.get(key);
                if (tracker == null) {
                    tracker = new VidPositionTracker(key);
                    homeCache.put(key, tracker);
                }
                list = (ArrayList<VideoListItem>) tracker.getList();
                // Banner data is kept at the head, so updating it does not shift any other card or
                // make the tracker's index stale.
                if (list.size() > 0) {
                    VideoListItem item = list.get(0);
                    if (item.type == 1020) {
                        item.extra = data;
                        return;
                    }
                }
                VideoListItem item = new VideoListItem();
                item.type = 1020;
                item.extra = data;
                list.add(0, item);
            }
        }
    }

    /**
     * Inserts a type 1062 card that holds the banner data; a position past the end is ignored
     * without notice, and a negative one makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public void insertBannerData(String key, BannerData data, int position) {
        if (data != null) {
            if (data.data != null && !data.data.isEmpty()) {
                VidPositionTracker tracker = homeCache.get(key);
                if (tracker == null) {
                    tracker = new VidPositionTracker(key);
                    homeCache.put(key, tracker);
                }
                ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
                // position may equal size, which appends: with 3 cards, position 3 adds at the
                // end, while position 4 adds nothing.
                if (position <= list.size()) {
                    VideoListItem item = new VideoListItem();
                    item.type = 1062;
                    item.extra = data;
                    list.add(position, item);
                }
            }
        }
    }

    /**
     * Like insertBannerData but with type 1061 and a single BannerItemData, and the item's
     * contents are not checked.
     */
    public void insertBannerItem(String key, BannerItemData data, int position) {
        if (data == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (position <= list.size()) {
            VideoListItem item = new VideoListItem();
            item.type = 1061;
            item.extra = data;
            list.add(position, item);
        }
    }

    public void clearEntries1020(String key) {
        removeEntries1020(DataType.HOME_PAGE, key);
        removeEntries1020(DataType.LIVE_ROOM, key);
    }

    /**
     * Keeps only the banner cards in both lists and then clears both trackers.
     */
    public void clearListsFor(String key) {
        removeNonBannerEntries(DataType.HOME_PAGE, key);
        removeNonBannerEntries(DataType.LIVE_ROOM, key);
        clearStaleIds(key);
    }

    /**
     * Removes the type 1 video cards from both lists and then clears both trackers, so a later
     * insertVideo builds fresh positions.
     */
    public void clearLists(String key) {
        removeEntries1(DataType.HOME_PAGE, key);
        removeEntries1(DataType.LIVE_ROOM, key);
        clearStaleIds(key);
    }

    public void clearHomeMarkers(String key) {
        removeEntries1057(DataType.HOME_PAGE, key);
    }

    /**
     * Returns the tracker's version, the value setPosition stores; a key never seen gets a new
     * tracker whose version is returned.
     */
    public int getCountOf(String key) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        return tracker.getVersion();
    }

    /**
     * Reads liveCache only. It returns size − 1 when the first card holds at least one video and 0
     * otherwise, so a live list [cardA, cardB, sentinel] gives 2, while a missing tracker or an
     * empty first card gives 0.
     */
    public int liveRoomLastIndex(DataType dataType, String key) {
        VidPositionTracker tracker = liveCache.get(key);
        if (tracker == null) {
            return 0;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        // A non-empty list whose first card has no videos, such as one holding only a sentinel,
        // counts as empty here.
        if (list != null && !list.isEmpty() && !list.get(0).videos.isEmpty()) {
            return list.size() - 1;
        }
        return 0;
    }

    public void setForceRefresh(boolean flag) {
        forceRefresh = flag;
    }

    public boolean getForceRefresh() {
        return forceRefresh;
    }

    /**
     * Adds a new item with selected set to the end of a non-empty list, unless the last item
     * already has selected set, so repeated calls keep exactly one trailing marker. An empty list
     * stays empty.
     */
    public final void appendSentinel(ArrayList<VideoListItem> list) {
        if (list.size() > 0) {
            VideoListItem last = list.get(list.size() - 1);
            if (last.selected) {
                return;
            }
            VideoListItem item = new VideoListItem();
            item.selected = true;
            list.add(item);
        }
    }

    /**
     * Unlike appendSentinel it adds even when the list is empty or already ends with a selected
     * item, so two trailing markers can result.
     */
    public void addSentinel(String key) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list == null) {
            list = new ArrayList<VideoListItem>();
        }
        VideoListItem item = new VideoListItem();
        item.selected = true;
        list.add(item);
    }

    /**
     * In each of the two lists it removes every selected item and then puts one back at the end;
     * for example [S, A, S, B] becomes [A, B, S]. A list with no cards left stays empty.
     */
    public void trimSentinels(String key) {
        ArrayList<VideoListItem> list = null;
        VidPositionTracker tracker1 = homeCache.get(key);
        VidPositionTracker tracker2 = liveCache.get(key);
        if (tracker1 != null) {
            list = (ArrayList<VideoListItem>) tracker1.getList();
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).selected) {
                    list.remove(list.get(i));
                }
            }
            // appendSentinel adds nothing to an empty list, so a list that held only markers ends
            // up with none.
            appendSentinel(list);
        }

        if (tracker2 != null) {
            list = (ArrayList<VideoListItem>) tracker2.getList();
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).selected) {
                    list.remove(list.get(i));
                }
            }
            appendSentinel(list);
        }
    }

    /**
     * Scans from the end and removes only the last type 1020 card it meets; the break stops after
     * one, so any earlier banner cards remain.
     */
    public void removeEntry1020(String key) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            return;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        for (int i = list.size() - 1; i >= 0; i--) {
            VideoListItem item = list.get(i);
            if (item != null && item.type == 1020) {
                list.remove(item);
                break;
            }
        }
    }

    /**
     * Places a type 1077 card after the head card, or one card further when a banner card is
     * present anywhere in the list.
     */
    public void insertEntry1077(String key) {
        synchronized (homeCache) {
            VidPositionTracker tracker = homeCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                homeCache.put(key, tracker);
            }
            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
            if (list == null) {
                list = new ArrayList<VideoListItem>();
            }
            // behind the banner (if present) and the first card
            int position = (getInstance().indexOfTypeHome(key, 1020) < 0 ? 0 : 1) + 1;
            // For example, with a banner present the position is 2, so a list [banner, card] gets
            // the new card appended at index 2, while a list holding one card and no banner gets
            // it at 1. A shorter list gets nothing.
            if (position <= list.size()) {
                VideoListItem item = new VideoListItem();
                item.type = 1077;
                list.add(position, item);
            }
        }
    }

    /**
     * Removes only the last type 1009 card, found by scanning from the end.
     */
    public void removeEntry1009(String key) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            return;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        for (int i = list.size() - 1; i >= 0; i--) {
            VideoListItem item = list.get(i);
            if (item != null && item.type == 1009) {
                list.remove(item);
                break;
            }
        }
    }

    /**
     * Appends a type 1009 card unless the list ends with type 1003, 1004, 3 or 1009; the first
     * three are the types addFeedIfAbsent gives to image, video and replay feeds. An empty list
     * always gets the card.
     */
    public void addEntry1009(String key, int position) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        boolean add = true;
        if (list.size() > 0) {
            VideoListItem last = list.get(list.size() - 1);
            // Special case: at position 2, when the tail card is type 1010 or 1011, the card goes
            // to index 1 instead and the tail checks below are skipped. For example, [X, Y(1010)]
            // becomes [X, 1009, Y].
            if (position == 2 && (last.type == 1010 || last.type == 1011)) {
                VideoListItem item = new VideoListItem();
                item.type = 1009;
                list.add(1, item);
                return;
            }

            // The cases fall through, so each of the four listed types sets add to false; any
            // other tail type leaves it true.
            switch (last.type) {
                case 1003:
                case 1004:
                case 3:
                case 1009:
                    add = false;
            }
        }
        if (add) {
            VideoListItem item = new VideoListItem();
            item.type = 1009;
            list.add(item);
        }
    }

    /**
     * Appends the caller's own item object, not a copy, and only when it is non-null, has an extra
     * and is type 1031.
     */
    public void addEntry1031(String key, VideoListItem item) {
        if (item == null || item.extra == null || item.type != 1031) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        list.add(item);
    }

    /**
     * Accepts either type 1047 or 1051; anything else with an extra is ignored without notice.
     */
    public void addEntry1047(String key, VideoListItem item) {
        if (item == null || item.extra == null) {
            return;
        }
        if (item.type == 1047 || item.type == 1051) {
            VidPositionTracker tracker = homeCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                homeCache.put(key, tracker);
            }
            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
            list.add(item);
        }
    }

    /**
     * Appends the caller's item as it is, but only when it is type 1049 and has an extra.
     */
    public void addEntry1049(String key, VideoListItem item) {
        if (item == null || item.extra == null || item.type != 1049) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        list.add(item);
    }

    /**
     * Adds a feed card once per feed id: when a card whose FeedBO has the same id is already in
     * the home list, nothing happens. TextUtils.equals treats two null ids as equal, so a second
     * feed with a null id is also skipped.
     */
    public void addFeedIfAbsent(String key, FeedBO feed) {
        if (feed == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        int foundIndex = -1;
        int index = list.size() - 1;
        // Searches from the end, so recently appended feeds are found first; only the first match
        // matters.
        while (index >= 0) {
            VideoListItem item = list.get(index);
            if (item.extra != null
                    && item.extra instanceof FeedBO
                    && TextUtils.equals(feed.getFeedId(), ((FeedBO) item.extra).getFeedId())) {
                foundIndex = index;
                break;
            }
            index--;
        }
        if (foundIndex >= 0) {
            return;
        }

        // The feed type chooses the card type: INS_IMAGE gives 1003, INS_VIDEO 1004, REPLAY 3 and
        // SHORT_VIDEO 4. Any other type returns here without adding anything.
        VideoListItem prototype = new VideoListItem();
        FeedBO.FeedType type = feed.getFeedType();
        if (type == FeedBO.FeedType.INS_IMAGE) {
            prototype.type = 1003;
        } else if (type == FeedBO.FeedType.INS_VIDEO) {
            prototype.type = 1004;
            // Video feeds are also appended to the live short-video list under shortVideoKey(key)
            // before the home card is added; short videos whose mediaType is "image" are not
            // mirrored there.
            addShortVideoUploads(key, feed, false);
        } else if (type == FeedBO.FeedType.REPLAY) {
            prototype.type = 3;
        } else if (type == FeedBO.FeedType.SHORT_VIDEO) {
            prototype.type = 4;
            if (!TextUtils.equals(feed.mediaType, "image")) {
                addShortVideoUploads(key, feed, false);
            }
        } else {
            return;
        }
        prototype.extra = feed;
        list.add(prototype);
    }

    /**
     * Inserts a type 1053 card at position unless the card already at that exact slot is 1053; a
     * 1053 elsewhere does not block it. When position is at or past the end, the card is appended:
     * with 5 cards, position 7 puts it at index 5.
     */
    public void insertMarker1053(String key, int position) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        // Uses < rather than <=, so position == size takes the append branch below, which has the
        // same effect as inserting there.
        if (position < list.size()) {
            VideoListItem last = list.get(position);
            if (last.type == 1053) {
                return;
            }
            VideoListItem item = new VideoListItem();
            item.type = 1053;
            list.add(position, item);
        } else {
            VideoListItem item = new VideoListItem();
            item.type = 1053;
            list.add(item);
        }
    }

    /**
     * Same rule as insertMarker1053 for type 1021: skip only when the target slot already holds
     * 1021, otherwise insert there or append past the end.
     */
    public void insertEntry1021(String key, int position) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (position < list.size()) {
            VideoListItem last = list.get(position);
            if (last.type == 1021) {
                return;
            }
            VideoListItem item = new VideoListItem();
            item.type = 1021;
            list.add(position, item);
        } else {
            VideoListItem item = new VideoListItem();
            item.type = 1021;
            list.add(item);
        }
    }

    /**
     * Adds one type 1 card holding both videos, with pk as its extra. HOME_PAGE selects homeCache;
     * every other value, null included, selects liveCache. Both videos must be non-null.
     */
    public void addPairToHome(DataType dataType,
                              String key,
                              VideoDataInfo user1,
                              VideoDataInfo user2,
                              PkTeamState pk) {
        ArrayList<VideoListItem> list = null;

        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                homeCache.put(key, tracker);
            }

        } else {
            tracker = liveCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                liveCache.put(key, tracker);

            }
        }
        // Skips only when both vids are already indexed; if just one is, a new pair card is added
        // anyway. The new card's position is not written into the tracker here; rebuildPairIndex
        // can fill it in for the live list.
        if (tracker.indexOf(user1.getVid()) >= 0 && tracker.indexOf(user2.getVid()) >= 0) {
            return;
        }

        list = (ArrayList<VideoListItem>) tracker.getList();

        VideoListItem item = new VideoListItem();
        item.type = 1;
        item.extra = pk;
        item.videos.add(user1);
        item.videos.add(user2);
        list.add(item);
    }

    /**
     * Same as addPairToHome except that the card type is 5 instead of 1.
     */
    public void addLivePair(DataType dataType,
                            String key,
                            VideoDataInfo user1,
                            VideoDataInfo user2,
                            PkTeamState pk) {
        ArrayList<VideoListItem> list = null;

        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                homeCache.put(key, tracker);
            }

        } else {
            tracker = liveCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                liveCache.put(key, tracker);

            }
        }
        // Same duplicate rule as in addPairToHome: both vids must already be indexed for the pair
        // to be skipped.
        if (tracker.indexOf(user1.getVid()) >= 0 && tracker.indexOf(user2.getVid()) >= 0) {
            return;
        }

        list = (ArrayList<VideoListItem>) tracker.getList();

        VideoListItem item = new VideoListItem();
        item.type = 5;
        item.extra = pk;
        item.videos.add(user1);
        item.videos.add(user2);
        list.add(item);
    }

    /**
     * Needs a non-null room with at least one video; the type 1069 card is inserted at position
     * only when position ≤ size.
     */
    public void insertEntry1069(String key, LiveRoomInfo obj, int position) {
        if (obj == null) {
            return;
        }
        List<VideoDataInfo> videoList = obj.videoList;
        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (position <= list.size()) {
            VideoListItem item = new VideoListItem();
            item.type = 1069;
            item.extra = obj;
            list.add(position, item);
        }
    }

    /**
     * The featured-games row of a page: its videos fill the 1069 card the game banner binds.
     */
    public void insertGamesVideo(String key, FeatureGameBean games, int position) {
        // games must be non-null; a null or empty games.list yields no card because
        // insertEntry1069 rejects the empty video list.
        LiveRoomInfo info = new LiveRoomInfo();
        info.videoList = games.list;
        insertEntry1069(key, info, position);
    }

    /**
     * Appends a type 1063 card with no extra every time it is called; repeated calls add repeated
     * cards.
     */
    public void addEntry1063(String key) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1063;
        list.add(item);
    }

    public void addPendingId(String id) {
        pendingIds.add(id);
    }

    /**
     * A linear scan with String.equals; a null or empty id is never reported as pending, even if
     * such an entry was added.
     */
    public boolean containsPendingId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (String pending : pendingIds) {
            if (id.equals(pending))
                return true;
        }
        return false;

    }

    /**
     * Fills the lists only when liveRoomLastIndex returns 0: no live tracker, a first card with no
     * videos, or a single-item list. A live list [card, sentinel] gives 1, so nothing is replaced.
     */
    public void addVideosIfEmpty(String key, ArrayList<VideoDataInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int last = liveRoomLastIndex(DataType.HOME_PAGE, key);
        if (last > 0) {
            return;
        }
        // clearLists removes the old type 1 cards and clears both trackers before the new videos
        // are inserted, so the new positions start from the remaining cards.
        this.clearLists(key);
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            this.addOrUpdateVideo(DataType.HOME_PAGE, key, list.get(i));
        }
    }

    /**
     * Returns the video's existing live-list position, or the position where insertVideo places
     * it, but writes to liveCache only. It returns -1 for a null video or for a status-zero video
     * whose user id equals the signed-in user's.
     */
    public int addLiveVideo(String key, VideoDataInfo video) {
        if (video != null
                && (!video.isStatusZero()
                || !TextUtils.equals(
                video.getUserId(), UserSession.getInstance().getUserId()))) {
            VidPositionTracker tracker = liveCache.get(key);
            if (tracker != null) {
                int index = tracker.indexOf(video.getVid());
                if (index >= 0) {
                    return index;
                }
            }

            return insertVideo(DataType.LIVE_ROOM, key, video);
        }
        return -1;
    }

    /**
     * Appends a type 1031 card with obj as extra, without the null and type checks that
     * addEntry1031 applies.
     */
    public void addFollowEntry(String key, FollowActiveInfo obj) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1031;
        item.extra = obj;
        list.add(item);
    }

    public void addEntry1064(String key, Object obj) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1064;
        item.extra = obj;
        list.add(item);
    }

    /**
     * The general form of the append methods: any type, any non-null obj, added at the end with no
     * duplicate check.
     */
    public void addEntryOfType(String key, Object obj, int type) {
        if (obj == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = type;
        item.extra = obj;
        list.add(item);
    }

    public void addEntry1067(String key, Object obj) {
        if (obj == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1067;
        item.extra = obj;
        list.add(item);
    }

    /**
     * Adds at most one type 1067 card to the home list. An empty list gets it at once. Otherwise
     * the card is appended only when the items are scanned from the head and one that is selected
     * or of type 1066, 1074, 1064 or 1076 is reached before any null item.
     */
    public void addEntry1067IfAbsent(String key, Object obj) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        // Checks the shared instance's home list for an existing 1067 card anywhere; -1 means
        // none.
        if (getInstance().indexOfTypeHome(key, 1067) != -1) {
            return;
        }
        // The card is added to the list while the iterator is still open, so the method must
        // return right after; stepping the iterator again would throw
        // ConcurrentModificationException.
        if (list.size() > 0) {
            Iterator<VideoListItem> iter = list.iterator();
            while (iter.hasNext()) {
                VideoListItem item = iter.next();
                if (item == null) {
                    return;
                }
                // A null item ends the scan without adding, so items after it are never looked at.
                if (item.selected
                        || item.type == 1066
                        || item.type == 1074
                        || item.type == 1064
                        || item.type == 1076) {
                    removeUploadEntry("106");
                    VideoListItem vli = new VideoListItem();
                    vli.type = 1067;
                    vli.extra = obj;
                    list.add(vli);
                    return;
                }
            }
        } else {
            VideoListItem vli = new VideoListItem();
            vli.type = 1067;
            vli.extra = obj;
            list.add(vli);
            return;
        }
    }

    /**
     * Appends a type 1074 card each time, with no null or duplicate check.
     */
    public void addEntry1074(String key, Object obj) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1074;
        item.extra = obj;
        list.add(item);
    }

    public void addEntry1076(String key, Object obj) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1076;
        item.extra = obj;
        list.add(item);
    }

    /**
     * The new type 1066 card shares obj's videos list and extra by reference, so later changes to
     * one card's videos list show up in the other.
     */
    public void addEntry1066(String key, VideoListItem obj) {
        if (obj == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1066;
        item.videos = obj.videos;
        item.extra = obj.extra;
        list.add(item);
    }

    /**
     * Appends a type 1059 card holding the game list; null is ignored.
     */
    public void addEntry1059(String key, GameBeanList obj) {
        if (obj == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1059;
        item.extra = obj;
        list.add(item);
    }

    /**
     * Appends a type 1058 card holding the score data; null is ignored.
     */
    public void addEntry1058(String key, ScoreHolder obj) {
        if (obj == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1058;
        item.extra = obj;
        list.add(item);
    }


    /**
     * Removes a type 1067 card only when one is found at an index above 0 and the tail card is
     * type 1067, then puts a marker in its place. For example, [A, G(1067)] becomes [A, sentinel],
     * while a 1067 at index 0 or one not at the tail stays.
     */
    public void removeGameEntry(String key) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        int versus = getInstance().indexOfTypeHome(key, 1067);
        if (versus > 0) {
            if (list.size() > 0) {
                VideoListItem tmp = list.get(list.size() - 1);
                if (tmp != null && tmp.type == 1067) {
                    list.remove(tmp);
                    addSentinel(key);
                }
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list, as ArrayList.remove does.
     */
    public String removePendingAt(int index) {
        return pendingIds.remove(index);
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the first card from the head whose type equals typeField, or -1 when there is no
     * tracker, the list is empty or nothing matches.
     */
    public final int indexOfType(DataType type, String key, int typeField) {
        VidPositionTracker tracker = null;
        if (type == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
        } else if (type == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
        }
        if (tracker == null) {
            return -1;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list != null && !list.isEmpty()) {
            // Null slots are skipped, not treated as a match.
            for (int i = 0; i < list.size(); i++) {
                VideoListItem item = list.get(i);
                if (item != null && item.type == typeField) {
                    return i;
                }
            }
        }

        return -1;
    }

    public int indexOfTypeHome(String key, int typeField) {
        return indexOfType(DataType.HOME_PAGE, key, typeField);
    }

    /**
     * Goes through getListFor, so calling it creates an empty home tracker for an unknown key;
     * returns the first type 1026 card or -1.
     */
    public int indexOfShortVideoCard(String key) {
        ArrayList<VideoListItem> list = getInstance().getListFor(DataType.HOME_PAGE, key);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VideoListItem item = list.get(i);
                if (item != null && item.type == 1026) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Looks the vid up in the tracker's index rather than scanning the list, so the answer is only
     * as current as the last put, remove or shift on that tracker. video must be non-null.
     */
    public int indexOfVideo(DataType dataType, String key, VideoDataInfo video) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
        }
        if (tracker == null) {
            return -1;
        }
        // -1 when the tracker has never indexed this vid.
        return tracker.indexOf(video.getVid());
    }

    public int indexOfVideoId(DataType dataType, String key, String videoId) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
        }

        if (tracker == null) {
            return -1;
        }
        return tracker.indexOf(videoId);
    }

    /**
     * Scans the home list from the head for a card whose FeedBO has this id. Like
     * indexOfShortVideoCard, it creates an empty tracker for a new key.
     */
    public int indexOfFeedInHome(String key, String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return -1;
        }
        int index = -1;

        ArrayList<VideoListItem> list = getListFor(DataType.HOME_PAGE, key);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoListItem item = list.get(i);
                if (item != null && item.extra != null && item.extra instanceof FeedBO) {
                    if (TextUtils.equals(feedId, ((FeedBO) item.extra).getFeedId())) {
                        return i;
                    }
                }

            }
        }
        return index;
    }

    /**
     * Returns a position in the list that dataType selects. An existing entry is returned from
     * that tracker's index; otherwise the video is inserted into both the home and the live list,
     * and the position from the selected one is returned.
     */
    public int addOrUpdateVideo(DataType dataType, String key, VideoDataInfo video) {
        if (video == null) {
            return -1;
        }
        // A status-zero video belonging to the signed-in user is never added; -1 tells the caller
        // nothing was stored.
        if (video.isStatusZero() && TextUtils.equals(
                video.getUserId(), UserSession.getInstance().getUserId())) {
            return -1;
        }

        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
        }
        // The lookup checks only the selected cache, so a video already in the other list is
        // inserted there again.
        if (tracker != null) {
            int index = tracker.indexOf(video.getVid());
            if (index >= 0) {
                return index;
            }
        }
        // Both inserts always run; with a null or unknown dataType the video still lands in both
        // lists, but the result is -1.
        int home = insertVideo(DataType.HOME_PAGE, key, video);
        int live = insertVideo(DataType.LIVE_ROOM, key, video);
        if (dataType == DataType.HOME_PAGE) {
            return home;
        }
        if (dataType == DataType.LIVE_ROOM) {
            return live;
        }
        return -1;
    }

    /**
     * Flattens every card's videos in list order; for example, cards [[a, b], marker, [c]] give
     * [a, b, c] when the marker holds no videos. It returns null, not an empty list, when the
     * tracker is missing or its list is empty.
     */
    public List<VideoDataInfo> getAllVideos(DataType type, String key) {
        VidPositionTracker tracker = null;
        if (type == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
        } else if (type == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
        }
        if (tracker == null) {
            return null;
        }
        ArrayList<VideoListItem> temp = (ArrayList<VideoListItem>) tracker.getList();
        if (temp.isEmpty()) {
            return null;
        }
        List<VideoDataInfo> list = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            for (int j = 0; j < temp.get(i).videos.size(); j++) {
                list.add(temp.get(i).videos.get(j));
            }
        }
        return list;
    }

    /**
     * The loop breaks after its first pass, so only the first streamer is added; a null or empty
     * list does nothing.
     */
    public void updateLiveBlock(String key, VideoListItem videoListItem) {
        if (videoListItem == null) {
            return;
        }
        ArrayList<VideoDataInfo> streamers = videoListItem.videos;
        if (streamers != null && !streamers.isEmpty()) {
            for (VideoDataInfo item : streamers) {
                addOrUpdateVideo(DataType.LIVE_ROOM, key, item);
                break;
            }
        }
    }

    /**
     * Makes sure a home tracker exists, then adds only the first streamer; videos must be non-null
     * here, unlike in updateLiveBlock.
     */
    public void updateHomeBlock(String key, VideoListItem videoListItem) {
        if (videoListItem == null) {
            return;
        }
        if (homeCache.get(key) == null) {
            VidPositionTracker tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoDataInfo> streamers = videoListItem.videos;
        if (!streamers.isEmpty()) {
            addOrUpdateVideo(DataType.HOME_PAGE, key, streamers.get(0));
        }
    }


    /**
     * Adds a single video card and records its position in the tracker. The list's trailing
     * marker, when present, is turned into the new card; otherwise a new card is appended. Either
     * way appendSentinel leaves one fresh marker at the end. For example, [A, S] becomes [A, V, S]
     * and the method returns 1.
     */
    public int insertVideo(DataType dataType, String key, VideoDataInfo video) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                homeCache.put(key, tracker);
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
            if (tracker == null) {
                tracker = new VidPositionTracker(key);
                liveCache.put(key, tracker);
            }
        }
        if (tracker == null) {
            return -1;
        }
        int index = -1;
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list == null) {
            return -1;
        }
        VideoListItem lastItem = null;
        // An empty list gets the card at index 0; the marker is added only afterwards by
        // appendSentinel.
        if (list.size() == 0) {
            lastItem = new VideoListItem();
            lastItem.type = 1;
            setVideoFlag(video, lastItem);

            lastItem.selected = false;
            lastItem.videos.add(video);
            list.add(0, lastItem);
            index = 0;
        } else {
            index = list.size() - 1;
            lastItem = list.get(index);
            // Reusing the marker item keeps the card at the marker's old index, so no other card
            // moves.
            if (lastItem.selected) {
                lastItem.type = 1;
                setVideoFlag(video, lastItem);

                lastItem.selected = false;
                lastItem.videos.add(video);
            } else {
                VideoListItem newItem = new VideoListItem();
                newItem.selected = false;
                newItem.type = 1;
                setVideoFlag(video, newItem);

                newItem.videos.add(video);
                list.add(newItem);
                lastItem = newItem;
                // This index is taken after the add, so it is the new card's position. With 3 items
                // before, it is 3 before the adjustment below.
                index = list.size() - 1;
            }
        }
        // This runs after every insert, so the list ends with exactly one selected item even when
        // the last card was a reused marker.
        appendSentinel(list);
        // Adds the number of videos in the card minus one; for a card holding only this video that
        // is 0, so the stored position is the card's list index.
        if (index >= 0) {
            index += lastItem.videos.size() - 1;
            tracker.put(video.getVid(), index);
        }
        return index;
    }

    /**
     * Returns the first video of the card at index; an index at or past the end, or a card with no
     * videos, gives null, while a negative index throws.
     */
    public VideoDataInfo getVideoAt(DataType dataType, String key, int index) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
        }
        if (tracker == null) {
            return null;
        }

        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        // Bounds are checked only at the top end.
        if (list != null && index < list.size() && !list.get(index).videos.isEmpty()) {
            return list.get(index).videos.get(0);
        }
        return null;
    }

    /**
     * position must be a valid card index, since it is not checked. An index beyond the card's
     * videos falls back to the first one: for a card with 2 videos, index 5 returns videos[0]. A
     * card with no videos throws.
     */
    public VideoDataInfo getVideoAtIndex(DataType dataType, String key, int position, int index) {
        VidPositionTracker tracker = null;
        if (dataType == DataType.HOME_PAGE) {
            tracker = homeCache.get(key);
        } else if (dataType == DataType.LIVE_ROOM) {
            tracker = liveCache.get(key);
        }
        if (tracker == null) {
            return null;
        }

        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list == null) {
            return null;
        }

        // index 0 and 1 return those videos directly; anything at or past the size takes the
        // fallback branch.
        if (index < list.get(position).videos.size()) {
            return list.get(position).videos.get(index);
        } else {
            return list.get(position).videos.get(0);
        }
    }

    public void setHasMore(boolean has) {
        hasMore = has;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setLastCursor(String key) {
        lastCursor = key;
    }

    public String getLastCursor() {
        return lastCursor;
    }

    public int pendingCount() {
        return pendingIds.size();
    }

    public HashMap<String, VidPositionTracker> getHomeCache() {
        return homeCache;
    }

    public HashMap<String, VidPositionTracker> getLiveCache() {
        return liveCache;
    }

    /**
     * Keeps at most one type 1033 card: the first is added at the head, and later calls replace
     * the extra of the first 1033 card found, wherever it now sits.
     */
    public void setHeaderData(String key, Object obj) {
        if (obj == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        // Looks up the index twice in the else path; both lookups give the same result because the
        // list does not change in between.
        if (indexOfTypeHome(key, 1033) == -1) {
            VideoListItem item = new VideoListItem();
            item.type = 1033;
            item.extra = obj;
            list.add(0, item);
        } else {
            list.get(indexOfTypeHome(key, 1033)).extra = obj;
        }
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    /**
     * Stores pos as the tracker's version; getCountOf reads it back through getVersion.
     */
    public void setPosition(String key, int pos) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        tracker.setVersion(pos);
    }

    /**
     * Order matters here: the trailing marker is taken off first, the feed card (if new) is
     * appended, and then a marker is added again, so the feed sits before the marker instead of
     * after it.
     */
    public void refreshFeedEntry(String key, VideoListItem feed) {
        if (feed == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        // removeUploadEntry takes out the last selected item in the list, which is the trailing
        // marker when appendSentinel put it there.
        removeUploadEntry(key);
        if (feed.extra != null && feed.extra instanceof FeedBO) {
            FeedBO bo = (FeedBO) feed.extra;
            addFeedIfAbsent(key, bo);
        }
        addSentinel(key);
    }

    /**
     * Removes the tail card only when it is type 1026 and its feed id equals feedId, and then
     * drops that id from the tracker's index. feedId must be non-null, and the tail's extra must
     * be a FeedBO or null.
     */
    public void removeTailFeed(String key, String feedId) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list.isEmpty()) {
            return;
        }

        VideoListItem item = list.get(list.size() - 1);
        if (item == null) {
            return;
        }
        FeedBO feed = (FeedBO) item.extra;
        if (feed != null && feedId.equals(feed.getFeedId())
                && item.type == 1026) {
            list.remove(list.size() - 1);
            tracker.remove(feedId);
        }
    }

    /**
     * Removes at most one item: the last one with selected set, found by scanning from the end.
     */
    public void removeUploadEntry(String key) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            return;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        for (int i = list.size() - 1; i >= 0; i--) {
            VideoListItem item = list.get(i);
            if (item != null && item.selected) {
                list.remove(item);
                break;
            }
        }
    }


    /**
     * Keeps at most one type 1026 card at the tail of the home list: a 1026 card already at the
     * tail is replaced and its feed id leaves the index. The feed is then also appended to the
     * live short-video list as a 1026 card.
     */
    public void addShortVideoEntry(String key, FeedBO feed) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1026;
        item.extra = feed;
        if (!list.isEmpty()) {
            VideoListItem tmp = list.get(list.size() - 1);
            if (tmp.type == 1026) {
                list.remove(list.size() - 1);
                if (tmp != null && tmp.extra != null && tmp.extra instanceof FeedBO) {
                    tracker.remove(((FeedBO) tmp.extra).getFeedId());
                }
            }
        }
        list.add(item);
        // upload is false here, so the live card is appended at the end rather than put at the
        // head.
        addShortVideoInternal(key, feed, false, 1026);
    }

    /**
     * Works on the home key "22" only; it removes the first 1026 card from the head and drops that
     * card's feed id from the tracker's index. An empty list or no such card leaves everything
     * unchanged.
     */
    public void deleteFirstShortVideo() {
        String str = "deleteFirstShortVideo: ";
        String key = String.valueOf(HOME_SHORT_VIDEO_POSITION);
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list.isEmpty()) {
            return;
        }

        int index = indexOfTypeHome(key, 1026);
        if (index < 0 || index >= list.size()) {
            return;
        }
        VideoListItem tmp = list.remove(index);

        if (tmp != null && tmp.extra != null && tmp.extra instanceof FeedBO) {
            tracker.remove(((FeedBO) tmp.extra).getFeedId());
        }
    }

    /**
     * Moves the short-video card to the front: an existing 1026 card is removed first, and the new
     * one goes to index 0, or to index 1 when a banner card is at the head. For example, [B(1020),
     * X, Y] becomes [B, new, X, Y].
     */
    public void addFirstShortVideo(String key, FeedBO feed) {
        String str = "addFirstShortVideo: ";
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        VideoListItem item = new VideoListItem();
        item.type = 1026;
        item.extra = feed;
        if (!list.isEmpty()) {
            int index = indexOfTypeHome(key, 1026);
            if (index >= 0 && index < list.size()) {
                VideoListItem tmp = list.remove(index);

                if (tmp != null && tmp.extra != null && tmp.extra instanceof FeedBO) {
                    tracker.remove(((FeedBO) tmp.extra).getFeedId());
                }
            }
        }
        // The banner check reads only index 0, matching where setBannerData keeps the banner.
        if (list.isEmpty()) {
            list.add(0, item);
        } else {
            VideoListItem headerData = list.get(0);
            if (headerData.type == 1020) {
                list.add(1, item);
            } else {
                list.add(0, item);
            }
        }

        // true puts the matching live short-video card at the head of its list as type 1026.
        addShortVideoUploads(key, feed, true);
    }

    /**
     * Passes -1 as the card type, so addShortVideoInternal picks the type from the upload flag and
     * the feed type.
     */
    public final void addShortVideoUploads(String key, FeedBO feed, boolean position) {
        addShortVideoInternal(key, feed, position, -1);
    }

    /**
     * Builds one live card from the feed and adds it to the live list under shortVideoKey(key).
     * With upload it goes to the head, and existing indexed positions are shifted to match.
     * Without upload it is appended at the end. The list's trailing marker is removed first and
     * added back last, so it stays the final item.
     */
    public void addShortVideoInternal(String key, FeedBO feed, boolean upload, int dataType) {
        ArrayList<VideoListItem> cardList = null;
        String type = shortVideoKey(key);
        VidPositionTracker tracker = null;
        tracker = liveCache.get(type);
        if (tracker == null) {
            tracker = new VidPositionTracker(type);
            liveCache.put(type, tracker);
        }
        cardList = (ArrayList<VideoListItem>) tracker.getList();

        // Only the last item is checked; a marker earlier in the list stays where it is.
        if (cardList != null && cardList.size() > 0) {
            VideoListItem lastItem = cardList.get(cardList.size() - 1);
            if (lastItem != null && lastItem.selected) {
                cardList.remove(lastItem);
            }
        }

        // FeedBO.toVideoDataInfo converts the feed, and the following calls set up that video
        // object before it is placed in the card.
        VideoListItem card = new VideoListItem();
        VideoDataInfo video = FeedBO.toVideoDataInfo(null, feed);
        video.proxy.access_status(1, 2);
        video.reload();
        video.setExtraText(feed.getDescription());
        video.setRecording(true);

        // With dataType -1, an upload gets 1026, an INS_VIDEO feed 1004 and any other feed 4; any
        // other dataType is used as it is.
        if (dataType == -1) {
            if (upload) {
                card.type = 1026;
            } else {
                FeedBO.FeedType feedType = feed.getFeedType();
                if (feedType == FeedBO.FeedType.INS_VIDEO) {
                    card.type = 1004;
                } else {
                    card.type = 4;
                }
            }
        } else {
            card.type = dataType;
        }
        card.videos.add(video);
        boolean inserted = false;
        // Example with upload and list [A, B, U(1026), C]: U is removed and its ids dropped from
        // the index, A shifts from 0 to 1 and B from 1 to 2, and C stays at 3. The new card then
        // goes to index 0, giving [N, A, B, C].
        if (upload) {
            if (!cardList.isEmpty()) {
                int position = indexOfType(DataType.LIVE_ROOM, type, 1026);
                String param = "HomePageDataMgr ::".concat(" addLiveRoomShortVideoData()").concat(" params: type = [")
                        .concat(type)
                        .concat("], cardPosition = [")
                        .concat(String.valueOf(position))
                        .concat("], upload = [")
                        .concat(String.valueOf(upload))
                        .concat("], dataType = [").concat(String.valueOf(dataType))
                        .concat("]");

                // When a 1026 card already exists it is replaced. The list length then stays the
                // same, only the cards before it are shifted, and inserted skips the incrementAll
                // below.
                if (position >= 0 && position < cardList.size()) {
                    VideoListItem videoSelf = cardList.remove(position);
                    if (videoSelf != null && videoSelf.extra != null
                            && videoSelf.extra instanceof FeedBO) {
                        tracker.remove(((FeedBO) videoSelf.extra).getFeedId());
                    }
                    if (videoSelf != null && !videoSelf.videos.isEmpty()) {
                        tracker.remove(videoSelf.videos.get(0).getVid());
                    }
                    // Cards that were before the replaced card move down by one slot.
                    for (int j = 0; j < position; j++) {
                        for (VideoDataInfo v : cardList.get(j).videos) {
                            int p = tracker.indexOf(v.getVid());
                            if (p >= 0) {
                                tracker.put(v.getVid(), p + 1);
                            }
                        }
                    }
                    inserted = true;
                }
            }
            // Without a 1026 to replace, the head insert moves every card down one, so
            // incrementAll raises each stored position by one.
            cardList.add(0, card);
            // the new card shifts every indexed position by one
            if (!inserted) {
                tracker.incrementAll();
            }
            tracker.put(video.getVid(), 0);
        } else {
            // Example: [A, B, S] has its marker removed, giving [A, B]; the card is appended at
            // index 2, its vid is mapped to 2, and appendSentinel gives [A, B, card, S].
            cardList.add(card);
            tracker.put(video.getVid(), cardList.size() - 1);
        }
        appendSentinel(cardList);
    }

    /**
     * In each cache it removes at most one type 1 card, the last one scanning from the end whose
     * first video has this id, and then calls removeAndShift on that tracker, whether or not a
     * card was found.
     */
    public void removeVideoById(String key, String videoId) {
        // remove from home cache
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker != null) {
            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
            for (int i = list.size() - 1; i >= 0; i--) {
                VideoListItem item = list.get(i);
                if (item == null || item.type != 1) {
                    continue;
                }
                if (item.videos.size() > 0) {
                    VideoDataInfo info = item.videos.get(0);
                    if (info != null && TextUtils.equals(info.getVid(), videoId)) {
                        list.remove(i);
                        break;
                    }
                }
            }
            // removeAndShift runs after the list edit so the tracker index can follow the card
            // that is now gone.
            tracker.removeAndShift(videoId);
        }

        // remove from live cache
        tracker = liveCache.get(key);
        if (tracker != null) {
            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
            for (int i = list.size() - 1; i >= 0; i--) {
                VideoListItem item = list.get(i);
                if (item == null || item.type != 1) {
                    continue;
                }
                if (item.videos.size() > 0) {
                    VideoDataInfo info = item.videos.get(0);
                    if (info != null && TextUtils.equals(info.getVid(), videoId)) {
                        list.remove(i);
                        break;
                    }
                }
            }
            tracker.removeAndShift(videoId);
        }
    }

    /**
     * The live list for key is dropped entirely, and the home tracker is cleared through
     * clearStaleIds. The home list then loses its country headers (type 1034, from
     * addCountryHeader), its type 1 video cards and its markers.
     */
    public void removeLiveEntries(String key) {
        liveCache.remove(key);
        clearStaleIds(key);

        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            return;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list.isEmpty()) {
            return;
        }
        // The backward walk lets list.remove(i) run inside the loop without skipping the next
        // item.
        for (int i = list.size() - 1; i >= 0; i--) {
            VideoListItem item = list.get(i);
            if (item == null) {
                continue;
            }
            if ((item.type == 1034 || item.type == 1)
                    || item.selected) {
                list.remove(i);
            }
        }
    }

    /**
     * Removes every live card that holds the id in any video slot, comparing without case, and
     * calls removeAndShift once for each card removed. The break only leaves the inner loop over
     * one card's videos.
     */
    public void removeVideoFromLive(String key, String videoId) {
        VidPositionTracker tracker = liveCache.get(key);
        if (tracker == null) {
            return;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list.isEmpty()) {
            return;
        }
        // The explicit iterator is needed because it.remove is the only way to delete while
        // walking the list without ConcurrentModificationException.
        for (Iterator<VideoListItem> it = list.iterator();
             it.hasNext(); ) {
            VideoListItem item = it.next();
            if (item.videos != null && item.videos.size() > 0) {
                for (int i = 0; i < item.videos.size(); i++) {
                    if (item.videos.get(i).getVid().equalsIgnoreCase(videoId)) {
                        it.remove();
                        tracker.removeAndShift(videoId);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drops the live short-video list for key and clears the trackers under key, then removes the
     * feed-type cards (1003, 1004, 3, 4 and the others listed) and the markers from the home list.
     */
    public void removeFeedsOfTypes(String key) {
        clearLiveCache(key);
        clearStaleIds(key);

        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            return;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list.isEmpty()) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            VideoListItem item = list.get(i);
            if (item == null) {
                continue;
            }
            if (item.type == 1009
                    || item.type == 1003
                    || item.type == 1004
                    || item.type == 3
                    || item.type == 4
                    || item.type == 1010
                    || item.type == 1011
                    || item.type == 1012
                    || item.type == 1016
                    || item.selected) {
                list.remove(i);
            }
        }
    }

    /**
     * Removes every home card whose FeedBO id matches feedId without case, not only the first; the
     * tracker's index is left as it is.
     */
    public void removeFeedById(String key, String feedId) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            return;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (list.isEmpty()) {
            return;
        }

        for (Iterator<VideoListItem> it = list.iterator();
             it.hasNext(); ) {
            VideoListItem item = it.next();
            if (item.extra != null && item.extra instanceof FeedBO) {
                FeedBO feed = (FeedBO) item.extra;
                if (feed.getFeedId().equalsIgnoreCase(feedId)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Removes the home and live trackers for key and the live short-video tracker as well, so the
     * next access under key starts with empty lists.
     */
    public void clearAll(String key) {
        homeCache.remove(key);
        liveCache.remove(key);

        clearLiveCache(key);
        clearStaleIds(key);
    }

    /**
     * Requires a type 1048 item whose extra is a TopicItem with a non-null videoList. The item
     * goes into the home list under key, while each topic video goes into the live list under
     * LIVE_LIST_KEY.
     */
    public void addPlaylistEntry(String key, VideoListItem item) {
        if (item == null || item.extra == null || item.type != 1048) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        list.add(item);

        // Only the first video of each topic card is inserted; cards with no videos or a null
        // first video are skipped.
        ArrayList<VideoListItem> items = ((TopicItem) item.extra).videoList;
        for (int i = 0; i < items.size(); i++) {
            VideoListItem itemList = items.get(i);
            if (itemList != null && itemList.videos != null && itemList.videos.size() > 0) {
                VideoDataInfo videoInfo = itemList.videos.get(0);
                if (videoInfo != null) {
                    insertVideo(DataType.LIVE_ROOM, LIVE_LIST_KEY, videoInfo);
                }
            }
        }
    }

    /**
     * Returns true when the type 1046 card was inserted at offset, and false when item is null or
     * offset is past the end; offset may equal size, which appends.
     */
    public boolean insertGameOperation(String key, GameOperationBo item, int offset) {
        if (item == null) {
            return false;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        if (offset <= list.size()) {
            VideoListItem videoItem = new VideoListItem();
            videoItem.type = 1046;
            videoItem.extra = item;
            list.add(offset, videoItem);
            return true;
        }
        return false;
    }

    /**
     * Adds the country header to the home list before the videos, so the header comes before the
     * cards that follow it. Each video goes through addOrUpdateVideo with LIVE_ROOM, which inserts
     * it into both lists when the live list lacks it.
     */
    public void addCountryVideos(String key, CountryVideoList data) {
        if (data == null) {
            return;
        }
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        addCountryHeader(key, (ArrayList<VideoListItem>) tracker.getList(), data);
        ArrayList<VideoDataInfo> videos = data.videos;
        if (videos != null && !videos.isEmpty()) {
            for (int i = 0; i < videos.size(); i++) {
                VideoDataInfo video = videos.get(i);
                if (video != null) {
                    addOrUpdateVideo(DataType.LIVE_ROOM, key, video);
                }
            }
        }
    }

    /**
     * The trailing marker is taken out first so the header is appended after the existing cards
     * instead of after the marker; the video inserts that follow add a new marker.
     */
    public final void addCountryHeader(String key, ArrayList<VideoListItem> list, CountryVideoList data) {
        removeUploadEntry(key);
        VideoListItem item = new VideoListItem();
        item.type = 1034;
        item.extra = data.country;
        list.add(item);
    }

    /**
     * Sets the card's index to 1 for an interactive video and 0 otherwise; either argument being
     * null leaves the card as it was.
     */
    public final void setVideoFlag(VideoDataInfo videoData, VideoListItem item) {
        if (videoData == null || item == null) {
            return;
        }
        if (videoData.isInteractive()) {
            item.index = 1;
        } else {
            item.index = 0;
        }
    }

    /**
     * Removes non-sentinel entries whose first video's status is not zero.
     */
    public void removeUnusedVideos(String key) {
        // HashMap.get returns null for a missing key, so this list can hold nulls, and the loop
        // skips them.
        List<VidPositionTracker> trackers = new ArrayList<>();
        trackers.add(homeCache.get(key));
        trackers.add(liveCache.get(key));
        for (VidPositionTracker tracker1 : trackers) {
            if (tracker1 == null) {
                continue;
            }

            ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker1.getList();
            if (list == null) {
                continue;
            }
            // Matches are collected first and removed afterwards with removeAll, because removing
            // during the for-each loop would throw ConcurrentModificationException.
            ArrayList<VideoListItem> toDeleted = new ArrayList<>();
            for (VideoListItem item : list) {
                if (!item.selected
                        && item.videos.size() > 0
                        && item.videos.get(0) != null
                        && !item.videos.get(0).isStatusZero()) {
                    toDeleted.add(item);
                    tracker1.remove(item.videos.get(0).getVid());
                }
            }
            list.removeAll(toDeleted);
        }

    }

    /**
     * Writes every two-video card's position into the live tracker for both of its vids, which
     * fills in the positions that addPairToHome and addLivePair leave out. Cards with any other
     * video count are skipped.
     */
    public void rebuildPairIndex(String key) {
        VidPositionTracker tracker = liveCache.get(key);
        if (tracker == null) {
            return;
        }
        ArrayList<VideoListItem> list = (ArrayList<VideoListItem>) tracker.getList();
        for (int i = 0; i < list.size(); i++) {
            VideoListItem item = list.get(i);
            if (item.videos == null || item.videos.size() != 2) {
                continue;
            }
            tracker.put(item.videos.get(0).getVid(), i);
            tracker.put(item.videos.get(1).getVid(), i);
        }
    }

    /**
     * Writes pos for vid into the home tracker directly; no card in the list is checked or moved.
     */
    public void setFeedIndex(String key, String vid, int pos) {
        VidPositionTracker tracker = homeCache.get(key);
        if (tracker == null) {
            tracker = new VidPositionTracker(key);
            homeCache.put(key, tracker);
        }
        tracker.put(vid, pos);
    }

    /**
     * Creates the cache once and calls onStatusChanged on every call, including the first, so each
     * caller's status is passed on before the cache is returned.
     */
    public ResponseCache getTipsManager(int status) {
        if (tipsManager == null) {
            tipsManager = new ResponseCache();
        }
        tipsManager.onStatusChanged(status);
        return tipsManager;
    }

    /**
     * True when cache entry "10" is present and isExpired reports true, or when the home list "82"
     * has any item. getListFor creates an empty tracker for "82" the first time this runs.
     */
    public boolean hasPendingBanner() {
        ResponseCache tipsCache = getTipsManager(LiveGenderHelper.getLiveGenderSexParameter());
        CacheEntry cacheEntry = tipsCache.getValid("10");

        String key = "82";
        ArrayList<VideoListItem> list = getListFor(DataType.HOME_PAGE, key);
        return (cacheEntry != null && cacheEntry.isExpired())
                || (list != null && list.size() > 0);
    }

    /**
     * Only read here; this class never sets loading, so it stays false unless other code writes
     * the public field.
     */
    public boolean getLoading() {
        return loading;
    }

}
