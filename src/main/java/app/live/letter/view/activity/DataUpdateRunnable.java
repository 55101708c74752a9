package app.live.letter.view.activity;

import com.app.letter.view.activity.UnFolMsgActivity;
import com.app.letter.view.adapter.MsgAdapter;

/**
 * Runs on the UI thread after the unfollowed senders' list changed: redraws the list, ends the
 * footer's loading state and shows or hides the empty placeholder.
 */
public class DataUpdateRunnable implements Runnable {

    private final UnFolMsgActivity activity;

    public DataUpdateRunnable(UnFolMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MsgAdapter adapter = UnFolMsgActivity.getAdapter(activity);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        UnFolMsgActivity.callStopLoading(activity);
        UnFolMsgActivity.callRefreshEmptyState(activity);
    }
}
