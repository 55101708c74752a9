package display.player.anim.animator.gift;

import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * Replays the gifts that waited on the resource under this key.
 */
public class RestartPendingTask implements Runnable {
    public final GiftAnimator animator;
    public final String key;

    public RestartPendingTask(GiftAnimator animator, String key) {
        this.animator = animator;
        this.key = key;
    }

    @Override
    public void run() {
        GiftAnimator.callRestartPendingGifts(animator, key);
    }
}
