package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

import java.util.ArrayList;

/**
 * The animator's worker loop: waits under the lock until a gift is queued and the show is live,
 * then takes the next one. A big gift (frame, full-screen, engine) waits for the stage to be free
 * and blocks the gifts behind it; the others go to a free slot (in nine-grid mode the first gift
 * for another receiver than the busy slot's). Views are touched on the main thread only.
 */
public class GiftLoopRunnable implements Runnable {
    public final GiftAnimator animator;

    public GiftLoopRunnable(GiftAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        Object lock = GiftAnimator.getLock(animator);
        while (GiftAnimator.isLoopRunning(animator)) {
            GiftShowItemBean bean = null;
            boolean big = false;
            int slot = 0;
            try {
                synchronized (lock) {
                    ArrayList list = GiftAnimator.getGiftList(animator);
                    while ((list == null || list.isEmpty() || !animator.isLiveShow) && GiftAnimator.isLoopRunning(animator)) {
                        lock.wait();
                        list = GiftAnimator.getGiftList(animator);
                    }
                    if (!GiftAnimator.isLoopRunning(animator)) {
                        break;
                    }
                    GiftShowItemBean first = (GiftShowItemBean) list.get(0);
                    if (GiftAnimator.callIsCustomFrameGift(animator, first)) {
                        if (animator.hasBigGift()) {
                            lock.wait();
                            continue;
                        }
                        big = true;
                        bean = (GiftShowItemBean) list.remove(0);
                    } else {
                        boolean free1 = GiftAnimator.callCheckGiftPending(animator, 1);
                        boolean free2 = GiftAnimator.callCheckGiftPending(animator, 2);
                        int found;
                        if (free1 && free2) {
                            slot = 1;
                            found = 0;
                        } else if (free1) {
                            slot = 1;
                            found = GiftAnimator.callCountGiftsFor(animator, GiftAnimator.getSecondGift(animator).getrUid());
                        } else if (free2) {
                            slot = 2;
                            found = GiftAnimator.callCountGiftsFor(animator, GiftAnimator.getFirstGift(animator).getrUid());
                        } else {
                            lock.wait();
                            continue;
                        }
                        if (found < 0 || found >= list.size()) {
                            lock.wait();
                            continue;
                        }
                        bean = (GiftShowItemBean) list.remove(found);
                        // The slot is taken at once, so the next pass does not hand it out again.
                        bean.setItemStatus(0);
                        if (slot == 1) {
                            GiftAnimator.setFirstGift(animator, bean);
                        } else {
                            GiftAnimator.setSecondGift(animator, bean);
                        }
                    }
                }
            } catch (InterruptedException e) {
                continue;
            }
            if (bean == null) {
                continue;
            }
            if (big) {
                GiftAnimator.setBigGift(animator, bean);
                GiftAnimator.callApplyBigGiftState(animator, 0);
                GiftAnimator.callLogDebug(animator, "start BigGift", bean.toString());
                GiftAnimator.callPostOnUiThread(animator, 3);
            } else {
                GiftAnimator.callPostOnUiThread(animator, slot);
            }
        }
    }
}
