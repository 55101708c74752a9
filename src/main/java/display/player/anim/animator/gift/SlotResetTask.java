package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * Ends a slot on the main thread: it is marked leaving, then freed (the loop is woken).
 */
public class SlotResetTask implements Runnable {
    public final GiftAnimator animator;
    public final int index;

    public SlotResetTask(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void run() {
        GiftAnimator.callSetGiftCount(animator, index, 3);
        GiftAnimator.callClearGiftSlot(animator, index, -1);
    }
}
