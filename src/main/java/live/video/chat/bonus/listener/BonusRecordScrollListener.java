package live.video.chat.bonus.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/**
 * Bonus records page by page: a downward drag that hits the end marks more to load, and when the
 * list comes to rest on its last row the loading footer shows and the next page is asked for.
 */
public class BonusRecordScrollListener extends RecyclerView.OnScrollListener {
    private final BonusSettingDialog dialog;

    public BonusRecordScrollListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (lastPosition == layoutManager.getItemCount() - 1 && dialog.hasMoreRecords) {
                dialog.recordAdapter.setBottomStatus(0);
                dialog.recordAdapter.notifyItemChanged(lastPosition);
                dialog.loadRecords();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        dialog.hasMoreRecords = dy > 0 && !recyclerView.canScrollVertically(1);
    }
}
