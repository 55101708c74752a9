package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * A big gift started playing: engine gifts (1000/1001) count their slot's running animation,
 * frame gifts 6700/67000 show the sender's panel.
 */
public class BigGiftStartTask implements Runnable {
    public final GiftAnimator animator;
    public final GiftShowItemBean bean;

    public BigGiftStartTask(GiftAnimator animator, GiftShowItemBean bean) {
        this.animator = animator;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (bean == null) {
            return;
        }
        int type = bean.getAnimationType();
        if (type == 1000 || type == 1001) {
            int index = bean == GiftAnimator.getSecondGift(animator) ? 2 : 1;
            GiftAnimator.callHandleGiftMessage(animator, index + "," + type);
        } else if (type == 6700 || type == 67000) {
            GiftAnimator.callShowSendInfo(animator, GiftAnimator.getBigGift(animator));
        }
    }
}
