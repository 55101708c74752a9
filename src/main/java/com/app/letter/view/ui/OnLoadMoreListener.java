/*
 * Turns RecyclerView scroll callbacks into edge and direction events, and treats reaching the
 * bottom as a request to load more. Subclasses must implement onLoadMore and may override the
 * other hooks.
 */
package com.app.letter.view.ui;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The top test runs first, so a list too short to scroll either way reports the top, never
        // the bottom.
        if (!recyclerView.canScrollVertically(-1)) {
            onTopReached();
        } else if (!recyclerView.canScrollVertically(1)) {
            onBottomReached();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }

    public void onTopReached() {}

    public abstract void onLoadMore();

    public void onBottomReached() {
        onLoadMore();
    }

    public void onScrolledUp() {}

    public void onScrolledDown() {}
}
