package ui.dialog.anim.listener.bonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.gift.HostBonusDialog;

/**
 * The description panel slides in: it shows at the start; at the end the back button and the
 * records title show.
 */
public class DescCollapseAnimListener extends AnimatorListenerAdapter {
    public final HostBonusDialog dialog;
    public final View view;

    public DescCollapseAnimListener(HostBonusDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.backButton.setVisibility(View.VISIBLE);
        dialog.mTitle.setText(R.string.bonus_name_record_title);
        view.clearAnimation();
    }
}
