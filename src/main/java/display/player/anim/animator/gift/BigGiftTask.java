package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * Ends the big gift on the main thread: status 3 and the 30 s timeout removed, the listener told,
 * the bean cleared, the sender panel taken down, and the loop woken for the next gift.
 */
public class BigGiftTask implements Runnable {
    public final GiftAnimator animator;

    public BigGiftTask(GiftAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        if (GiftAnimator.getBigGift(animator) == null) {
            return;
        }
        GiftAnimator.callApplyBigGiftState(animator, 3);
        GiftAnimator.getHandler(animator).removeMessages(1004);
        if (GiftAnimator.getGiftCallback(animator) != null) {
            GiftAnimator.getGiftCallback(animator).onGiftEnd(GiftAnimator.getBigGift(animator));
        }
        GiftAnimator.getBigGift(animator).clear();
        GiftAnimator.callUpdateSendInfo(animator, true);
        synchronized (GiftAnimator.getLock(animator)) {
            GiftAnimator.getLock(animator).notify();
        }
    }
}
