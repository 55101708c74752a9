/*
 * Extends an auto-scrolling list with endless paging and with header and footer views that it
 * keeps track of. init runs from every constructor and installs one scroll listener. That listener
 * passes load-more events to an EndlessAbsListviewListener and turns an optional
 * SwipeRefreshLayout on or off. The notify and set-listener methods forward to that same listener
 * object. Header and footer views are recorded in two lists alongside the list view's own
 * registration, so they can be detached and later re-added in their original order.
 */
package com.quarenor.ui.custom.data.ui;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.quarenor.ui.custom.data.base.ui.AutoScrollListView;
import com.quarenor.ui.custom.data.endless.EndlessAbsListview;
import com.quarenor.ui.custom.data.endless.EndlessAbsListviewListener;
import com.quarenor.ui.custom.data.endless.EndlessListView;
import com.quarenor.ui.custom.data.endless.EndlessScrollListener;

import java.util.ArrayList;

public class ContinuesListView extends AutoScrollListView implements EndlessListView {

    /**
     * Views added through addHeaderView, in the order added. Keeping them lets the remove, purge
     * and reattach methods act on all of them without the caller holding references.
     */
    private ArrayList<View> mHeaders;
    private ArrayList<View> mFooters;

    /**
     * Used by the scroll listener and by every notify and set method. It is created once in init
     * and attached to this view again on each setMode call.
     */
    private EndlessAbsListviewListener<ContinuesListView> mEndlessListener;
    private SwipeRefreshLayout mRefreshLayout;
    private EndlessAbsListview.Mode mMode = EndlessAbsListview.Mode.ENDLESSLY_DOWN;

    /**
     * Built at field initialisation, after the superclass constructor but before any constructor
     * body, so init can install it.
     */
    private final EndlessScrollListener mOnScrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore() {
            mEndlessListener.fireRequestNextPage();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Lets the EndlessScrollListener do its own scroll handling before the refresh check
            // below.
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            if (mRefreshLayout != null) {
                // Pull-to-refresh is allowed only when at least one row is laid out and the first
                // laid-out child sits flush with the top. A first child whose top is -12 after
                // scrolling disables it, and so does an empty list.
                mRefreshLayout.setEnabled(getChildCount() != 0 && getChildAt(0).getTop() == 0);
            }
        }
    };

    public ContinuesListView(Context context) {
        super(context);

        init();
    }

    public ContinuesListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ContinuesListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Shared by all three constructors. The lists and the listener must exist before any add,
     * remove or notify call, since those methods use them without null checks.
     */
    private void init() {
        mHeaders = new ArrayList<View>();
        mFooters = new ArrayList<View>();
        mEndlessListener = new EndlessAbsListviewListener<ContinuesListView>();

        setOnScrollListener(mOnScrollListener);
    }

    /**
     * Adds a footer view.
     */
    @Override
    public void addFooterView(View view) {
        mFooters.add(view);

        super.addFooterView(view);
    }

    /**
     * Adds a header view.
     */
    @Override
    public void addHeaderView(View view) {
        mHeaders.add(view);

        super.addHeaderView(view);
    }

    @Override
    public boolean removeFooterView(View view) {
        mFooters.remove(view);
        return super.removeFooterView(view);
    }

    @Override
    public boolean removeHeaderView(View view) {
        mHeaders.remove(view);
        return super.removeHeaderView(view);
    }

    /**
     * Removes all headers.
     */
    public void removeHeaders() {
        // Calls super so the overriding removeHeaderView does not remove from mHeaders while this
        // loop iterates it; the list is cleared after the loop instead.
        for (View view : mHeaders) {
            super.removeHeaderView(view);
        }

        mHeaders.clear();
    }

    /**
     * Removes all footers.
     */
    public void removeFooters() {
        for (View view : mFooters) {
            super.removeFooterView(view);
        }

        mFooters.clear();
    }

    public void removeHeadersAndFooters() {
        for (View view : mHeaders) {
            super.removeHeaderView(view);
        }

        mHeaders.clear();

        for (View view : mFooters) {
            super.removeFooterView(view);
        }

        mFooters.clear();
    }

    /**
     * Removes all headers and footers, without clearing the lists.
     */
    public void purgeHeadersAndFooters() {
        // Detaches the views from the list view but keeps both lists, so reattachHeadersAndFooters
        // can put the same views back: headers first, then footers, each in their recorded order.
        for (View view : mHeaders) {
            super.removeHeaderView(view);
        }

        for (View view : mFooters) {
            super.removeFooterView(view);
        }
    }

    /**
     * Reattaches all headers and footers, without modifying the lists.
     */
    public void reattachHeadersAndFooters() {
        // Goes through super so the overrides do not append the views to the lists a second time.
        for (View view : mHeaders) {
            super.addHeaderView(view);
        }

        for (View view : mFooters) {
            super.addFooterView(view);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void reset() {
        mOnScrollListener.reset();
    }

    @Override
    public void setMode(EndlessAbsListview.Mode mode) {
        mMode = mode;
        // The endless listener is attached again on every mode change. The mode itself is stored
        // here and returned by getMode.
        mEndlessListener.attach(this);
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    @Override
    public EndlessAbsListview.Mode getMode() {
        return mMode;
    }

    @Override
    public void notifyErrorWhileLoadingPage() {
        mEndlessListener.errorOnLoadingPage();
    }

    @Override
    public void notifyNoMorePages() {
        mEndlessListener.noMorePages();
    }

    @Override
    public void notifyMayHaveMorePages() {
        mEndlessListener.mayHaveMorePages();
    }

    @Override
    public void notifyRespondedPeople(int responded) {
        mEndlessListener.showResponded(responded);
    }

    @Override
    public void setRequestedNextPageListener(EndlessAbsListviewListener.OnRequestedNextPageListener requestedNextPageListener) {
        mEndlessListener.setRequestedNextPageListener(requestedNextPageListener);
    }

    @Override
    public void setRequestedRetryListener(EndlessAbsListviewListener.OnRequestedRetryListener requestedRetryListener) {
        mEndlessListener.setRequestedRetryListener(requestedRetryListener);
    }

}
