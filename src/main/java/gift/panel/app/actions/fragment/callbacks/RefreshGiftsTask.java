package gift.panel.app.actions.fragment.callbacks;

import android.text.TextUtils;

import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

import java.util.Iterator;
import java.util.List;

/**
 * Pins the given gifts in the tabs of one tab type: taken out where they stand in those tabs and
 * put back together at the given index (clamped to the list).
 */
public class RefreshGiftsTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;
    public final List<GiftV2> gifts;
    public final int tabType;
    public final int index;

    public RefreshGiftsTask(ChatGiftFragmentV2 fragment, List<GiftV2> gifts, int tabType, int index) {
        this.fragment = fragment;
        this.gifts = gifts;
        this.tabType = tabType;
        this.index = index;
    }

    @Override
    public void run() {
        List<GiftTabV2> tabs = fragment.giftTabs;
        if (tabs == null || gifts == null || gifts.isEmpty()) {
            return;
        }
        for (GiftTabV2 tab : tabs) {
            if (tab == null || tab.giftList == null || tab.tabType != tabType) {
                continue;
            }
            Iterator<GiftV2> it = tab.giftList.iterator();
            while (it.hasNext()) {
                GiftV2 gift = it.next();
                for (GiftV2 pinned : gifts) {
                    if (gift != null && TextUtils.equals(gift.getId(), pinned.getId())) {
                        it.remove();
                        break;
                    }
                }
            }
            tab.giftList.addAll(Math.max(0, Math.min(index, tab.giftList.size())), gifts);
        }
    }
}
