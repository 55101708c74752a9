package live.chat.gift.bag.fragment.callback;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftBagFragmentV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.GiftBagGridView;

/**
 * Hands a click in one of the bag's page grids on to the panel's bag grid listener.
 */
public class GiftGridInterfaceImpl implements GiftBagGridView.GiftGridInterface {
    public final ChatGiftBagFragmentV2 fragment;

    public GiftGridInterfaceImpl(ChatGiftBagFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftClicked(int position, GiftBagGridView.GiftClickedEvent info, String source) {
        if (fragment.giftGridInterface != null) {
            fragment.giftGridInterface.onGiftClicked(position, info, source);
        }
    }
}
