package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * Posted 500 ms after the panel's view is created: the bag list is asked for once the bag page is
 * set up.
 */
public class DelayedInitTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;

    public DelayedInitTask(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityAlive() && fragment.isAdded()) {
            fragment.refreshBagFragment();
        }
    }
}
