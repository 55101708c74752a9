package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * An engine animation of a slot started: its running count rises.
 */
public class GiftMessageTask implements Runnable {
    public final GiftAnimator animator;
    public final int index;

    public GiftMessageTask(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 1) {
            GiftAnimator.incrementFirstCount(animator);
        } else if (index == 2) {
            GiftAnimator.incrementSecondCount(animator);
        }
    }
}
