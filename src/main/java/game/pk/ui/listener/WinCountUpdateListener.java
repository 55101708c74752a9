package game.pk.ui.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * Scales the win-streak text with the animated value (3.0 down to 1.0).
 */
public class WinCountUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RendaBexUIControl control;

    public WinCountUpdateListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        View text = RendaBexUIControl.getWinCountText(control);
        text.setScaleX(scale);
        text.setScaleY(scale);
    }
}
