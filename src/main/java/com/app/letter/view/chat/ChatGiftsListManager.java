/*
 * Caches gift lists per area key in a lazily created singleton, and asks the server for an area
 * only when its key is absent. queryGifts puts an empty placeholder list under the key before
 * sending, then hands the manager, raw area, key and listener to a GiftQueryCallback.
 * getGiftListByArea reads the cache and treats the placeholder as no data. The static get/set
 * helpers expose the list, map, handler, target and retry count to callers holding the instance.
 */
package com.app.letter.view.chat;

import android.os.Handler;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.torrovex.lvvideo.chat.gift_v2.QueryAreaGiftListMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;

import app.letter.chat.gift.query.GiftQueryCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物信息单例
 */
public class ChatGiftsListManager {

    public String TAG = "ChatGiftsListManager";

    /**
     * Assigned only inside getInstance, on first use.
     */
    public static ChatGiftsListManager instance;

    public int retryCount = 0;

    /**
     * Keys are areas passed through nullToEmpty, so a null area and "" share one entry; null until
     * the first request is sent.
     */
    public Map<String, List<GiftV2>> giftMap = null;

    public List<GiftV2> giftList = null;

    public String target;

    public Handler mHandler = new Handler();

    /**
     * Null and "" both map to "", so callers never get null back.
     */
    public static String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * The outer check skips locking once the instance exists; the inner check keeps two threads
     * that both saw null from creating two instances.
     */
    public static ChatGiftsListManager getInstance() {
        if (instance == null) {
            synchronized (ChatGiftsListManager.class) {
                if (instance == null) {
                    instance = new ChatGiftsListManager();
                }
            }
        }
        return instance;
    }

    public static List getGiftList(ChatGiftsListManager manager) {
        return manager.giftList;
    }

    public static Map getGiftMap(ChatGiftsListManager manager) {
        return manager.giftMap;
    }

    public static Handler getHandler(ChatGiftsListManager manager) {
        return manager.mHandler;
    }

    public static List setGiftList(ChatGiftsListManager manager, List giftList) {
        manager.giftList = giftList;
        return giftList;
    }

    public static String setTarget(ChatGiftsListManager manager, String target) {
        manager.target = target;
        return target;
    }

    public static Map setGiftMap(ChatGiftsListManager manager, Map giftMap) {
        manager.giftMap = giftMap;
        return giftMap;
    }

    public static int setRetryCount(ChatGiftsListManager manager, int retryCount) {
        manager.retryCount = retryCount;
        return retryCount;
    }

    /**
     * The listener receives the whole map, not just the list for the requested area.
     */
    public interface QueryGiftsListener {
        void onGiftsLoaded(Map<String, List<GiftV2>> giftMap);
    }


    /**
     * Returns null both for an unknown area and for an empty list, so an area whose request is
     * still outstanding reads the same as an unknown one.
     */
    public List<GiftV2> getGiftListByArea(String area) {
        area = nullToEmpty(area);
        List<GiftV2> result = null;
        if (giftMap != null && giftMap.size() > 0 && giftMap.containsKey(area)) {
            result = giftMap.get(area);
        }
        if (result != null && result.size() > 0) {
            return result;
        }
        return null;
    }

    /**
     * 地区未缓存时请求礼物列表
     *
     * @param immediately 为 true 时，已缓存的地区不回调 listener
     */
    public void queryGifts(String target ,String area, final QueryGiftsListener listener, boolean immediately) {
        String areaKey = nullToEmpty(area);
        boolean needRequest = false;

        // A key holding only the placeholder counts as present, so a second query for that area
        // sends no new request.
        if (giftMap == null || !giftMap.containsKey(areaKey)) {
            needRequest = true;
        }

        // Cached and not immediate: the listener is called at once with the full map. Cached and
        // immediate: nothing happens, neither a callback nor a request.
        if(!needRequest && !immediately){
            //map中已经存在
            if(listener != null){
                listener.onGiftsLoaded(giftMap);
            }
            return;
        }

        if (needRequest) {
            // Overwrites the target from any earlier request.
            this.target = target;
            // The message gets the raw area, which may be null, while the callback also gets the
            // normalized key to store results under.
            QueryAreaGiftListMessageV2 message = new
                    QueryAreaGiftListMessageV2(target, 2, area,
                    new GiftQueryCallback(this, area, areaKey, listener));
            if (giftMap == null) {
                giftMap = new LinkedHashMap<>();
            }
            // The placeholder goes in before send, so repeat queries made while the reply is
            // pending see the key and skip the request.
            giftMap.put(areaKey, new ArrayList<GiftV2>());
            HttpManager.getInstance().send(message);
        }

    }


}
