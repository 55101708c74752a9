package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * A nine-grid item has faded out: its view leaves the overlay and the slot is freed.
 */
public class NineItemExitListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final int index;

    public NineItemExitListener(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        View layout = index == 1 ? GiftAnimator.getFirstNineLayout(animator)
                : GiftAnimator.getSecondNineLayout(animator);
        try {
            GiftAnimator.getOverlayContainer(animator).removeView(layout);
        } catch (Exception e) {
        }
        GiftAnimator.callClearGiftSlot(animator, index, -1);
    }
}
