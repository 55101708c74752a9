package d.o.a.a;

/**
 * Stand-in for the list scroll listener of this app's Android-PullToRefresh version (not served by
 * the registry; PullToRefreshListView.setOnListViewScrollListener): a() when the user starts
 * scrolling the list, b(dy, touchSlop, scrollUp) for each vertical move.
 */
public interface c_2 {
    void a();

    void b(int dy, int touchSlop, boolean scrollUp);
}
