package display.player.anim.animator.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torrovex.lvvideo.chat.R;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * The teaching guide's diamonds have popped in: their frame gets its background and the guide
 * closes itself 10 s later.
 */
public class DiamondsScaleListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final View imageLayout;

    public DiamondsScaleListener(GiftAnimator animator, View imageLayout) {
        this.animator = animator;
        this.imageLayout = imageLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (imageLayout != null) {
            imageLayout.setBackgroundResource(R.drawable.diamonds_background);
        }
        GiftAnimator.getHandler(animator).sendEmptyMessageDelayed(1001, 10000);
    }
}
