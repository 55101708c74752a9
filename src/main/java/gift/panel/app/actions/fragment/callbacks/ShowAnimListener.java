package gift.panel.app.actions.fragment.callbacks;

import android.view.animation.Animation;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The panel's show animation ended: where the config puts the bag first, the bag tab (0) is shown.
 */
public class ShowAnimListener implements Animation.AnimationListener {
    public final ChatGiftFragmentV2 fragment;

    public ShowAnimListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!fragment.isPanelHidden() && fragment.giftBagFirst) {
            fragment.scrollToTab(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
