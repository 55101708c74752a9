package task.checkin.dialog.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.app.user.task.DailyCheckInDialogForAR;

/**
 * The guide's third step: as the gift image fades in, the first two steps give way to the third;
 * when it has faded in, its text shows.
 */
public class GiftFadeListener extends AnimatorListenerAdapter {
    public final DailyCheckInDialogForAR dialog;

    public GiftFadeListener(DailyCheckInDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DailyCheckInDialogForAR.getGuideLayout1(dialog).setVisibility(View.GONE);
        DailyCheckInDialogForAR.getGuideLayout2(dialog).setVisibility(View.GONE);
        DailyCheckInDialogForAR.getGuideLayout3(dialog).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TextView text = DailyCheckInDialogForAR.getGuideText3(dialog);
        if (text != null) {
            text.setVisibility(View.VISIBLE);
        }
    }
}
