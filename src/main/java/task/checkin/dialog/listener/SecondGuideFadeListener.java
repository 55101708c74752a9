package task.checkin.dialog.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.app.user.task.DailyCheckInDialogForAR;

/**
 * When the guide's second image has faded in, its text shows and the guide takes taps again.
 */
public class SecondGuideFadeListener extends AnimatorListenerAdapter {
    public final DailyCheckInDialogForAR dialog;

    public SecondGuideFadeListener(DailyCheckInDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TextView text = DailyCheckInDialogForAR.getGuideText2(dialog);
        if (text != null) {
            text.setVisibility(View.VISIBLE);
        }
        DailyCheckInDialogForAR.setAnimating(dialog, false);
    }
}
