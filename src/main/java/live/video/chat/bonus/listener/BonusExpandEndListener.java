package live.video.chat.bonus.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/** slideInView, back to the main page: no other slide starts until this one ends. */
public class BonusExpandEndListener extends AnimatorListenerAdapter {
    private final BonusSettingDialog dialog;

    public BonusExpandEndListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        dialog.PAGE = dialog.TYPE_NORMAL_PAGE;
        dialog.isAnimating = false;
        dialog.updateTitleByPage();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.isAnimating = true;
        dialog.firstRootLayout.requestLayout();
    }
}
