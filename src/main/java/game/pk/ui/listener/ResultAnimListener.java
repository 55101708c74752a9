package game.pk.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * After the result has faded in, a won round with a win streak shows the streak count.
 */
public class ResultAnimListener extends AnimatorListenerAdapter {
    public final RendaBexUIControl control;
    public final int winCount;
    public final boolean isSWin;

    public ResultAnimListener(RendaBexUIControl control, int winCount, boolean isSWin) {
        this.control = control;
        this.winCount = winCount;
        this.isSWin = isSWin;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (isSWin && winCount > 0) {
            RendaBexUIControl.runShowWinCountAnim(control, winCount);
        }
    }
}
