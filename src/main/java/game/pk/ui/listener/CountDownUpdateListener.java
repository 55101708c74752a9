package game.pk.ui.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * Each countdown digit shrinks from double size to normal and fades out over its pass.
 */
public class CountDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RendaBexUIControl control;

    public CountDownUpdateListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        View image = RendaBexUIControl.getCountDownImage(control);
        image.setScaleX(2.0F - fraction);
        image.setScaleY(2.0F - fraction);
        image.setAlpha(1.0F - fraction);
    }
}
