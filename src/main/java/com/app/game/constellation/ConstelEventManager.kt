/*
 * Inflates one constellation-event banner at construction and updates it in place for three
 * stages. Stage 0 hides it, stage 1 shows a ranking, a diamond count and a recommended anchor, and
 * stage 2 shows only a background image. Parsed ActivityInfo2 data arrives through handleMessage
 * or handleEvent, which use the info's sort and showTime as page type and id. Chat messages arrive
 * through onEventMessage, which accepts only this room's vid and reuses the page type and id
 * stored by the last shown stage. Clicks are forwarded to EventCallback. The filter, listener and
 * activity callback are set through setters, and reset clears them.
 */
package com.app.game.constellation

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.content.Context
import android.widget.TextView

import com.app.livesdk.R
import com.app.view.FrescoImageWarpper
import com.app.view.utils.ActivityData
import com.torrovex.video.chat.msgcontent.ConstelCardMsgContent
import com.torrovex.lvvideo.chat.msgcontent.ConstelEventMsgContent

import app.activity.parse.ActivityDataParser.ActivityInfo2
import com.app.common.runtime.ApplicationDelegate
import app.live.chat.ui.callback.ActivityCallback
import app.net.callback.DensityUtil
import com.app.user.account.AccountManager

/**
 * 星座活动管理，负责处理各种阶段事件，管理相应界面
 */
class ConstelEventManager(
        private var vid: String,
        private var hostUid: String, private var isHost: Boolean) {

    // UI 元件
    private var rootView: View?
    // 动态背景
    private var bgImage: FrescoImageWarpper?
    // 静态背景
    private var bgLayout: View?
    // 排名第几
    private var rankingText: TextView?
    // 钻石数
    private var diamondText: TextView?
    // 推荐主播
    private var anchorLayout: View?
    // 推荐主播头像
    private var anchorImage: FrescoImageWarpper?
    // 推荐主播名称
    private var anchorName: TextView?
    // 推荐主播跳转箭头
    private var anchorArrow: View?
    // 没有推荐主播，显示提示信息
    private var noAnchorTips: TextView?

    // 播页面類型
    private var pageType: Int = 0
    // 播页面 ID
    private var pageId: Int = 0

    /**
     * Bound to the main looper; in this class only reset touches it, to drop anything pending.
     */
    private val handler: Handler

    // 过滤消息接口
    private var filter: EventFilter? = null

    // 事件动作回调
    private var listener: EventCallback? = null
    // 显示活动
    private var activityCallback: ActivityCallback? = null

    interface EventCallback {
        // 界面点击
        fun onEventClick(h5Url: String?, activityId: String?)
        // 点击推荐主播界面
        fun onAnchorClick(h5Url: String?, activityId: String?, hostUid: String?)
        // 活动界面更新
        fun onEventUpdate(activityInfo: ActivityInfo2)
    }

    // 可见界面操作
    interface EventFilter {
        fun isEnabled(): Boolean
    }

    /**
     * The layout is inflated with the application context and no parent, so rootView has no
     * layoutParams until a container adds it. Until then, the height updates at the end of both
     * show methods do nothing.
     */
    init {
        val inflater = LayoutInflater.from(ApplicationDelegate.getApplication())
        rootView = inflater.inflate(R.layout.constel_event_layout, null)
        bgImage = rootView?.findViewById(R.id.constel_event_bg)
        bgLayout = rootView?.findViewById(R.id.constel_event_layout_bg)
        rankingText = rootView?.findViewById(R.id.conste_ranking_tv)
        diamondText = rootView?.findViewById(R.id.conste_diamond_tv)
        anchorLayout = rootView?.findViewById(R.id.conste_anchor_layout)
        anchorImage = anchorLayout?.findViewById(R.id.conste_anchor_img)
        anchorName = anchorLayout?.findViewById(R.id.conste_anchor_name)
        anchorArrow = anchorLayout?.findViewById(R.id.conste_anchor_arrow)
        noAnchorTips = rootView?.findViewById(R.id.conste_no_anchor_tips)

        handler = Handler(Looper.getMainLooper())
    }

    /**
     * Always false for the host. For a viewer, it is true only when uid matches neither the
     * current user nor the room host. For example, with hostUid "H", recommended uid "B" gives
     * true and "H" gives false.
     */
    private fun isOtherUser(uid: String?): Boolean {
        if (!isHost) {
            val currentUid = AccountManager.getInst().uid
            if (!TextUtils.equals(uid, currentUid) && !TextUtils.equals(uid, hostUid)) {
                return true
            }
        }
        return false
    }

    /**
     * 重設狀態
     */
    fun reset() {
        // A null token removes every pending callback and message. The view's visibility is left
        // unchanged.
        handler.removeCallbacksAndMessages(null)
        filter = null
        listener = null
        activityCallback = null
    }

    /**
     * 處理活動資料，更新界面
     */
    fun handleEvent(activityInfo: ActivityInfo2) {
        // Stages other than 0, 1 and 2 are ignored. The listener is notified for stages 1 and 2
        // only.
        when (activityInfo.stage) {
            0 -> {
                rootView?.visibility = View.GONE
                activityCallback?.setDisplayState(15)
            }
            1 -> {
                listener?.onEventUpdate(activityInfo)
                // sort and showTime are passed into the pageType and pageId parameters.
                showRankingStage(activityInfo.backgroundImg, activityInfo.ranking,
                        activityInfo.value, activityInfo.recommendExist,
                        activityInfo.recommendHostImg, activityInfo.recommendHostName,
                        activityInfo.recommendDefaultText, activityInfo.recommendHostUid,
                        activityInfo.h5Url, activityInfo.activityId, activityInfo.sort, activityInfo.showTime)
            }
            2 ->  {
                listener?.onEventUpdate(activityInfo)
                showExtraStage(activityInfo.backgroundImg, activityInfo.h5Url,
                        activityInfo.activityId, activityInfo.sort, activityInfo.showTime)
            }
        }
    }

    /**
     * 處理訊息
     */
    fun handleMessage(msg: Int, obj: Any?) {
        // Requires a filter that reports enabled: with a null filter the comparison is false and
        // nothing happens. Only message code 1 carrying an ActivityInfo2 is handled.
        if (filter?.isEnabled() == true && msg == 1) {
            if (obj is ActivityInfo2) {
                handleEvent(obj)
            }
        }
    }

    fun showRewardDialog(msg: ConstelCardMsgContent, context: Context) {
        ConstelRewardDialog(context, msg).show()
    }

    /**
     * 處理星座活動訊息
     */
    fun onEventMessage(msg: ConstelEventMsgContent) {
        // Messages with an empty vid, or one that differs from this room's vid, are dropped.
        if (!TextUtils.isEmpty(msg.vid) && TextUtils.equals(msg.vid, vid)) {
            when (msg.stage) {
                0 -> {
                    rootView?.visibility = View.GONE
                    activityCallback?.setDisplayState(15)
                }
                // Passes the stored pageType and pageId, which stay 0 until a stage has been shown
                // through handleEvent.
                1 -> showRankingStage(msg.background_img, msg.ranking,
                        msg.value, msg.recommend_exist,
                        msg.recommend_host_img, msg.recommend_host_name,
                        msg.recommend_default_text, msg.recommend_host_uid,
                        msg.h5_url, msg.activity_id, pageType, pageId)
                2 ->  showExtraStage(msg.background_img, msg.h5_url,
                        msg.activity_id, pageType, pageId)
            }
        }
    }

    /**
     * 第 1 阶段：星座排名阶段
     * 显示：
     * 1. 活动图片
     * 2. 星座排名
     * 3. 已获得钻石数量
     * 4. 推荐主播
     * @param isRecommendExisted 推荐主播是否存在（1 为存在）
     * @param recommendHostImg 推荐主播头像
     * @param recommendHostName 推荐主播名称
     * @param recommendDefaultText 推荐主播为空时显示说明文字
     * @param recommendHostUid 推荐主播 UID
     * @param url 点击跳转 URL
     * @param activityId 活动 ID
     */
    fun showRankingStage(backgroundImg: String?, ranking: String?, value: Int?,
                                 isRecommendExisted: Int?, recommendHostImg: String?,
                                 recommendHostName: String?, recommendDefaultText: String?,
                                 recommendHostUid: String?, url: String?, activityId: String?,
                                 pageType: Int, pageId: Int) {
        val context = ApplicationDelegate.getApplication()
        val resources = context.resources
        rootView?.visibility = View.VISIBLE

        // Page type and id are stored, and the view is handed to the activity callback, only when
        // rootView exists.
        rootView?.also {
            this.pageType = pageType
            this.pageId = pageId
            activityCallback?.showActivityData(ActivityData(it,
                    pageId, pageType, 15, activityId))
        }

        bgImage?.displayImage(backgroundImg, R.drawable.constel_common_stage_icon)
        bgLayout?.visibility = View.VISIBLE
        // ranking is substituted by getString. The already formatted result then goes through
        // String.format with no arguments.
        rankingText?.text = String.format(resources.getString(R.string.constel_event_ranking, ranking))
        diamondText?.text = value?.toString()
        // Only the value 1 counts as a recommendation; null or any other value shows the default
        // tip text instead.
        if (isRecommendExisted != 1) {
            anchorLayout?.visibility = View.GONE
            noAnchorTips?.visibility = View.VISIBLE
            noAnchorTips?.text = recommendDefaultText
        } else {
            anchorLayout?.visibility = View.VISIBLE
            noAnchorTips?.visibility = View.GONE
            anchorImage?.displayImage(recommendHostImg, 0)
            anchorName?.text = recommendHostName
            // The arrow uses the same isOtherUser check as the click handler below, so it shows
            // only when tapping the anchor will be forwarded.
            if (isOtherUser(recommendHostUid)) {
                anchorArrow?.visibility = View.VISIBLE
            } else {
                anchorArrow?.visibility = View.GONE
            }
        }
        // Each call replaces the listener, so clicks report the url and activityId of the most
        // recent stage shown.
        rootView?.setOnClickListener {
            listener?.onEventClick(url, activityId)
        }
        anchorLayout?.setOnClickListener {
            if (isOtherUser(recommendHostUid)) {
                listener?.onAnchorClick(url, activityId, recommendHostUid)
            }
        }
        // 攔截提示文字的點擊，不觸發根佈局的點擊事件
        noAnchorTips?.setOnClickListener { }

        // Stage 1 uses a height of 96dp and stage 2 uses 60dp, applied only once layoutParams
        // exist.
        rootView?.layoutParams?.apply { height = DensityUtil.dpToPx(96f) }
    }

    /**
     * 第 2 阶段：额外背景阶段
     * 显示：
     * 1. 活动图片
     * 2. 点击跳转界面
     * @param url 点击跳转 URL
     * @param activityId 活动 ID
     */
    fun showExtraStage(backgroundImg: String?, url: String?, activityId: String?,
                               pageType: Int, pageId: Int) {
        rootView?.visibility = View.VISIBLE

        rootView?.also {
            this.pageType = pageType
            this.pageId = pageId
            activityCallback?.showActivityData(ActivityData(it,
                    pageId, pageType, 15, activityId))
        }

        // Stage 2 sets the image view visible explicitly and hides bgLayout, which stage 1 makes
        // visible.
        bgImage?.visibility = View.VISIBLE
        bgImage?.displayImage(backgroundImg, R.drawable.constel_extra_stage_icon)
        bgLayout?.visibility = View.GONE
        rootView?.setOnClickListener {
            listener?.onEventClick(url, activityId)
        }

        rootView?.layoutParams?.apply { height = DensityUtil.dpToPx(60f) }
    }

    /**
     * Passing null disables handleMessage entirely until a new filter is set.
     */
    fun setFilter(filter: EventFilter?) {
        this.filter = filter
    }

    /**
     * With a null listener, clicks and stage updates are silently dropped.
     */
    fun setListener(listener: EventCallback?) {
        this.listener = listener
    }

    fun setActivityCallback(callback: ActivityCallback?) {
        activityCallback = callback
    }
}
