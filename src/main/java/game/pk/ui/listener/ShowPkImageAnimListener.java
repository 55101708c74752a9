package game.pk.ui.listener;

import android.view.animation.Animation;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * Once the PK image has flown in, it flies out again.
 */
public class ShowPkImageAnimListener implements Animation.AnimationListener {
    public final RendaBexUIControl control;

    public ShowPkImageAnimListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RendaBexUIControl.runHidePkImageAnim(control);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
