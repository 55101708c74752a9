package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import d.o.a.a.ListTouchScrollListener;

/**
 * Stand-in for the Android-PullToRefresh library (not served by the registry): the pull-to-refresh
 * ListView, with the library's header row ahead of the adapter's rows. The list scroll listener
 * (this app's version of the library) hears when the user starts scrolling the list
 * (onTouchScrollStart) and each vertical move with the touch slop and its direction (onScrollMove).
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private ListTouchScrollListener listViewScrollListener;
    private float lastY;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // The library's list has a header row (the frame of its pull-down loading layout), which
        // its callers count in item positions.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    public final void setOnListViewScrollListener(ListTouchScrollListener listener) {
        listViewScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && listViewScrollListener != null) {
            listViewScrollListener.onTouchScrollStart();
        }
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listViewScrollListener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                int dy = (int) (ev.getY() - lastY);
                lastY = ev.getY();
                listViewScrollListener.onScrollMove(dy, ViewConfiguration.get(getContext()).getScaledTouchSlop(), dy < 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
