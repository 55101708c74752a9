package live.video.chat.bonus.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/** Frames of slideOutView: the about page slides out to the right while the record page comes back (value 0 to 1). */
public class BonusPanelExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final BonusSettingDialog dialog;
    private final View view;
    private final int distance;

    public BonusPanelExpandUpdateListener(BonusSettingDialog dialog, View view, int distance) {
        this.dialog = dialog;
        this.view = view;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        view.setTranslationX(distance * value);
        view.setAlpha(1 - value);
        dialog.recordView.setTranslationX(-distance * (1 - value));
    }
}
