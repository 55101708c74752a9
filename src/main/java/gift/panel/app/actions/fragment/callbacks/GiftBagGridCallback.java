package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.fragment.GiftBagGridView;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The bag tab's grid: a tapped bag item is clicked on the panel (its row and column kept for the
 * send reports).
 */
public class GiftBagGridCallback implements GiftBagGridView.GiftGridInterface {
    public final ChatGiftFragmentV2 fragment;

    public GiftBagGridCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftClicked(int position, GiftBagGridView.GiftClickedEvent info, String source) {
        if (info == null || info.gift == null) {
            return;
        }
        int columns = GiftUtils.getGiftColumnCount();
        fragment.giftRow = columns > 0 ? info.index / columns : 0;
        fragment.giftColumn = columns > 0 ? info.index % columns : info.index;
        fragment.clickGift(info.gift, source, false);
    }
}
