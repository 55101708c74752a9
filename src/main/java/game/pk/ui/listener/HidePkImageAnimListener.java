package game.pk.ui.listener;

import android.view.View;
import android.view.animation.Animation;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * The PK image has flown out: it is hidden and the top-list entry (hidden by startPkLayout) shows.
 */
public class HidePkImageAnimListener implements Animation.AnimationListener {
    public final RendaBexUIControl control;

    public HidePkImageAnimListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RendaBexUIControl.getPkImage(control).setVisibility(View.GONE);
        RendaBexUIControl.getTopListImage(control).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
