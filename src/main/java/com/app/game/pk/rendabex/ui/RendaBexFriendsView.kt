/*
 * Shows the host's friends as a vertical pull-to-refresh list, with an empty-state layout when
 * there is nothing to show. Each constructor inflates the same layout and wires the recycler, the
 * adapter, the row spacing and the refresh forwarding. Pull gestures go to whatever listener the
 * owner has set. The owner then feeds results back through updateList, which hands them to the
 * adapter or reveals the empty layout. Row clicks reach the rows through the adapter's
 * clickListener.
 */
package com.app.game.pk.rendabex.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pk.useritem.PkItemListener
import app.stats.DimensionUtils
import com.app.game.pk.rendabex.data.RendaBexUserData
import com.app.livesdk.R
import com.handmark.pulltorefresh.library.PullToRefreshBase

/**
 * The three constructors repeat the same setup, so any change to the wiring has to be made in each
 * of them, or the view will behave differently when built from code than when inflated from XML
 * with or without a style attribute.
 */
class RendaBexFriendsView : FrameLayout {
    private var refreshRecyclerView: PullRefreshRecyclerView? = null
    /**
     * The refresh wrapper reads this at the moment of each pull, so it may be set or replaced
     * after construction; while it is null, a pull reaches no handler and this view loads nothing
     * itself.
     */
    var mFriendsOnRefreshListener2: PullToRefreshBase.OnRefreshListener2<RecyclerView>? = null
    private var emptyLayout: View? = null
    /**
     * Stored here and also pushed into the adapter, so the rows use the same listener; a later
     * assignment replaces the adapter's listener too.
     */
    var mBattleClickListener: PkItemListener? = null
        set(value) {
            field = value
            friendsAdapter.clickListener = value
        }

    /**
     * Reports Friends as its source, and its items are what updateList checks to decide whether
     * there is anything to show.
     */
    private val friendsAdapter = object : RendaBexPersonAdapter() {
        override fun getSource(): SOURCE {
            return SOURCE.Friends
        }
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.rendabex_host_select_page_friends_layout, this)

        refreshRecyclerView =
                findViewById(R.id.rendabex_host_select_page_friends_recycler_view)
        emptyLayout = findViewById<View>(R.id.empty_text_layout)
        // Stays hidden until updateList finds both the incoming batch and the adapter empty.
        emptyLayout?.visibility = View.GONE
        // BOTH allows pulling down and pulling up, and each gesture is routed to its own callback
        // below.
        refreshRecyclerView?.setMode(PullToRefreshBase.Mode.BOTH)
        refreshRecyclerView?.refreshableView?.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        refreshRecyclerView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                mFriendsOnRefreshListener2?.onPullDownToRefresh(refreshView)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                mFriendsOnRefreshListener2?.onPullUpToRefresh(refreshView)
            }

        })

        refreshRecyclerView?.refreshableView?.adapter = friendsAdapter
        refreshRecyclerView?.refreshableView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds 15dp below every row, the last row included, so rows are spaced apart.
                outRect.bottom = DimensionUtils.dpToPx(view.context, 15f) // 15dp转px
            }
        })
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.rendabex_host_select_page_friends_layout, this)

        refreshRecyclerView =
                findViewById(R.id.rendabex_host_select_page_friends_recycler_view)
        emptyLayout = findViewById(R.id.empty_text_layout)
        emptyLayout?.visibility = View.GONE
        refreshRecyclerView?.setMode(PullToRefreshBase.Mode.BOTH)
        refreshRecyclerView?.refreshableView?.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        refreshRecyclerView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                mFriendsOnRefreshListener2?.onPullDownToRefresh(refreshView)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                mFriendsOnRefreshListener2?.onPullUpToRefresh(refreshView)
            }

        })

        refreshRecyclerView?.refreshableView?.adapter = friendsAdapter
        refreshRecyclerView?.refreshableView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = DimensionUtils.dpToPx(view.context, 15f) // 15dp转px
            }
        })
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.rendabex_host_select_page_friends_layout, this)

        refreshRecyclerView =
            findViewById(R.id.rendabex_host_select_page_friends_recycler_view)
        emptyLayout = findViewById(R.id.empty_text_layout)
        emptyLayout?.visibility = View.GONE
        refreshRecyclerView?.setMode(PullToRefreshBase.Mode.BOTH)
        refreshRecyclerView?.refreshableView?.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        refreshRecyclerView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                mFriendsOnRefreshListener2?.onPullDownToRefresh(refreshView)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                mFriendsOnRefreshListener2?.onPullUpToRefresh(refreshView)
            }

        })

        refreshRecyclerView?.refreshableView?.adapter = friendsAdapter
        refreshRecyclerView?.refreshableView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = DimensionUtils.dpToPx(view.context, 15f) // 15dp转px
            }
        })
    }

    /**
     * Handles one batch of results. If the batch is empty and the adapter already holds zero
     * items, the empty layout is shown and the adapter is left untouched. Otherwise the batch goes
     * to addUsers and the whole list is redrawn. For example, an empty batch arriving after 10
     * rows keeps the 10 rows visible. If the adapter's items are null, the check yields false, so
     * the empty layout stays hidden even with nothing to show.
     */
    fun updateList(lists: List<RendaBexUserData>) {
        refreshRecyclerView?.w()
        if (lists.isEmpty() && friendsAdapter.items?.isEmpty() == true) {
            emptyLayout?.visibility = View.VISIBLE
        } else {
            emptyLayout?.visibility = View.GONE

            friendsAdapter.addUsers(lists)
            friendsAdapter.notifyDataSetChanged()
        }
    }
}
