package live.gift.panel.internal.tasks;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.gift_v2.GiftsListManagerV2;
import com.torrovex.lvvideo.chat.gift_v2.QueryAreaGiftListMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;

import java.util.HashMap;
import java.util.List;

/**
 * The area gift list answer, handled on the UI thread. Success stores the room settings (danmaku
 * price, panel image, video-gift hardware switch, star rate, bonus gold) and, when the tabs
 * differ from the cached ones, caches them under the area key and calls back (price -1); unchanged
 * tabs call back only when callbackOnNewDataOnly is off. A failure drops that area's cache and
 * retries up to three times.
 */
public class GiftsQueryCallback implements AsyncActionCallback {
    public final GiftsListManagerV2 manager;
    public final String mapKey;
    public final GiftsListManagerV2.GiftsCommingInterface callback;
    public final String vid;
    public final String area;
    public final int retryCount;
    public final boolean callbackOnNewDataOnly;

    public GiftsQueryCallback(GiftsListManagerV2 manager, String mapKey, GiftsListManagerV2.GiftsCommingInterface callback,
                              String vid, String area, int retryCount, boolean callbackOnNewDataOnly) {
        this.manager = manager;
        this.mapKey = mapKey;
        this.callback = callback;
        this.vid = vid;
        this.area = area;
        this.retryCount = retryCount;
        this.callbackOnNewDataOnly = callbackOnNewDataOnly;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleResult(result, userData);
            }
        });
    }

    public final void handleResult(int result, Object userData) {
        if (result == RESULT_OK && userData instanceof QueryAreaGiftListMessageV2.Result) {
            QueryAreaGiftListMessageV2.Result data = (QueryAreaGiftListMessageV2.Result) userData;
            List<GiftTabV2> tabs = data.dataList;
            manager.setDanmakuGold(data.danmakuGold);
            manager.setPanelImage(data.panelImage);
            manager.videoGiftHardware = data.videoGiftHardware;
            manager.star_to_exp = data.star_to_exp;
            if (manager.giftMap == null) {
                manager.giftMap = new HashMap<String, List<GiftTabV2>>();
            }
            boolean newData = manager.hasNewData(mapKey, tabs);
            if (newData) {
                manager.giftMap.put(mapKey, tabs);
                for (GiftTabV2 tab : tabs) {
                    if (tab != null && manager.mBonus == null) {
                        manager.mBonus = GiftsListManagerV2.findBonus(tab.giftList);
                    }
                }
                manager.shrinkGiftMap(vid, area, mapKey);
            }
            if (callback != null && (newData || !callbackOnNewDataOnly)) {
                callback.onGiftsArrived(manager.giftMap, -1, manager.star_to_exp);
            }
            KewlLiveLogger.log(GiftsListManagerV2.TAG + ":QueryAreaGiftList vid: " + vid + " area " + area
                    + " hasNewData " + newData);
        } else {
            KewlLiveLogger.log(GiftsListManagerV2.TAG + ":QueryAreaGiftList vid: " + vid + " area " + area
                    + " faild");
            if (manager.giftMap != null) {
                manager.giftMap.remove(mapKey);
            }
            if (retryCount < 3) {
                manager.fetchAreaGiftList(retryCount + 1, vid, area, callback, callbackOnNewDataOnly);
            }
        }
    }
}
