package gift.panel.app.actions.fragment.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The bag item's pulse ended (not cancelled): the send button pulses next.
 */
public class ScaleAnimListener extends AnimatorListenerAdapter {
    public final ChatGiftFragmentV2 fragment;
    public boolean cancelled;

    public ScaleAnimListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && fragment.sendBtnAnim != null) {
            fragment.sendBtnAnim.start();
        }
    }
}
