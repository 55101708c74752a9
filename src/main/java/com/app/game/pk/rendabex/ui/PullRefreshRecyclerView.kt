/*
 * Builds a plain RecyclerView as the refreshable view of a pull-to-refresh container, and reports
 * that a pull from the end may start only once the list is scrolled to its bottom.
 */
package com.app.game.pk.rendabex.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView

class PullRefreshRecyclerView : PullToRefreshRecyclerView<RecyclerView> {

    constructor(context: Context?, attributeSet: AttributeSet?
    ) : super(context, attributeSet) {
    }

    override fun isReadyForPullEnd(): Boolean {
        return isScrolledToBottom(refreshableView);
    }


    override fun createRefreshableView(context: Context, attrs: AttributeSet?): RecyclerView {
        return RecyclerView(context, attrs);
    }


    fun isScrolledToBottom(view: RecyclerView?): Boolean {
        if (view == null) {
            return false;
        } else {
            // The visible extent plus the scrolled offset reaching the total range means nothing
            // lies below, e.g. extent 800 plus offset 1200 against range 2000 counts as the
            // bottom.
            return (view.computeVerticalScrollExtent() + view.computeVerticalScrollOffset()) >= view.computeVerticalScrollRange();
        }
    }
}
