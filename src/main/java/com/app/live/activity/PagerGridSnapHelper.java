package com.app.live.activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a list laid out by {@link PagerGridLayoutManager} stop on whole pages: a fling faster than
 * {@link PagerConfig#getMaxRecords()} pixels a second turns to the next or previous page, any other
 * scroll settles on the nearest page.
 */
public class PagerGridSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.setOnFlingListener(this);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean flung;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!flung) {
                        snapTo(0);
                    }
                    flung = false;
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    flung = true;
                }
            }
        });
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (!(recyclerView.getLayoutManager() instanceof PagerGridLayoutManager)) {
            return false;
        }
        PagerGridLayoutManager lm = (PagerGridLayoutManager) recyclerView.getLayoutManager();
        int velocity = lm.canScrollHorizontally() ? velocityX : velocityY;
        int step = Math.abs(velocity) < PagerConfig.getMaxRecords() ? 0 : (velocity > 0 ? 1 : -1);
        return snapTo(step);
    }

    private boolean snapTo(int step) {
        if (!(recyclerView.getLayoutManager() instanceof PagerGridLayoutManager)) {
            return false;
        }
        PagerGridLayoutManager lm = (PagerGridLayoutManager) recyclerView.getLayoutManager();
        int distance = lm.getDistanceToPage(lm.getTargetPage(step));
        if (distance == 0) {
            return false;
        }
        if (lm.canScrollHorizontally()) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
        return true;
    }
}
