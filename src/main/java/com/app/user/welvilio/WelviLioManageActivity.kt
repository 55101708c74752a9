package com.app.user.welvilio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import app.callback.Callback2
import app.live.welvilio.WelviLioManager
import app.user.follow.FollowHelper
import app.user.follow.ResponseCallback
import app.user.session.UserSession
import app.welvilio.request.FansInfo
import app.welvilio.request.WelviLioInfo
import com.app.live.activity.BaseActivity
import com.app.live.uicommon.R

/**
 * Management of the user's own fans group (opened from the own profile and from the own group in
 * the group list): the group's fans with their intimacy, paged through the group info request,
 * each with a follow button.
 */
class WelviLioManageActivity : BaseActivity(), FansListAdapter.OnFansItemClickListener {
    private lateinit var adapter: FansListAdapter
    private val fans = ArrayList<FansInfo>()
    private var page = 0
    private var loading = false
    private var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welvilio_manage_activity)
        findViewById<View>(R.id.activity_top_back).setOnClickListener { finish() }
        adapter = FansListAdapter(this)
        adapter.setListener(this)
        val listView = findViewById<ListView>(R.id.welvilio_fans_list)
        listView.adapter = adapter
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                if (total > 0 && first + visible >= total) loadNextPage()
            }
        })
        loadNextPage()
    }

    /** A page shorter than PAGE_SIZE is the last one. */
    private fun loadNextPage() {
        if (loading || !hasMore) return
        loading = true
        WelviLioManager.requestGroupInfoPage(UserSession.getInstance().userId, page + 1, PAGE_SIZE,
            object : Callback2<WelviLioInfo> {
                override fun onSuccess(info: WelviLioInfo?) {
                    runOnUiThread {
                        loading = false
                        val pageFans = info?.fansInfo ?: emptyList()
                        page++
                        hasMore = pageFans.size >= PAGE_SIZE
                        fans.addAll(pageFans)
                        adapter.setData(fans)
                    }
                }

                override fun onError(errorCode: Int, message: String?) {
                    runOnUiThread { loading = false }
                }
            })
    }

    override fun onFollowClick(v: View, follow: Boolean, info: FansInfo) {
        FollowHelper.requestFollowSimple(info.uid, follow, object : ResponseCallback {
            override fun onSuccess(objParam: Any?, followFlagParam: Boolean) {
                runOnUiThread {
                    info.follow = followFlagParam
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(objParam: Any?, followFlagParam: Boolean) {}
        })
    }

    companion object {
        private const val PAGE_SIZE = 20

        fun launch(context: Context?) {
            if (context == null) return
            val intent = Intent(context, WelviLioManageActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
