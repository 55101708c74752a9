package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * A slot's panel has slid out: the slot is emptied and freed.
 */
public class GiftItemExitListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final ViewGroup container;
    public final int index;

    public GiftItemExitListener(GiftAnimator animator, ViewGroup container, int index) {
        this.animator = animator;
        this.container = container;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (container != null) {
            container.removeAllViews();
        }
        GiftAnimator.callClearGiftSlot(animator, index, -1);
    }
}
