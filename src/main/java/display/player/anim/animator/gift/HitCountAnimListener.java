package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * One combo step has popped: the count rises; the next step plays until every hit was shown,
 * then the slot holds.
 */
public class HitCountAnimListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final int index;

    public HitCountAnimListener(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        GiftAnimator.callAddGiftCount(animator, index);
        if (GiftAnimator.callIsReplayAllowed(animator, index)) {
            GiftAnimator.callScheduleGiftShow(animator, index);
        } else {
            GiftAnimator.callShowGiftHit(animator, index);
        }
    }
}
