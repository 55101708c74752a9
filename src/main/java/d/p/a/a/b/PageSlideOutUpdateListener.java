package d.p.a.a.b;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * Slide of a page off the dialog (fraction 0 to 1 takes it out): the page moves and fades, the
 * record page moves the other way.
 */
public class PageSlideOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BonusReceiveTaskDialog dialog;
    public final View view;
    public final int width;

    public PageSlideOutUpdateListener(BonusReceiveTaskDialog dialog, View view, int width) {
        this.dialog = dialog;
        this.view = view;
        this.width = width;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        view.setTranslationX(width * fraction);
        view.setAlpha(1 - fraction);
        if (dialog.recordView != null) {
            dialog.recordView.setTranslationX(-width * (1 - fraction));
        }
    }
}
