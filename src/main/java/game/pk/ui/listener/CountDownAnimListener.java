package game.pk.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.game.rendabex.RendaBexUIControl;
import com.app.livesdk.R;

/**
 * The host's PK start countdown: each repeat steps the digit down (3, 2, 1); at the end the digit
 * is hidden and the PK image flies in.
 */
public class CountDownAnimListener extends AnimatorListenerAdapter {
    public final RendaBexUIControl control;

    public CountDownAnimListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        int shown = RendaBexUIControl.decrementCountDown(control) - 1;
        if (shown == 2) {
            RendaBexUIControl.getCountDownImage(control).setImageResource(R.drawable.icon_uplive_count_2);
        } else if (shown == 1) {
            RendaBexUIControl.getCountDownImage(control).setImageResource(R.drawable.icon_uplive_count_1);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RendaBexUIControl.getCountDownImage(control).setVisibility(View.GONE);
        RendaBexUIControl.runShowPkImageAnim(control);
    }
}
