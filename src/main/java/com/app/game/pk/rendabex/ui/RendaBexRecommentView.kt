/*
 * Builds the recommend page. Each constructor inflates the page layout into this FrameLayout and
 * calls initList, which first looks up the toolbar and overlay views and then wires the
 * pull-to-refresh list to recommendAdapter. Scrolling drives two overlays: a bottom dim layer
 * shown while rows remain below the view, and a mini random-match layout shown once the header row
 * has scrolled off. Refreshes are forwarded to onRefreshListener, and clicks from both the toolbar
 * button and the adapter go to mBattleClickListener. showUsers replaces the adapter's rows and
 * redraws the whole list.
 */
package com.app.game.pk.rendabex.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.callback.DensityUtil
import app.pk.useritem.PkItemListener
import app.user.session.UserSession
import com.app.game.pk.rendabex.data.RendaBexUserData
import com.app.livesdk.R
import com.app.user.view.RoundImageView
import com.handmark.pulltorefresh.library.PullToRefreshBase

class RendaBexRecommentView : FrameLayout {

    val recommendAdapter = RendaBexRecommendAdapter() //列表

    //点击监听
    var mBattleClickListener: PkItemListener? = null
        set(value) {
            field = value
            // Forwarding to the adapter lets the toolbar button, the header start button and the
            // row invite buttons all report to one listener, even when it is set after
            // construction.
            recommendAdapter.clickListener = value
        }

    var listView: PullRefreshRecyclerView? = null ///列表控件
    var onRefreshListener: PullToRefreshBase.OnRefreshListener<RecyclerView>? = null //刷新监听

    //mini布局
    private var randomMiniLayout: ConstraintLayout? = null
    private var randomTipText: TextView? = null //提示文本

    //遮罩
    private var dimLayer: View? = null

    /**
     * All three constructors inflate the same layout before calling initList, which must run after
     * inflation because it looks up child views.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.rendabex_host_select_page_battle_layout, this)
        initList()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.rendabex_host_select_page_battle_layout, this)
        initList()
    }

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(
        context,
        attrs,
        defaultStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.rendabex_host_select_page_battle_layout, this)
        initList()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {

        randomMiniLayout = findViewById(R.id.rendabex_host_select_random_mini_layout)
        randomTipText = findViewById(R.id.rendabex_host_select_random_tip_text)

        //Toolbar头像
        val toolbarAvatar: RoundImageView =
            findViewById(R.id.rendabex_host_select_pager_toolbar_self_image)
        toolbarAvatar.loadImage(UserSession.getInstance().currentAccount.face, -1)
        toolbarAvatar.setBorder(1, Color.WHITE)

        //开始匹配
        val startButton: Button =
            findViewById(R.id.rendabex_host_select_pager_toolbar_button)
        startButton.setOnClickListener {
            mBattleClickListener?.onFooterClick(it)
        }

        dimLayer = findViewById(R.id.rendabex_host_select_person_dim_layer)
    }

    /**
     * 初始化列表
     */
    private fun initList() {

        //初始化视图
        initViews()

        listView = findViewById(R.id.rendabex_host_select_page_battle_recycler_view)
        listView?.refreshableView?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        listView?.refreshableView?.adapter = recommendAdapter

        //刷新逻辑
        listView?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        // The listener field is read at refresh time, so callers may set onRefreshListener after
        // construction; while it is null, a pull does nothing here.
        listView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                onRefreshListener?.onRefresh(refreshView)
            }
        })

        //显示小悬浮框
        listView?.refreshableView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                //底部遮罩
                val lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                // itemCount includes the header. With a header and 4 users the count is 5, so the
                // dim layer stays visible until position 4 is fully visible.
                if (lastCompletelyVisible < layoutManager.itemCount - 1) {
                    dimLayer?.visibility = View.VISIBLE
                } else {
                    dimLayer?.visibility = View.GONE
                }

                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                // The mini layout appears as soon as the header is no longer the first visible
                // row, and hides again when the header scrolls back into view.
                if (firstVisible != 0) {

                    randomMiniLayout?.visibility = View.VISIBLE
                    randomTipText?.visibility = View.VISIBLE

                    // The fade runs over 400 ms after the layout has already been made visible.
                    randomMiniLayout?.animate()?.alpha(1F)
                        ?.setDuration(400L)
                        ?.start()
                } else {

                    randomMiniLayout?.visibility = View.GONE
                    randomTipText?.visibility = View.GONE

                    randomMiniLayout?.animate()?.alpha(0F)
                        ?.setDuration(400L)
                        ?.start()
                }
            }
        })

        //列表间距
        listView?.refreshableView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Position 1 is the first user row under the header and gets 14dp of extra top
                // space; every row, header included, gets 15dp below it.
                if (position == 1) {
                    outRect.top = DensityUtil.dipToPx(14F)
                }
                outRect.bottom = DensityUtil.dipToPx(15F)
            }
        })
    }

    /**
     * 显示用户
     */
    fun showUsers(mutableList: MutableList<RendaBexUserData>) {
        listView?.w()
        // The adapter keeps this list itself, so a later addUsers on the adapter appends into the
        // caller's list before swapping in a deduplicated one.
        recommendAdapter.items = mutableList
        // A full refresh is needed because neither the items setter nor the list reports changes
        // to the RecyclerView.
        recommendAdapter.notifyDataSetChanged()
    }
}
