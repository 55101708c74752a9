/*
 * Each time the list comes to rest, asks a subclass to load more at the end and reports items
 * whose top sits in the upper third of the screen. A linear layout loads only when the last item
 * is fully visible and the final scroll step, recorded by onScrolled in scrolledDown, was
 * downward. A staggered grid loads whenever any span shows the last item. Subclasses implement
 * onLoadMore and may override onItemVisible.
 */
package com.app.follow.impl;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.net.callback.DensityUtil;

public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {
    /**
     * Reflects only the latest onScrolled delta: a positive dy sets it, and zero or a negative dy
     * clears it.
     */
    public boolean scrolledDown = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Example: with 20 items, a last fully visible position of 19 and a downward last
                // step calls onLoadMore. Position 18, or an upward last step, does not.
                if (lastVisibleItemPosition == totalItemCount - 1 && scrolledDown) {
                    onLoadMore();
                }
                LinearLayoutManager layoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager2.findFirstVisibleItemPosition();
                Rect rect = new Rect();
                recyclerView.getGlobalVisibleRect(rect);
                int[] colors = new int[2];
                recyclerView.getLocationOnScreen(colors);
                int recyclerViewTop = colors[1];
                int count = recyclerView.getChildCount();
                // Child i is taken to be adapter position first + i. The loop stops at the item
                // count or the child count, and a first position of NO_POSITION (-1) ends it at
                // once.
                for (int i = 0; (i + firstVisibleItemPosition) >= 0 && (i + firstVisibleItemPosition) < totalItemCount && i < count; i++) {
                    int position = firstVisibleItemPosition + i;
                    ViewGroup itemView = (ViewGroup) recyclerView.getChildAt(i);
                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    int yOnScreen = location[1];
                    // On a 2400-pixel screen, item tops from 1 to 799 qualify.
                    if (itemView != null && (yOnScreen > 0) && (yOnScreen < (DensityUtil.getScreenHeight() / 3))) {
                        onItemVisible(position);
                    }
                }
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int totalItemCount = staggeredGridLayoutManager.getItemCount();
            // Unlike the linear branch, this branch does not consult scrolledDown.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                int[] lastPositions = new int[spanCount];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                for (int i = 0; i < spanCount; i++) {
                    // Calls onLoadMore at most once per idle event, when any span shows the last
                    // item.
                    if (lastPositions[i] == totalItemCount - 1) {
                        onLoadMore();
                        break;
                    }
                }

                Rect rect = new Rect();
                recyclerView.getGlobalVisibleRect(rect);

                int count = recyclerView.getChildCount();
                // Each attached child is reported once, by its own adapter position.
                for (int i = 0; i < count; i++) {

                    ViewGroup itemView = (ViewGroup) recyclerView.getChildAt(i);

                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    int top = location[1];
                    if (itemView != null && (top > 0) && (top < (DensityUtil.getScreenHeight() / 3))) {

                        int position = recyclerView.getChildAdapterPosition(itemView);
                        if (position != RecyclerView.NO_POSITION) {
                            onItemVisible(position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            scrolledDown = true;
        } else {
            scrolledDown = false;
        }
    }

    /**
     * No-op by default; it may run for several positions in one idle event.
     */
    public void onItemVisible(int position) {
    }

    /**
     * Runs again on later idle events while the end condition still holds.
     */
    public abstract void onLoadMore();
}
