package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the list collectGiftsOfType handed out with the loaded gifts of one list type (lockType:
 * VIP, guardian, fans, 1-gold, flower, egg...), each gift once.
 */
public class CollectGiftsTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;
    public final int lockType;
    public final ArrayList<GiftV2> gifts;

    public CollectGiftsTask(ChatGiftFragmentV2 fragment, int lockType, ArrayList<GiftV2> gifts) {
        this.fragment = fragment;
        this.lockType = lockType;
        this.gifts = gifts;
    }

    @Override
    public void run() {
        List<GiftTabV2> tabs = fragment.giftTabs;
        if (tabs == null) {
            return;
        }
        for (GiftTabV2 tab : tabs) {
            if (tab == null || tab.giftList == null) {
                continue;
            }
            for (GiftV2 gift : tab.giftList) {
                if (gift != null && gift.getLockType() == lockType && !CollectGiftsByIdTask.containsId(gifts, gift)) {
                    gifts.add(gift);
                }
            }
        }
    }
}
