package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimResult;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * A big gift finished. Engine gifts (1000/1001) end through their slot's running count; the others
 * drop the avatars and end the stage. A failure is reported first; a frame gift whose resource is
 * missing (code 1) is downloaded and replayed when it arrives.
 */
public class GiftResultTask implements Runnable {
    public final GiftAnimator animator;
    public final GiftShowItemBean bean;
    public final GiftAnimResult result;

    public GiftResultTask(GiftAnimator animator, GiftShowItemBean bean, GiftAnimResult result) {
        this.animator = animator;
        this.bean = bean;
        this.result = result;
    }

    @Override
    public void run() {
        if (bean == null || result == null) {
            GiftAnimator.callPostBigGiftTask(animator, 11);
            return;
        }
        int type = bean.getAnimationType();
        if (result.getResult() != 0) {
            GiftAnimator.callReportGiftFailure(animator, bean, result.getResult(), result.getErrCode(), result);
        }
        // An engine slot gift ends its slot, finished or failed, not the big gift.
        if (type == 1000 || type == 1001) {
            int index = bean == GiftAnimator.getSecondGift(animator) ? 2 : 1;
            GiftAnimator.callHandleGiftEndMessage(animator, index + "," + type);
            return;
        }
        if (result.getResult() == 0) {
            synchronized (animator.frameLock) {
                GiftAnimator.setAnchorBitmap(animator, null);
                GiftAnimator.setUserLogoBitmap(animator, null);
                GiftAnimator.setAnchorReady(animator, false);
                GiftAnimator.setUserLogoReady(animator, false);
            }
            GiftAnimator.getPlayedCounter(animator).incrementAndGet();
            GiftAnimator.callPostBigGiftTask(animator, 12);
        } else {
            if (result.getErrCode() == 1 && GiftAnimator.callIsCustomFrameGift(animator, bean)) {
                GiftAnimator.callRunSelfFrameGift(animator);
            }
            GiftAnimator.callPostBigGiftTask(animator, 13);
        }
    }
}
