package game.pk.ui.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * Fades both result images in.
 */
public class ResultUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RendaBexUIControl control;

    public ResultUpdateListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        View s = RendaBexUIControl.getSResultImage(control);
        View y = RendaBexUIControl.getYResultImage(control);
        s.setVisibility(View.VISIBLE);
        y.setVisibility(View.VISIBLE);
        s.setAlpha(alpha);
        y.setAlpha(alpha);
    }
}
