package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * The sender panel has slid out (or was stopped): its popup is dismissed.
 */
public class SendInfoExitListener extends AnimatorListenerAdapter {
    public final GiftAnimator.SendInfoManager manager;

    public SendInfoExitListener(GiftAnimator.SendInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        GiftAnimator.SendInfoManager.callDismissPopup(manager);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        GiftAnimator.SendInfoManager.callDismissPopup(manager);
    }
}
