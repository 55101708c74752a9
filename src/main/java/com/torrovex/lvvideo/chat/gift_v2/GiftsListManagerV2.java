/*
 * A process-wide singleton that caches gift tab lists by area key and holds panel settings:
 * danmaku price, star_to_exp and the video-gift hardware flag. fetchAreaGiftList first hands any
 * cached list for the area to the caller, then always sends a QueryAreaGiftListMessageV2 through
 * HttpManager. The message carries a GiftsQueryCallback with this manager, the key and the
 * caller's options. hasNewData compares a fetched list with the cache. shrinkGiftMap records keys
 * in arrival order and trims the map between two watermarks. clearGiftMap posts the clearing to
 * the UI thread.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.common.run.MainThreadHandler;
import com.app.user.account.AccountManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;

import live.gift.panel.internal.tasks.GiftsQueryCallback;
import live.gift.panel.internal.tasks.GiftsCommingAdapter;
import live.gift.panel.internal.tasks.ClearGiftMapTask;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GiftsListManagerV2 {
    public static final String TAG = "GiftsListManagerV2";

    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance.
     */
    public static volatile GiftsListManagerV2 instance = null;
    /**
     * May be null; hasNewData and fetchAreaGiftList treat null like a missing entry.
     */
    public Map<String, List<GiftTabV2>> giftMap = null;
    // 手机已缓存直播间ID列表 - FIFO
    public LinkedList<String> giftMapKeys = new LinkedList<String>();
    /**
     * Once the key list reaches the high mark, the oldest keys are dropped until the low mark
     * remains.
     */
    public static final int GIFT_MAP_MAXSIZE_LWM = 50; // 礼物列表缓存上限LWM
    public static final int GIFT_MAP_MAXSIZE_HWM = 100; // 礼物列表缓存上限HWM
    public String panelImage;

    /**
     * @param vid  视频片的唯一标识符
     * @param area 该字段标示视频直播间的所属区域
     * @return area的大写形式作为map的key
     */
    public static String getGiftMapKey(String vid, String area) {
        // vid is ignored, so all rooms in one area share one entry; e.g. "us" gives "US", and a
        // null or empty area gives "".
        return TextUtils.isEmpty(area) ? "" : area.toUpperCase();
    }

    /**
     * @return the panelImage
     */
    public String getPanelImage() {
        return panelImage;
    }

    /**
     * @param panelImage the panelImage to set
     */
    public void setPanelImage(String panelImage) {
        this.panelImage = panelImage;
    }

    public static GiftsListManagerV2 getInstance() {
        if (instance == null) {
            // The lock is the TAG string constant.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new GiftsListManagerV2();
                }
            }
        }
        return instance;
    }

    /**
     * False for a null or empty list. True when the cache entry is missing or empty, has a
     * different size, or differs at any position by equals.
     */
    public final boolean hasNewData(String mapKey, List<GiftTabV2> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }

        if (giftMap == null || !giftMap.containsKey(mapKey) || giftMap.get(mapKey).size() <= 0) {
            return true;
        }

        List<GiftTabV2> cacheStrings = giftMap.get(mapKey);
        if (cacheStrings.size() != list.size()) {
            return true;
        }

        for (int i = 0, len = list.size(); i < len; ++i) {
            GiftTabV2 s = list.get(i);
            GiftTabV2 c = cacheStrings.get(i);
            if (s == null && c != null) {
                return true;
            } else if (s != null && c == null) {
                return true;
            } else if (s != null && !s.equals(c)) {
                return true;
            }
        }

        return false;
    }

    public final void shrinkGiftMap(String vid, String area, String mapKey) {
        // 整理map空间.
        giftMapKeys.add(mapKey);
        if (giftMapKeys.size() < GIFT_MAP_MAXSIZE_HWM) {
            return;
        }

        // E.g. with 100 keys, 50 are polled from the front and their map entries removed, except
        // the current area's key.
        int travelSize = Math.max(giftMapKeys.size() - GIFT_MAP_MAXSIZE_LWM, 0);
        String remainKey = getGiftMapKey(vid, area);
        boolean needReorder = false;
        for (int i = 0; i < travelSize; ++i) {
            String head = giftMapKeys.poll();
            if (TextUtils.isEmpty(head)) {
                continue;
            }

            // 当前直播间永远保留.
            if (head.equals(remainKey)) {
                needReorder = true;
                continue;
            }

            giftMap.remove(head);
        }
        // The current key is put back at the front only once, however many times it was polled.
        if (needReorder) {
            // 当前直播间交换到首位.
            giftMapKeys.addFirst(remainKey);
        }
    }

    public void clearGiftMap() {
        // The clearing runs in ClearGiftMapTask on the UI thread.
        MainThreadHandler.postOnUiThread(new ClearGiftMapTask(this));
    }

    public void fetchAreaGiftList(String vid, String area, GiftsCommingInterface callback,
                                  boolean callbackOnNewDataOnly) {
        // Uses send type 0.
        fetchAreaGiftList(0, vid, area, callback, callbackOnNewDataOnly);
    }

    public int danmakuGold = 10;//弹幕的价格
    /**
     * 获取弹幕的价格
     */
    public int getDanmakuGold() {
        return danmakuGold;
    }

    public void setDanmakuGold(int danmakuGold) {
        this.danmakuGold = danmakuGold;
    }

	public double star_to_exp = 0;

    /**
     * A value of 1 means hardware, as checked by isVideoGiftHardware.
     */
    public int videoGiftHardware = 1;

    public boolean isVideoGiftHardware() {
        return videoGiftHardware == 1;
    }

    public final void fetchAreaGiftList(int sendType, final String vid, final String area,
                                   final GiftsCommingInterface callback, final boolean callbackOnNewDataOnly) {
        final String mapKey = getGiftMapKey(vid, area);
        // Only decides whether the cached list is delivered first; the HTTP request below is sent
        // in every case.
        final boolean needquery = (giftMap == null || !giftMap.containsKey(mapKey) || giftMap.get(mapKey).size() <= 0);

        KewlLiveLogger.log(TAG + ":fetchAreaGiftList uid: " + AccountManager.getInst().getCurrentUserId()
                + " vid: " + vid + " area " + area
                + " callbackOnNewDataOnly: " + callbackOnNewDataOnly
                + " giftMap == null " + (giftMap == null ? true : false)
                + " needquery: " + needquery);

        if (!needquery && callback != null) {
            // Cached delivery passes -1 as the price, together with the current star_to_exp.
            callback.onGiftsArrived(giftMap, -1, star_to_exp);
        }

        QueryAreaGiftListMessageV2 message = new QueryAreaGiftListMessageV2(vid, 1,
                new GiftsQueryCallback(this, mapKey, callback, vid, area, sendType, callbackOnNewDataOnly));
        // 执行http请求
        HttpManager.getInstance().send(message);
    }

    public void fetchAreaGiftList(String vid, String area,
                                  final IGiftsCommingInterface igci) {
        // Wraps the generic listener in GiftsCommingAdapter and always asks for a callback, not
        // only on new data.
        final GiftsCommingInterface caller = new GiftsCommingAdapter(this, igci);
        fetchAreaGiftList(vid, area, caller, false);
    }

    public Integer mBonus = null;

    /**
     * Returns the gold of the first gift whose animation type is 3000. It returns null when there
     * is none, when the list is null or empty, or when that gift's gold does not parse as an
     * integer, since the exception is swallowed.
     */
    public static Integer findBonus(List<GiftV2> gifts) {
        Integer ret = null;
        if (gifts == null || gifts.size() <= 0) {
            return ret;
        }

        try {
            for (GiftV2 g : gifts) {
                if (g != null && g.getAnimationType() == 3000) {
                    ret = Integer.parseInt(g.getGold());
                    break;
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public Integer getBonusGold() {
        return mBonus;
    }

    public interface IGiftsCommingInterface<T> {
        public void onGiftsArrived(Map<String, List<T>> giftMap, List<Integer> offsets, int price);
    }

    public interface GiftsCommingInterface {
        public void onGiftsArrived(Map<String, List<GiftTabV2>> giftMap, int price, double star_to_exp);
    }


}
