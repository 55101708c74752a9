package ui.dialog.anim.listener.bonus;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.lvvideo.chat.gift.HostBonusDialog;

/**
 * The host bonus dialog's description panel while it slides (value 1 to 0 shows it, 0 to 1 hides
 * it): the panel moves by the width and fades, the bonus layout moves the other way.
 */
public class DescCollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HostBonusDialog dialog;
    public final View view;
    public final int width;

    public DescCollapseUpdateListener(HostBonusDialog dialog, View view, int width) {
        this.dialog = dialog;
        this.view = view;
        this.width = width;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (Float) animation.getAnimatedValue();
        view.setTranslationX(width * val);
        view.setAlpha(1.0f - val);
        dialog.bonusLayout.setTranslationX(-width * (1.0f - val));
    }
}
