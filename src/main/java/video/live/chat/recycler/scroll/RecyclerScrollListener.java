package video.live.chat.recycler.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.lvvideo.chat.recycler.CustomRecyclerView;

/**
 * The scroll listener a CustomRecyclerView registers on itself: keeps its scroll flag (set while
 * the list is not idle) and reports the scroll state and the visible item range to the view's
 * custom listener.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final CustomRecyclerView view;

    public RecyclerScrollListener(CustomRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        boolean flag = CustomRecyclerView.setScrollFlag(view, newState != RecyclerView.SCROLL_STATE_IDLE);
        CustomRecyclerView.OnCustomScrollListener listener = CustomRecyclerView.getCustomScrollListener(view);
        if (listener != null) {
            listener.onScrollState(flag, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        CustomRecyclerView.OnCustomScrollListener listener = CustomRecyclerView.getCustomScrollListener(view);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (listener != null && manager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) manager;
            listener.onVisibleItem(linear.findFirstVisibleItemPosition(), linear.findLastVisibleItemPosition());
        }
    }
}
