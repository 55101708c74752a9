/*
 * Runs a full-screen, non-cancellable tap-to-attack monster fight dialog, optionally preceded by a
 * one-time guide countdown. onViewCreated either starts the guide countdown, whose finish calls
 * startFighting, or calls startFighting directly. startFighting swaps to the fight view, starts
 * the overall remaining-time timer and the weapon timer, and wires a MonsterFightingQueue so taps
 * lead to attack animations and back to the idle monster. Taps accumulate in clickCount, which
 * weapon-timer ticks and onDestroy send as reports and then reset. When the weapon timer finishes
 * or no weapon is set, the listener receives onFightFinished.
 */
package com.cmcm.game.mons

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.cm.common.http.HttpManager
import com.cm.common.run.MainThreadHandler
import com.cm.common.runtime.ApplicationDelegate
import com.cm.crash.ServiceConfigManager
import com.cmcm.game.constellation.MonsterManager
import com.cmcm.game.monsterfighting.InfoResult
import com.cmcm.game.monsterfighting.MonsterFightingQueue
import com.cmcm.game.monsterfighting.MonsterSubVolumeMessage
import com.cmcm.game.monsterfighting.Weapon
import com.cmcm.livesdk.R
import com.cmcm.user.account.AccountManager
import com.cmcm.util.LogUtils
import com.cmcm.util.MyCountDownTimer
import com.cmcm.view.FrescoImageWarpper
import com.cmcm.view.RTLDialogFragment
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.torrovex.cmvideo.chat.gift.webp.AnimConfig
import com.torrovex.cmvideo.chat.gift.webp.FullGiftAnimView

import monster.fighting.report.task.ReportRunnable
import monster.fighting.report.task.SubVolumeCallback

import java.io.File

class MonsterFightingFragment : RTLDialogFragment() {

    /**
     * Receives the fight result and close-button taps; onDestroy nulls it so no callback reaches
     * the host after teardown.
     */
    private var listener: Listener? = null
    var roomId: String? = null
    var hostId: String? = null
    var vId: String? = null
    /**
     * Read in onViewCreated and startFighting, so weapon and infoResult must be set before the
     * fragment's view is created.
     */
    var weapon: Weapon? = null
    var infoResult: InfoResult? = null

    /**
     * Taps made since the last report; sendSubVolumeReport sends it and resets it to zero.
     */
    internal var clickCount: Int = 0

    internal var remainTimer: MyCountDownTimer? = null
    internal var mCountDownTimer: MyCountDownTimer? = null
    internal var weaponTimer: MyCountDownTimer? = null
    internal var topTimerText: TextView? = null
    internal var healthProgressImg: FrescoImageWarpper? = null
    internal var countdownProgressImg: FrescoImageWarpper? = null
    private var goingView: View? = null
    private var prepareView: View? = null
    /**
     * Flipped on every prepare tick, so the countdown visuals are refreshed only on every second
     * tick.
     */
    private var prepareDone: Boolean = false
    internal var fightingQueue: MonsterFightingQueue? = null
    /**
     * Counts weapon-timer ticks so that only every fourth tick triggers a report.
     */
    private var tickCount = 0

    private val prepareCountdownListener = object : MyCountDownTimer.CountDownLitener {
        override fun onFinish() {
            this@MonsterFightingFragment.startFighting()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!prepareDone) {
                val textView = view?.findViewById<TextView>(R.id.monster_prepare_countdown_text)
                // Rounds to whole seconds, so 2500 ms left shows "3" and 1500 ms shows "2".
                textView?.text = Math.round(millisUntilFinished.toDouble() / 1000).toString()
                playPressAnimation(view?.findViewById<TextView>(R.id.monster_prepare_countdown_text))
                playPressAnimation(view?.findViewById<FrescoImageWarpper>(R.id.monster_prepare_button))
                val animView = view?.findViewById<FullGiftAnimView>(R.id.monster_prepare_lighting)
                animView?.clearAnimation()
                val config = AnimConfig(true, 0, 0, 0, 100)
                val giftFile = MonsterManager.getResourceFile("guidelightning.webp", infoResult)
                // A missing lightning file skips only the lightning; the text and button still
                // animate.
                if (giftFile != null && giftFile!!.exists()) {
                    view?.findViewById<FullGiftAnimView>(R.id.monster_prepare_lighting)?.play(config, Uri.fromFile(giftFile),
                        null)
                }
            }
            prepareDone = !prepareDone
        }
    }

    /**
     * Drives the fight: reports periodically on ticks and ends the fight when the weapon's time
     * runs out.
     */
    private val weaponTimerListener = object : MyCountDownTimer.CountDownLitener {
        override fun onFinish() {
            if (listener != null) {
                listener!!.onFightFinished(infoResult)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            tickCount++
            if (tickCount % 4 == 0) {
                LogUtils.d("monster_log_tag",
                    "start report fighting result, click count=" + clickCount)
                this@MonsterFightingFragment.sendSubVolumeReport()
            }
            updateRemainProgress(millisUntilFinished)
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.monster_fighting_fragment_layout, null)
    }

    /**
     * The timers are cancelled and their listeners detached first, so no late tick touches views
     * or the host after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
            mCountDownTimer!!.setListener(null)
        }
        if (weaponTimer != null) {
            weaponTimer!!.cancel()
            weaponTimer!!.setListener(null)
        }
        if (remainTimer != null) {
            remainTimer!!.cancel()
            remainTimer!!.setListener(null)
        }
        listener = null
        if (fightingQueue != null) {
            fightingQueue!!.clear()
        }
        view?.findViewById<SimpleDraweeView>(R.id.monster_img)?.clearAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.stop()
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.clearAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.animView?.clearAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.animView?.clearAnimation()
        view?.findViewById<TextView>(R.id.monster_prepare_countdown_text)?.clearAnimation()
        view?.findViewById<FrescoImageWarpper>(R.id.monster_prepare_button)?.clearAnimation()
        view?.findViewById<View>(R.id.monster_prepare_lighting)?.clearAnimation()
        // Sends any taps not yet reported; this does nothing if none were made since the last
        // report.
        this@MonsterFightingFragment.sendSubVolumeReport()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside touches can't dismiss the dialog; it closes only through the
        // close button's onHide callback.
        setCancelable(false)
        prepareView = view.findViewById(R.id.monster_fragment_prepare_view)
        goingView = view.findViewById(R.id.monster_fragment_going_view)
        // These non-null casts require the layout to contain the nested text and lightning views,
        // or view creation throws.
        topTimerText = view.findViewById<View>(R.id.monster_top_timer_layout)?.findViewById<View>(R.id.text) as TextView
        healthProgressImg = view.findViewById<View>(R.id.monster_health_progress)?.findViewById<View>(R.id.lighting_img) as FrescoImageWarpper
        countdownProgressImg = view.findViewById<View>(R.id.monster_countdown_progress)?.findViewById<View>(R.id.lighting_img) as FrescoImageWarpper
        view.findViewById<ImageView>(R.id.monster_fragment_close)?.setOnClickListener { if (listener != null) listener!!.onHide() }
        view.findViewById<FrescoImageWarpper>(R.id.monster_prepare_countdown_bg)?.displayImage(
            MonsterManager.getFileUri("countdownbackimg.png", infoResult), 0)
        view.findViewById<FrescoImageWarpper>(R.id.monster_prepare_button)?.displayImage(
            MonsterManager.getFileUri("guideclickbutton.png", infoResult), 0)
        view.findViewById<FrescoImageWarpper>(R.id.monster_prepare_img)?.displayImage(
            MonsterManager.getFileUri("monsterguideimg.png", infoResult), 0)
        view.findViewById<FrescoImageWarpper>(R.id.monster_prepare_text_bg)?.displayImage(
            MonsterManager.getFileUri("duidetitlebackimg.png", infoResult), 0)
        view.findViewById<TextView>(R.id.monster_prepare_text)?.text = infoResult?.gameConfig?.beatTitle
        view.findViewById<FrameLayout>(R.id.monster_fighting_layout)?.setOnClickListener { this@MonsterFightingFragment.playHitAnimation() }
        val manager = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
        // The guide countdown is shown only while the stored flag is unset, and the flag is set at
        // once, so later fights go straight to startFighting.
        if (!manager.isMonsterGuideShow) {
            this@MonsterFightingFragment.startPrepareCountdown()
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setMonsterGuideShow(true)
        } else {
            this@MonsterFightingFragment.startFighting()
        }

        // Without a dialog, as when the fragment is embedded rather than shown as a dialog, the
        // window setup below is skipped.
        if (dialog == null) {
            return
        }
        val window = dialog!!.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPaddingRelative(0, 0, 0, 0)
        // Transparent background, no decor padding and MATCH_PARENT in both directions make the
        // dialog fill the screen.
        val attr = window!!.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = attr
    }

    /**
     * Nothing is updated when there is no weapon or its duration is zero, which also prevents the
     * division by zero below.
     */
    private fun updateRemainProgress(millisUntilFinished: Long) {
        if (weapon == null || weapon!!.effectDuration == 0L) {
            return
        }
        // effectDuration is in seconds and millis is in ms, so dividing by 10 first yields a
        // percentage; for example, 15000 ms left of 20 s gives 15000 / 10 / 20 = 75.
        val percentage = Math.round(millisUntilFinished.toDouble() / 10 / weapon!!.effectDuration.toDouble()).toInt()
        val bar = view?.findViewById<ProgressBar>(R.id.monster_remain_progressbar)
        bar?.progress = percentage
        bar?.max = 100
        view?.findViewById<TextView>(R.id.monster_remain_progress_text)?.text = Math.round(millisUntilFinished.toDouble() / 1000).toString() + "s"
        positionLighting(countdownProgressImg, view?.findViewById<View>(R.id.monster_countdown_progress),
            percentage.toFloat() / 100)
    }

    /**
     * Slides the lightning image along its progress bar by setting its end margin, so it sits at
     * the given fraction of the parent's width.
     */
    private fun positionLighting(imageView: View?, parentView: View?, percent: Float) {
        val parentWidth = parentView!!.width
        // Before layout the parent width is 0, so the image is hidden rather than placed from a
        // zero width; only RelativeLayout params are supported.
        if (parentWidth <= 0 || imageView == null || imageView.layoutParams !is RelativeLayout.LayoutParams) {
            imageView?.visibility = View.INVISIBLE
            return
        }
        imageView.visibility = View.VISIBLE
        val layoutParams = imageView.layoutParams as RelativeLayout.LayoutParams
        // The image's centre sits 54/90 of its width from its end edge: for a 400 px parent at
        // 0.75 with a 90 px image, the margin is 400 - 300 - 54 = 46.
        layoutParams.marginEnd = (parentView.width.toFloat() - parentView.width * percent - imageView.width.toFloat() * 54 / 90).toInt()
    }

    private fun playPressAnimation(targetView: View?) {
        targetView?.clearAnimation()
        // Each call restarts from full opacity and scale, because every animator starts at 1f; the
        // view ends at 0.7 until the next call.
        val animator = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 0.9f, 0.8f, 0.7f)
        val animatorX = ObjectAnimator.ofFloat(targetView, View.SCALE_X, 1f, 0.9f, 0.8f, 0.7f)
        val animatorY = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 1f, 0.9f, 0.8f, 0.7f)
        //不透明度 缩放
        val animatorSet = AnimatorSet()
        animatorSet.duration = 1000
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.playTogether(animatorX, animatorY, animator)
        animatorSet.start()
    }

    /**
     * Runs the three-second guide countdown, replacing any one already running; its listener
     * starts the fight when it finishes.
     */
    fun startPrepareCountdown() {
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
        mCountDownTimer = MyCountDownTimer(3000, 500)
        mCountDownTimer!!.setListener(prepareCountdownListener)
        mCountDownTimer!!.start()
    }

    fun startFighting() {
        prepareView?.visibility = View.GONE
        goingView?.visibility = View.VISIBLE
        startRemainTimer()
        // Posts a ReportRunnable that holds this fragment to the main thread once per fight start.
        reportOnMainThread()

        val tvLayout = view?.findViewById<View>(R.id.monster_health_layout)
        // Like the casts in onViewCreated, these require the nested views to exist, or
        // startFighting throws.
        val textView = tvLayout?.findViewById<View>(R.id.text) as TextView
        textView.text = infoResult?.gameConfig?.mHealth

        val valueTimeLayout = view?.findViewById<View>(R.id.monster_remain_time_layout)
        val valueTimeTv = valueTimeLayout?.findViewById<View>(R.id.text) as TextView
        valueTimeTv.text = infoResult?.gameConfig?.remainTime

        val leftWrapper = view?.findViewById<View>(R.id.monster_remain_time_layout)?.findViewById<View>(R.id.left_drawable) as FrescoImageWarpper
        leftWrapper.displayImage(weapon?.weaponImg, 0)
        leftWrapper.visibility = View.VISIBLE
        // The queue is created here, so before the fight starts playHitAnimation's safe calls on
        // it do nothing except count the tap.
        fightingQueue = MonsterFightingQueue()
        fightingQueue?.setListener(object : MonsterFightingQueue.OnTriggerAnimListener {
            override fun onTriggerAnim() {
                this@MonsterFightingFragment.showMonsterIdle()
            }

            override fun onBeat(event: MonsterFightingQueue.BeatEvent?) {
                this@MonsterFightingFragment.playFightingAnimation()
            }
        })
        this@MonsterFightingFragment.showMonsterIdle()
        // The weapon timer is started last, after the idle monster is shown and the queue is
        // wired.
        this@MonsterFightingFragment.startWeaponTimer()
    }

    fun startWeaponTimer() {
        if (weaponTimer != null) {
            weaponTimer!!.cancel()
        }
        // With no weapon there is nothing to time, so the fight is reported as finished at once.
        if (weapon == null) {
            if (listener != null) {
                listener!!.onFightFinished(infoResult)
            }
            return
        }
        val millsTillFinish = weapon!!.effectDuration
        // effectDuration is in seconds; a 20 s weapon gives a 20000 ms timer with 250 ms ticks.
        weaponTimer = MyCountDownTimer(millsTillFinish * 1000, 250)
        weaponTimer!!.setListener(weaponTimerListener)
        weaponTimer!!.start()
    }

    /**
     * Returns to the idle state by stopping and hiding both attack animations and showing the
     * looping monster WebP; the queue's onTriggerAnim calls this too.
     */
    fun showMonsterIdle() {

        view?.findViewById<SimpleDraweeView>(R.id.monster_img)?.visibility = View.VISIBLE
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.stop()
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.stop()
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.visibility = View.GONE
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.visibility = View.GONE

        val webpFile = MonsterManager.getWebpFile("monster", this.infoResult?.monsterResTag, this.infoResult)
        // If the monster file is missing, the idle view is still shown but keeps whatever image it
        // already had.
        if (webpFile == null || !webpFile!!.exists()) {
            return
        }

        val uri = Uri.fromFile(webpFile)

        // Autoplay lets Fresco start the animated WebP as soon as it loads.
        val controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build()
        view?.findViewById<SimpleDraweeView>(R.id.monster_img)?.controller = controller
    }

    /**
     * Swaps the idle monster for the weapon and hit animations; each is played only if its WebP
     * file exists.
     */
    fun playFightingAnimation() {
        view?.findViewById<SimpleDraweeView>(R.id.monster_img)?.clearAnimation()
        view?.findViewById<SimpleDraweeView>(R.id.monster_img)?.visibility = View.GONE

        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.visibility = View.VISIBLE
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.visibility = View.VISIBLE

        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.animView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.animView?.scaleType = ImageView.ScaleType.CENTER_INSIDE

        val config = AnimConfig(true, 0, 0, 0, 100)

        val fightingAnimFile = MonsterManager.getWebpFile("weapon", weapon?.weaponId, infoResult)
        val beationAnimFile = MonsterManager.getWebpFile("beat", infoResult?.monsterResTag, infoResult)

        if (fightingAnimFile != null && fightingAnimFile!!.exists()) {
            val fightingAnim = view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)
            if (fightingAnim != null) {
                fightingAnim.play(config, Uri.fromFile(fightingAnimFile),
                    object : FullGiftAnimView.Listener {
                        override fun onStart() {
                        }

                        override fun onAnimStop(resId: Int, isStop: Boolean) {

                        }

                        // Only the end of the weapon animation is reported to the queue; the hit
                        // animation's end is ignored.
                        override fun onAnimEnd(resId: Int) {
                            if (fightingQueue != null) {
                                fightingQueue!!.stop()
                            }
                        }
                    })
            }
        }

        if (beationAnimFile != null && beationAnimFile!!.exists()) {
            val beatAnim = view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)
            if (beatAnim != null) {
                beatAnim.play(config, Uri.fromFile(beationAnimFile),
                    object : FullGiftAnimView.Listener {
                        override fun onStart() {

                        }

                        override fun onAnimStop(resId: Int, isStop: Boolean) {

                        }

                        override fun onAnimEnd(resId: Int) {

                        }
                    })
            }
        }
    }

    /**
     * Handles a tap on the fight area: counts it for reporting, queues a beat and flashes both
     * attack animations.
     */
    fun playHitAnimation() {
        clickCount++
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.animView?.clearAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.animView?.clearAnimation()

        // The queue is cleared before each new beat is added; its onBeat callback, set in
        // startFighting, is what calls playFightingAnimation.
        fightingQueue?.clear()
        fightingQueue?.enqueueBeat()

        // An 80 ms fade out and back in on both animations gives each tap a visible flash even
        // while an animation is already playing.
        val beatFadeAnim = ObjectAnimator.ofFloat(view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.animView, View.ALPHA, 1f, 0f, 1f)
        val weaponFadeAnim = ObjectAnimator.ofFloat(view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.animView, View.ALPHA, 1f, 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 80
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.playTogether(beatFadeAnim, weaponFadeAnim)
        animatorSet.start()
    }

    private fun reportOnMainThread() {
        MainThreadHandler.post2(ReportRunnable(this@MonsterFightingFragment))
    }

    /**
     * Skips the request when there are no new taps, so ticks without taps send nothing.
     */
    private fun sendSubVolumeReport() {
        if (clickCount <= 0) {
            return
        }
        val actId = infoResult?.actId
        val miniId = AccountManager.getInstance().getUid()
        val attrId = weapon?.weaponId
        val mId = infoResult?.mId
        val roomId = this.roomId
        // The count is copied before the message is built because the field is reset right after
        // sending.
        val clickCount = this.clickCount
        val monsterSubVolumeMessage = MonsterSubVolumeMessage(hostId, vId, actId, miniId, attrId, mId, roomId, clickCount,
            SubVolumeCallback(this@MonsterFightingFragment))
        // The tag combines the class name with this instance's hash code, so each fragment's
        // requests carry their own tag.
        monsterSubVolumeMessage.tag = createRequestTag()
        HttpManager.getInstance().send(monsterSubVolumeMessage)
        // Reset after sending, so each report carries only the taps made since the previous one.
        this.clickCount = 0
    }

    fun createRequestTag(): String {
        return MonsterFightingFragment::class.java.getSimpleName() + "_" + this.hashCode()
    }

    /**
     * True only while the fragment is added and its activity exists and is neither finishing nor
     * destroyed.
     */
    fun isActivityAlive(): Boolean {
        return activity != null && isAdded && !activity!!.isFinishing && !activity!!.isDestroyed
    }

    /**
     * Shows the overall time left in the top timer text, ticking once a second; with no infoResult
     * no timer runs and the text is left as it is.
     */
    fun startRemainTimer() {
        if (remainTimer != null) {
            remainTimer!!.cancel()
        }
        // leftShowTime is in seconds; for example, 90 gives a 90000 ms timer.
        remainTimer = if (infoResult == null) null else MyCountDownTimer(infoResult!!.leftShowTime * 1000, 1000)
        remainTimer?.setListener(object : MyCountDownTimer.CountDownLitener {
            override fun onFinish() {
                topTimerText?.text = MyCountDownTimer.formatCountdown(0L, false)
            }

            override fun onTick(millisUntilFinished: Long) {
                topTimerText?.text = MyCountDownTimer.formatCountdown(millisUntilFinished, false)
            }
        })

        remainTimer?.start()
    }

    /**
     * Implemented by the host: onFightFinished when the weapon timer ends or no weapon is set,
     * onHide when the close button is tapped.
     */
    interface Listener {
        fun onFightFinished(result: InfoResult?)
        fun onHide()
    }

}
