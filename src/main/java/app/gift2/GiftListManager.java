package app.gift2;

import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.livesdk.GiftSelectedInfo;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.common.thread.MainThreadExecutor;
import app.core.ConfigValues;
import app.live.config.StringUtils;
import app.user.session.UserSession;
import gift.model.Gift;
import gift.model.GiftBundle;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The Class GiftListManager.
 */
public class GiftListManager {
    
    /**
     * Read without a lock in getInstance; volatile makes the double-checked creation publish a
     * fully built manager.
     */
    public static volatile GiftListManager instance = null;
    
    /**
     * Default used until a successful area response overwrites it.
     */
    public int danmakuGold = 10;
    
    public Map<String, List<GiftBundle>> areaGiftMap = null;
    
    public Map<String, String> vidAreaMap = new HashMap<String, String>();
    
    public LinkedList<String> recentAreas = new LinkedList<>();
    
    /**
     * 1 means enabled; any other value from the server disables it (see isHardwareEnabled).
     */
    public int hardware = 1;
    
    public String area;
    
    /**
     * Null until a star price is parsed; AreaGiftResultTask fills it only while it is still null.
     */
    public Double exchangeValue = null;
    
    public double starToExp;
    
    /**
     * Null or empty area yields "", otherwise the upper-cased area, e.g. "us" becomes "US".
     */
    public static String toUpperArea(String vid, String area) {
        return TextUtils.isEmpty(area) ? "" : area.toUpperCase();
    }
    
    /**
     * Gets the single instance of GiftListManager.
     * 
     * @return single instance of GiftListManager
     */
    public static GiftListManager getInstance() {
        if (instance == null) {
            // The lock is an interned string literal, so any other code synchronizing on the same
            // literal shares this monitor.
            synchronized ("GiftsListManagerV2") {
                if (instance == null) {
                    instance = new GiftListManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Checks if is hardware enabled.
     * 
     * @return true, if is hardware enabled
     */
    public boolean isHardwareEnabled() {
        return hardware == 1;
    }
    
    /**
     * Sets the danmaku gold.
     * 
     * @param gold the new danmaku gold
     */
    public void setDanmakuGold(int gold) {
        this.danmakuGold = gold;
    }
    
    /**
     * Records oldArea. Once the queue holds 100 entries it drops the oldest size - 50, e.g. 100
     * entries leave the newest 50. Each dropped area also loses its cached gift list, except the
     * current area, which is put back once at the head. areaGiftMap must be non-null by then.
     */
    public final void trimRecentAreas(String vid, String area, String oldArea) {
        recentAreas.add(oldArea);
        if (recentAreas.size() < 100)
            return;
        int removeChats = Math.max(recentAreas.size() - 50, 0);
        String currentArea = toUpperArea(vid, area);
        boolean containCurrentArea = false;
        for (int index = 0; index < removeChats; index++) {
            String chat = recentAreas.poll();
            // Null or empty entries are discarded without touching the cache.
            if (TextUtils.isEmpty(chat))
                continue;
            if (chat.equals(currentArea))
                containCurrentArea = true;
            else
                areaGiftMap.remove(chat);
        }
        if (containCurrentArea)
            recentAreas.addFirst(currentArea);
    }
    
    /**
     * Clear caches.
     */
    public void clearCaches() {
        // Posted so clearing runs on the main thread, in order with the result tasks that fill
        // these maps.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (areaGiftMap != null)
                    areaGiftMap.clear();
                if (vidAreaMap != null)
                    vidAreaMap.clear();
            }
        });
    }
    
    /**
     * Request area gifts internal.
     * 
     * @param retryCount the retry count
     * @param vid the vid
     * @param area the area
     * @param listener the AreaGiftListener
     * @param key the key
     * @param callbackOnNewDataOnly the callback on new data only
     * @param info the info
     * @param configValues the config values
     */
    public final void requestAreaGiftsInternal(int retryCount, final String vid, String area, final AreaGiftListener listener,
            final String key, final boolean callbackOnNewDataOnly, final GiftSelectedInfo info,
            final ConfigValues configValues) {
        // The area the server last reported for this key wins over the caller's area.
        String betterArea = vidAreaMap.get(key);
        if (StringUtils.isEmpty(betterArea)) {
            betterArea = area;
        }
        betterArea = toUpperArea(vid, betterArea);
        final String currentArea = betterArea;
        
        boolean needquery = !(areaGiftMap != null && areaGiftMap.containsKey(currentArea)
                && areaGiftMap.get(currentArea).size() > 0);
        
        KewlLiveLogger
                .log("GiftsListManagerV2:fetchAreaGiftList uid: " + UserSession.getInstance().getUserId() + " vid: "
                        + vid + " area " + currentArea + " callbackOnNewDataOnly: " + callbackOnNewDataOnly
                        + " giftMap == null " + (areaGiftMap == null) + " needquery: " + needquery + " retryC:  "
                        + retryCount);
        
        // Cached data is delivered first, yet the request below is still sent, so the listener can
        // be called again if the server returns a changed list.
        if (!needquery) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onAreaGiftsLoaded(areaGiftMap, currentArea, -1, starToExp, info, configValues);
                }
            });
        }
        
        // sceneType 1 asks for tabbed bundles. key is sent as receiveUid, and retryCount travels
        // with the callback to cap retries.
        GiftListRequest request = new GiftListRequest(vid, 1, key, new AreaGiftRequestCallback(this, key, listener,
                info, configValues, vid, currentArea, retryCount, callbackOnNewDataOnly));
        HttpManager.getInstance().send(request);
    }
    
    /**
     * Load area gift list.
     * 
     * @param vid the vid
     * @param area the area
     * @param listener the AreaGiftListener
     * @param key the key
     * @param callbackOnNewDataOnly the callback on new data only
     * @param info the info
     * @param configValues the config values
     */
    public void loadAreaGiftList(String vid, String area, AreaGiftListener listener, String key,
            boolean callbackOnNewDataOnly, GiftSelectedInfo info, final ConfigValues configValues) {
        requestAreaGiftsInternal(0, vid, area, listener, key, callbackOnNewDataOnly, info, configValues);
    }
    
    /**
     * Load gift list.
     * 
     * @param area the area
     * @param vid the vid
     * @param key the key
     * @param callback the GiftListCallback
     */
    public void loadGiftList(String area, String vid, String key, final GiftListCallback callback) {
        // Adapts to the simpler callback with no position list and tab 0. It is called for cached
        // and fresh results alike, with no selection info or config.
        AreaGiftListener listener = new AreaGiftListener() {
            @Override
            public void onAreaGiftsLoaded(Map<String, List<GiftBundle>> giftMap, String area, int position,
                    double starToExp, GiftSelectedInfo info, final ConfigValues configValues) {
                if (null != callback) {
                    callback.onGiftListLoaded(giftMap, null, 0);
                }
            }
        };
        
        loadAreaGiftList(vid, area, listener, key, false, null, null);
    }
    
    /**
     * Gets the exchange value.
     * 
     * @return the exchange value
     */
    public Double getExchangeValue() {
        return exchangeValue;
    }
    
    /**
     * Gets the danmaku gold.
     * 
     * @return the danmaku gold
     */
    public int getDanmakuGold() {
        return danmakuGold;
    }
    
    /**
     * Gets the area.
     * 
     * @return the area
     */
    public String getArea() {
        return area;
    }
    
    /**
     * Null or empty new data never counts as a change, so it cannot replace a cached list.
     * Otherwise it is a change when nothing non-empty is cached, when sizes differ, or when any
     * position differs by equals. The same bundles in a new order count as changed.
     */
    public final boolean isAreaListChanged(String area, List<GiftBundle> area2) {
        if (area2 == null || area2.size() <= 0) {
            return false;
        }
        if (this.areaGiftMap == null || !areaGiftMap.containsKey(area) || areaGiftMap.get(area).size() <= 0) {
            return true;
        }
        boolean result = false;
        List<GiftBundle> oldArea = areaGiftMap.get(area);
        if (oldArea.size() != area2.size())
            return true;
        // the size is equal now
        for (int index = 0, size = area2.size(); index < size; index++) {
            GiftBundle newBd = area2.get(index);
            GiftBundle oldBd = oldArea.get(index);
            if ((newBd == null && oldBd != null) || (newBd != null && oldBd == null))
                return true;
            else if (newBd != null && !newBd.equals(oldBd)) {
                return true;
            }
        }
        // Reached only when every position matched.
        return result;
    }
    
    /**
     * Callback for loaded area gifts.
     */
    public interface AreaGiftListener {
        
        void onAreaGiftsLoaded(Map<String, List<GiftBundle>> areaGiftMap, String area, int position,
                double starToExp, GiftSelectedInfo info, ConfigValues configValues);
        
    }
    
    public static interface GiftListCallback<T> {
        void onGiftListLoaded(Map<String, List<T>> resultGiftList, List<Integer> position, int tabPositon);
    }
    
    /**
     * Price comes from the first gift with animation type 3000: its gold string parsed as a
     * double, or 0 when that string is empty. Returns null for a null or empty list, for no match,
     * and when parsing throws, since the exception is swallowed before assignment.
     */
    public static Double parseStarPrice(List<Gift> giftList) {
        Double exchange = null;
        try {
            if (null != giftList && giftList.size() > 0) {
                for (Gift gift : giftList) {
                    if (gift != null && gift.getAnimationType() == 3000) {
                        String gold = gift.getGoldString();
                        exchange = !TextUtils.isEmpty(gold) ? Double.parseDouble(gold) : 0;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // black hole
        }
        return exchange;
    }
    
}
