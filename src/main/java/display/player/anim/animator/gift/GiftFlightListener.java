package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * A nine-grid gift has reached its receiver: the combo count starts.
 */
public class GiftFlightListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final int index;

    public GiftFlightListener(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        GiftAnimator.callShowGiftHit(animator, index);
    }
}
