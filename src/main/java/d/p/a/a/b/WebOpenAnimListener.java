package d.p.a.a.b;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * Turn of the dialog to its web page: once the fade reaches zero the bonus page gives way to the
 * web page and its title, which then fades in.
 */
public class WebOpenAnimListener implements Animation.AnimationListener {
    public final BonusReceiveTaskDialog dialog;

    public WebOpenAnimListener(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(dialog.webRoot, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(250);
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                if (value == 0f && dialog.contentView != null && dialog.webRoot != null) {
                    dialog.contentView.setVisibility(View.GONE);
                    dialog.webRoot.setVisibility(View.VISIBLE);
                    dialog.titleText.setVisibility(View.VISIBLE);
                }
            }
        });
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(dialog.webRoot, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(250);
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
