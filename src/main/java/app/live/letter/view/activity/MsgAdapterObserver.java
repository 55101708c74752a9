package app.live.letter.view.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.activity.UnFolMsgActivity;

/**
 * Keeps the unfollowed senders' empty placeholder in step with the list's adapter.
 */
public class MsgAdapterObserver extends RecyclerView.AdapterDataObserver {

    private final UnFolMsgActivity activity;

    public MsgAdapterObserver(UnFolMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        UnFolMsgActivity.callRefreshEmptyState(activity);
    }
}
