package game.pk.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * The diamond label has floated away: it is hidden and put back, and the next gain may play.
 */
public class DiamondFloatAnimListener extends AnimatorListenerAdapter {
    public final RendaBexUIControl control;

    public DiamondFloatAnimListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View layout = RendaBexUIControl.getDiamondLayout(control);
        layout.setVisibility(View.GONE);
        layout.setTranslationY(0);
        layout.setAlpha(1.0F);
        RendaBexUIControl.setGiftPending(control, false);
    }
}
