package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * Posted a second after a VIP subscription: the selected gift is offered again (its VIP lock is
 * gone), hint and send buttons follow.
 */
public class VipSubscribeTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;

    public VipSubscribeTask(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive()) {
            return;
        }
        fragment.refreshTopHint();
        fragment.updateGradeSelection(fragment.selectedDisplay);
    }
}
