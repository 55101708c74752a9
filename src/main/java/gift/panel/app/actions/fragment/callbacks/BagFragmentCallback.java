package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;
import com.torrovex.lvvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftBagFragmentV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

import java.util.List;

/**
 * The bag tab's answers: its page turns close the gift preview, it reads the panel's selection,
 * and a selected bag item that is no longer in the bag (list cleared or reloaded without it) is
 * deselected.
 */
public class BagFragmentCallback implements ChatGiftBagFragmentV2.OnGiftChangeListener {
    public final ChatGiftFragmentV2 fragment;

    public BagFragmentCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int newPosition) {
        GiftPopupWindowManager.getInstance().dismissPreview();
    }

    @Override
    public GiftDisplayObservable.IGiftDisplay getSelectedGift() {
        return fragment.selectedDisplay;
    }

    @Override
    public void onGiftListCleared() {
        if (fragment.selectedDisplay instanceof GiftBagV2) {
            fragment.reverseSelect();
        }
    }

    @Override
    public void onGiftDisplayUpdated(List<GiftDisplayObservable.IGiftDisplay> list) {
        if (fragment.selectedDisplay instanceof GiftBagV2 && (list == null || !list.contains(fragment.selectedDisplay))) {
            fragment.reverseSelect();
        }
    }
}
