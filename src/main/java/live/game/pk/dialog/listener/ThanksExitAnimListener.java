package live.game.pk.dialog.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

import com.app.game.rendabex.ui.RendaBexThanksDialog;

/**
 * The thanks animation has played: the dialog closes a second later on the dialog's handler (at
 * once without one).
 */
public class ThanksExitAnimListener extends AnimatorListenerAdapter implements Runnable {
    public final RendaBexThanksDialog dialog;

    public ThanksExitAnimListener(RendaBexThanksDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Handler handler = RendaBexThanksDialog.getHandler(dialog);
        if (handler != null) {
            handler.postDelayed(this, 1000);
        } else {
            run();
        }
    }

    @Override
    public void run() {
        dialog.hide();
    }
}
