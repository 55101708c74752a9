package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * Rebuilds the panel's tabs from the gift lists that arrived (posted by fillUi).
 */
public class FillUiTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;

    public FillUiTask(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshGiftTabs();
    }
}
