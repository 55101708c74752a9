package app.letter.chat.gift.query;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.chat.ChatGiftsListManager;
import com.torrovex.lvvideo.chat.gift_v2.QueryAreaGiftListMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answer of an area's gift-list request for {@link ChatGiftsListManager#queryGifts}: a non-empty
 * list fills the area's slot unless a non-empty list is cached there already, and the listener
 * gets the whole map; a failure retries once after 500 ms.
 */
public class GiftQueryCallback implements AsyncActionCallback {
    public final ChatGiftsListManager manager;
    public final String area;
    public final String areaKey;
    public final ChatGiftsListManager.QueryGiftsListener listener;

    public GiftQueryCallback(ChatGiftsListManager manager, String area, String areaKey,
                             ChatGiftsListManager.QueryGiftsListener listener) {
        this.manager = manager;
        this.area = area;
        this.areaKey = areaKey;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int result, Object userData) {
        if (result != RESULT_OK) {
            Map<String, List<GiftV2>> pending = ChatGiftsListManager.getGiftMap(manager);
            if (pending != null && pending.get(areaKey) != null && pending.get(areaKey).isEmpty()) {
                pending.remove(areaKey);
            }
            if (manager.retryCount < 1) {
                ChatGiftsListManager.setRetryCount(manager, manager.retryCount + 1);
                final String oldTarget = manager.target;
                ChatGiftsListManager.getHandler(manager).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manager.queryGifts(oldTarget, area, listener, false);
                    }
                }, 500);
            } else {
                ChatGiftsListManager.setRetryCount(manager, 0);
            }
            return;
        }
        Map<String, List<GiftV2>> map = ChatGiftsListManager.getGiftMap(manager);
        if (userData instanceof QueryAreaGiftListMessageV2.Result) {
            List<GiftV2> gifts = ((QueryAreaGiftListMessageV2.Result) userData).giftList;
            if (gifts != null && gifts.size() > 0) {
                if (map == null) {
                    map = new LinkedHashMap<>();
                    ChatGiftsListManager.setGiftMap(manager, map);
                }
                List<GiftV2> cached = map.get(areaKey);
                if (cached == null || cached.size() == 0) {
                    map.put(areaKey, gifts);
                }
            }
        }
        if (listener != null) {
            listener.onGiftsLoaded(map);
        }
    }
}
