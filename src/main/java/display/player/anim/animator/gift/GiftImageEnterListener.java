package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * The gift image has entered: the combo count starts and the level panel loops.
 */
public class GiftImageEnterListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final int index;

    public GiftImageEnterListener(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        GiftAnimator.callShowGiftHit(animator, index);
        GiftAnimator.callUpdatePanelAnim(animator, index);
    }
}
