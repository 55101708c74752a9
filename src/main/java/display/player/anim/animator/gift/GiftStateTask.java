package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * Sets a gift's status on the main thread (0 puts a failed engine gift back to its start).
 */
public class GiftStateTask implements Runnable {
    public final GiftAnimator animator;
    public final GiftShowItemBean bean;
    public final int state;

    public GiftStateTask(GiftAnimator animator, GiftShowItemBean bean, int state) {
        this.animator = animator;
        this.bean = bean;
        this.state = state;
    }

    @Override
    public void run() {
        if (bean != null) {
            bean.setItemStatus(state);
        }
    }
}
