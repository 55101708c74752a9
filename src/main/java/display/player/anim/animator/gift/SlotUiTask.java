package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * Main-thread work the loop hands on: slots 1 and 2 show their gift, 3 starts the big gift
 * (full-screen, frame, video or engine), 4 ends it.
 */
public class SlotUiTask implements Runnable {
    public final GiftAnimator animator;
    public final int index;

    public SlotUiTask(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 1 || index == 2) {
            GiftAnimator.callShowGiftItem(animator, index);
        } else if (index == 3) {
            GiftShowItemBean bean = GiftAnimator.getBigGift(animator);
            if (bean == null) {
                return;
            }
            if (bean.getAnimationType() == 6600 && GiftAnimator.getFullGiftController(animator) != null) {
                if (!GiftAnimator.getFullGiftController(animator).startAnim(bean, 1)) {
                    GiftAnimator.callPostBigGiftTask(animator, index);
                }
            } else if (GiftAnimator.callIsCustomFrameGift(animator, bean)) {
                GiftAnimator.callLoadFrameGift(animator, index);
            } else if (animator.videoAnimator != null && animator.engineGift == null) {
                GiftAnimator.callPlayVideoGift(animator, index);
            } else {
                GiftAnimator.callLoadEngineGift(animator, index);
            }
        } else {
            GiftAnimator.callPostBigGiftTask(animator, index);
        }
    }
}
