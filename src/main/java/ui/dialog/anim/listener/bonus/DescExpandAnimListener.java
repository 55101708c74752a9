package ui.dialog.anim.listener.bonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.gift.HostBonusDialog;

/**
 * The description panel slides out: finished or cancelled, the back button hides and the gift
 * choice's title shows again.
 */
public class DescExpandAnimListener extends AnimatorListenerAdapter {
    public final HostBonusDialog dialog;
    public final View view;

    public DescExpandAnimListener(HostBonusDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        settle();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        settle();
    }

    public final void settle() {
        dialog.backButton.setVisibility(View.INVISIBLE);
        dialog.bonusLayout.requestLayout();
        dialog.mTitle.setText(R.string.bonus_select_title);
        view.clearAnimation();
    }
}
