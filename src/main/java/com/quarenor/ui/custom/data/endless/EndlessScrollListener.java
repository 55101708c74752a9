package com.quarenor.ui.custom.data.endless;

import android.widget.AbsListView;

/**
 * Scroll listener that calls onLoadMore near the bottom, in ENDLESSLY_DOWN mode only. It must be
 * attached to a view implementing EndlessAbsListview, or the cast fails.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 2;
    // The total item count seen after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    public EndlessScrollListener() {
    }

    /**
     * After this, the next scroll near the end may call onLoadMore at once.
     */
    public void reset() {
        loading = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        EndlessAbsListview absListview = (EndlessAbsListview) view;

        if (absListview.getMode().equals(EndlessAbsListview.Mode.ENDLESSLY_DOWN)) {

            // A shrunk list (for example, after clearing) resets the baseline. When it is empty,
            // wait for new data.
            if (totalItemCount < previousTotalItemCount) {
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }

            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                onLoadMore();
                loading = true;
            }

        }
    }

    // Defines the process for actually loading more data
    public abstract void onLoadMore();

}
