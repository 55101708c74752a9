/*
 * A pull-to-refresh wrapper around a plain RecyclerView that allows pulling from the end only when
 * the list is scrolled fully to its bottom. createRefreshableView supplies the RecyclerView, and
 * isReadyForPullEnd delegates to isAtBottom.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyPullToRefreshRecyclerView extends PullToRefreshRecyclerView<RecyclerView> {
    public MyPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    @Override
    public boolean isReadyForPullEnd() {
        return isAtBottom(getRefreshableView());
    }

    public static boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // Extent plus offset at or above the range means the end of the content is visible; for
        // example, extent 800, offset 1200 and range 2000 give true, and content shorter than the
        // view also counts.
        if ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= recyclerView.computeVerticalScrollRange()) {
            return true;
        } else {
            return false;
        }
    }
}
