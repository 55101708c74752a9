package d.p.a.a.b;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * Loads the next page of chest records when the list, dragged up past its end, comes to rest on
 * its last row.
 */
public class RecordsLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final BonusReceiveTaskDialog dialog;
    public boolean canLoadMore;

    public RecordsLoadMoreScrollListener(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (last == recyclerView.getLayoutManager().getItemCount() - 1 && canLoadMore) {
                dialog.recordAdapter.setBottomStatus(0);
                dialog.recordAdapter.notifyItemChanged(last);
                dialog.loadRecordsOnce();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        canLoadMore = dy > 0 && !recyclerView.canScrollVertically(1);
    }
}
