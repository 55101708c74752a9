package d.p.a.a.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * End of a page sliding out: back goes to the bonus page again, and the page is hidden.
 */
public class PageSlideOutEndListener extends AnimatorListenerAdapter {
    public final BonusReceiveTaskDialog dialog;
    public final View view;
    public final int width;

    public PageSlideOutEndListener(BonusReceiveTaskDialog dialog, View view, int width) {
        this.dialog = dialog;
        this.view = view;
        this.width = width;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.webCanGoBack = false;
        if (dialog.recordView != null) {
            dialog.recordView.requestLayout();
        }
        view.clearAnimation();

        ValueAnimator hide = ValueAnimator.ofFloat(1.0f, 0.0f);
        hide.setDuration(50);
        hide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                view.setAlpha(1 - fraction);
                view.setTranslationX(width * fraction);
                view.setVisibility(View.GONE);
            }
        });
        hide.start();
    }
}
