package dialog.checkin.task.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.user.task.DailyCheckInDialog;

/**
 * Takes every touch on the check-in dialog's loading layer, so nothing beneath it is tapped while
 * the request runs.
 */
public class ProgressTouchListener implements View.OnTouchListener {
    public final DailyCheckInDialog dialog;

    public ProgressTouchListener(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
