package app.live.letter.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.view.activity.UnFolMsgActivity;

/**
 * Loads the next page of unfollowed senders when the list is scrolled down to its last row.
 */
public class MsgScrollListener extends RecyclerView.OnScrollListener {

    private final UnFolMsgActivity activity;

    public MsgScrollListener(UnFolMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || UnFolMsgActivity.isActivityLoading(activity)
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            UnFolMsgActivity.callStartLoading(activity);
            MsgPresenter.getInstance().loadUnFollowMsgs(MsgPresenter.getInstance().unFollowMsgs.getSize(), 0);
        }
    }
}
