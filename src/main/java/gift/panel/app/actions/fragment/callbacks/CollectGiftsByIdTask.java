package gift.panel.app.actions.fragment.callbacks;

import android.text.TextUtils;

import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

import java.util.List;

/**
 * Fills the list loadGiftsByType handed out with the loaded gifts of one animation type and one
 * source type (e.g. animation 100 from source 1: the combo gifts), each gift id once.
 */
public class CollectGiftsByIdTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;
    public final int sourceType;
    public final int animationType;
    public final List<GiftV2> gifts;

    public CollectGiftsByIdTask(ChatGiftFragmentV2 fragment, int sourceType, int animationType, List<GiftV2> gifts) {
        this.fragment = fragment;
        this.sourceType = sourceType;
        this.animationType = animationType;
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
                if (gift != null && gift.getAnimationType() == animationType && gift.getSourceType() == sourceType
                        && !containsId(gifts, gift)) {
                    gifts.add(gift);
                }
            }
        }
    }

    public static boolean containsId(List<GiftV2> gifts, GiftV2 gift) {
        for (GiftV2 known : gifts) {
            if (TextUtils.equals(known.getId(), gift.getId())) {
                return true;
            }
        }
        return false;
    }
}
