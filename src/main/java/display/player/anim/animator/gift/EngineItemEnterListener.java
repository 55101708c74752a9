package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * An engine gift's panel has slid in: its level panel starts looping.
 */
public class EngineItemEnterListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final int index;

    public EngineItemEnterListener(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        GiftAnimator.callUpdatePanelAnim(animator, index);
    }
}
