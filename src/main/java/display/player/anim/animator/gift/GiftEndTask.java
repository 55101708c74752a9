package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * An engine animation of a slot ended: when none of its animations runs any more, the slot holds.
 */
public class GiftEndTask implements Runnable {
    public final GiftAnimator animator;
    public final int index;

    public GiftEndTask(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 1) {
            GiftAnimator.decrementFirstCount(animator);
            if (GiftAnimator.getFirstCount(animator) <= 0) {
                GiftAnimator.callScheduleGiftShow(animator, index);
            }
        } else if (index == 2) {
            GiftAnimator.decrementSecondCount(animator);
            if (GiftAnimator.getSecondCount(animator) <= 0) {
                GiftAnimator.callScheduleGiftShow(animator, index);
            }
        }
    }
}
