/*
 * Drives a stage event card. Results arrive through dispatchEvent or applyResult, and pushed
 * messages arrive through handleEventMsg. Stage 1 and 2 refreshes fill a lazily inflated layout,
 * register the root view with the HorizontalScrollView callback under type 15, and set click
 * handlers that forward to OnOperationListener. Stage 0 hides the card and clears that type.
 * initView must run before a refresh for the views to exist; applyResult calls it, handleEventMsg
 * does not.
 */
package com.cmcm.game.constellation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cm.common.runtime.ApplicationDelegate
import com.cmcm.live.utils.DimenUtils
import com.cmcm.livesdk.R
import com.cmcm.user.account.AccountManager
import com.cmcm.view.FrescoImageWarpper
import com.cmcm.view.HorizontalScrollView
import com.torrovex.cmvideo.chat.msgcontent.ConstelCardMsgContent
import com.torrovex.cmvideo.chat.msgcontent.ConstelEventMsgContent

class ConstelEventManager(
    private var mVid: String?,
    private var mHostId: String?,
    private var isHost: Boolean
) {
    private var mRootView: View? = null

    private var bgImage: FrescoImageWarpper? = null
    private var layoutBg: View? = null
    private var rankingText: TextView? = null
    private var diamondText: TextView? = null
    private var anchorLayout: View? = null
    private var anchorImage: FrescoImageWarpper? = null
    private var anchorName: TextView? = null
    private var anchorArrow: View? = null
    private var operationListener: OnOperationListener? = null
    private var fragmentListener: FragmentListener? = null
    private var noAnchorTips: TextView? = null
    private var viewCallBack: HorizontalScrollView.ViewCallBack? = null
    /**
     * Hold the last show time and sort passed to a refresh; handleEventMsg reuses them because its
     * messages carry neither.
     */
    private var showTime = 0
    private var sort = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    // stage 0 hides the view, 1 shows the ranking card, 2 shows the extra-stage banner
    fun applyResult(result: ConstelEventInfoMessage.Result) {
        when (result.stage) {
            0 -> {
                mRootView?.visibility = View.GONE
                viewCallBack?.clearDataByType(15)
            }
            1 -> {
                initView()
                operationListener?.onStageUpdate(result)
                refreshStage1View(
                    result.background_img,
                    result.ranking,
                    result.value,
                    result.recommend_exist, result.recommend_host_img,
                    result.recommend_host_name, result.recommend_default_text,
                    result.recommend_host_uid, result.h5_url,
                    result.activity_id, result.sort, result.showTime
                )
            }
            2 -> {
                initView()
                operationListener?.onStageUpdate(result)
                refreshStage2View(
                    result.background_img,
                    result.h5_url, result.activity_id, result.sort, result.showTime
                )
            }
        }
    }

    /**
     * Returns false when the viewer is the host, or when id is the signed-in account or mHostId.
     * For example, a viewer seeing a third user's uid gets true, which shows the arrow and lets
     * anchor clicks through.
     */
    private fun isNotSelfOrHost(id: String?): Boolean {
        if (isHost || TextUtils.equals(id, AccountManager.getInst().uid) || TextUtils.equals(
                id,
                mHostId
            )
        )
            return false
        return true
    }


    /**
     * Once fragmentListener is null, later dispatchEvent calls return at once, and clearing the
     * other listeners turns click callbacks into no-ops.
     */
    fun destroy() {
        mainHandler?.removeCallbacksAndMessages(null)
        fragmentListener = null
        operationListener = null
        viewCallBack = null
    }

    fun dispatchEvent(event: Int, data: Any?) {
        // Events are dropped while no fragment listener is set or while it reports itself
        // disabled; only event 1 carrying a Result is acted on.
        if (fragmentListener == null || !(fragmentListener!!.isEnabled)) {
            return
        }
        if (event == 1 && data is ConstelEventInfoMessage.Result) {
            applyResult(data)
        }
    }

    fun initView() {
        // Inflates once and then reuses the view. With no parent, its layoutParams stay null until
        // a container adds it, so the heights set in the refresh methods only apply after that.
        if (mRootView == null) {
            mRootView =
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(
                    R.layout.constel_event_layout,
                    null
                )
        }
        bgImage = mRootView?.findViewById(R.id.constel_event_bg)
        layoutBg = mRootView?.findViewById(R.id.constel_event_layout_bg)
        rankingText = mRootView?.findViewById(R.id.conste_ranking_tv)
        diamondText = mRootView?.findViewById(R.id.conste_diamond_tv)
        anchorLayout = mRootView?.findViewById(R.id.conste_anchor_layout)
        anchorImage = anchorLayout?.findViewById(R.id.conste_anchor_img)
        anchorName = anchorLayout?.findViewById(R.id.conste_anchor_name)
        anchorArrow = anchorLayout?.findViewById(R.id.conste_anchor_arrow)
        noAnchorTips = mRootView?.findViewById(R.id.conste_no_anchor_tips)

    }

    fun setViewCallBack(viewCallBack: HorizontalScrollView.ViewCallBack?) {
        this.viewCallBack = viewCallBack
    }

    fun setFragmentListener(listener: FragmentListener?) {
        this.fragmentListener = listener
    }

    fun setOnOperationListener(listener: OnOperationListener?) {
        this.operationListener = listener
    }

    fun refreshStage1View(
        bgImg: String?, ranking: String?, diamond: Int?,
        anchorExist: Int?, anchorImg: String?, anchorNameTxt: String?, anchorTips: String?,
        ownerId: String?, h5Url: String?, actionId: String?, sort: Int, show_time: Int
    ) {
        val application = ApplicationDelegate.getApplication()
        val resources = application.resources
        mRootView?.visibility = View.VISIBLE
        mRootView?.apply {
            // Inside apply, this is the root view, so the outer fields need the qualified this;
            // the root view itself is what gets registered as the activity item.
            this@ConstelEventManager.sort = sort
            this@ConstelEventManager.showTime = show_time
            // Uses type 15, the same value stage 0 passes to clearDataByType, so the two must
            // change together.
            viewCallBack?.addActivityData(
                HorizontalScrollView.ActivityData(this, show_time, sort, 15, actionId)
            )
        }
        bgImage?.displayImage(bgImg, R.drawable.constel_common_stage_icon)
        layoutBg?.visibility = View.VISIBLE
        rankingText?.text = String.format(
            resources.getString(R.string.constel_event_ranking, ranking)
        )

        diamondText?.text = diamond?.toString()
        // Only exactly 1 shows the anchor row; any other value, including 0 or null, shows the
        // default tips text instead.
        if (anchorExist == 1) {
            anchorLayout?.visibility = View.VISIBLE
            noAnchorTips?.visibility = View.GONE
            anchorImage?.displayImage(anchorImg, 0)
            anchorName?.text = anchorNameTxt

            // Uses the same check as the anchor click handler below, so the arrow shows exactly
            // when a tap is forwarded.
            if (isNotSelfOrHost(ownerId)) {
                anchorArrow?.visibility = View.VISIBLE
            } else {
                anchorArrow?.visibility = View.GONE
            }

        } else {
            anchorLayout?.visibility = View.GONE
            noAnchorTips?.visibility = View.VISIBLE
            noAnchorTips?.text = anchorTips
        }

        // Handlers are replaced on every refresh, so they capture the latest URL, activity id and
        // owner.
        mRootView?.setOnClickListener {
            operationListener?.onRootClick(h5Url, actionId)
        }

        anchorLayout?.setOnClickListener {
            // The row keeps its own listener, so taps on one's own or the host's row do nothing at
            // all rather than reaching the root handler.
            if (isNotSelfOrHost(ownerId))
                operationListener?.onAnchorClick(h5Url, actionId, ownerId)
        }
        // consumes clicks so they don't reach the root view
        noAnchorTips?.setOnClickListener {

        }

        mRootView?.layoutParams?.apply {
            if (this != null) {
                // Stage 1 sets 96dp and stage 2 sets 60dp, so switching stages resizes the same
                // root view.
                height = DimenUtils.dp2px(96f)
            }
        }
    }

    fun refreshStage2View(
        bgImg: String?,
        h5Url: String?, actionId: String?, sort: Int, show_time: Int
    ) {
        mRootView?.visibility = View.VISIBLE
        mRootView?.apply {
            this@ConstelEventManager.sort = sort
            this@ConstelEventManager.showTime = show_time
            viewCallBack?.addActivityData(
                HorizontalScrollView.ActivityData(this, show_time, sort, 15, actionId)
            )
        }

        // Stage 2 shows only the background image, with its own placeholder, and hides the ranking
        // block.
        bgImage?.visibility = View.VISIBLE
        bgImage?.displayImage(bgImg, R.drawable.constel_extra_stage_icon)
        layoutBg?.visibility = View.GONE

        mRootView?.setOnClickListener {
            operationListener?.onRootClick(h5Url, actionId)
        }

        mRootView?.layoutParams?.apply {
            if (this != null) {
                height = DimenUtils.dp2px(60f)
            }
        }
    }

    fun handleEventMsg(msg: ConstelEventMsgContent) {
        // Messages with an empty or different video id are ignored. Unlike applyResult, this calls
        // neither initView nor onStageUpdate, so before any applyResult the null views make each
        // step a no-op.
        if (!TextUtils.isEmpty(msg.vid) && TextUtils.equals(msg.vid, mVid)) {
            when (msg.stage) {
                0 -> {
                    mRootView?.visibility = View.GONE
                    viewCallBack?.clearDataByType(15)
                }
                1 -> refreshStage1View(
                    msg.background_img, msg.ranking, msg.value,
                    msg.recommend_exist, msg.recommend_host_img, msg.recommend_host_name,
                    msg.recommend_default_text, msg.recommend_host_uid, msg.h5_url,
                    msg.activity_id, sort, showTime
                )
                2 -> refreshStage2View(
                    msg.background_img, msg.h5_url, msg.activity_id, sort, showTime
                )
            }
        }
    }

    interface OnOperationListener {
        fun onStageUpdate(result: ConstelEventInfoMessage.Result)
        fun onRootClick(h5Url: String?, activityId: String?)
        /**
         * uid is the recommended host's id, passed only when isNotSelfOrHost allows it.
         */
        fun onAnchorClick(h5Url: String?, activityId: String?, uid: String?)

    }

    interface FragmentListener {
        val isEnabled: Boolean
    }

    /**
     * Builds a new dialog on each call from the given context, independent of the card views and
     * stage state.
     */
    fun showRewardDialog(msg: ConstelCardMsgContent, context: Context) {
        val dialog = ConstelRewardDialog(context, msg)
        dialog.show()
    }
}
