/*
 * Scroll listener that sorts each scroll event into one of four cases: reached top, reached
 * bottom, scrolling up, or scrolling down. Reaching the bottom triggers the abstract loadMore.
 */
package com.app.live.view;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreListListener extends RecyclerView.OnScrollListener {

    public abstract void loadMore();

    public void onReachBottom() {
        loadMore();
    }

    public void onReachTop() {
    }

    public void onScrollUp() {
    }

    public void onScrollDown() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The top check runs first, so a list too short to scroll either way reports only
        // onReachTop and never calls loadMore.
        if (!recyclerView.canScrollVertically(-1)) {
            onReachTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onReachBottom();
        } else if (dy < 0) {
            onScrollUp();
        } else if (dy > 0) {
            onScrollDown();
        }
    }
}
