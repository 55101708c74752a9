package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for this app's RecyclerView version of the Android-PullToRefresh library (not served by
 * the registry). The subclass makes the RecyclerView; start and end are read from its scroll
 * offsets.
 */
public abstract class PullToRefreshRecyclerView<T extends RecyclerView> extends PullToRefreshBase<T> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isReadyForPullStart() {
        T view = getRefreshableView();
        return view == null || view.computeVerticalScrollOffset() <= 0;
    }

    @Override
    public boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        return view == null || view.computeVerticalScrollExtent() + view.computeVerticalScrollOffset()
                >= view.computeVerticalScrollRange();
    }
}
