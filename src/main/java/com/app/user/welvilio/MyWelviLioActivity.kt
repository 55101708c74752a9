/*
 * Shows the current user's fan groups in a pull-to-refresh list: a header string and the user's
 * own group first, then a header and the groups the user has joined. reload sends two requests at
 * once. Each one fills its own list under a shared lock, and onDataLoaded merges them into results
 * once both have answered; loadMore appends later pages of joined groups. Every load ends by
 * sending MSG_LOAD_FINISHED to handler, which clears the loading flag and, when arg1 is 1, gives
 * results to the adapter. A timer counts down other users' groups and drops expired ones, and a
 * confirmed renewal dialog joins the group and then reloads.
 */
package com.app.user.welvilio

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ListView
import app.callback.Callback2
import app.timer.CountdownTimer
import app.context.AppState
import app.live.config.ToastUtils
import com.app.user.account.AccountManager
import app.live.welvilio.WelviLioManager
import app.welvilio.request.WelviLioInfo
import app.welvilio.request.JoinWelviLioRequest
import com.app.live.activity.BaseActivity
import com.app.live.uicommon.R
import com.app.user.dialog.BaseChangeableDialog
import com.app.user.dialog.NormalChangeableDialog
import com.app.util.LogUtils
import com.app.view.AutoRtlImageView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import java.text.SimpleDateFormat

class MyWelviLioActivity : BaseActivity(), WelviLioAdapter.OnRenewalsClickListener,
    View.OnClickListener {
    /**
     * Created and started at the end of onCreate; onDestroy stops it and drops the reference so no
     * tick touches the adapter after the screen is gone.
     */
    private var timer: CountdownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer?.stop()
            timer = null
        }
    }

    /**
     * Only the dialog's OK button calls joinWelviLio with the tapped item, so dismissing the
     * dialog sends no request.
     */
    override fun onRenewalsClick(v: View?, itemData: WelviLioInfo) {
        val dialogOptions: BaseChangeableDialog.DialogOptions =
            BaseChangeableDialog.DialogOptions()
        dialogOptions.subtitleRes = R.string.welvilio_deposit_dialog_title
        dialogOptions.contentRes = R.string.welvilio_deposit_dialog_content
        dialogOptions.setOk(R.string.button_confirm, View.OnClickListener { // 确认,
            joinWelviLio(itemData)
        })
        NormalChangeableDialog.create(
            this@MyWelviLioActivity,
            dialogOptions,
            BaseChangeableDialog.ViewType.WHITE
        ).show()
    }

    /**
     * Set before any request and cleared only in handler on MSG_LOAD_FINISHED, so reload and
     * loadMore never run over each other.
     */
    private var loading = false
    /**
     * Pages start at 1: reload resets to 1, and loadMore increments before requesting, so the
     * first pull-up asks for page 2.
     */
    private var page = 1
    private val pageSize = 15
    var adapter: WelviLioAdapter? = null
    override fun onClick(view: View?) {
        if (view?.id == R.id.activity_top_back) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_welvilio_activity)
        findViewById<AutoRtlImageView>(R.id.activity_top_back).setOnClickListener(this)
        adapter = WelviLioAdapter(this@MyWelviLioActivity)
        adapter?.setOnRenewalsClickListener(this@MyWelviLioActivity)
        findViewById<PullToRefreshListView>(R.id.recycler_view).setAdapter(adapter)
        // BOTH enables pull-down, which calls reload, and pull-up, which calls loadMore.
        findViewById<PullToRefreshListView>(R.id.recycler_view).setMode(PullToRefreshBase.Mode.BOTH)
        findViewById<PullToRefreshListView>(R.id.recycler_view).setOnRefreshListener(object :
            PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) { // 上加载, 加载更多
                loadMore()
            }

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) { // 下刷新, 重新加载数据
                reload()
            }
        })
        reload()
        timer = object : CountdownTimer(1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 每隔1秒检测数据是否到期,
                val datas = adapter?.data
                if (datas.isNullOrEmpty()) {
                    return
                }
                // The list is rebuilt rather than edited in place, so items can be dropped while
                // the old list is iterated.
                val newDatas = ArrayList<Any>()
                for (obj in datas) {
                    // 如果时间是0, 则需要删除
                    val welviLioInfo: WelviLioInfo?
                    var contain = false
                    // String entries are the section headers and are always kept.
                    if (obj is String) {
                        contain = true
                    } else if (obj is WelviLioInfo) {
                        // Only other users' groups count down, by one per tick; for example,
                        // leftTime 1 becomes 0 on this tick and the item is left out. The user's
                        // own group never changes.
                        welviLioInfo = obj
                        // 如果是自己的粉丝团, 则不需要删除
                        contain =
                            if (welviLioInfo.userId == AccountManager.getInst().currentUserId) {
                                // 不删除
                                true
                            } else {
                                // 其他别人的粉丝团， 则判断是否达到到期的时间
                                welviLioInfo.leftTime--
                                welviLioInfo.leftTime >0
                            }
                    }
                    if (contain) {
                        newDatas.add(obj)
                    }
                }
                // Only the adapter's copy loses expired items; results is not touched here.
                adapter?.setData(newDatas)
                adapter?.notifyDataSetChanged()
            }
        }
        timer?.start()
    }


    /**
     * Holds the rows that handler gives to the adapter; onDataLoaded rebuilds it on reload and
     * loadMore appends pages to it.
     */
    private val results = ArrayList<Any>()
    private val myFans: MutableList<Any> = ArrayList()
    private val joinedFans: MutableList<Any> = ArrayList()
    /**
     * Counts answers to the two reload requests; reload resets it to 0, and the merge happens when
     * it reaches 2.
     */
    private var refreshCount = 0
    /**
     * Reset to true by reload and recomputed by updateHasMore after every joined-list page.
     */
    private var hasMore = true

    /**
     * 加载更多, 拉取下一页数据
     */
    private fun loadMore() {
        // While a load runs, the call is ignored. When no pages remain, it only schedules w() on
        // the list view after 200 ms and returns without a request.
        if (loading || !hasMore) {
            if (!hasMore) {
                LogUtils.d("WelviLioLog", "continue query but no more fans, stop query!")
                handler.postDelayed(
                    {
                        findViewById<PullToRefreshListView>(R.id.recycler_view)?.w()
                    },
                    200
                )
            }
            return
        }
        loading = true
        // The page advances before the request; onError steps it back, so the next pull asks for
        // the same page again.
        page++
        LogUtils.d(
            "WelviLioLog",
            "continue query more fans, page=$page, count per page=$pageSize"
        )
        WelviLioManager
            .requestGroupList(page, pageSize, object : Callback2<List<WelviLioInfo>> {
                override fun onSuccess(value: List<WelviLioInfo>?) {
                    if (value != null) {
                        results.addAll(value)
                        LogUtils.d(
                            "WelviLioLog",
                            "continue query success, data=" + value.size
                        )
                    }
                    updateHasMore(value)
                    val msg = handler.obtainMessage()
                    msg.what = MSG_LOAD_FINISHED
                    // arg1 1 makes handler push results into the adapter, while 2 only ends the
                    // loading state.
                    msg.arg1 = 1
                    handler.sendMessage(msg)
                }

                override fun onError(code: Int, msg: String) {
                    LogUtils.d("WelviLioLog", "continue query fail")
                    --page
                    val message = handler.obtainMessage()
                    message.what = MSG_LOAD_FINISHED
                    message.arg1 = 2
                    handler.sendMessage(message)
                }
            })
    }

    /**
     * 粉丝团列表的数据有两部分：
     * 1，自己的粉丝团；
     * 2，自己加入的粉丝团；
     */
    fun onDataLoaded() {
        // Called once per reload answer, success or error, always inside the lock, and only the
        // second call acts. Example: the own-group answer arrives and the count is 1, so nothing
        // happens; the joined list arrives and the count is 2, so results becomes myFans followed
        // by joinedFans.
        refreshCount++
        if (refreshCount == 2) {
            // 自己和加入的粉丝团，都没有数据时，只通知加载结束，不更新列表
            if (myFans.isEmpty() && joinedFans.isEmpty()) {
                // With nothing to show, the list keeps its current rows and only the loading state
                // ends.
                val message = handler.obtainMessage()
                message.what = MSG_LOAD_FINISHED
                message.arg1 = 2
                handler.sendMessage(message)
            } else {
                // Clearing first drops any pages added by earlier loadMore calls.
                results.clear()
                results.addAll(myFans)
                results.addAll(joinedFans)
                val message = handler.obtainMessage()
                message.what = MSG_LOAD_FINISHED
                message.arg1 = 1
                handler.sendMessage(message)
            }
        }
    }


    /**
     * 刷新数据时，需要分别拉数据：
     * 1，我的粉丝团；
     * 2，加入的粉丝团;
     */
    private fun reload() {
        // A reload during a running load sends nothing and only posts hideLoading through handler.
        if (loading) {
            handler.post { hideLoading() }
            return
        }
        hasMore = true
        loading = true
        myFans.clear()
        joinedFans.clear()
        refreshCount = 0
        page = 1
        WelviLioManager
            .requestGroupInfoPage(
                AccountManager.getInst().currentUserId,
                1,
                3,
                object : Callback2<WelviLioInfo> {
                    override fun onSuccess(value: WelviLioInfo?) {
                        synchronized(lock) {
                            // The header is added even when value is null, so the section title
                            // appears without a group.
                            myFans.add(resources.getString(R.string.welvilio_category_my_welvilio))
                            if (value != null) {
                                myFans.add(value)
                            }
                            onDataLoaded()
                        }
                    }

                    // An error still counts toward refreshCount, so the merge is not left waiting
                    // for a second answer.
                    override fun onError(code: Int, msg: String) {
                        synchronized(lock) {
                            onDataLoaded()
                        }
                    }
                })
        LogUtils.d(
            "WelviLioLog",
            "first query more fans, page=$page, count per page=$pageSize"
        )
        WelviLioManager
            .requestGroupList(page, pageSize, object : Callback2<List<WelviLioInfo>> {
                override fun onSuccess(value: List<WelviLioInfo>?) {
                    synchronized(lock) {
                        // The joined-groups header is added only when at least one joined group
                        // came back.
                        if (!value.isNullOrEmpty()) {
                            joinedFans.add(resources.getString(R.string.welvilio_category_joined_welvilio))
                            joinedFans.addAll(value)
                            LogUtils.d(
                                "WelviLioLog",
                                "first query fans success, data=" + value.size
                            )
                        }
                        updateHasMore(value)
                        onDataLoaded()
                    }
                }

                override fun onError(code: Int, msg: String) {
                    LogUtils.d("WelviLioLog", "first query fans fail")
                    synchronized(lock) {
                        // With page 0, the next loadMore increments it to 1 and fetches the first
                        // page again; hasMore is still true from reload.
                        page = 0
                        onDataLoaded()
                    }
                }
            })
    }

    private fun updateHasMore(value: List<WelviLioInfo>?) {
        // With pageSize 15, a full page of 15 keeps hasMore true, while 14 items or null set it
        // false and stop further pages.
        hasMore = !(value == null || value.size < pageSize)
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so its
     * messages run on that thread in the order they were sent.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_LOAD_FINISHED) {
                // Every finished load, successful or not, passes through here and clears loading
                // so the next pull can start.
                findViewById<PullToRefreshListView>(R.id.recycler_view)?.w()
                hideLoading()
                loading = false
                if (msg.arg1 == 1) {
                    adapter?.setData(results)
                }
            }
        }
    }

    companion object {
        private const val MSG_LOAD_FINISHED = 1
        val formatDate = SimpleDateFormat("MM-dd-yyyy")
        /**
         * Kept in the companion object, so the lock is shared by every instance of this activity.
         */
        private val lock = Any()
    }

    /**
     * 加入粉丝团
     */
    fun joinWelviLio(itemData: WelviLioInfo) {
        LogUtils.d("WelviLioLog", "[onRenewalsClick], start join fans group")
        // The spinner stays up until the join fails or the following reload finishes.
        showLoading()
        WelviLioManager
            .requestJoinWelviLio(
                itemData.userId,
                null,
                object : Callback2<JoinWelviLioRequest.JoinWelviLioResult> {
                    override fun onSuccess(value: JoinWelviLioRequest.JoinWelviLioResult?) {
                        mBaseHandler.post {
                            // When isFinish2 is true, the result is ignored and nothing is shown.
                            if (isFinish2) {
                                return@post
                            }
                            LogUtils.d("WelviLioLog", "renewals success!")
                            showLoading()
                            // Reloads the list so it reflects the join; hideLoading runs once
                            // handler gets MSG_LOAD_FINISHED.
                            reload()
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        mBaseHandler.post {
                            if (isFinish2) {
                                return@post
                            }
                            // The server's message is shown as a toast and the spinner is hidden,
                            // but the list is not reloaded.
                            ToastUtils.showToastFromText(AppState.getApplication(), msg, 0)
                            LogUtils.d("WelviLioLog", "renewals fail!")
                            hideLoading()
                        }
                    }
                })
    }
}
