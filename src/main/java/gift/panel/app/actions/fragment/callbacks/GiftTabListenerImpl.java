package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftTabFragmentV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * A shown tab hands back the gift remembered for it: the panel selects it again (without sending,
 * whatever the send mode).
 */
public class GiftTabListenerImpl implements ChatGiftTabFragmentV2.GiftTabListener {
    public final ChatGiftFragmentV2 fragment;

    public GiftTabListenerImpl(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftChosen(GiftDisplayObservable.IGiftDisplay gift, String tabId) {
        if (gift == null || !fragment.isActivityAlive()) {
            return;
        }
        GiftV2 live = gift instanceof GiftBagV2 ? ((GiftBagV2) gift).getGift() : gift instanceof GiftV2 ? (GiftV2) gift : null;
        fragment.selectGift(gift, false, live, gift == fragment.selectedDisplay, tabId);
    }
}
