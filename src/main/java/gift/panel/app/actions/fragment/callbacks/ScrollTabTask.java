package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * Posted by scrollToTab once the pager has turned: the tab strip marks the tab and scrolls it into
 * view.
 */
public class ScrollTabTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;
    public final int position;

    public ScrollTabTask(ChatGiftFragmentV2 fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (fragment.mSmartTabLayout != null) {
            fragment.mSmartTabLayout.setCurrentItem(position);
        }
    }
}
