package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that the app's refresh layouts (MySwipeRefreshLayout,
 * SearchSwipeRefreshLayout) extend; they decide which child scrolls.
 */
public class MatchSwipeRefreshLayout extends SwipeRefreshLayout {

    public MatchSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MatchSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
