package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift.bag.FragmentCompundDialog;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The compound (merge) dialog of a bag item did its merge: the bag list is asked for again.
 */
public class CompoundDialogCallback implements FragmentCompundDialog.OnGiftMergeCallBack {
    public final ChatGiftFragmentV2 fragment;

    public CompoundDialogCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpinRequested() {
        fragment.refreshBagFragment();
    }
}
