package game.pk.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * Once the diamond label has popped in, it floats up.
 */
public class DiamondAnimListener extends AnimatorListenerAdapter {
    public final RendaBexUIControl control;

    public DiamondAnimListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RendaBexUIControl.runDiamondFloatAnim(control);
    }
}
