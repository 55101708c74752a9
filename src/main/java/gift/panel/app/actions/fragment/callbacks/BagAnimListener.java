package gift.panel.app.actions.fragment.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The send button's pulse: a cancel made by restartSendAnim (its flag set first) only clears the
 * flag, as the pulse starts again; any other end leaves the button at its normal size.
 */
public class BagAnimListener extends AnimatorListenerAdapter {
    public final ChatGiftFragmentV2 fragment;

    public BagAnimListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.restartedAnim) {
            fragment.restartedAnim = false;
            return;
        }
        View button = fragment.sendBtn;
        if (button != null) {
            button.setScaleX(1f);
            button.setScaleY(1f);
        }
    }
}
