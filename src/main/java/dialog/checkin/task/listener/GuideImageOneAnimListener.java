package dialog.checkin.task.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.app.user.task.DailyCheckInDialog;

/**
 * When the check-in guide's image 1 has faded in, its text shows.
 */
public class GuideImageOneAnimListener extends AnimatorListenerAdapter {
    public final DailyCheckInDialog dialog;

    public GuideImageOneAnimListener(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TextView text = DailyCheckInDialog.accessGuideText1(dialog);
        if (text != null) {
            text.setVisibility(View.VISIBLE);
        }
    }
}
