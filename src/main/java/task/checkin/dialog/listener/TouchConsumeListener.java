package task.checkin.dialog.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.user.task.DailyCheckInDialogForAR;

/**
 * Takes every touch on the check-in dialog's loading layer, so nothing beneath it is tapped while
 * the request runs.
 */
public class TouchConsumeListener implements View.OnTouchListener {
    public final DailyCheckInDialogForAR dialog;

    public TouchConsumeListener(DailyCheckInDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
