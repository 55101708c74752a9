/*
 * Runs an activity notice board view. showNotice first looks up the child views, then fills the
 * rank, value and progress labels from the stored activity result. It registers the board with the
 * scroll view callback and schedules a fade-out after showDuration seconds. Later common messages
 * refresh the labels and can float a "+N" bubble, and announcement messages refresh the countdown.
 * activeResult must be set before showNotice, which reads it. release cancels the fade and drops
 * the listeners and callbacks.
 */
package com.cmcm.game.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt

import com.cm.util.PostALGDataUtil
import com.cmcm.cmlive.activity.VideoDataInfo
import com.cmcm.game.voice.message.AcitveAnnounceMessage
import com.cmcm.live.utils.CommonsSDK
import com.cmcm.live.utils.DimenUtils
import com.cmcm.livesdk.ChatFraSdk
import com.cmcm.livesdk.R
import com.cmcm.view.FrescoImageWarpper
import com.cmcm.view.HorizontalScrollView
import com.torrovex.cmvideo.chat.bonus.LimitedTimeCountdownView
import com.torrovex.cmvideo.chat.msgcontent.AnnouncectlMsgContent
import com.torrovex.cmvideo.chat.msgcontent.NoticeCommonMsgContent

import java.util.Random

import kotlin.math.cos
import kotlin.math.sin

/**
 * The secondary constructor also supplies the effect layout and the countdown parents; without
 * them the countdown and the "+N" animation are skipped.
 */
class NoticeBoardManager(
    private val mRootView: View?,
    private var mChatSdk: ChatFraSdk?,
    private var mOperationListener: OnOperationListener?,
    private var mViewCallBack: HorizontalScrollView.ViewCallBack?
) {
    /**
     * When this is non-null, initView looks up the countdown views; a null value leaves
     * mCountdownView and mCountdownBg unset.
     */
    private var mCountdownBgParent: View? = null
    private var mCountdownContainer: View? = null
    private var effectLayout: FrameLayout? = null
    private var mProgressLayout: FrameLayout? = null
    private var mProgressBar: ProgressBar? = null
    private var mNoticeImage: FrescoImageWarpper? = null
    private var mNoticeAnimator: ValueAnimator? = null
    private var mGroupText: TextView? = null
    private var mRankText: TextView? = null
    private var mValueText: TextView? = null
    private var mActiveResult: AcitveAnnounceMessage.Result? = null
    private var mCountdownBg: FrescoImageWarpper? = null
    private var mCountdownView: LimitedTimeCountdownView? = null
    /**
     * Only onAnnouncementMsg checks this flag; showNotice and onCommonMsg ignore it.
     */
    private var mEnabled = true

    fun setVideoData(videoData: VideoDataInfo?) {
        mVideoData = videoData
    }

    private var mVideoData: VideoDataInfo? = null

    constructor(
        effectLayout: FrameLayout?,
        rootView: View?,
        countdownBgParent: View?,
        countdownContainer: View?,
        chatSdk: ChatFraSdk?,
        listener: OnOperationListener?,
        viewCallBack: HorizontalScrollView.ViewCallBack?
    ) : this(rootView, chatSdk, listener, viewCallBack) {
        this.effectLayout = effectLayout
        mCountdownBgParent = countdownBgParent
        mCountdownContainer = countdownContainer
    }

    fun setEnabled(enabled: Boolean) {
        mEnabled = enabled
    }

    /**
     * showNotice, onCommonMsg and onAnnouncementMsg all read the result held here.
     */
    var activeResult: AcitveAnnounceMessage.Result?
        get() = mActiveResult
        set(activeResult) {
            mActiveResult = activeResult
        }

    /**
     * vcall is checked first, so when both modes are on only 1608 is posted; nothing is posted
     * when neither is on or the SDK is null.
     */
    fun reportLiveStatus() {
        mChatSdk?.let {
            when {
                it.isVcallEnabled -> {
                    PostALGDataUtil.postLmFunction(1608)
                }
                it.isPlaybackEnabled -> {
                    PostALGDataUtil.postLmFunction(1708)
                }
            }
        }
    }

    /**
     * release is the only code here that uses this handler, to clear its pending callbacks.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    fun showNotice() {
        initView()
        val showDuration = mActiveResult?.showDuration
        var actUrl = mActiveResult?.url
        val actId = mActiveResult?.actId
        val imagePath = mActiveResult?.imagePath
        val showTime = mActiveResult?.showTime
        val sort = mActiveResult?.sort
        val channelName = mActiveResult?.channelName
        // The rewritten URL, with country and live params added, is what both the shown callback
        // and the click handler receive.
        actUrl = CommonsSDK.appendCountryAndLiveParams(actUrl, "", "")
        // A null or non-positive duration hides the board and clears its scroll data instead of
        // showing it.
        if (showDuration != null && showDuration > 0) {
            val isFullScreen = mActiveResult?.fullScreen == 1
            mCountdownView?.let {
                val strikeImg = mActiveResult?.strikeImg
                // leftTime must be non-null whenever a countdown view exists.
                val leftTime = mActiveResult?.leftTime!!
                val strikeContent = mActiveResult?.strikeContent
                it.setCountdownData(strikeImg, leftTime, strikeContent, mActiveResult?.frameImg)
            }

            mOperationListener?.onActivityShown(actUrl, actId, isFullScreen)
            // Registering under actId lets the fade listeners remove this entry later through
            // clearDataByActivityId.
            mViewCallBack?.addActivityData(
                HorizontalScrollView.ActivityData(mRootView, showTime!!, sort!!, 14, actId)
            )
            mRootView?.visibility = View.VISIBLE
            // Alpha is reset because an earlier fade may have left the view partly or fully
            // transparent.
            mRootView?.alpha = 1.0f
            mRootView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    reportLiveStatus()
                    // reportLiveStatus runs on every click, but the listener is notified only when
                    // a URL exists.
                    if (actUrl != null) {
                        mOperationListener?.onActivityClicked(actUrl, actId, isFullScreen)
                    }
                }
            })
            mNoticeImage?.displayImage(imagePath, R.drawable.default_round_img)
            updateLabels(
                mActiveResult?.currentRank,
                mActiveResult?.currentValue,
                mActiveResult?.listNumber,
                channelName,
                mActiveResult?.valueLimit
            )
            // At most one fade animator is held. An earlier one is cancelled before the new one is
            // built, its listeners removed first so it does not hide the board shown here.
            if (mNoticeAnimator != null) {
                mNoticeAnimator!!.removeAllListeners()
                mNoticeAnimator!!.cancel()
                mNoticeAnimator = null
            }
            mNoticeAnimator = ValueAnimator()
            mNoticeAnimator!!.duration = 200.toLong()
            // The delay is in milliseconds: a showDuration of 5 keeps the board fully visible for
            // 5000 ms, then fades alpha from 1 to 0 over 200 ms.
            mNoticeAnimator!!.startDelay = showDuration * 1000
            mNoticeAnimator!!.setFloatValues(1.0f, 0.0f)
            mNoticeAnimator!!.addUpdateListener { animation ->
                val value = animation.animatedValue
                if (value is Float) {
                    mRootView?.alpha = value
                }
            }
            mNoticeAnimator!!.addListener(object : AnimatorListenerAdapter() {

                // Both cancel and end hide the board and clear its scroll data. release cancels
                // before removing listeners, so it also triggers this path.
                override fun onAnimationCancel(animation: Animator) {
                    mRootView?.visibility = View.GONE
                    mViewCallBack?.clearDataByActivityId(actId)
                }

                override fun onAnimationEnd(animation: Animator) {
                    mRootView?.visibility = View.GONE
                    mViewCallBack?.clearDataByActivityId(actId)
                }
            })
            mNoticeAnimator!!.start()
        } else {
            mRootView?.visibility = View.GONE
            mViewCallBack?.clearDataByActivityId(actId)
        }
    }

    /**
     * The casts assume these ids exist under the root view. This must run before updateLabels and
     * the countdown updates, which otherwise act on null views.
     */
    private fun initView() {
        mGroupText = mRootView?.findViewById<View>(R.id.notice_group) as TextView
        mRankText = mRootView?.findViewById<View>(R.id.notice_rank) as TextView
        mValueText = mRootView?.findViewById<View>(R.id.notice_value) as TextView
        mProgressLayout = mRootView?.findViewById<View>(R.id.progress_layout) as FrameLayout
        mProgressBar = mRootView?.findViewById<View>(R.id.notice_progress) as ProgressBar
        mNoticeImage = mRootView?.findViewById<View>(R.id.notice_img) as FrescoImageWarpper
        if (mCountdownBgParent != null) {
            mCountdownBg = mCountdownBgParent?.findViewById<View>(R.id.bg_countdown) as FrescoImageWarpper
            mCountdownView =
                mCountdownContainer?.findViewById<View>(R.id.limited_time_countdown) as LimitedTimeCountdownView
            // An empty timer listener is set, so countdown ticks take no action here.
            mCountdownView?.setCountdownTimerListener { }
            mCountdownView?.setRootBoardView(mRootView)
            mCountdownView?.setViewCallBack(mViewCallBack)
        }
    }

    /**
     * Callbacks are nulled afterwards, so later calls skip listener and scroll-view work through
     * the safe calls.
     */
    fun release() {
        if (mNoticeAnimator != null) {
            mNoticeAnimator!!.cancel()
            mNoticeAnimator!!.removeAllListeners()
            mNoticeAnimator!!.removeAllUpdateListeners()
        }

        mChatSdk = null
        mViewCallBack = null
        mOperationListener = null
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
        }
        if (mCountdownView != null) {
            mCountdownView!!.release()
        }
    }

    /**
     * The message applies only while the stored activity is active and the actIds match. The label
     * limit comes from the stored result, not the message.
     */
    fun onCommonMsg(noticeCommonMsg: NoticeCommonMsgContent?) {
        if (mActiveResult != null && mActiveResult!!.active!! && noticeCommonMsg != null &&
            TextUtils.equals(
                noticeCommonMsg.actId,
                mActiveResult!!.actId
            )
        ) {
            // The bubble is shown only for a positive gain, and only while the countdown
            // background is visible and an effect layout was given.
            if (noticeCommonMsg.addValue > 0 && effectLayout != null && mCountdownBg != null && mCountdownBg!!.visibility == View.VISIBLE) {
                showAddAnim(
                    effectLayout!!,
                    noticeCommonMsg.addValue,
                    Color.parseColor("#FFE300")
                )
            }
            updateLabels(
                noticeCommonMsg.currentRank,
                noticeCommonMsg.currentValue,
                noticeCommonMsg.listNumber,
                noticeCommonMsg.channelName,
                mActiveResult!!.valueLimit
            )
        }
    }

    fun onAnnouncementMsg(announcectlMsgContent: AnnouncectlMsgContent?) {
        // While disabled, announcement messages are dropped and the countdown keeps its current
        // data.
        if (!mEnabled) return
        if (mActiveResult != null && mActiveResult!!.active!! && announcectlMsgContent != null) {
            mCountdownView?.setCountdownData(
                announcectlMsgContent.strikeImg,
                announcectlMsgContent.leftTime,
                announcectlMsgContent.strikeContent,
                announcectlMsgContent.frameImg
            )
        }
    }

    private fun updateLabels(
        rank: Int?,
        value: Int?,
        listNumber: Int?,
        channelName: String?,
        valueLimit: Int?
    ) {
        // The channel label is hidden when the name is null or empty.
        if (TextUtils.isEmpty(channelName)) {
            mGroupText?.visibility = View.GONE
        } else {
            mGroupText?.text = channelName
            mGroupText?.visibility = View.VISIBLE
        }
        // Rank and value are left untouched unless all three numbers are present.
        if (rank != null && value != null && listNumber != null) {
            // Example: listNumber 50 with rank 60 shows "50+" and rank 30 shows "30". Rank 1200,
            // or listNumber 0, shows "999+". A negative rank hides the label.
            if (rank < 0) {
                mRankText?.visibility = View.GONE
            } else {
                mRankText?.visibility = View.VISIBLE
                if (listNumber > 0 && rank <= 999) {
                    if (rank > listNumber) {
                        mRankText?.text = "$listNumber+"
                    } else {
                        mRankText?.text = rank.toString() + ""
                    }
                } else {
                    mRankText?.text = "999+"
                }
            }
            if (value < 0) {
                mProgressLayout?.visibility = View.GONE
                mValueText?.visibility = View.GONE
            } else {
                mProgressLayout?.visibility = View.VISIBLE
                mValueText?.visibility = View.VISIBLE
                // Example: value 40 with limit 100 sets progress to 40 of 100 and text "40/100".
                // Without a positive limit the text is "40" and progress is 0.
                var valueCaptain = value.toString()
                if (valueLimit != null && valueLimit > 0) {
                    mProgressBar?.max = valueLimit
                    mProgressBar?.progress = value
                    valueCaptain = "$value/$valueLimit"
                } else {
                    mProgressBar?.progress = 0
                }
                mValueText?.text = valueCaptain
            }
        }
    }

    /**
     * Adds a "+N" text to the layout, moves it outward for 1.5 s, and removes it when the
     * animation ends.
     */
    fun showAddAnim(layout: FrameLayout, addNum: Int, @ColorInt color: Int) {
        val child = LayoutInflater.from(layout.context)
            .inflate(R.layout.layout_notice_soucre_inc, layout, false)
        val sourceText = child.findViewById<TextView>(R.id.text)
        sourceText.text = "+$addNum"
        sourceText.setTextColor(color)
        layout.addView(child)
        val random = Random()
        // The angle lies in [0, 3.14), so sin is never negative and the bubble never drifts left.
        // The negated abs(cos) makes it move up or stay level. At about π/2 it moves straight
        // right, from 30 dp out to 110 dp.
        val degree = random.nextDouble() * 3.14
        val startOffset: Int = DimenUtils.dp2px(30.0f)
        val endOffset: Int = DimenUtils.dp2px(110.0f)
        val ag = ValueAnimator.ofFloat(0.0f, 1.0f)
        ag.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue
                if (value is Float) {
                    sourceText.translationX =
                        (sin(degree) * (startOffset + (endOffset - startOffset) * value)).toFloat()
                    sourceText.translationY =
                        -Math.abs(cos(degree)
                            .toFloat()) * (startOffset + (endOffset - startOffset) * value)
                    // The last 20% of the run fades the text: at 0.9, alpha = 1 − 0.1/0.2 = 0.5.
                    if (value > 0.8f) {
                        val alpha = 1 - (value - 0.8f) / 0.2f
                        sourceText.alpha = alpha
                    }
                }
            }
        })
        ag.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Removing the child on end keeps finished bubbles from piling up in the layout.
                layout.removeView(child)
            }
        })
        ag.duration = 1500
        ag.start()
    }

    interface OnOperationListener {
        fun onActivityShown(actUrl: String?, actId: String?, fullScreen: Boolean)
        fun onActivityClicked(actUrl: String?, actId: String?, fullScreen: Boolean)
    }
}
