package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * A slot's panel has slid in: the gift image follows.
 */
public class GiftItemEnterListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final int index;

    public GiftItemEnterListener(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        GiftAnimator.callShowGiftLayout(animator, index);
    }
}
