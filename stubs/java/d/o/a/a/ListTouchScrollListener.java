package d.o.a.a;

/**
 * Stand-in for the list scroll listener of this app's Android-PullToRefresh version (not served by
 * the registry; PullToRefreshListView.setOnListViewScrollListener): onTouchScrollStart() when the
 * user starts scrolling the list, onScrollMove(dy, touchSlop, scrollUp) for each vertical move.
 */
public interface ListTouchScrollListener {
    void onTouchScrollStart();

    void onScrollMove(int dy, int touchSlop, boolean scrollUp);
}
