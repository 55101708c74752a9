package d.p.a.a.b;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * Slide of a page over the dialog (fraction 1 to 0 brings it in): the page moves and fades, the
 * record page moves the other way.
 */
public class PageSlideInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BonusReceiveTaskDialog dialog;
    public final View view;
    public final int width;

    public PageSlideInUpdateListener(BonusReceiveTaskDialog dialog, View view, int width) {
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
