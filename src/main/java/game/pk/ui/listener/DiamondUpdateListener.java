package game.pk.ui.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * The gained-diamond label pops in: it grows to full size and fades in.
 */
public class DiamondUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RendaBexUIControl control;

    public DiamondUpdateListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        View layout = RendaBexUIControl.getDiamondLayout(control);
        layout.setAlpha(fraction);
        layout.setScaleX(fraction);
        layout.setScaleY(fraction);
    }
}
