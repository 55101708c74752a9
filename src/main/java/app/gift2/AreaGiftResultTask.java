/*
 * Handles one gift-list result on the main thread. On success it copies the response's settings
 * into the shared GiftListManager and records which area the server chose for the request key. It
 * replaces the cached bundle list for that area only when isAreaListChanged reports a difference,
 * and only then notifies the listener. On failure it drops the cached list for the requested area
 * and reissues the request, up to three more times.
 */
package app.gift2;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.common.thread.MainThreadExecutor;
import app.user.session.UserSession;
import gift.model.GiftBundle;

import java.util.HashMap;
import java.util.List;

/**
 * The Class AreaGiftResultTask.
 */
public class AreaGiftResultTask implements Runnable {
    
    public final AreaGiftRequestCallback callback;
    
    public final int resultCode;
    
    public final Object result;
    
    /**
     * Instantiates a new area gift result task.
     * 
     * @param callback
     *            the callback
     * @param resultCode
     *            the result code
     * @param result
     *            the result
     */
    public AreaGiftResultTask(AreaGiftRequestCallback callback, int resultCode, Object result) {
        super();
        this.callback = callback;
        this.resultCode = resultCode;
        this.result = result;
    }
    
    @Override
    public void run() {
        // 1 is the success code. Only then is result treated as the GiftListResponse set by
        // GiftListRequest.
        if (resultCode == 1) {
            
            GiftListRequest.GiftListResponse response = (GiftListRequest.GiftListResponse) result;
            List<GiftBundle> area2 = response.areaGiftList;
            // A success with no bundles returns here, before any manager field or map changes. No
            // listener is called and no retry is made.
            if (area2 == null || area2.isEmpty())
                return;
            final String area = response.area;
            callback.manager.setDanmakuGold(response.danmakuGold);
            callback.manager.starToExp = response.starToExp;
            // The manager's area field receives the panel image value, not the area code. The area
            // code goes into vidAreaMap below.
            callback.manager.area = response.panelImage;
            callback.manager.hardware = response.hardware;
            if (callback.manager.areaGiftMap == null)
                callback.manager.areaGiftMap = new HashMap<String, List<GiftBundle>>();
            if (callback.manager.vidAreaMap == null)
                callback.manager.vidAreaMap = new HashMap<String, String>();
            // The next requestAreaGiftsInternal call with this key looks up this server-chosen
            // area before falling back to the caller's area.
            callback.manager.vidAreaMap.put(callback.key, area);
            boolean listChanged = callback.manager.isAreaListChanged(area, area2);
            if (listChanged) {
                callback.manager.areaGiftMap.put(area, area2);
                for (GiftBundle bundle : area2) {
                    // exchangeValue is filled at most once. The first bundle whose gifts give a
                    // non-null value from parseStarPrice sets it, and later bundles are skipped by
                    // the null check.
                    if (bundle != null && bundle.gifts != null && callback.manager.exchangeValue == null) {
                        callback.manager.exchangeValue = GiftListManager.parseStarPrice(bundle.gifts);
                    }
                }
                if (callback.listener != null) {
                    callback.listener.onAreaGiftsLoaded(callback.manager.areaGiftMap, area, -1,
                            callback.manager.starToExp, callback.info, callback.configValues);
                }
                // The new area goes into recentAreas. Once that list reaches 100 entries, the
                // oldest areas are evicted from areaGiftMap.
                callback.manager.trimRecentAreas(callback.vid, area, area);
            } else {
                // When the data is unchanged, the cached list was already posted by
                // requestAreaGiftsInternal. A second call is made only when the server's area
                // differs from the requested one, ignoring case. For example, requested "US" with
                // server "us" gives no call, while requested "US" with server "GB" reports under
                // "US" with null info.
                if (!area.equalsIgnoreCase(callback.area)) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback.listener != null) {
                                callback.listener.onAreaGiftsLoaded(callback.manager.areaGiftMap, callback.area, -1,
                                        callback.manager.starToExp, null, callback.configValues);
                            }
                        }
                    });
                }
            }
            KewlLiveLogger.log("GiftsListManagerV2:QueryAreaGiftList uid: " + UserSession.getInstance().getUserId()
                    + " vid: " + callback.vid + " area " + callback.area + " hasNewData " + listChanged);
        } else {
            KewlLiveLogger.log("GiftsListManagerV2:QueryAreaGiftList uid: " + UserSession.getInstance().getUserId()
                    + " vid: " + callback.vid + " area" + callback.area + " giftListSize: faild");
            // This clears only the entry under the requested area, not under the server's area.
            if (callback.manager.areaGiftMap != null) {
                callback.manager.areaGiftMap.remove(callback.area);
            }
            // Starting from 0, retries run at counts 1, 2 and 3. That makes four requests at most.
            // The retry passes null info.
            if (callback.retryCount < 3) {// 重试
                callback.manager.requestAreaGiftsInternal(callback.retryCount + 1, callback.vid, callback.area,
                        callback.listener, callback.key, callback.callbackOnNewDataOnly, null, callback.configValues);
            }
        }
    }
}
