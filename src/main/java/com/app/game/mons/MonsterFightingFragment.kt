/*
 * Runs one monster-fighting round in a full-screen dialog that the user cannot dismiss with back
 * or an outside tap: an optional three-second guide countdown, then a battle phase in which taps
 * are counted, animated and reported to the server in batches. onViewCreated starts either the
 * guide countdown or the battle straight away, and the countdown's finish also leads to
 * startBattle. startBattle swaps the prepare view for the battle view, starts the on-screen fight
 * timer, builds a MonsterFightingQueue whose callbacks switch between the still monster image and
 * the weapon and beat animations, and starts the report timer. Report ticks submit the pending
 * clicks and move the remaining-effect bar. All timers share the fragment's fields and are
 * cancelled in onDestroy, which also sends any clicks not yet reported.
 */
package com.app.game.mons

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.common.http.HttpManager
import com.app.common.http.HttpMsg
import com.app.common.run.MainThreadHandler
import com.app.common.runtime.ApplicationDelegate
import com.app.crash.ServiceConfigManager
import com.app.game.constellation.MonsterManager
import com.app.game.monsterfighting.InfoResult
import com.app.game.monsterfighting.MonsterFightingQueue
import com.app.game.monsterfighting.MonsterSubVolumeMessage
import com.app.game.monsterfighting.Weapon
import com.app.livesdk.R
import com.app.user.account.AccountManager
import com.app.util.LogUtils
import com.app.util.MyCountDownTimer
import com.app.view.FrescoImageWarpper
import com.app.view.RTLDialogFragment
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.torrovex.lvvideo.chat.gift.webp.AnimConfig
import com.torrovex.lvvideo.chat.gift.webp.FullGiftAnimView

import game.monster.fight.task.MonsterFightingTask
import game.monster.fight.task.MonsterSubmitCallback

import kotlin.math.roundToInt

/**
 * Callers set fightInfo, monsterId, vId, weapon and sessionToken before the view is created,
 * because onViewCreated reads fightInfo at once and may start the battle immediately.
 */
class MonsterFightingFragment : RTLDialogFragment() {
    /**
     * Guide countdown timer: 3000 ms long with 500 ms ticks, driven by prepareCountdownListener.
     */
    private var mCountDownTimer: MyCountDownTimer? = null
    var sessionToken: String? = null
    /**
     * Runs for the weapon's effectDuration seconds in 250 ms ticks; its finish ends the fight
     * through the listener.
     */
    private var reportTimer: MyCountDownTimer? = null
    private var healthProgressImg: FrescoImageWarpper? = null
    private var countdownProgressImg: FrescoImageWarpper? = null
    private var prepareView: View? = null
    private var goingView: View? = null
    private var topTimerText: TextView? = null
    /**
     * Shows the time left in fightInfo.leftShowTime on the top timer text and is independent of
     * reportTimer.
     */
    private var fightTimer: MyCountDownTimer? = null
    var fightInfo: InfoResult? = null
    var monsterId: String? = null
    var vId: String? = null
    var weapon: Weapon? = null
    private var listener: Listener? = null
    /**
     * Taps since the last submission. It grows even during the guide, when fightingQueue is still
     * null, so those taps go out with the first report.
     */
    private var clickCount = 0
    /**
     * Never reset, so the every-fourth-tick reporting cadence carries over if the report timer is
     * restarted.
     */
    private var tickCount = 0
    private var fightingQueue: MonsterFightingQueue? = null
    /**
     * Maps a view id to its view; getCachedView fills it lazily and onDestroyView empties it.
     */
    private val viewCache by lazy {
        HashMap<Int, View>()
    }

    /**
     * Starts false, so the first guide tick is one of the animated ones.
     */
    private var guideActive = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Each run starts from 1.0, so repeated calls snap the view back to full size before shrinking
     * it to 70% and 0.7 alpha over one second. The view stays at those values afterwards.
     */
    private fun playPulseAnimation(target: View?) {
        target?.clearAnimation()
        val alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 1.0f, 0.9f, 0.8f, 0.7f)
        val scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.0f, 0.9f, 0.8f, 0.7f)
        val scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.0f, 0.9f, 0.8f, 0.7f)
        val animatorSet = AnimatorSet().apply {
            duration = 1000L
            interpolator = DecelerateInterpolator()
            playTogether(scaleX, scaleY, alpha)
        }
        animatorSet.start()
    }

    /**
     * Works whether or not the battle has started; before startBattle only the counter changes,
     * because fightingQueue is null.
     */
    fun onBeatClick() {
        clickCount++
        (getCachedView(R.id.monster_beated_img) as FullGiftAnimView?)?.animView?.clearAnimation()
        (getCachedView(R.id.weapon_fighting_img) as FullGiftAnimView?)?.let {
            it.animView?.clearAnimation()
        }
        // Pending queue events are dropped so that only this newest beat waits to be played.
        fightingQueue?.clear()
        fightingQueue?.enqueueBeat()

        // Both animation views blink 1→0→1 within 80 ms as immediate tap feedback, whichever
        // animation is showing.
        val objectAnimator1 = ObjectAnimator.ofFloat((getCachedView(R.id.monster_beated_img) as FullGiftAnimView?)?.animView, View.ALPHA, 1f,0f,1f)
        val objectAnimator2 = ObjectAnimator.ofFloat((getCachedView(R.id.weapon_fighting_img) as FullGiftAnimView?)?.animView, View.ALPHA, 1f,0f,1f)
        val animSet = AnimatorSet()
        animSet.duration = 80L
        animSet.interpolator = DecelerateInterpolator()
        animSet.playTogether(objectAnimator1, objectAnimator2)
        animSet.start()
    }

    /**
     * With a null fightInfo no timer is created and the top text keeps its old value. For example,
     * leftShowTime 30 counts 30000 ms down in one-second steps.
     */
    fun startFightTimer() {
        fightTimer?.cancel()
        fightTimer = fightInfo?.run {
            MyCountDownTimer(leftShowTime * 1000L, 1000L)
        }
        fightTimer?.setCountDownListener(object : MyCountDownTimer.CountDownLitener {
            override fun onFinish() {
                topTimerText?.text = MyCountDownTimer.formatTime(0L, false)
            }

            override fun onTick(millisUntilFinished: Long) {
                topTimerText?.text = MyCountDownTimer.formatTime(millisUntilFinished, false)
            }
        })
        fightTimer?.start()
    }

    /**
     * Called by the queue's onBeat. It hides the still monster image and plays the weapon and
     * monster-beat webp files. Each file is played only if it exists; a missing file leaves its
     * view visible but not restarted.
     */
    fun playFightingAnimation() {
        (getCachedView(R.id.monster_img) as SimpleDraweeView?)?.clearAnimation()

        (getCachedView(R.id.monster_img) as SimpleDraweeView?)?.visibility = View.GONE

        (getCachedView(R.id.weapon_fighting_img) as FullGiftAnimView?)?.visibility = View.VISIBLE

        (getCachedView(R.id.monster_beated_img) as FullGiftAnimView?)?.visibility = View.VISIBLE
        (getCachedView(R.id.weapon_fighting_img) as FullGiftAnimView?)?.animView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        (getCachedView(R.id.monster_beated_img) as FullGiftAnimView?)?.animView?.scaleType = ImageView.ScaleType.CENTER_INSIDE

        val config = AnimConfig(true, 0, 0, 0, 100)
        val weaponAnimFile = MonsterManager.getWebpFile("weapon", weapon?.weaponId, fightInfo)
        val monsterBeatFile = MonsterManager.getWebpFile("beat", fightInfo?.monsterResTag, fightInfo)
        if (weaponAnimFile != null && weaponAnimFile.exists()) {
            (getCachedView(R.id.weapon_fighting_img) as FullGiftAnimView?)?.let {
                val uri = Uri.fromFile(weaponAnimFile)
                it.start(config, uri, object : FullGiftAnimView.Listener {
                    override fun onStart() {}

                    override fun onComplete(errorCode: Int, isComplete: Boolean) {}

                    // A failing weapon animation stops the whole queue, while errors in the beat
                    // animation below are ignored.
                    override fun onError(errorCode: Int) {
                        fightingQueue?.stop()
                    }
                })
            }
        }

        if (monsterBeatFile != null && monsterBeatFile.exists()) {
            (getCachedView(R.id.monster_beated_img) as FullGiftAnimView?)?.let {
                val uri = Uri.fromFile(monsterBeatFile)
                it.start(config, uri, object : FullGiftAnimView.Listener {
                    override fun onStart() {}

                    override fun onComplete(errorCode: Int, isComplete: Boolean) {}

                    override fun onError(errorCode: Int) {}
                })
            }
        }

    }

    /**
     * Called at battle start and by the queue's onTriggerAnim, reversing playFightingAnimation. If
     * the monster file is missing, monster_img stays visible with whatever controller it already
     * had.
     */
    fun showMonsterImage() {
        (getCachedView(R.id.monster_img) as SimpleDraweeView?)?.visibility = View.VISIBLE
        (getCachedView(R.id.weapon_fighting_img) as FullGiftAnimView?)?.stop()
        (getCachedView(R.id.monster_beated_img) as FullGiftAnimView?)?.stop()
        (getCachedView(R.id.weapon_fighting_img) as FullGiftAnimView?)?.visibility = View.GONE
        (getCachedView(R.id.monster_beated_img) as FullGiftAnimView?)?.visibility = View.GONE
        val monsterImgFile = MonsterManager.getWebpFile("monster", fightInfo?.monsterResTag, fightInfo)
        if (monsterImgFile == null || !monsterImgFile.exists()) {
            return
        }
        val uri = Uri.fromFile(monsterImgFile)
        val monsterDraweeController = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setAutoPlayAnimations(true)
            .build()
        (getCachedView(R.id.monster_img) as SimpleDraweeView?)?.controller = monsterDraweeController
    }

    /**
     * The hashCode suffix gives each fragment instance its own tag for its HTTP messages.
     */
    fun getHttpMsgTag() = MonsterFightingFragment::class.java.simpleName + "_" + hashCode()

    private fun scheduleUiUpdate() {
        // The task receives this fragment and is posted to the main thread once per startBattle.
        MainThreadHandler.postOnUiThread(MonsterFightingTask(this))
    }

    private fun submitClickCount() {
        // Nothing is sent when there were no taps, so idle ticks make no requests.
        if (clickCount <= 0) return
        val msg: HttpMsg = MonsterSubVolumeMessage(
            monsterId,
            vId,
            fightInfo?.actId,
            AccountManager.getInst().currentUserId,
            weapon?.weaponId,
            fightInfo?.mId,
            sessionToken,
            clickCount,
            MonsterSubmitCallback(this)
        )
        msg.tag = getHttpMsgTag()
        HttpManager.getInstance().send(msg)
        // Reset as soon as the message is handed to HttpManager, not when the response arrives, so
        // the next report carries only taps made after this point.
        clickCount = 0
    }

    /**
     * Its finish starts the battle, so the battle begins even if the user never taps during the
     * guide.
     */
    val prepareCountdownListener: MyCountDownTimer.CountDownLitener = object : MyCountDownTimer.CountDownLitener {
        override fun onFinish() {
            startBattle()
        }
        override fun onTick(millisUntilFinished: Long) {

            if (!guideActive) {
                (getCachedView(R.id.monster_prepare_countdown_text) as TextView?)?.text = (millisUntilFinished / 1000.0).roundToInt().toString()
                playPulseAnimation(getCachedView(R.id.monster_prepare_countdown_text))
                playPulseAnimation(getCachedView(R.id.monster_prepare_button))
                //play lighting animation
                (getCachedView(R.id.monster_prepare_lighting) as FullGiftAnimView?)?.clearAnimation()
                val lightingConfig = AnimConfig(true, 0, 0, 0, 100)
                // The lightning animation is restarted on each animated tick, but only if the
                // resource file exists.
                val lighting = MonsterManager.getResourceFile("guidelightning.webp", fightInfo)
                if (lighting != null && lighting.exists()) (getCachedView(R.id.monster_prepare_lighting) as FullGiftAnimView?)?.let {
                    val lightingUri = Uri.fromFile(lighting)
                    it.start(lightingConfig, lightingUri, null)
                }

            }
            // animate only on every other tick
            guideActive = !guideActive
        }
    }

    /**
     * Every 250 ms tick moves the remaining-effect bar, and every fourth tick (about once a
     * second) submits the pending clicks. The finish hands fightInfo back through the listener.
     */
    val fightTickListener: MyCountDownTimer.CountDownLitener = object : MyCountDownTimer.CountDownLitener {
        override fun onFinish() {
            listener?.onFightEnd(fightInfo)
        }
        override fun onTick(millisUntilFinished: Long) {
            tickCount ++
            if (tickCount % 4 == 0) {
                LogUtils.d("monster_log_tag", "start report fighting result, click count=" + clickCount)
                submitClickCount()
            }
            updateRemainProgress(millisUntilFinished)
        }
    }

    fun startGuideCountdown() {
        mCountDownTimer?.cancel()
        // With 500 ms ticks and guideActive toggling on each one, the number and pulse animations
        // update about once a second.
        mCountDownTimer = MyCountDownTimer(3000, 500)
        mCountDownTimer?.setCountDownListener(prepareCountdownListener)
        mCountDownTimer?.start()
    }

    fun isActivityAlive() : Boolean {
        // True only when the fragment is attached and its activity exists and is neither finishing
        // nor destroyed.
        return activity != null && isAdded && !activity!!.isFinishing && !activity!!.isDestroyed
    }

    fun startBattle() {
        prepareView?.visibility = View.GONE
        goingView?.visibility = View.VISIBLE
        startFightTimer()
        scheduleUiUpdate()
        (getCachedView(R.id.monster_health_layout)?.findViewById<View>(R.id.text) as TextView).text = fightInfo?.gameConfig?.monsterHealth
        (getCachedView(R.id.monster_remain_time_layout)?.findViewById<View>(R.id.text) as TextView).text = fightInfo?.gameConfig?.remainTime
        (getCachedView(R.id.monster_remain_time_layout)?.findViewById<View>(R.id.left_drawable) as FrescoImageWarpper).apply {
            displayImage(weapon?.weaponImg, 0)
            visibility = View.VISIBLE
        }
        // A fresh queue is made on each call, and taps from this point on enqueue beats.
        fightingQueue = MonsterFightingQueue()
        fightingQueue?.setListener(object: MonsterFightingQueue.OnTriggerAnimListener{
            override fun onTriggerAnim() {
                showMonsterImage()
            }
            override fun onBeat(event: MonsterFightingQueue.BeatEvent?) {
                playFightingAnimation()
            }
        })
        // Shows the monster right away rather than waiting for the queue's first trigger.
        showMonsterImage()
        startReportTimer()
    }

    fun startReportTimer() {
        reportTimer?.cancel()
        // Without a weapon there is no effect duration to time, so the fight ends at once and no
        // report timer starts.
        weapon = weapon ?: run {
            listener?.onFightEnd(fightInfo)
            return
        }
        // effectDuration is in seconds, so a value of 20 gives 20000 ms, or 80 report ticks.
        reportTimer = MyCountDownTimer(weapon!!.effectDuration * 1000, 250L)
        reportTimer?.setCountDownListener(fightTickListener)
        reportTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer?.cancel()
        // Listeners are detached as well as cancelled, so a tick that is already queued cannot
        // touch the fragment.
        mCountDownTimer?.setCountDownListener(null)
        reportTimer?.cancel()
        reportTimer?.setCountDownListener(null)
        fightTimer?.cancel()
        fightTimer?.setCountDownListener(null)
        listener = null
        fightingQueue?.clear()
        (getCachedView(R.id.monster_img) as SimpleDraweeView?)?.clearAnimation()
        (getCachedView(R.id.weapon_fighting_img) as FullGiftAnimView?)?.stop()
        (getCachedView(R.id.monster_beated_img) as FullGiftAnimView?)?.clearAnimation()
        (getCachedView(R.id.monster_beated_img) as FullGiftAnimView?)?.animView?.clearAnimation()
        (getCachedView(R.id.weapon_fighting_img) as FullGiftAnimView?)?.animView?.clearAnimation()
        (getCachedView(R.id.monster_prepare_countdown_text) as TextView?)?.clearAnimation()
        (getCachedView(R.id.monster_prepare_button) as FrescoImageWarpper?)?.clearAnimation()
        (getCachedView(R.id.monster_prepare_lighting) as FullGiftAnimView?)?.clearAnimation()

        //report before exit
        submitClickCount()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the dialog window set up in onViewCreated decides the size.
        return inflater.inflate(R.layout.monster_fighting_fragment_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back and outside taps cannot close the dialog; only the close button does, through
        // listener.onHide.
        isCancelable = false
        prepareView = view.findViewById(R.id.monster_fragment_prepare_view)
        goingView = view.findViewById(R.id.monster_fragment_going_view)
        // getCachedView works here because the fragment's view is already set once onCreateView
        // has returned.
        topTimerText = getCachedView(R.id.monster_top_timer_layout)?.findViewById<View>(R.id.text) as TextView
        healthProgressImg = getCachedView(R.id.monster_health_progress)?.findViewById<View>(R.id.lighting_img) as FrescoImageWarpper
        countdownProgressImg = getCachedView(R.id.monster_countdown_progress)?.findViewById<View>(R.id.lighting_img) as FrescoImageWarpper
        (getCachedView(R.id.monster_fragment_close) as ImageView?)?.setOnClickListener {
            listener?.onHide()
        }
        (getCachedView(R.id.monster_prepare_countdown_bg) as FrescoImageWarpper?)?.displayImage(MonsterManager.getResourceUri("countdownbackimg.png", fightInfo), 0)
        (getCachedView(R.id.monster_prepare_button) as FrescoImageWarpper?)?.displayImage(MonsterManager.getResourceUri("guideclickbutton.png", fightInfo), 0)
        (getCachedView(R.id.monster_prepare_img) as FrescoImageWarpper?)?.displayImage(MonsterManager.getResourceUri("monsterguideimg.png", fightInfo), 0)
        (getCachedView(R.id.monster_prepare_text_bg) as FrescoImageWarpper?)?.displayImage(MonsterManager.getResourceUri("duidetitlebackimg.png", fightInfo), 0)
        (getCachedView(R.id.monster_prepare_text) as TextView?)?.text = fightInfo?.gameConfig?.beatTitle
        (getCachedView(R.id.monster_fighting_layout) as FrameLayout?)?.setOnClickListener {
            onBeatClick()
        }
        // The flag is written as soon as the guide starts, so the guide appears only once even if
        // the user leaves during it.
        if (!ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).monsterGuideShow) {
            startGuideCountdown()
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).monsterGuideShow = true
        } else {
            startBattle()
        }

        // Makes the dialog window transparent, unpadded and full-screen so that the layout covers
        // the whole screen.
        dialog?.run {
            window!!.run {
                setGravity(Gravity.CENTER)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                decorView.setPaddingRelative(0,0,0,0)
                attributes = attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                }
            }
        }
    }

    private fun updateRemainProgress(millisUntilFinished: Long) {
        weapon?.run {
            if (effectDuration != 0L) {
                // The percentage of the effect time left is ms / 10 / seconds, which equals ms /
                // (seconds × 1000) × 100. With effectDuration 20 and 5000 ms left, that is 5000 /
                // 10 / 20 = 25, shown as "5s".
                val percent = (millisUntilFinished / 10.0 / effectDuration).roundToInt()
                (getCachedView(R.id.monster_remain_progressbar) as ProgressBar?)?.progress = percent
                (getCachedView(R.id.monster_remain_progressbar) as ProgressBar?)?.max = 100
                (getCachedView(R.id.monster_remain_progress_text) as TextView?)?.text = "${(millisUntilFinished / 1000.0).roundToInt()}s"
                setProgressMargin(countdownProgressImg, getCachedView(R.id.monster_countdown_progress), percent.toFloat() / 100)
            }
        }
    }

    /**
     * Positions moveView by its end margin so that it sits at the bar's fill point, pulled back by
     * 54/90 of its own width. With a 300 px bar, percent 0.25 and a 90 px moveView: 300 − 75 − 54
     * = 171.
     */
    private fun setProgressMargin(moveView: View?, boundView: View?, percent: Float) {
        val progressWidth = boundView!!.width
        // Before layout the bar's width is 0, and without RelativeLayout params there is no margin
        // to set; in either case the marker is hidden.
        if (progressWidth > 0 && moveView?.layoutParams is RelativeLayout.LayoutParams) {
            moveView?.visibility = View.VISIBLE
            val layoutParam = moveView!!.layoutParams as RelativeLayout.LayoutParams
            val scrollCm = (boundView.width - boundView.width * percent) -
                    ((moveView.width * 54) / 90f)
            layoutParam.marginEnd = scrollCm.toInt()
        } else {
            moveView?.visibility = View.INVISIBLE
        }
    }

    //清除viewCache缓存
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing here keeps the cache from returning views of a destroyed view hierarchy when a new
     * one is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun getCachedView(viewId: Int) : View? {
        // Returns null and caches nothing when there is no view or the id is not found; a found
        // view stays cached until clearViewCache runs.
        return viewCache?.get(viewId) ?: (this.view?.findViewById(viewId))?.also {
            viewCache?.set(viewId, it)
        }
    }
    /**
     * onHide comes from the close button; onFightEnd comes from the report timer's finish or from
     * a missing weapon.
     */
    interface Listener {
        fun onHide()
        fun onFightEnd(fightInfo: InfoResult?)
    }
}
