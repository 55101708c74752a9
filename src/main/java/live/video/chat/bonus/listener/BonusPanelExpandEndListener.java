package live.video.chat.bonus.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/** slideOutView, back to the record page: no other slide starts until this one ends. */
public class BonusPanelExpandEndListener extends AnimatorListenerAdapter {
    private final BonusSettingDialog dialog;

    public BonusPanelExpandEndListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        dialog.PAGE = dialog.TYPE_RECORD_PAGE;
        dialog.isAnimating = false;
        dialog.updateTitleByPage();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.isAnimating = true;
        dialog.recordView.requestLayout();
    }
}
