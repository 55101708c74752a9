/*
 * Hosts a tab strip bound to a ViewPager whose adapter holds three page views built once:
 * recommended users at position 0, friends at 1, and a full-screen page at 2 that is shown only
 * while showNoscreenGame is true. The layout is inflated and the adapter created in the
 * constructor, so the public setters can forward user lists, refresh listeners and the battle
 * click listener straight to the page views. Titles come from selectTitles by page position.
 */
package com.app.game.pk.rendabex.ui

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.context.AppState
import com.app.game.pk.rendabex.data.RendaBexUserData
import com.app.livesdk.R
import app.pk.useritem.PkItemListener
import com.app.record.game.smarttablayout.SmartTabLayout
import com.handmark.pulltorefresh.library.PullToRefreshBase

class RendaBexSelectLayout : FrameLayout {

    private var tabLayout: SmartTabLayout? = null

    private var viewPager: ViewPager? = null

    private var adapter: ViewPagerAdapter? = null

    var mOnPagerListener: ViewPager.OnPageChangeListener? = null
        set(value) {
            field = value
            value?.let {
                viewPager?.addOnPageChangeListener(it)
            }
        }

    /**
     * The listener goes to all three page views, including the full-screen one while it is hidden.
     */
    var mOnBattleClickListener: PkItemListener? = null
        set(value) {
            field = value
            adapter?.setBattleClickListener(value)
        }

    /**
     * notifyDataSetChanged makes the pager call getCount again, so the third page is added or
     * dropped.
     */
    var showNoscreenGame = false
        set(value) {
            field = value
            adapter?.let {
                it.notifyDataSetChanged()
            }
        }

    /**
     * getPageTitle looks up titles by page position, so this order must match the positions in
     * instantiateItem.
     */
    private val selectTitles = arrayListOf(
        R.string.pk_brironor_host_select_recommend_title,
        R.string.pk_brironor_host_select_friends_title,
        R.string.pk_brironor_host_select_mask_title
    )

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defstyles: Int) : super(
        context,
        attributeSet,
        defstyles
    ) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.dialog_rendabex_host_select_layout, this)
        setupViewPager()
    }

    private fun setupViewPager() {
        tabLayout = findViewById(R.id.rendabex_host_select_title_layout)
        viewPager = findViewById(R.id.pkgamge_host_select_view_pager)
        adapter = ViewPagerAdapter(context)
        viewPager?.adapter = adapter
        // A limit of 2 with at most three pages keeps every page attached, so no page is destroyed
        // while the user swipes between tabs.
        viewPager?.offscreenPageLimit = 2
        viewPager?.currentItem = 0
        // The tab strip is bound only after the adapter is set, so it can read the page count and
        // titles.
        tabLayout?.setViewPager(viewPager)
    }

    fun setFriendsList(friendsList: List<RendaBexUserData>) {
        adapter?.friendsView?.updateList(friendsList)
    }

    fun setFriendsOnRefreshListener(listener: PullToRefreshBase.OnRefreshListener2<RecyclerView>?) {
        adapter?.friendsView?.mFriendsOnRefreshListener2 = listener

    }


    fun setRecommendList(recommendList: List<RendaBexUserData>) {
        adapter?.recommendView?.showUsers(recommendList.toMutableList())
    }

    fun setRecommendOnRefreshListener(listener: PullToRefreshBase.OnRefreshListener<RecyclerView>?) {
        adapter?.recommendView?.let {
            it.onRefreshListener = listener
        }
    }


    /**
     * Inner class, so getCount can read showNoscreenGame and getPageTitle can read selectTitles
     * from the enclosing layout.
     */
    inner class ViewPagerAdapter(context: Context) : PagerAdapter() {
        var recommendView: RendaBexRecommentView? = null
            private set
        var friendsView: RendaBexFriendsView? = null
            private set
        private var fullScreenView: RendaBexFullScrrenView? = null


        /**
         * Each page view is created once and reused, so instantiateItem re-adds the same instance
         * and its list state outlives destroyItem.
         */
        init {
            recommendView = RendaBexRecommentView(context)
            friendsView = RendaBexFriendsView(context)
            fullScreenView = RendaBexFullScrrenView(context)
        }

        fun setBattleClickListener(listener: PkItemListener?) {
            recommendView?.mBattleClickListener = listener
            friendsView?.mBattleClickListener = listener
            fullScreenView?.mBattleClickListener = listener
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // The full-screen page is only shown when enabled
        override fun getCount(): Int {
            // With the flag false the count is 2, so position 2 and the full-screen page are never
            // instantiated.
            return if (showNoscreenGame) {
                3
            } else {
                2
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val resStr = AppState.application.getString(selectTitles[position])
            return resStr
        }


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = when (position) {
                0 -> {
                    recommendView
                }
                1 -> {
                    friendsView
                }
                2 -> {
                    fullScreenView
                }
                else -> View(container.context)

            }
            container.addView(itemView)
            return itemView as Any
        }

        /**
         * instantiateItem returns the page view itself as the key, so comparing the two references
         * identifies the page.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

    }
}
