package dialog.parts.async.actions.jobs;

import android.widget.TextView;

import com.torrovex.lvvideo.chat.livedetails.UpLiveDetailsDialog;

/**
 * One second of the live-details clock: the live time goes up by one, is shown, and the next tick
 * is posted (cancelTick ends the chain).
 */
public class TimeTickRunnable implements Runnable {
    private final UpLiveDetailsDialog dialog;

    public TimeTickRunnable(UpLiveDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        UpLiveDetailsDialog.incrementTime(dialog);
        TextView timeView = UpLiveDetailsDialog.getTimeView(dialog);
        if (timeView != null) {
            timeView.setText(UpLiveDetailsDialog.formatLiveTime(UpLiveDetailsDialog.getTime(dialog)));
        }
        UpLiveDetailsDialog.postTick(dialog);
    }
}
