package display.player.anim.animator.gift;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * Moves the sender panel sideways as it slides out.
 */
public class SendInfoExitUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final GiftAnimator.SendInfoManager manager;
    public final View target;

    public SendInfoExitUpdater(GiftAnimator.SendInfoManager manager, View target) {
        this.manager = manager;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (target != null) {
            target.setTranslationX(value);
        }
    }
}
