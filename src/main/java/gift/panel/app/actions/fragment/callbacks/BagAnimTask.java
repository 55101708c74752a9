package gift.panel.app.actions.fragment.callbacks;

import android.view.View;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * Posted 800 ms after the bag guide starts (the bag page is laid out by then): the first bag item
 * pulses, and the send button's pulse is made ready to follow it.
 */
public class BagAnimTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;

    public BagAnimTask(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive() || !fragment.isAdded() || fragment.bagFragment == null) {
            return;
        }
        View item = fragment.bagFragment.getFirstVisibleGiftView();
        if (item != null) {
            fragment.playSendBtnAnim();
            fragment.playScaleAnim(item);
        }
    }
}
