package d.p.a.a.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * Turn of the dialog back from the web page: the web page fades out, the bonus page fades in.
 */
public class WebBackAnimListener implements Animation.AnimationListener {
    public final BonusReceiveTaskDialog dialog;

    public WebBackAnimListener(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(dialog.contentView, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(250);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(dialog.webRoot, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(250);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (dialog.contentView != null && dialog.webRoot != null) {
                    dialog.contentView.setVisibility(View.VISIBLE);
                    dialog.webRoot.setVisibility(View.GONE);
                    dialog.titleText.setVisibility(View.GONE);
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(fadeOut, fadeIn);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
