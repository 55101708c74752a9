/*
 * Drives one notice board in a live room. show() binds the views and fills them from the stored
 * LeaderBoardItem. It reports the notice to the listener and the activity callback, then schedules
 * a fade that hides the board after the item's showDuration seconds. setNoticeData must run before
 * show(), because show() reads only the stored item. Incoming messages later update the same
 * views: handleCommonNotice refreshes rank and value and may float a "+value" label, and
 * showStrikeNotice feeds the countdown view.
 */
package com.app.game.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.leaderboard.LeaderBoardParser.LeaderBoardItem
import com.app.live.activity.VideoDataInfo
import app.live.chat.ui.callback.ActivityCallback
import com.app.live.utils.CommonsSDK
import app.net.callback.DensityUtil
import com.app.livesdk.ChatFraSdk
import com.app.livesdk.R
import com.app.util.PostALGDataUtil
import com.app.view.FrescoImageWarpper
import com.app.view.utils.ActivityData
import com.torrovex.video.chat.bonus.LimitedTimeCountdownView
import com.torrovex.lvvideo.chat.msgcontent.AnnouncectlMsgContent
import com.torrovex.lvvideo.chat.msgcontent.NoticeCommonMsgContent
import java.util.Random
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The four-argument constructor passes null for rootLayout, countdownRoot and countdownParent, so
 * an instance built that way binds no countdown views and never shows the floating "+value" label.
 */
class NoticeBoardManager(
    private var rootLayout: ConstraintLayout?,
    private var boardView: View?,
    private var countdownRoot: View?,
    private var countdownParent: View?,
    private var chatSdk: ChatFraSdk?,
    private var listener: ActionCallback?,
    private var actionSdk: ActivityCallback?,
) {
    /**
     * Read by show(); while it is null or inactive, handleCommonNotice and showStrikeNotice return
     * without touching the views.
     */
    private var noticeData: LeaderBoardItem? = null
    private var groupText: TextView? = null
    private var rankText: TextView? = null
    private var valueText: TextView? = null
    private var noticeImage: FrescoImageWarpper? = null
    private var countdownBg: FrescoImageWarpper? = null
    private var countdownView: LimitedTimeCountdownView? = null
    private var progressBar: ProgressBar? = null
    private var progressLayout: FrameLayout? = null

    /**
     * Holds the hide animation of the latest show(), so the next show() or release() can cancel
     * it.
     */
    private var animator: ValueAnimator? = null

    /**
     * release() clears any callbacks or messages queued on the main looper through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Only showStrikeNotice checks this flag; show() and handleCommonNotice ignore it.
     */
    private var enabled: Boolean = true

    constructor(
        boardView: View?,
        chatSdk: ChatFraSdk?,
        listener: ActionCallback?,
        actionSdk: ActivityCallback?
    ) : this(null, boardView, null, null, chatSdk, listener, actionSdk)

    /**
     * The views are looked up again on every call, and show() calls this each time. The background
     * is found under countdownRoot, while the countdown view is found under countdownParent.
     */
    fun bindViews() {
        groupText = boardView?.findViewById<View>(R.id.notice_group) as TextView
        rankText = boardView?.findViewById<View>(R.id.notice_rank) as TextView
        valueText = boardView?.findViewById<View>(R.id.notice_value) as TextView
        progressLayout = boardView?.findViewById<View>(R.id.progress_layout) as FrameLayout
        progressBar = boardView?.findViewById<View>(R.id.notice_progress) as ProgressBar
        noticeImage = boardView?.findViewById<View>(R.id.notice_img) as FrescoImageWarpper

        if (countdownRoot != null) {
            countdownBg = countdownRoot?.findViewById<View>(R.id.bg_countdown) as FrescoImageWarpper
            countdownView = countdownParent?.findViewById<View>(R.id.limited_time_countdown) as LimitedTimeCountdownView
            countdownView?.setCountdownTimerListener(
                object : LimitedTimeCountdownView.CountdownTimerListener {
                    // When show is true, the background becomes visible and loads imgUrl, or a
                    // null Uri when there is none; otherwise the background is hidden. This
                    // visibility also decides whether handleCommonNotice floats the "+value"
                    // label.
                    override fun onShowChanged(show: Boolean, imgUrl: String?) {
                        if (show) {
                            countdownBg?.visibility = View.VISIBLE
                            countdownBg?.setAnimationController(
                                if (imgUrl != null) Uri.parse(imgUrl) else null, null
                            )
                        } else {
                            countdownBg?.visibility = View.GONE
                        }
                    }
                })
            countdownView?.setRootBoardView(boardView)
            countdownView?.setViewCallBack(actionSdk)
        }
    }

    /**
     * cancel() runs before the listeners are removed and before actionSdk is cleared, so the hide
     * animation's cancel listener still hides the board and sends onInfoUpdated for the current
     * actId.
     */
    fun release() {
        animator?.apply {
            cancel()
            removeAllListeners()
            removeAllUpdateListeners()
        }
        chatSdk = null
        actionSdk = null
        mainHandler.removeCallbacksAndMessages(null)
        listener = null
        countdownView?.reset()
    }

    /**
     * Posts one of two stat codes, depending on whether the chat SDK reports broadcasting or
     * watching; posts nothing if neither holds or after release().
     */
    fun postLiveStat() {
        if (chatSdk != null) {
            if ((chatSdk)?.isUplive() == true) {
                PostALGDataUtil.postLmFunction(1608)
            } else if ((chatSdk)?.isWatchLive() == true) {
                PostALGDataUtil.postLmFunction(1708)
            }
        }
    }

    fun getNoticeData(): LeaderBoardItem? = noticeData

    fun setNoticeData(data: LeaderBoardItem?) {
        this.noticeData = data
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    /**
     * Adds a label to parent and removes it when the 1.5 s animation ends. At fraction 0.25,
     * process is 0.5, so alpha is 0.5, the upward shift is 55 dp of the 110 dp, and the scale is 1
     * - 0.25/3, about 0.917.
     */
    fun showAddedValue(parent: ConstraintLayout, value: Int, @ColorInt color: Int) {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.layout_notice_soucre_inc, parent, false)
        val text = root.findViewById<TextView>(R.id.text)
        text.text = "+" + value
        text.setTextColor(color)
        parent.addView(root)

        // Uses a random phase below 3.14 so that each label sways differently; the sine term is
        // multiplied by process, so the sway widens as the label rises.
        val angle = Random().nextDouble() * 3.14
        val magic = DensityUtil.dpToPx(30F) // increase this to fluctuate more violent
        val farAway = DensityUtil.dpToPx(110F) // increase this to move the text further away from the explosion point

        val animator = ValueAnimator.ofFloat(0F, 1F)
        animator.addUpdateListener {
            val fraction = it.animatedValue as Float
            // The square root makes the label move and fade quickly at first and slow down toward
            // the end.
            val process = sqrt(fraction.toDouble()).toFloat()
            text.alpha = 1 - process
            text.translationX = sin(process * 5 + angle).toFloat() * process * magic
            text.translationY = -process * farAway
            text.scaleX = 1 - fraction / 3
            text.scaleY = 1 - fraction / 3
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                parent.removeView(root)
            }
        })
        animator.duration = 1500
        animator.start()
    }

    /**
     * The board appears only when showDuration is positive; otherwise it is hidden at once and
     * onInfoUpdated is sent without any animation.
     */
    fun show() {
        bindViews()

        val duration = noticeData?.showDuration
        var url = noticeData?.url
        val actId = noticeData?.actId
        val imagePath = noticeData?.imagePath
        val showImage = noticeData?.showTime
        val position = noticeData?.sort
        val channelName = noticeData?.channelName
        // Parameters are appended before the URL reaches the listener; the click handler captures
        // this rewritten value.
        url = CommonsSDK.appendUrlParams(url, "", "")

        if (duration != null && duration > 0) {
            // fullScreen is true only when the item's fullScreen field equals 1.
            val fullScreen = noticeData?.fullScreen == 1

            countdownView?.setData(
                noticeData?.strikeImage,
                noticeData?.leftTime!!,
                noticeData?.strikeContent,
                noticeData?.frameImage
            )

            val finalUrl = url
            listener?.onNoticeShown(finalUrl, actId, fullScreen)
            actionSdk?.showActivityData(ActivityData(boardView!!, showImage!!, position!!, 14, actId))
            boardView?.visibility = View.VISIBLE
            noticeImage?.alpha = 1f
            // Every click posts the stat, but the click is forwarded to the listener only when the
            // URL is non-null.
            boardView?.setOnClickListener {
                postLiveStat()
                if (url != null) {
                    listener?.onNoticeClicked(url, actId, fullScreen)
                }
            }
            noticeImage?.displayImage(imagePath, R.drawable.default_round_img)
            updateRankAndValue(
                noticeData?.currentRank,
                noticeData?.currentValue,
                noticeData?.listNumber,
                channelName,
                noticeData?.valueLimit
            )

            // The previous animator's listeners are removed before it is cancelled, so it does not
            // hide the board shown here or send onInfoUpdated.
            animator?.removeAllListeners()
            animator?.cancel()
            animator = null
            // The image stays opaque for showDuration seconds, because startDelay converts seconds
            // to milliseconds, and then fades over 200 ms. For example, a showDuration of 5 hides
            // the board about 5.2 s after show(). Both the end and the cancel listeners hide the
            // board and send onInfoUpdated.
            animator = ValueAnimator()
            animator?.apply {
                this.duration = 200
                startDelay = duration * 1000
                setFloatValues(1f, 0f)
                addUpdateListener { animation: ValueAnimator ->
                    val alphaValue = animation.animatedValue as Float
                    noticeImage?.alpha = alphaValue
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        boardView?.visibility = View.GONE
                        actionSdk?.onInfoUpdated(actId)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        boardView?.visibility = View.GONE
                        actionSdk?.onInfoUpdated(actId)
                    }
                })
                start()
            }
        } else {
            boardView?.visibility = View.GONE
            actionSdk?.onInfoUpdated(actId)
        }

    }

    /**
     * The group label is updated first, so it changes even when the early return below skips the
     * rank and value.
     */
    fun updateRankAndValue(
        rank: Int?,
        value: Int?,
        listNum: Int?,
        channelName: String?,
        limit: Int?
    ) {
        if (!TextUtils.isEmpty(channelName)) {
            groupText?.text = channelName
            groupText?.visibility = View.VISIBLE
        } else {
            groupText?.visibility = View.GONE
        }

        // If any of rank, value or listNum is missing, the rank, value and progress views keep
        // their previous state.
        if (rank == null || value == null || listNum == null) {
            return
        }

        if (rank < 0) {
            rankText?.visibility = View.GONE
        } else {
            rankText?.visibility = View.VISIBLE
            // Example: listNum 10 and rank 3 shows "3", rank 15 shows "10+", and rank 1200 or
            // listNum 0 shows "999+".
            if (listNum > 0 && rank <= 999) {
                if (rank > listNum) {
                    rankText?.text = "$listNum+"
                } else {
                    rankText?.text = rank.toString()
                }
            } else {
                rankText?.text = "999+"
            }
        }

        // A negative value hides both the progress bar and the value text. With value 40 and limit
        // 100, the bar shows 40 of 100 and the text reads "40/100". With a null or zero limit, the
        // bar is reset to 0 and the text reads "40".
        if (value < 0) {
            progressLayout?.visibility = View.GONE
            valueText?.visibility = View.GONE
        } else {
            progressLayout?.visibility = View.VISIBLE
            valueText?.visibility = View.VISIBLE
            var text = value.toString()
            if (limit != null && limit > 0) {
                progressBar?.setMax(limit)
                progressBar?.setProgress(value)
                text = "$value/$limit"
            } else {
                progressBar?.setProgress(0)
            }
            valueText?.text = text
        }
    }

    /**
     * Ignores messages for other activities, because the actId must match the stored item's actId.
     * The progress limit always comes from the stored item, not from the message.
     */
    fun handleCommonNotice(data: NoticeCommonMsgContent?) {
        if (noticeData == null || !noticeData?.isActive!! || data == null || !TextUtils.equals(
                data.actId,
                noticeData?.actId
            )
        ) {
            return
        }
        // The label floats only for a positive increment, and only when rootLayout is set and the
        // countdown background is currently visible.
        if (data.addValue > 0 && rootLayout != null && countdownBg != null && countdownBg?.visibility == View.VISIBLE) {
            showAddedValue(rootLayout!!, data.addValue, Color.parseColor("#FFE300"))
        }
        updateRankAndValue(
            data.currentRank,
            data.currentValue,
            data.listNumber,
            data.channelName,
            noticeData?.valueLimit
        )
    }

    /**
     * Replaces the countdown content with the message's strike image, time, text and frame. The
     * message is dropped when the manager is disabled or there is no active item.
     */
    fun showStrikeNotice(data: AnnouncectlMsgContent?) {
        if (!enabled) return
        if (noticeData == null || !noticeData?.isActive!! || data == null) {
            return
        }
        countdownView?.setData(data.strikeImg, data.leftTime, data.strikeContent, data.frameImg)
    }

    fun onVideoDataChanged(info: VideoDataInfo) {
        //notice不关心
    }

    /**
     * show() calls onNoticeShown each time the board appears, and the URL may be null there;
     * onNoticeClicked is called only with a non-null URL.
     */
    interface ActionCallback {
        /**
         * show出来后回调
         * @param fullScreen 是否是全屏
         */
        fun onNoticeShown(url: String?, actId: String?, fullScreen: Boolean)
        fun onNoticeClicked(url: String?, actId: String?, fullScreen: Boolean)
    }
}
