package live.game.pk.dialog.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.game.rendabex.ui.RendaBexThanksDialog;
import com.app.livesdk.R;

/**
 * The thanks image has popped in: the host's avatar and the text appear (faded in by the shrink
 * phase), which starts now.
 */
public class ThanksEnterAnimListener extends AnimatorListenerAdapter {
    public final RendaBexThanksDialog dialog;

    public ThanksEnterAnimListener(RendaBexThanksDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RendaBexThanksDialog.getHostImageView(dialog).displayImage(RendaBexThanksDialog.getHeadImg(dialog), R.drawable.default_icon);
        RendaBexThanksDialog.getHostImageView(dialog).setVisibility(View.VISIBLE);
        RendaBexThanksDialog.getThanksTextView(dialog).setVisibility(View.VISIBLE);
        RendaBexThanksDialog.getShrinkSet(dialog).start();
    }
}
