package live.video.chat.bonus.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/** At the start of collapseView the sub page shows and becomes the current page of the title bar. */
public class BonusCollapseEndListener extends AnimatorListenerAdapter {
    private final BonusSettingDialog dialog;
    private final View view;
    private final int type;

    public BonusCollapseEndListener(BonusSettingDialog dialog, View view, int type) {
        this.dialog = dialog;
        this.view = view;
        this.type = type;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
        dialog.PAGE = type;
        dialog.updateTitleByPage();
    }
}
