package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * The teaching guide's first page has slid away: it is hidden and the second page's diamonds
 * animate.
 */
public class TeachPageSwitchListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;

    public TeachPageSwitchListener(GiftAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (GiftAnimator.getTeachFirstView(animator) != null) {
            GiftAnimator.getTeachFirstView(animator).setVisibility(View.GONE);
        }
        GiftAnimator.callPlayDiamondsAnim(animator);
    }
}
