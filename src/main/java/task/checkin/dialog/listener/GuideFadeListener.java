package task.checkin.dialog.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.app.user.task.DailyCheckInDialogForAR;

/**
 * When the guide's first image has faded in, its text shows.
 */
public class GuideFadeListener extends AnimatorListenerAdapter {
    public final DailyCheckInDialogForAR dialog;

    public GuideFadeListener(DailyCheckInDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TextView text = DailyCheckInDialogForAR.getGuideText1(dialog);
        if (text != null) {
            text.setVisibility(View.VISIBLE);
        }
    }
}
