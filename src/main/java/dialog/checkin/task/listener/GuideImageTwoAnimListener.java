package dialog.checkin.task.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.app.user.task.DailyCheckInDialog;

/**
 * When the check-in guide's image 2 has faded in, its text shows.
 */
public class GuideImageTwoAnimListener extends AnimatorListenerAdapter {
    public final DailyCheckInDialog dialog;

    public GuideImageTwoAnimListener(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TextView text = DailyCheckInDialog.accessGuideText2(dialog);
        if (text != null) {
            text.setVisibility(View.VISIBLE);
        }
    }
}
