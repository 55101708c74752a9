package gift.panel.app.actions.fragment.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The panel's hide animation ended: the panel is taken off screen, unless it was shown again
 * meanwhile.
 */
public class HideAnimListener implements Animation.AnimationListener {
    public final ChatGiftFragmentV2 fragment;

    public HideAnimListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.isPanelHidden() && fragment.getRootView() != null) {
            fragment.getRootView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
