package live.video.chat.bonus.listener;

import android.view.View;
import android.view.animation.Animation;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/** Hides a tip once hideView's slide-up ends. */
public class BonusSlideOutListener implements Animation.AnimationListener {
    private final BonusSettingDialog dialog;
    private final View view;

    public BonusSlideOutListener(BonusSettingDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
