/*
 * Supplies a plain RecyclerView as the pull-to-refresh library's inner view, and lets a pull from
 * the end start only when that list is scrolled to its bottom.
 */
package com.app.live.activity.fragment

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView

class RefreshRecyclerView(context: Context, attrs: AttributeSet?) :
    PullToRefreshRecyclerView<RecyclerView?>(context, attrs) {
    override fun createRefreshableView(context: Context, attrs: AttributeSet?): RecyclerView {
        val view = RecyclerView(context, attrs)
        return view
    }

    fun isAtBottom(recyclerView: RecyclerView?): Boolean {
        if (recyclerView == null) {
            return false
        }
        // The list is at its bottom when the visible extent plus the scroll offset reaches the
        // total range, e.g. 800 + 1200 >= 2000.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
    }

    override fun isReadyForPullEnd(): Boolean {
        return isAtBottom(refreshableView)
    }
}
