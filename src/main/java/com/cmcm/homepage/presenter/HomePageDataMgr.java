/*
 * Keeps an in-memory feed model per string key: each key maps, in one of two maps chosen by
 * DataType, to a BaseDataConfig whose CardDataBO list is edited in place and whose id-to-position
 * records tell callers where a video sits. Add methods build cards tagged with integer type codes
 * and append or insert them. Video paths go through appendVideo, which reuses or adds a trailing
 * marker card (selected set) and records the card index for the video id. Feeds and short videos
 * added to the home list are mirrored into the live-room map under a "type_short_video_data_" key
 * by addLiveRoomShortVideoData. Removal methods filter cards by type code or marker flag and
 * adjust the position records; locking uses two monitors, this manager for synchronized methods
 * and the homePageConfigs map for synchronized blocks.
 */
package com.cmcm.homepage.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.UserBO;
import com.cmcm.game.rendabex.data.PKVideoData;
import com.cmcm.homepage.bo.FeatureGameBean;
import com.cmcm.homepage.preload.PreloadDataHelper;
import com.cmcm.homepage.presenter.bo.BaseDataConfig;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.social.bean.SocialPlaygroundResult;
import com.cmcm.user.social.bean.SocialTitleItemBean;
import com.cmcm.user.topic.bean.TopicVideoInfo;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HomePageDataMgr {
    /**
     * Home-page data per key. The map also serves as the monitor for every synchronized
     * (homePageConfigs) block, which is a different lock from the one synchronized methods take on
     * this manager.
     */
    public final HashMap<String, BaseDataConfig> homePageConfigs = new HashMap<>();
    /**
     * Live-room data per key. This includes the entries under toShortVideoKey(key) that mirror
     * short-video feeds added to the home list. Block-synchronized methods guard it with the
     * homePageConfigs monitor.
     */
    public final HashMap<String, BaseDataConfig> liveRoomConfigs = new HashMap<>();
    /**
     * Plain flag with no synchronization, exposed through setLoaded and isLoaded.
     */
    public boolean loaded;
    /**
     * Plain flag exposed through setLiveRoomLoaded and isLiveRoomLoaded.
     */
    public boolean liveRoomLoaded;
    /**
     * Null until the first getPreloadHelper call creates it.
     */
    public PreloadDataHelper preloadHelper;
    /**
     * Scanned by containsRecentId; 20 is only the initial capacity, not a size limit.
     */
    public List<String> recentIds = new ArrayList<>(20);
    /**
     * Starts as the string "0" and is stored and returned as given by setLastTime and getLastTime.
     */
    public String mLastTime = "0";

    /**
     * Strips the first 22 characters, which is exactly the length of the "type_short_video_data_"
     * prefix, so "type_short_video_data_22" becomes "22". A key shorter than 22 characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public static String removeShortVideoPrefix(String key){
        return key.substring(22,key.length());
    }

    /**
     * Builds the live-room key under which a home key's short videos are mirrored, e.g. "22"
     * becomes "type_short_video_data_22". addLiveRoomShortVideoData and removeShortVideoConfig
     * both rely on this same prefix.
     */
    public static String toShortVideoKey(String key){
        return "type_short_video_data_"+key;
    }

    /**
     * Unlike removeShortVideoPrefix, this tolerates null, empty and unprefixed keys. Null or ""
     * comes back unchanged, and replace removes every occurrence of the prefix, not only a leading
     * one.
     */
    public static String fromShortVideoKey(String key) {
        if(TextUtils.isEmpty(key)){
            return key;
        }
        return key.replace("type_short_video_data_", "");
    }

    /**
     * Joins key and type with an underscore, e.g. key "abc" and type 3 give
     * "type_anchor_page_data_abc_3".
     */
    public static String toAnchorPageKey(String key,int type){
        return "type_anchor_page_data_"+key+"_"+type;
    }

    /**
     * Lazy holder: the JVM initializes this nested class, and so creates INSTANCE, on the first
     * getInstance call. Class initialization is thread-safe, so only one shared instance is built.
     */
    private static final class InstanceHolder {
        public static final HomePageDataMgr INSTANCE = new HomePageDataMgr();
    }

    /**
     * The constructor is public, so separate instances can be built. findRefreshCardIndex reads
     * through getInstance rather than this, so on any other instance it looks at the shared
     * singleton's lists.
     */
    public HomePageDataMgr() {
    }

    public static HomePageDataMgr getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Selects which map a method reads or writes: HOME_PAGE for homePageConfigs, LIVE_ROOM for
     * liveRoomConfigs. Methods that branch on it with if/else find no config when it is null and
     * return their failure value.
     */
    public enum DataType {
        HOME_PAGE, LIVE_ROOM
    }

    public interface DataChanged {
        void dataChanged();
    }

    /**
     * Creates the helper on the first call and returns that same object afterwards, unless
     * preloadHelper is reassigned.
     */
    public PreloadDataHelper getPreloadHelper() {
        if (preloadHelper == null) {
            preloadHelper = new PreloadDataHelper();
        }
        return preloadHelper;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Appends a type 1063 card at the end, creating the key's home config first if needed. It
     * never checks for an existing 1063 card, so repeated calls add duplicates. It also ignores
     * the trailing marker, so the new card can land after it.
     */
    public void addEmptyCard(String key) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1063;
            lists.add(cardDataBO);
        }
    }

    /**
     * Makes sure the last card has selected set. If it already does, nothing happens; otherwise a
     * fresh marker is appended. An empty list is left empty. appendVideo reuses this trailing card
     * as the slot for its next video, which is why appendVideo and addLiveRoomShortVideoData call
     * this after every add.
     */
    public final void appendEndMarker(ArrayList<CardDataBO> cards) {
        if (cards.size() > 0) {
            CardDataBO lastCard = cards.get(cards.size() - 1);
            if (lastCard.selected) {
                return;
            }
            CardDataBO card = new CardDataBO();
            card.selected = true;
            cards.add(card);
        }
    }

    /**
     * Unlike appendEndMarker, this appends a selected card even when the last card already is one,
     * and it also appends to an empty list. Only the key's home list is touched.
     */
    public void addDividerCard(String key) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (null == lists) {
                lists = new ArrayList<>();
            }

            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.selected = true;
            lists.add(cardDataBO);
        }
    }

    /**
     * Removes every selected card from both the home and live-room lists of the key. It then
     * appends one trailing marker to each list that is still non-empty. Recorded positions are not
     * touched.
     */
    public void removeDividerCardsBoth(String key) {
        BaseDataConfig pair = homePageConfigs.get(key);
        BaseDataConfig livePair = liveRoomConfigs.get(key);
        if (pair != null) {
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            // Walks from the end, so each removal leaves the indices still to be visited
            // unchanged.
            for (int i = lists.size() - 1; i >= 0; i--) {
                CardDataBO cardDataBO = lists.get(i);
                if (cardDataBO.selected) {
                    lists.remove(lists.get(i));
                }
            }
            appendEndMarker(lists);
        }

        if (livePair != null) {
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) livePair.getData();
            for (int i = lists.size() - 1; i >= 0; i--) {
                CardDataBO cardDataBO = lists.get(i);
                if (cardDataBO.selected) {
                    lists.remove(lists.get(i));
                }
            }
            appendEndMarker(lists);
        }
    }

    /**
     * Strips every type 1020 card from both lists of the key; other cards and position records
     * stay.
     */
    public void clearBannerCards(String key) {
        removeBannerCards(DataType.HOME_PAGE, key);
        removeBannerCards(DataType.LIVE_ROOM, key);
    }

    /**
     * Keeps only type 1020 cards, plus null entries, in both lists. It then runs
     * invalidateConfigs, so clearCounts is applied to both configs for the key.
     */
    public void resetCards(String key) {
        removeNonBannerCards(DataType.HOME_PAGE, key);
        removeNonBannerCards(DataType.LIVE_ROOM, key);
        invalidateConfigs(key);
    }

    /**
     * Home list only; the live-room list keeps its selected cards.
     */
    public void removeHomeDividerCards(String key) {
        removeDividerCards(DataType.HOME_PAGE, key);
    }

    /**
     * Home list only; removes every type 1057 card.
     */
    public void removeHomeCardsOfType1057(String key) {
        removeCardsOfType1057(DataType.HOME_PAGE, key);
    }

    /**
     * Removes the type 1 cards that appendVideo builds from both lists, then runs
     * invalidateConfigs on the key. Markers and other card types stay, so a later appendVideo can
     * reuse a trailing marker.
     */
    public void refreshCards(String key) {
        removeLiveCards(DataType.HOME_PAGE, key);
        removeLiveCards(DataType.LIVE_ROOM, key);
        invalidateConfigs(key);
    }

    /**
     * Calls clearCounts on the home config and the live-room config for the key, skipping
     * whichever is missing. It is synchronized on this manager, not on homePageConfigs.
     */
    public final synchronized void invalidateConfigs(String key) {
        BaseDataConfig pair = homePageConfigs.get(key);
        if (pair != null) {
            pair.clearCounts();
        }

        BaseDataConfig livePair = liveRoomConfigs.get(key);
        if (livePair != null) {
            livePair.clearCounts();
        }
    }

    /**
     * Linear scan of recentIds using equals. A null or empty videoId always gives false, and null
     * entries in the list never match.
     */
    public synchronized boolean containsRecentId(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            for (String id : recentIds) {
                if (videoId.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the home config's getState value, which is what setConfigPosition writes. A missing
     * config is created first, so an unseen key yields a new config's initial state.
     */
    public int getCardCount(String key) {
        BaseDataConfig pair = homePageConfigs.get(key);
        if (pair == null) {
            pair = new BaseDataConfig(key);
            homePageConfigs.put(key, pair);
        }
        return pair.getState();
    }

    /**
     * Returns the index of the first type 1026 card in the home list, or -1. It goes through
     * getCards, so a missing key gets an empty config created as a side effect.
     */
    public synchronized int findRefreshCardIndex(String key) {
        ArrayList<CardDataBO> cards = getInstance().getCards(DataType.HOME_PAGE, key);
        if (cards != null && cards.size() > 0) {
            for (int index = 0; index < cards.size(); index++) {
                CardDataBO card = cards.get(index);
                if (card != null && card.mType == 1026) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Inserts a type 1021 card at index, shifting later cards right, unless the card already there
     * is type 1021. An index at or past the end appends instead: with size 3 and index 5, the card
     * lands at 3. A negative index makes lists.get throw IndexOutOfBoundsException.
     */
    public void insertPlaceholderAt(String key, int index) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if(index < lists.size()){
                CardDataBO item = lists.get(index);
                if(item.mType == 1021){
                    return ;
                }
                CardDataBO cardDataBO = new CardDataBO();
                cardDataBO.mType = 1021;
                lists.add(index,cardDataBO);
            }else{
                CardDataBO cardDataBO = new CardDataBO();
                cardDataBO.mType = 1021;
                lists.add(cardDataBO);
            }
        }
    }

    public String toDataKey(String tabInfoId) {
        return "28_" + tabInfoId;
    }

    /**
     * Adds one type 1009 card. When position is 2 and the last card is type 1010 or 1011, the card
     * is inserted at index 1: [X, 1010] becomes [X, 1009, 1010]. Otherwise nothing is added if the
     * last card is already 1009, 1003, 1004 or 3, and any other last card gets the 1009 appended.
     * An empty list always gets it appended.
     */
    public void addSeparatorCard(String key, int position) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (lists.size() > 0) {
                CardDataBO item = lists.get(lists.size() - 1);
                if (position == 2 && (item.mType == 1010 || item.mType == 1011)) {
                    CardDataBO cardDataBO = new CardDataBO();
                    cardDataBO.mType = 1009;
                    lists.add(1, cardDataBO);
                    return;
                }

                if (item.mType == 1009
                        || item.mType == 1003
                        || item.mType == 1004
                        || item.mType == 3) {
                    return;
                }
            }
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1009;
            lists.add(cardDataBO);
        }
    }

    /**
     * Removes only the last type 1020 card, searching from the end; earlier 1020 cards stay. Does
     * nothing when the key has no home config.
     */
    public void removeLastBannerCard(String key) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair != null) {
                ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
                for (int i = lists.size() - 1; i >= 0; i--) {
                    CardDataBO item = lists.get(i);
                    if (item != null && item.mType == 1020) {
                        lists.remove(item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Home-list form of findCardIndexOfType; returns -1 when no card of that type exists.
     */
    public int findCardIndex(String key, int type) {
        return findCardIndexOfType(DataType.HOME_PAGE, key, type);
    }

    /**
     * Drops the key's mirrored short-video entry and runs invalidateConfigs before touching the
     * home list, so both happen even when the home list turns out empty. It then removes cards of
     * types 1009, 1003, 1004, 3, 4, 1010, 1011, 1012 and 1016, plus every selected card. All other
     * cards keep their order.
     */
    public void clearRemovableCards(String key) {
        synchronized (homePageConfigs) {
            // 清理短视频的缓存
            removeShortVideoConfig(key);
            invalidateConfigs(key);
            //清理首页缓存
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair != null) {
                ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
                if (lists.isEmpty()) {
                    return;
                }

                // Index-based removal from the end, so each remove(i) leaves the lower indices
                // still to be visited unchanged.
                for (int i = lists.size() - 1; i >= 0; i--) {
                    CardDataBO item = lists.get(i);
                    if (null != item) {
                        if (item.mType == 1009 ||
                                item.mType == 1003 ||
                                item.mType == 1004 ||
                                item.mType == 3 ||
                                item.mType == 4 ||
                                item.mType == 1010 ||
                                item.mType == 1011 ||
                                item.mType == 1012 ||
                                item.mType == 1016 ||
                                item.selected) {
                            lists.remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the live-room entry stored under the prefixed key, then calls invalidateConfigs with
     * that prefixed key. The live-room entry is already gone at that point, so only a home entry
     * under the prefixed key, if any, is affected.
     */
    public final void removeShortVideoConfig(String key) {
        synchronized (homePageConfigs) {
            liveRoomConfigs.remove(toShortVideoKey(key));
            invalidateConfigs(toShortVideoKey(key));
        }
    }

    /**
     * Returns the video at pairPos in the card at pos, falling back to the card's first video when
     * pairPos is too large. For a two-video card, pairPos 1 gives the second video and pairPos 4
     * gives the first. pos must be a valid card index and the card must hold a video, or get
     * throws; a negative pairPos also throws.
     */
    public synchronized VideoDataInfo getVideoInfo(DataType type, String key, int pos, int pairPos) {
        BaseDataConfig pair = null;
        if (type == DataType.HOME_PAGE) {
            pair = homePageConfigs.get(key);
        } else if (type == DataType.LIVE_ROOM) {
            pair = liveRoomConfigs.get(key);
        }
        if (pair == null) {
            return null;
        }
        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
        if (lists == null) {
            return null;
        }
        if (pairPos < lists.get(pos).videos.size()) {
            return lists.get(pos).videos.get(pairPos);
        } else {
            return lists.get(pos).videos.get(0);
        }
    }

    /**
     * Removes only the last selected card. addFeedCardWithDivider uses this to take the divider
     * off before adding a feed and appending a new divider.
     */
    public void removeLastDividerCard(String key) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair != null) {
                ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
                for (int i = lists.size() - 1; i >= 0; i--) {
                    CardDataBO item = lists.get(i);
                    if (item != null && item.selected) {
                        lists.remove(item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Keeps only type 1020 cards and null entries in the chosen list. A missing config, a null
     * list or an empty list all return without change.
     */
    public final void removeNonBannerCards(DataType type, String key) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = null;
            if (type == DataType.HOME_PAGE) {
                pair = homePageConfigs.get(key);
                if (pair == null) {
                    return;
                }
            } else if (type == DataType.LIVE_ROOM) {
                pair = liveRoomConfigs.get(key);
                if (pair == null) {
                    return;
                }
            }

            if (pair == null) {
                return;
            }

            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (lists == null) {
                return;
            }

            if (lists.isEmpty()) {
                return;
            }

            for (int i = lists.size() - 1; i >= 0; i--) {
                CardDataBO item = lists.get(i);
                // Null entries fail this check and therefore stay in the list.
                if (item != null && item.mType != 1020) {
                    lists.remove(i);
                }
            }
        }
    }


    /**
     * Writes the value that getCardCount reads back through getState, creating the home config if
     * it is missing.
     */
    public void setConfigPosition(String key, int state) {
        BaseDataConfig pair = homePageConfigs.get(key);
        if (pair == null) {
            pair = new BaseDataConfig(key);
            homePageConfigs.put(key, pair);
        }
        pair.setState(state);
    }

    /**
     * Removes the last home card only when it is type 1026 and its FeedBO id equals id, then drops
     * that id with removeCount. The last card's object is cast to FeedBO without a check, so any
     * other object type there throws ClassCastException. A null id throws NullPointerException at
     * equals when a FeedBO is present.
     */
    public void removeLastFeedCard(String key, String id) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (!lists.isEmpty()) {
                CardDataBO dataBo = lists.get(lists.size() - 1);
                if (dataBo != null) {
                    FeedBO feedBo = (FeedBO) dataBo.object;
                    if (feedBo != null) {
                        if (id.equals(feedBo.getFeedId())) {
                            if (dataBo.mType == 1026) {
                                lists.remove(lists.size() - 1);
                                pair.removeCount(id);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In both lists, removes each non-marker card whose first video is not online. For each such
     * video that has a recorded position, it calls removeCountAndShift. A missing config adds null
     * to pairs, and the loop skips it.
     */
    public synchronized void removeOfflineVideos(String key) {
        List<BaseDataConfig> pairs = new ArrayList<>();
        pairs.add(homePageConfigs.get(key));
        pairs.add(liveRoomConfigs.get(key));
        for (BaseDataConfig pair : pairs) {
            if (pair != null) {
                ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
                if (lists != null) {
                    // Removals are collected here and applied with removeAll after the loop,
                    // because removing inside the for-each would throw
                    // ConcurrentModificationException.
                    ArrayList<CardDataBO> removeCardLists = new ArrayList<>();
                    for (CardDataBO cardDataBO : lists) {
                        if (!cardDataBO.selected && cardDataBO.videos.size() > 0) {
                            VideoDataInfo info = cardDataBO.videos.get(0);
                            if (null != info && !info.isOnline()) {
                                removeCardLists.add(cardDataBO);
                                if (pair.getCount(info.getVideoId()) >= 0) {
                                    pair.removeCountAndShift(info.getVideoId());
                                }
                            }
                        }
                    }
                    lists.removeAll(removeCardLists);
                }
            }
        }
    }

    /**
     * Returns the getCount value for the video's id, or -1 when the chosen map has no config for
     * key. Callers in this class treat a negative value as not recorded.
     */
    public synchronized int findVideoPosition(DataType type, String key, VideoDataInfo videoDataInfo) {
        BaseDataConfig pair = null;
        if (type == DataType.HOME_PAGE) {
            pair = homePageConfigs.get(key);
        } else if (type == DataType.LIVE_ROOM) {
            pair = liveRoomConfigs.get(key);
        }

        if (pair == null) {
            return -1;
        } else {
            return pair.getCount(videoDataInfo.getVideoId());
        }
    }

    /**
     * The type argument is used as the map key. Returns the index of the first home card whose
     * object is a FeedBO with an equal id. TextUtils.equals makes the comparison tolerant of null
     * ids, and a null or empty feedId returns -1 at once.
     */
    public synchronized int findFeedPosition(String type, String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return -1;
        }
        ArrayList<CardDataBO> lists = getCards(DataType.HOME_PAGE, type);
        if (lists == null) {
            return -1;
        }

        for (int index = 0; index < lists.size(); index++) {
            CardDataBO card = lists.get(index);
            if (card != null) {
                if (card.object != null && card.object instanceof FeedBO) {
                    if (TextUtils.equals(feedId, ((FeedBO) card.object).getFeedId())) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    public void setLastTime(String mLastTime) {
        this.mLastTime = mLastTime;
    }

    public String getLastTime() {
        return mLastTime;
    }

    /**
     * Returns the field itself, so changes made through the returned map are seen by every method
     * here.
     */
    public HashMap<String, BaseDataConfig> getHomePageConfigs() {
        return homePageConfigs;
    }

    /**
     * Returns the live-room map itself, the same object the methods here read and lock around.
     */
    public HashMap<String, BaseDataConfig> getLiveRoomConfigs() {
        return liveRoomConfigs;
    }

    public boolean isLiveRoomLoaded() {
        return liveRoomLoaded;
    }

    /**
     * Drops the key from both maps and removes its mirrored short-video entry. Later getCards or
     * add calls for the key start from a new config.
     */
    public synchronized void clear(String key) {
        homePageConfigs.remove(key);
        liveRoomConfigs.remove(key);
        removeShortVideoConfig(key);
        invalidateConfigs(key);
    }

    /**
     * Removes every type 1057 card from the chosen list, using the same guards as
     * removeNonBannerCards.
     */
    public final void removeCardsOfType1057(DataType type, String key) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = null;
            if (type == DataType.HOME_PAGE) {
                pair = homePageConfigs.get(key);
                if (pair == null) {
                    return;
                }
            } else if (type == DataType.LIVE_ROOM) {
                pair = liveRoomConfigs.get(key);
                if (pair == null) {
                    return;
                }
            }

            if (pair == null) {
                return;
            }

            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (lists == null) {
                return;
            }
            if (lists.isEmpty()) {
                return;
            }

            for (int i = lists.size() - 1; i >= 0; i--) {
                CardDataBO item = lists.get(i);
                if (item != null && item.mType == 1057) {
                    lists.remove(i);
                }
            }
        }
    }

    /**
     * In each list, removes only the last type 1 card whose first video has this id. It then calls
     * removeCountAndShift for the id whether or not a card was removed. Cards of other types
     * holding the same video stay.
     */
    public synchronized void removeVideoFromConfigs(String key, String id) {
        BaseDataConfig pair = homePageConfigs.get(key);
        if (pair != null) {
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            for (int i = lists.size() - 1; i >= 0; i--) {
                CardDataBO item = lists.get(i);
                if (item != null && item.mType == 1 && item.videos.size() > 0) {
                    VideoDataInfo videoDataInfo = item.videos.get(0);
                    if (videoDataInfo != null && TextUtils.equals(videoDataInfo.getVideoId(), id)) {
                        lists.remove(i);
                        break;
                    }
                }
            }
            pair.removeCountAndShift(id);
        }

        BaseDataConfig livePair = liveRoomConfigs.get(key);
        if (livePair != null) {
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) livePair.getData();
            for (int i = lists.size() - 1; i >= 0; i--) {
                CardDataBO item = lists.get(i);
                if (item != null && item.mType == 1 && item.videos.size() > 0) {
                    VideoDataInfo videoDataInfo = item.videos.get(0);
                    if (videoDataInfo != null && TextUtils.equals(videoDataInfo.getVideoId(), id)) {
                        lists.remove(i);
                        break;
                    }
                }
            }
            livePair.removeCountAndShift(id);
        }
    }

    /**
     * For each live-room card with exactly two videos, records both video ids at that card's
     * index, so either id maps to the same card. A pair card at index 3 with ids L and R stores
     * L→3 and R→3. Cards with any other video count are skipped.
     */
    public void indexPairedVideos(String key) {
        BaseDataConfig pair = liveRoomConfigs.get(key);
        if (null == pair) {
            return;
        }
        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
        for (int position = 0; position < lists.size(); position++) {
            CardDataBO item = lists.get(position);
            if (item.videos != null && item.videos.size() == 2) {
                pair.putCount(item.videos.get(0).getVideoId(), position);
                pair.putCount(item.videos.get(1).getVideoId(), position);
            }
        }
    }

    /**
     * Removes every type 1 card, the kind appendVideo builds; null entries and other types stay.
     */
    public final void removeLiveCards(DataType type, String key) {
        BaseDataConfig pair = null;
        if (type == DataType.HOME_PAGE) {
            pair = homePageConfigs.get(key);
            if (pair == null) {
                return;
            }
        } else if (type == DataType.LIVE_ROOM) {
            pair = liveRoomConfigs.get(key);
            if (pair == null) {
                return;
            }
        }

        if (pair == null) {
            return;
        }

        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
        if (lists == null) {
            return;
        }
        if (lists.isEmpty()) {
            return;
        }

        for (int i = lists.size() - 1; i >= 0; i--) {
            CardDataBO item = lists.get(i);
            if (item != null && item.mType == 1) {
                lists.remove(i);
            }
        }
    }

    //删除所有卡片的同一个feedId
    public void removeFeedById(String key, String id) {
        BaseDataConfig pair = homePageConfigs.get(key);
        if (pair == null) {
            return;
        }
        // The list is looked up before the lock is taken. Every card whose FeedBO id matches id,
        // ignoring case, is then removed through the iterator, which avoids
        // ConcurrentModificationException. Position records are not changed.
        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
        if (lists.isEmpty()) {
            return;
        }
        synchronized (homePageConfigs) {
            Iterator<CardDataBO> iterator = lists.iterator();
            while (iterator.hasNext()) {
                CardDataBO cardDataBO = iterator.next();
                if (cardDataBO.object != null) {
                    if (cardDataBO.object instanceof FeedBO) {
                        if (((FeedBO) cardDataBO.object).getFeedId().equalsIgnoreCase(id)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the key's card list from the chosen map, creating a config there first if none
     * exists. A null type matches neither branch and returns null.
     */
    public synchronized ArrayList<CardDataBO> getCards(DataType type, String key) {
        BaseDataConfig pair = null;
        if (type == DataType.HOME_PAGE) {
            pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
        } else if (type == DataType.LIVE_ROOM) {
            pair = liveRoomConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                liveRoomConfigs.put(key, pair);
            }
        }
        return pair != null ? (ArrayList<CardDataBO>) pair.getData() : null;
    }

    /**
     * Removes every live-room card holding a video with this id (case-insensitive), calling
     * removeCountAndShift once per removed card. The break only leaves the inner video loop, so
     * later cards are still checked.
     */
    public void removeLiveRoomVideo(String key, String id) {
        BaseDataConfig pair = liveRoomConfigs.get(key);
        if (pair == null) {
            return;
        }
        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
        if (lists.isEmpty()) {
            return;
        }
        synchronized (homePageConfigs) {
            Iterator<CardDataBO> iterator = lists.iterator();
            while (iterator.hasNext()) {
                CardDataBO cardDataBO = iterator.next();
                if (cardDataBO.videos != null) {
                    if (cardDataBO.videos.size() > 0) {
                        for (int i = 0; i < cardDataBO.videos.size(); i++) {
                            VideoDataInfo info = cardDataBO.videos.get(i);
                            if (info.getVideoId().equalsIgnoreCase(id)) {
                                iterator.remove();
                                pair.removeCountAndShift(id);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads liveRoomConfigs whatever type is passed. Returns 0 when there is no config, the list
     * is empty, or its first card has no videos; otherwise it returns size minus one. For example,
     * [video card, marker] gives 1. addVideos treats any value above 0 as already loaded.
     */
    public synchronized int getLiveRoomIndex(DataType type, String key) {
        BaseDataConfig pair = liveRoomConfigs.get(key);
        if (pair == null) {
            return 0;
        }
        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
        if (lists != null && !lists.isEmpty()) {
            if (lists.get(0).videos.isEmpty()) {
                return 0;
            }
            return lists.size() - 1;
        }
        return 0;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Collects the videos of every card, in list order, into a new list; cards with no videos add
     * nothing. Returns null, not an empty list, when the config is missing or the list is empty.
     */
    public synchronized List<VideoDataInfo> getVideoInfos(DataType type, String key) {
        BaseDataConfig pair = null;
        if (type == DataType.HOME_PAGE) {
            pair = homePageConfigs.get(key);
        } else if (type == DataType.LIVE_ROOM) {
            pair = liveRoomConfigs.get(key);
        }

        if (pair == null) {
            return null;
        }
        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
        if (lists.isEmpty()) {
            return null;
        }
        List<VideoDataInfo> infos = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            for (int j = 0; j < lists.get(i).videos.size(); j++) {
                infos.add(lists.get(i).videos.get(j));
            }
        }
        return infos;
    }

    public void setLiveRoomLoaded(boolean liveRoomLoaded) {
        this.liveRoomLoaded = liveRoomLoaded;
    }

    /**
     * Works on the fixed key "22" built by String.valueOf(22). Removes the first type 1026 card
     * from that home list and, if the card carries a FeedBO, drops that feed id with removeCount.
     * The mirrored live-room list is left as it is.
     */
    public void removeFirstShortVideo() {
        Log.d("dev_one",String.format("deleteFirstShortVideo: "));
        String key = String.valueOf(22);
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (!lists.isEmpty()) {
                // findCardIndex takes the homePageConfigs monitor again; Java monitors are
                // reentrant, so the thread does not block on itself.
                int cardIndex = findCardIndex(key, 1026);
                if (cardIndex >= 0 && cardIndex < lists.size()) {
                    CardDataBO card = lists.remove(cardIndex);
                    if (card != null && card.object != null && card.object instanceof FeedBO) {
                        pair.removeCount(((FeedBO) card.object).getFeedId());
                    }
                }
            }
        }
    }

    /**
     * Stores a position for videoId in the home config directly, creating the config if it is
     * missing. Nothing checks that a card actually sits at that index.
     */
    public synchronized void putVideoPosition(String key, String videoId, int position) {
        BaseDataConfig pair = homePageConfigs.get(key);
        if (pair == null) {
            pair = new BaseDataConfig(key);
            homePageConfigs.put(key, pair);
        }
        pair.putCount(videoId, position);
    }

    //添加数据到 homePageConfigs，并同步到短视频直播间数据
    public void addFeedRefreshCard(String key, FeedBO item) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO feedCardBO = new CardDataBO();
            feedCardBO.mType = 1026;
            feedCardBO.object = item;
            // A trailing type 1026 card is replaced rather than stacked: it is removed and its
            // feed id dropped, then the new card is appended. So [A, R1] becomes [A, R2], while
            // [A, B] becomes [A, B, R2].
            if (!lists.isEmpty()) {
                CardDataBO dataBO = lists.get(lists.size() - 1);
                if (dataBO.mType == 1026) {
                    dataBO = lists.remove(lists.size() - 1);
                    if (dataBO != null && dataBO.object != null && dataBO.object instanceof FeedBO) {
                        pair.removeCount(((FeedBO) dataBO.object).getFeedId());
                    }
                }
            }
            lists.add(feedCardBO);
        }
        // Mirrors the feed after the home lock is released. It goes in as a non-upload with card
        // type 1026, so it is appended to the end of the short-video list rather than placed at
        // its head.
        addLiveRoomShortVideoData(key, item, false, 1026);
    }

    /**
     * Accepts only a type 1048 card with a non-null object, which is then cast to TopicVideoInfo.
     * The card is appended to the key's home list. The first video of each of its video cards is
     * appended to the live-room list under the fixed key "59".
     */
    public void addTopicCard(String key, CardDataBO object) {
        if (object == null || object.object == null) {
            return;
        }
        if (object.mType != 1048) {
            return;
        }

        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            lists.add(object);

            //话题中各卡片的第一个视频也加入 "59" 的直播间数据
            ArrayList<CardDataBO> videoCards = ((TopicVideoInfo) object.object).videoCards;
            for (int index = 0; index < videoCards.size(); index++) {
                CardDataBO card = videoCards.get(index);
                if (card != null) {
                    if (card.videos != null && card.videos.size() > 0) {
                        VideoDataInfo videoInfo = card.videos.get(0);
                        if (videoInfo != null) {
                            // appendVideo is called directly, so the null, own-video and duplicate
                            // checks of addVideo do not apply here.
                            appendVideo(DataType.LIVE_ROOM, "59", videoInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps a non-empty video list in one type 1065 card. The card holds the same list object, so
     * later changes to videoDataInfos show in it. No positions are recorded.
     */
    public void addVideosCard(String key, ArrayList<VideoDataInfo> videoDataInfos) {
        if (videoDataInfos == null || videoDataInfos.isEmpty()) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if(pair == null){
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key,pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1065;
            cardDataBO.videos = videoDataInfos;
            lists.add(cardDataBO);
        }
    }

    /**
     * Appends the card as given only if it is type 1047 or 1051 and has an object; anything else
     * is ignored without notice.
     */
    public void addType1047Or1051Card(String key, CardDataBO object) {
        if (object == null || object.object == null) {
            return;
        }
        if (object.mType != 1047 && object.mType != 1051) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            lists.add(object);
        }
    }

    /**
     * Adds only bo's first video, through addVideo, which also appends it to the live-room list.
     * The homePageConfigs monitor is held, and addVideo then takes this manager's monitor as well.
     */
    public void addFirstVideo(String key, CardDataBO bo) {
        if (bo == null) {
            return;
        }
        synchronized (homePageConfigs) {
            ArrayList<VideoDataInfo> lists = bo.videos;
            if (lists != null && !lists.isEmpty()) {
                VideoDataInfo info = lists.get(0);
                addVideo(DataType.HOME_PAGE, key, info);
            }
        }
    }

    /**
     * Builds a new type 1066 card that holds the same list object as bo.videos; bo itself is not
     * stored.
     */
    public void addType1066Card(String key, CardDataBO bo) {
        if (bo == null) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1066;
            cardDataBO.videos = bo.videos;
            lists.add(cardDataBO);
        }
    }

    /**
     * Returns the first video of the card at position. It returns null when the config is missing,
     * the list is null, position is past the end, or that card has no videos. A negative position
     * makes get throw.
     */
    public synchronized VideoDataInfo getFirstVideoAt(DataType type, String key, int position) {
        BaseDataConfig pair = null;
        if (type == DataType.HOME_PAGE) {
            pair = homePageConfigs.get(key);
        } else if (type == DataType.LIVE_ROOM) {
            pair = liveRoomConfigs.get(key);
        }

        if (pair == null) {
            return null;
        } else {
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (lists != null && position < lists.size() && !lists.get(position).videos.isEmpty()) {
                return lists.get(position).videos.get(0);
            } else {
                return null;
            }
        }
    }

    /**
     * Appends only a type 1049 card with a non-null object.
     */
    public void addType1049Card(String key, CardDataBO object) {
        if (object == null || object.object == null) {
            return;
        }
        if (object.mType != 1049) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            lists.add(object);
        }
    }

    /**
     * Wraps any non-null object in a new type 1067 card at the end.
     */
    public void addType1067Card(String key, Object object) {
        if (object == null) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1067;
            cardDataBO.object = object;
            lists.add(cardDataBO);
        }
    }

    /**
     * Removes every selected card from the chosen list. Unlike removeDividerCardsBoth, it appends
     * no fresh marker afterwards, so a later appendVideo adds a new card instead of reusing one.
     */
    public final void removeDividerCards(DataType type, String key) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = null;
            if (type == DataType.HOME_PAGE) {
                pair = homePageConfigs.get(key);
                if (pair == null) {
                    return;
                }
            } else if (type == DataType.LIVE_ROOM) {
                pair = liveRoomConfigs.get(key);
                if (pair == null) {
                    return;
                }
            }

            if (pair == null) {
                return;
            }

            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (lists == null) {
                return;
            }
            if (lists.isEmpty()) {
                return;
            }

            for (int i = lists.size() - 1; i >= 0; i--) {
                CardDataBO item = lists.get(i);
                if (item != null && item.selected) {
                    lists.remove(i);
                }
            }
        }
    }

    /**
     * Unlike the other wrapper methods, this does not reject a null object; it always appends a
     * type 1064 card.
     */
    public void addType1064Card(String key, Object object) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1064;
            cardDataBO.object = object;
            lists.add(cardDataBO);
        }
    }

    /**
     * Returns -1 for a null video, or for an online video whose user id equals the current
     * account's uid. If the chosen map already records the id, that position is returned and
     * nothing is added. Otherwise the video is appended to both lists for the key, and the
     * position from the list matching type is returned.
     */
    public synchronized int addVideo(DataType type, String key, VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return -1;
        }

        if (videoDataInfo.isOnline() && TextUtils.equals(videoDataInfo.getUserId(), AccountManager.getInstance().getUid())) {
            return -1;
        }

        BaseDataConfig pair = null;
        if (type == DataType.HOME_PAGE) {
            pair = homePageConfigs.get(key);
        } else if (type == DataType.LIVE_ROOM) {
            pair = liveRoomConfigs.get(key);
        }

        if (pair != null) {
            int position = pair.getCount(videoDataInfo.getVideoId());
            if (position >= 0) {
                return position;
            }
        }
        // Both lists get the video whichever type was asked for. The duplicate check above looked
        // only at the chosen map.
        int position_HOMEPAGE = appendVideo(DataType.HOME_PAGE, key, videoDataInfo);
        int position_LIVE = appendVideo(DataType.LIVE_ROOM, key, videoDataInfo);
        if (type == DataType.HOME_PAGE) {
            return position_HOMEPAGE;
        } else if (type == DataType.LIVE_ROOM) {
            return position_LIVE;
        }
        return -1;
    }

    /**
     * Applies the same null, own-video and duplicate checks as addVideo, but appends only to the
     * live-room list.
     */
    public synchronized int addLiveRoomVideo(String key, VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return -1;
        }

        if (videoDataInfo.isOnline() && TextUtils.equals(videoDataInfo.getUserId(), AccountManager.getInstance().getUid())) {
            return -1;
        }

        BaseDataConfig pair = liveRoomConfigs.get(key);
        if (pair != null) {
            int position = pair.getCount(videoDataInfo.getVideoId());
            if (position >= 0) {
                return position;
            }
        }

        return appendVideo(DataType.LIVE_ROOM, key, videoDataInfo);
    }

    /**
     * Appends one video as a type 1 card and records its card index under the video id, creating
     * the config if needed. It takes no lock itself; its callers here reach it from synchronized
     * methods or while holding homePageConfigs.
     */
    public int appendVideo(DataType type, String key, VideoDataInfo videoInfo) {
        BaseDataConfig pair = null;
        if (type == DataType.HOME_PAGE) {
            pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
        } else if (type == DataType.LIVE_ROOM) {
            pair = liveRoomConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                liveRoomConfigs.put(key, pair);
            }
        }

        if (pair == null) {
            return -1;
        }
        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();

        if (lists == null) {
            return -1;
        }

        int index = 0;
        CardDataBO pos = null;
        // An empty list makes the video card 0. Otherwise a trailing marker (selected set) is
        // turned into the video's card in place, and any other last card gets a new card appended
        // after it.
        if (lists.size() == 0) {
            pos = new CardDataBO();
            pos.mType = 1;
            setRank(videoInfo, pos);
            pos.selected = false;
            pos.videos.add(videoInfo);
            lists.add(0, pos);
        } else {
            index = lists.size() - 1;
            pos = lists.get(index);
            if (pos.selected) {
                pos.mType = 1;
                setRank(videoInfo, pos);
                pos.selected = false;
                pos.videos.add(videoInfo);
            } else {
                CardDataBO card = new CardDataBO();
                card.selected = false;
                card.mType = 1;
                setRank(videoInfo, card);
                card.videos.add(videoInfo);
                lists.add(card);
                pos = card;
                index = lists.size() - 1;
            }
        }
        // Re-adds the marker that the next call will reuse. Trace from an empty list: the first
        // call puts the video at 0, adds a marker at 1 and records 0. The second call turns the
        // marker at 1 into a video card, adds a marker at 2 and records 1.
        appendEndMarker(lists);
        if (index >= 0) {
            // index already holds the card index; for a card holding one video, adding
            // videos.size() minus one leaves it unchanged.
            index += (pos.videos.size() - 1);
            pair.putCount(videoInfo.getVideoId(), index);
            return index;
        }
        return -1;
    }

    /**
     * Works like findVideoPosition but takes the id directly; returns -1 when the chosen map has
     * no config for key.
     */
    public synchronized int getVideoPosition(DataType type, String key, String id) {
        BaseDataConfig pair = null;
        if (type == DataType.HOME_PAGE) {
            pair = homePageConfigs.get(key);
        } else if (type == DataType.LIVE_ROOM) {
            pair = liveRoomConfigs.get(key);
        }

        if (pair == null) {
            return -1;
        } else {
            return pair.getCount(id);
        }
    }

    /**
     * Sets rank to 1 for a recommended video and 0 otherwise; a null argument leaves everything
     * unchanged.
     */
    public final void setRank(VideoDataInfo in, CardDataBO out) {
        if (in == null || out == null) {
            return;
        }
        if (in.isRecommended()) {
            out.rank = 1;
        } else {
            out.rank = 0;
        }
    }

    /**
     * Works like addFirstVideo, except it creates the home config first and does not check
     * bo.videos for null, so a null list throws NullPointerException.
     */
    public void addFirstVideoToHomePage(String key, CardDataBO bo) {
        if (bo == null) {
            return;
        }

        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<VideoDataInfo> lists = bo.videos;
            if (!lists.isEmpty()) {
                VideoDataInfo info = lists.get(0);
                addVideo(DataType.HOME_PAGE, key, info);
            }
        }
    }

    /**
     * Skips a feed whose id already appears in a home card, searching from the end. The feed type
     * picks the card type: INS_IMAGE 1003, INS_VIDEO 1004, REPLAY 3, SHORT_VIDEO 4; any other type
     * returns without adding. INS_VIDEO feeds, and SHORT_VIDEO feeds whose sourceUrl is not
     * "image", are also appended to the mirrored short-video list.
     */
    public void addFeedCard(String key, FeedBO item) {
        if (item == null) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            int position = -1;
            for (int i = lists.size() - 1; i >= 0; i--) {
                CardDataBO card = lists.get(i);
                if (card.object != null && card.object instanceof FeedBO &&
                        TextUtils.equals(item.getFeedId(), ((FeedBO) card.object).getFeedId())) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                return;
            }
            CardDataBO cardDataBO = new CardDataBO();
            FeedBO.FeedType feedType = item.getType();
            if (feedType == FeedBO.FeedType.INS_IMAGE) {
                cardDataBO.mType = 1003;
            } else if (feedType == FeedBO.FeedType.INS_VIDEO) {
                cardDataBO.mType = 1004;
                // The mirror is updated before the home card is added. Both happen under the
                // homePageConfigs monitor, which addLiveRoomShortVideoData takes again.
                addLiveRoomShortVideoData(key, item, false);
            } else if (feedType == FeedBO.FeedType.REPLAY) {
                cardDataBO.mType = 3;
            } else if (feedType == FeedBO.FeedType.SHORT_VIDEO) {
                cardDataBO.mType = 4;
                if (!TextUtils.equals(item.sourceUrl, "image")) {
                    addLiveRoomShortVideoData(key, item, false);
                }
            } else {
                return;
            }
            cardDataBO.object = item;
            lists.add(cardDataBO);
        }
    }

    /**
     * Removes the first type 1026 card along with its feed record, then puts the new card at the
     * head. When the head is a type 1020 card, the new card goes to index 1 so the 1020 card stays
     * first: [1020, A, old 1026] becomes [1020, new 1026, A]. Finally it mirrors the feed as an
     * upload, which also places it at the head of the short-video list.
     */
    public void addFirstShortVideo(String key, FeedBO item) {
        Log.d("dev_one",String.format("addFirstShortVideo: "));
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1026;
            cardDataBO.object = item;
            if (!lists.isEmpty()) {
                // findCardIndex takes the homePageConfigs monitor again, which the current thread
                // already holds.
                int i = findCardIndex(key, 1026);

                if (i >=0 && i < lists.size()) {
                    CardDataBO card = lists.remove(i);
                    if (card != null && card.object != null && card.object instanceof FeedBO) {
                        pair.removeCount(((FeedBO) card.object).getFeedId());
                    }
                }
            }
            if(lists.isEmpty()){
                lists.add(0,cardDataBO);
            }else{
                CardDataBO card = lists.get(0);
                if(card.mType == 1020){
                    lists.add(1,cardDataBO);
                }else{
                    lists.add(0,cardDataBO);
                }
            }
        }
        addLiveRoomShortVideoData(key, item, true);
    }

    /**
     * Appends a type 1031 card without checking item for null, unlike addUserFollowCard.
     */
    public void addUserCard(String key, UserBO item) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1031;
            cardDataBO.object = item;
            lists.add(cardDataBO);
        }
    }

    /**
     * Passes dataType -1, so the card type is derived from upload and the feed type.
     */
    public final void addLiveRoomShortVideoData(String key, FeedBO item,boolean upload){
        addLiveRoomShortVideoData(key,item,upload,-1);
    }


    /**
     * Mirrors a feed into the live-room list under toShortVideoKey(key). It drops a trailing
     * marker, converts the feed to a VideoDataInfo, adds it, records its position and re-adds the
     * marker. With dataType -1, an upload gets type 1026, an INS_VIDEO feed 1004 and every other
     * feed 4; any other dataType is used as given.
     */
    public void addLiveRoomShortVideoData(String key, FeedBO item,boolean upload,int dataType) {
        synchronized (homePageConfigs) {
            String shortVideoKey = toShortVideoKey(key);
            BaseDataConfig pair = liveRoomConfigs.get(shortVideoKey);
            if(pair == null){
                pair = new BaseDataConfig(shortVideoKey);
                liveRoomConfigs.put(shortVideoKey,pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();

            // Removing the marker first means the non-upload branch appends directly after the
            // last real card. appendEndMarker at the end puts a single marker back.
            if(lists != null && lists.size() > 0){
                CardDataBO item1 = lists.get(lists.size() -1);
                //遍历到最后一个，如果是假的占位卡片移除它
                if(item1 != null && item1.selected){
                    lists.remove(item1);
                }
            }

            boolean shifted = false;
            CardDataBO cardDataBO = new CardDataBO();
            VideoDataInfo videoInfo = FeedBO.toVideoDataInfo(null, item);
            videoInfo.proxy.access_status(1, 2);
            videoInfo.build();
            videoInfo.setRid(item.getRecommendId());
            videoInfo.setLiveAllowed(true);
            if(dataType == -1){
                if(upload){
                    cardDataBO.mType = 1026;
                }else{
                    FeedBO.FeedType feedType = item.getType();
                    if (feedType == FeedBO.FeedType.INS_VIDEO) {
                        cardDataBO.mType = 1004;
                    } else {
                        cardDataBO.mType = 4;
                    }
                }
            }else{
                cardDataBO.mType = dataType;
            }

            cardDataBO.videos.add(videoInfo);

            // An upload always goes to the head of the list. If an existing type 1026 card was
            // found and removed, the list length stays the same and only the recorded positions of
            // the cards before it are shifted. Otherwise every recorded position is incremented by
            // one before the new id is recorded at 0.
            if (upload) {
                if (!lists.isEmpty()) {
                    int i = findCardIndexOfType(DataType.LIVE_ROOM, shortVideoKey, 1026);
                    Log.d("dev_two","HomePageDataMgr :: addLiveRoomShortVideoData() params: type = ["+ shortVideoKey +"], cardPosition = ["+ i +"], upload = ["+ upload +"], dataType = ["+ dataType +"]");
                    // Example: [A, B, old 1026, D] with records A→0, B→1, D→3. The old card is
                    // removed and its ids dropped, A and B move to 1 and 2, and the new card goes
                    // in at 0. D keeps 3 because the list length is unchanged.
                    if (i >= 0 && i < lists.size()) {
                        CardDataBO card = lists.remove(i);
                        if (card != null && card.object != null && card.object instanceof FeedBO) {
                            pair.removeCount(((FeedBO) card.object).getFeedId());
                        }
                        if (card != null && !card.videos.isEmpty()) {
                            pair.removeCount(card.videos.get(0).getVideoId());
                        }
                        // Cards that were before the replaced card move down by one slot.
                        for (int j = 0; j < i; j++) {
                            for (VideoDataInfo v : lists.get(j).videos) {
                                int p = pair.getCount(v.getVideoId());
                                if (p >= 0) {
                                    pair.putCount(v.getVideoId(), p + 1);
                                }
                            }
                        }
                    } else {
                        shifted = true;
                    }
                }else{
                    shifted = true;
                }
                lists.add(0, cardDataBO);
                // 头部新增了卡片而没有替换旧卡片时，已有的位置都要后移
                if (shifted) {
                    pair.incrementAllCounts();
                }
                // index必然为0
                pair.putCount(videoInfo.getVideoId(), 0);
            } else {
                // Non-upload: [A] (after marker removal) becomes [A, new], records new→1, and the
                // marker is then re-added at 2.
                lists.add(cardDataBO);
                pair.putCount(videoInfo.getVideoId(), lists.size() -1);
            }

            appendEndMarker(lists);
        }
    }

    /**
     * Appends only a type 1031 card with a non-null object.
     */
    public void addUserFollowCard(String key, CardDataBO object) {
        if (object == null || object.object == null) {
            return;
        }
        if (object.mType != 1031) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            lists.add(object);
        }
    }

    /**
     * Returns early when getLiveRoomIndex is above 0, meaning the live-room list for key has more
     * than one card and its first card holds videos. Otherwise refreshCards removes old type 1
     * cards and runs invalidateConfigs before the loop. addVideo's duplicate check then runs
     * against those reset records.
     */
    public void addVideos(String key, ArrayList<VideoDataInfo> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        int state = getLiveRoomIndex(DataType.HOME_PAGE, key);
        if (state > 0) {
            return;
        }
        refreshCards(key);
        int size = videos.size();
        for (int i = 0; i < size; i++) {
            // Each addVideo also appends to the live-room list and skips null videos and the
            // current account's online videos.
            addVideo(DataType.HOME_PAGE, key, videos.get(i));
        }
    }

    /**
     * Appends a type 5 card holding both videos and the PK data. The call is skipped only when
     * both ids are already recorded; if just one is recorded, the card is still added. A null type
     * selects liveRoomConfigs, and neither info may be null. No positions are recorded here;
     * indexPairedVideos can record them for live-room cards.
     */
    public void addPkVideoCard(DataType type, String key, VideoDataInfo leftInfo, VideoDataInfo rightInfo, PKVideoData pkVideoData) {
        HashMap<String, BaseDataConfig> map = type == DataType.HOME_PAGE ? homePageConfigs : liveRoomConfigs;
        BaseDataConfig pair = map.get(key);
        if (pair == null) {
            pair = new BaseDataConfig(key);
            if(type == DataType.HOME_PAGE){
                homePageConfigs.put(key, pair);
            }else{
                liveRoomConfigs.put(key, pair);
            }
        }
        if(pair.getCount(leftInfo.getVideoId()) >= 0 && pair.getCount(rightInfo.getVideoId()) >= 0){
            return;
        }
        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
        CardDataBO pos = new CardDataBO();
        pos.mType = 5;
        pos.object = pkVideoData;
        pos.videos.add(leftInfo);
        pos.videos.add(rightInfo);
        lists.add(pos);
    }

    /**
     * Scans the chosen list from the start and returns the first index whose card type equals
     * type1, or -1. It holds homePageConfigs, so callers that already hold it re-enter.
     */
    public final int findCardIndexOfType(DataType type, String key, final int type1) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = null;
            if (type == DataType.HOME_PAGE) {
                pair = homePageConfigs.get(key);
            } else if (type == DataType.LIVE_ROOM) {
                pair = liveRoomConfigs.get(key);
            }
            if (pair != null) {
                ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
                if (lists != null && !lists.isEmpty()) {
                    for (int i = 0; i < lists.size(); i++) {
                        CardDataBO item = lists.get(i);
                        if (item != null && item.mType == type1) {
                            return i;
                        }
                    }
                    return -1;
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Reuses a head type 1020 card by replacing its object in place; otherwise a new 1020 card is
     * inserted at index 0. Null banner data, or a null or empty item list, leaves the list
     * unchanged.
     */
    public void setBannerCard(String key, BannerData item) {
        if (item == null) {
            return;
        }
        ArrayList<BannerItemData> lists = item.data;
        if (lists == null || lists.isEmpty()) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> dataLists = (ArrayList<CardDataBO>) pair.getData();
            if (dataLists.size() > 0) {
                CardDataBO cardDataBO = dataLists.get(0);
                if (cardDataBO.mType == 1020) {
                    cardDataBO.object = item;
                    return;
                }
            }
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1020;
            cardDataBO.object = item;
            dataLists.add(0, cardDataBO);
        }
    }

    /**
     * Inserts a type 1046 card at index and returns true; an index equal to size appends. An index
     * past the end returns false with no change. A negative index makes add throw
     * IndexOutOfBoundsException.
     */
    public boolean addGameCard(String key, GameOperationBo gameOperationBo, int index) {
        if (gameOperationBo == null) {
            return false;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();

            if (index <= lists.size()) {
                CardDataBO cardDataBO = new CardDataBO();
                cardDataBO.mType = 1046;
                cardDataBO.object = gameOperationBo;
                lists.add(index, cardDataBO);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as addPkVideoCard except the card is type 1, the type appendVideo builds, so
     * removeLiveCards and removeVideoFromConfigs also act on it.
     */
    public void addPairVideoCard(DataType type, String key, VideoDataInfo leftInfo, VideoDataInfo rightInfo, PKVideoData pkVideoData) {
        HashMap<String, BaseDataConfig> map = type == DataType.HOME_PAGE ? homePageConfigs : liveRoomConfigs;
        BaseDataConfig pair = map.get(key);
        if (pair == null) {
            pair = new BaseDataConfig(key);
            if(type == DataType.HOME_PAGE){
                homePageConfigs.put(key, pair);
            }else{
                liveRoomConfigs.put(key, pair);
            }
        }
        if(pair.getCount(leftInfo.getVideoId()) >= 0 && pair.getCount(rightInfo.getVideoId()) >= 0){
            return;
        }
        ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
        CardDataBO pos = new CardDataBO();
        pos.mType = 1;
        pos.object = pkVideoData;
        pos.videos.add(leftInfo);
        pos.videos.add(rightInfo);
        lists.add(pos);
    }

    /**
     * Removes every type 1020 card from the chosen list.
     */
    public final void removeBannerCards(DataType type, String key) {
        synchronized (homePageConfigs) {
            BaseDataConfig pair = null;
            if (type == DataType.HOME_PAGE) {
                pair = homePageConfigs.get(key);
                if (pair == null) {
                    return;
                }
            } else if (type == DataType.LIVE_ROOM) {
                pair = liveRoomConfigs.get(key);
                if (pair == null) {
                    return;
                }
            }

            if (pair == null) {
                return;
            }

            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (lists == null) {
                return;
            }
            if (lists.isEmpty()) {
                return;
            }

            for (int i = lists.size() - 1; i >= 0; i--) {
                CardDataBO item = lists.get(i);
                if (item != null && item.mType == 1020) {
                    lists.remove(i);
                }
            }
        }
    }

    /**
     * Takes the last divider off, adds the feed card, then appends a new divider, so a divider
     * ends the list: [F1, d] plus F2 gives [F1, F2, d]. A duplicate feed still ends with one
     * trailing divider. A card whose object is not a FeedBO gets only the divider steps.
     */
    public void addFeedCardWithDivider(String key, CardDataBO cardDataBO) {
        if (cardDataBO == null) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            removeLastDividerCard(key);
            Object object = cardDataBO.object;
            if (object != null && object instanceof FeedBO) {
                addFeedCard(key, (FeedBO) object);
            }
            addDividerCard(key);
        }
    }

    /**
     * Appends a type 1059 card wrapping the result; null is ignored.
     */
    public void addSocialPlaygroundCard(String key, SocialPlaygroundResult socialPlaygroundResult) {
        if (socialPlaygroundResult == null) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1059;
            cardDataBO.object = socialPlaygroundResult;
            lists.add(cardDataBO);
        }
    }

    /**
     * Appends a type 1058 card wrapping the title bean; null is ignored.
     */
    public void addSocialTitleCard(String key, SocialTitleItemBean socialTitleItemBean) {
        if (socialTitleItemBean == null) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            CardDataBO cardDataBO = new CardDataBO();
            cardDataBO.mType = 1058;
            cardDataBO.object = socialTitleItemBean;
            lists.add(cardDataBO);
        }
    }

    /**
     * Inserts a type 1061 card at index when index is at most size. A larger index is ignored
     * without notice, whereas addGameCard returns false in that case.
     */
    public void addBannerItemCard(String key, BannerItemData bannerItemData, int index) {
        if (bannerItemData == null) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();
            if (index <= lists.size()) {
                CardDataBO cardDataBO = new CardDataBO();
                cardDataBO.mType = 1061;
                cardDataBO.object = bannerItemData;
                lists.add(index, cardDataBO);
            }
        }
    }

    /**
     * Inserts a type 1062 card wrapping the whole banner at index, and requires non-empty banner
     * items. Unlike setBannerCard, it neither replaces an existing card nor targets the head.
     */
    public void addBannerLayoutCard(String key, BannerData item, int index) {
        if (item == null) {
            return;
        }
        ArrayList<BannerItemData> lists = item.data;
        if (lists == null || lists.isEmpty()) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> dataLists = (ArrayList<CardDataBO>) pair.getData();

            if (index <= dataLists.size()) {
                CardDataBO cardDataBO = new CardDataBO();
                cardDataBO.mType = 1062;
                cardDataBO.object = item;
                dataLists.add(index, cardDataBO);
            }
        }
    }

    /**
     * Inserts a type 1069 card at index only when the bean's list is non-empty; an index past the
     * end is ignored.
     */
    public void addFeatureGameCard(String key, FeatureGameBean featureGameBean, int index) {
        if (featureGameBean == null) {
            return;
        }
        if (featureGameBean.list == null || featureGameBean.list.isEmpty()) {
            return;
        }
        synchronized (homePageConfigs) {
            BaseDataConfig pair = homePageConfigs.get(key);
            if (pair == null) {
                pair = new BaseDataConfig(key);
                homePageConfigs.put(key, pair);
            }
            ArrayList<CardDataBO> lists = (ArrayList<CardDataBO>) pair.getData();

            if (index <= lists.size()) {
                CardDataBO cardDataBO = new CardDataBO();
                cardDataBO.mType = 1069;
                cardDataBO.object = featureGameBean;
                lists.add(index, cardDataBO);
            }
        }
    }

}
