/*
 * Runs a full-screen, non-cancelable monster tapping game as a dialog fragment, with an optional
 * guide countdown followed by a timed fight. The host fills in the ids, monsterInfo, fightInfo and
 * listener before the view is created. Taps in the fighting layout are counted and pushed into an
 * EventQueue. The queue's listener switches the monster between the weapon-and-beaten animations
 * and the idle animation. A 250 ms fight timer drives the remaining-time bar and sends the
 * accumulated click count with SubVolumeRequest about once per second. Server results update
 * fightInfo and redraw the health bar. Timers and animations are torn down in onDestroyView and
 * onDestroy.
 */
package com.app.game.monsterfighting

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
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

import androidx.fragment.app.FragmentActivity

import app.net.callback.ResultCallback
import app.context.AppState
import com.app.common.http.HttpManager
import app.common.thread.MainThreadExecutor
import com.app.livesdk.R
import app.monster.model.EventQueue
import app.monster.model.MonsterInfo
import app.monster.model.SubVolumeRequest
import app.monster.model.Weapon
import app.prefs.AppPreferences
import app.home.request.NetworkToastHelper
import app.user.session.UserSession
import com.app.util.LogUtils
import com.app.util.MyCountDownTimer
import com.app.view.FrescoImageWarpper
import com.app.view.RTLDialogFragment
import app.gift.text.AnimConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.ralviria.recordlib.service.util.KewlLiveLogger
import com.torrovex.video.chat.gift.webp.FullGiftAnimView

import java.io.File

/**
 * 显示怪兽游戏
 */
class MonsterFightingFragment : RTLDialogFragment() {
    
    /**
     * Host callbacks: onFightEnded fires when the fight timer finishes, or immediately when
     * monsterInfo is null. onCloseRequested fires only from the close button, since back-press
     * cancel is disabled.
     */
    interface FightListener {
        /**
         * 当战斗结束
         */
        fun onFightEnded(fightInfo: MonsterInfo?)
        
        /**
         * 当点击关闭按钮
         */
        fun onCloseRequested()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent; full-screen sizing is applied to the dialog
        // window later in onViewCreated.
        return inflater.inflate(R.layout.monster_fighting_fragment_layout, null)
    }

    /**
     * Animations are cleared while the views still exist, before super.onDestroyView detaches
     * them.
     */
    override fun onDestroyView() {
        view?.findViewById<SimpleDraweeView>(R.id.monster_img)?.clearAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.stopAnimation()

        val beatedMonsterView = view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)
        beatedMonsterView?.clearAnimation()
        beatedMonsterView?.getAnimView()?.clearAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.getAnimView()?.clearAnimation()

        view?.findViewById<TextView>(R.id.monster_prepare_countdown_text)?.clearAnimation()
        view?.findViewById<FrescoImageWarpper>(R.id.monster_prepare_button)?.clearAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.monster_prepare_lighting)?.clearAnimation()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        
        // Each timer is cancelled and its listener detached; view animations are cleared in onDestroyView.
        prepareTimer?.cancel()
        prepareTimer?.setCountDownListener(null)

        progressTimer?.cancel()
        progressTimer?.setCountDownListener(null)

        remainTimer?.cancel()
        remainTimer?.setCountDownListener(null)

        listener = null

        battleController?.clear()
        
        // Flushes taps counted since the last periodic report; the response handler checks isAdded
        // before touching views, so it tolerates arriving after destruction.
        reportClicks()
    }

    /**
     * anchorId, sessionId and userId are only forwarded into SubVolumeRequest, so they must be set
     * before any clicks are reported.
     */
    var anchorId: String? = null

    var sessionId: String? = null
    
    var userId: String? = null

    /**
     * Supplies weaponId for the weapon animation and the report, effectDuration in seconds for the
     * fight length, and imgUrl for the icon beside the remaining time.
     */
    var monsterInfo: Weapon? = null
    
    /**
     * Keys every MonsterManager resource lookup, provides config texts and health volumes, and is
     * mutated in place by successful server responses.
     */
    var fightInfo: MonsterInfo? = null

    private var preparePanel: View? = null
    private var fightingPanel: View? = null

    var listener: FightListener? = null

    private var prepareTimer: MyCountDownTimer? = null
    
    private var remainTimer: MyCountDownTimer? = null
    
    private var topTimerText: TextView? = null

    private var battleController: EventQueue? = null

    private var progressTimer: MyCountDownTimer? = null

    /**
     * Taps since the last sent report; reportClicks resets it to 0 as soon as a request is sent.
     */
    private var clickCount = 0
    private var healthLightingImg: FrescoImageWarpper? = null
    private var countdownLightingImg: FrescoImageWarpper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(false)
        preparePanel = view.findViewById(R.id.monster_fragment_prepare_view)
        fightingPanel = view.findViewById(R.id.monster_fragment_going_view)
        // The `as` casts throw if these nested views are missing, so the layout must contain them.
        topTimerText = requireView().findViewById<View>(R.id.monster_top_timer_layout)?.findViewById<View>(R.id.text) as TextView
        healthLightingImg = requireView().findViewById<View>(R.id.monster_health_progress)?.findViewById<View>(R.id.lighting_img) as FrescoImageWarpper
        countdownLightingImg = requireView().findViewById<View>(R.id.monster_countdown_progress)?.findViewById<View>(R.id.lighting_img) as FrescoImageWarpper

        requireView().findViewById<ImageView>(R.id.monster_fragment_close)?.setOnClickListener {
            listener?.onCloseRequested()
        }

        // Guide images are resolved by MonsterManager from a file name plus fightInfo, so
        // fightInfo must be set before the view is created.
        requireView().findViewById<FrescoImageWarpper>(R.id.monster_prepare_countdown_bg)?.displayImage(
            MonsterManager.getFileUri("countdownbackimg.png", fightInfo), 0)
        requireView().findViewById<FrescoImageWarpper>(R.id.monster_prepare_button)?.displayImage(
            MonsterManager.getFileUri("guideclickbutton.png", fightInfo), 0)
        requireView().findViewById<FrescoImageWarpper>(R.id.monster_prepare_img)?.displayImage(
            MonsterManager.getFileUri("monsterguideimg.png", fightInfo), 0)
        requireView().findViewById<FrescoImageWarpper>(R.id.monster_prepare_text_bg)?.displayImage(
            MonsterManager.getFileUri("duidetitlebackimg.png", fightInfo), 0)
        requireView().findViewById<TextView>(R.id.monster_prepare_text)?.text = fightInfo?.gameConfig?.beatTitle

        requireView().findViewById<FrameLayout>(R.id.monster_fighting_layout)?.setOnClickListener { 
            onMonsterTapped()
        }

        // The guide countdown runs only while the preference flag is unset; the flag is set right
        // after starting it, so later fights go straight to the fighting view.
        val appPrefs: AppPreferences = AppPreferences.initInstance(AppState.getApplication())
        if (!appPrefs.isMonsterGuideShown) {
            startPrepareCountdown()
            val appPrefs: AppPreferences = AppPreferences.initInstance(AppState.getApplication())
            appPrefs.setMonsterGuideShown(true)
        } else {
            showFightingView()
        }

        // Without a dialog (fragment used embedded) the window setup is skipped.
        val dialog = getDialog() ?: return
        
        val window = dialog.window!!

        window.setGravity(Gravity.CENTER)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView?.setPaddingRelative(0, 0, 0, 0)

        val params = window.getAttributes()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.setAttributes(params)
    }
    
    /**
     * A 3000 ms timer with a 500 ms interval; any earlier prepare timer is cancelled first so only
     * one drives the guide.
     */
    fun startPrepareCountdown() {
        prepareTimer?.cancel()
        prepareTimer = MyCountDownTimer(3000, 500)
        prepareTimer!!.setCountDownListener(prepareCountdownListener)
        prepareTimer!!.start()
    }
    
    // 每两次tick播放一次引导动画
    private var prepareDone = false;
    
    /**
     * prepareDone flips on every tick and the guide runs only when it was false, so with 500 ms
     * ticks the text, button pulse and lightning refresh about once per second.
     */
    private var prepareCountdownListener = object : MyCountDownTimer.CountDownLitener {
        override fun onFinish() {
            showFightingView()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!prepareDone) {
                val prepareCountdownText = view?.findViewById<TextView>(R.id.monster_prepare_countdown_text)
                // Seconds are rounded, e.g. 2500 ms gives round(2.5) = 3.
                prepareCountdownText?.text = Math.round(millisUntilFinished.toDouble() / 1000).toString()

                playHitAnimation(prepareCountdownText)

                val prepareButton = view?.findViewById<FrescoImageWarpper>(R.id.monster_prepare_button);
                playHitAnimation(prepareButton)

                val fullGiftAnimView = view?.findViewById<FullGiftAnimView>(R.id.monster_prepare_lighting)
                fullGiftAnimView?.clearAnimation()

                val h = 100
                val animConfig = AnimConfig(true, 0, 0, 0, h)
                // The lightning plays only if the webp file already exists on disk; otherwise the
                // tick just updates text and pulses.
                val outFile = MonsterManager.getOutputFile("guidelightning.webp", fightInfo)
                if(outFile != null && outFile.exists()){
                    val fullGiftAnimView = view?.findViewById<FullGiftAnimView>(R.id.monster_prepare_lighting)
                    fullGiftAnimView?.playGift(animConfig, Uri.fromFile(outFile), null)
                }
            }
            prepareDone = !prepareDone
        }
    }
    
    /**
     * tickCount is never reset; with the 250 ms fight interval, reporting on every 4th tick sends
     * clicks about once per second.
     */
    private var tickCount = 0
    private val fightCountdownListener = object : MyCountDownTimer.CountDownLitener {
        override fun onFinish() {
            listener?.onFightEnded(fightInfo)
        }

        override fun onTick(millisUntilFinished: Long) {
            tickCount++
            if (tickCount % 4 == 0) {
                LogUtils.d("monster_log_tag", "start report fighting result, click count=" + clickCount)
                reportClicks()
            }
            // 更新进度条
            updateRemainProgress(millisUntilFinished)
        }
    }

    /**
     * Swaps panels, then starts the remaining-time clock and draws health before building the
     * queue. The idle monster must be shown before the fight timer starts ticking.
     */
    fun showFightingView() {
        preparePanel?.visibility = View.GONE
        fightingPanel?.visibility = View.VISIBLE

        startRemainTimer()
        updateHealthBar()

        val healthLaytout = view?.findViewById<View>(R.id.monster_health_layout)
        val healthLayoutTitle = healthLaytout?.findViewById<View>(R.id.text) as TextView
        healthLayoutTitle.text = this.fightInfo?.gameConfig?.health

        val remainTimeLayout = view?.findViewById<View>(R.id.monster_remain_time_layout)
        val remainTimeLayoutTitle = remainTimeLayout?.findViewById<View>(R.id.text) as TextView
        remainTimeLayoutTitle.text = this.fightInfo?.gameConfig?.remainTime

        val image = remainTimeLayout?.findViewById<View>(R.id.left_drawable) as FrescoImageWarpper
        image.displayImage(monsterInfo?.imgUrl, 0)
        image.visibility = View.VISIBLE

        // onEvent plays the hit animations and onEmpty returns to the idle monster, so taps and
        // the idle state alternate through this queue.
        battleController = EventQueue()
        battleController!!.setListener(object : EventQueue.Listener {

            // 战斗结束，开始播放待机状态的怪兽
            override fun onEmpty() {
                showIdleMonster()
            }

            override fun onEvent(event: EventQueue.Event) {
                // 当收到事件时，开始播放战斗
                playFightAnimations()
            }
        })
        showIdleMonster()

        startFightCountdown()
    }

    fun startFightCountdown() {
        progressTimer?.cancel()

        // Without a weapon there is no duration, so the fight is reported as ended at once.
        if (monsterInfo == null) {
            listener?.onFightEnded(fightInfo)
            return
        }
        
        // effectDuration is in seconds; e.g. 30 gives a 30000 ms timer ticking every 250 ms.
        progressTimer = MyCountDownTimer(monsterInfo!!.effectDuration * 1000, 250)
        progressTimer?.setCountDownListener(this.fightCountdownListener)
        progressTimer?.start()
    }

    /**
     * Maps remaining milliseconds to 0–100: l / 10 / effectDuration, e.g. 15000 ms of a 30 s fight
     * gives 15000 / 10 / 30 = 50. A null weapon or zero duration is skipped to avoid division by
     * zero.
     */
    fun updateRemainProgress(l: Long) {
        if(monsterInfo == null || monsterInfo!!.effectDuration == 0L){
            return
        }
        val millisUntilFinished = l.toDouble()
        val progress = Math.round((millisUntilFinished / 10) / monsterInfo!!.effectDuration).toInt()
        view?.findViewById<ProgressBar>(R.id.monster_remain_progressbar)?.progress = progress
        view?.findViewById<ProgressBar>(R.id.monster_remain_progressbar)?.max = 100
        val progressText = view?.findViewById<TextView>(R.id.monster_remain_progress_text)
        val sec = Math.round(millisUntilFinished / 1000);
        progressText?.text = "${sec}s"

        // 更新高光效果
        updateLightingPosition(countdownLightingImg, view?.findViewById(R.id.monster_countdown_progress), progress.toFloat()/100);
    }

    /**
     * Work is posted to the main thread because the network callback also calls this. It bails out
     * when detached, when fightInfo is null or when volumeTotal is zero.
     */
    fun updateHealthBar() {
        MainThreadExecutor.runOnMainThread {
            if (!isAdded || !isActivityAlive) {
                return@runOnMainThread
            }

            if (fightInfo == null || fightInfo!!.volumeTotal == 0L) {
                return@runOnMainThread
            }

            // Percentage truncated toward zero, e.g. 40 left of 160 gives 25.
            val progress = (fightInfo!!.volumeLeft.toDouble() / fightInfo!!.volumeTotal * 100).toInt()

            // 更新血量进度条
            view?.findViewById<ProgressBar>(R.id.monster_health_progressbar)?.progress = progress
            view?.findViewById<ProgressBar>(R.id.monster_health_progressbar)?.max = 100
            val progressText = view?.findViewById<TextView>(R.id.monster_health_progress_text)
            progressText?.text = "${fightInfo!!.volumeLeft}/${fightInfo!!.volumeTotal}"

            // 更新高光效果
            updateLightingPosition(healthLightingImg, view?.findViewById(R.id.monster_health_progress), progress.toFloat()/100);
        }
    }

    /**
     * Places the highlight at the fill edge by setting its end margin. progressView is
     * dereferenced with !!, so it must be non-null. The highlight hides until the bar has been
     * measured (width 0).
     */
    fun updateLightingPosition(lightingImg: View?, progressView: View?, progress: Float) {
        val totalWidth = progressView!!.width

        if(totalWidth > 0 && lightingImg != null && lightingImg.getLayoutParams() is RelativeLayout.LayoutParams) {
            lightingImg.setVisibility(View.VISIBLE)
            val layoutParams = lightingImg.getLayoutParams() as RelativeLayout.LayoutParams
            // E.g. width 300, progress 0.5, highlight width 90: 300 - 150 - 90*54/90 = 96 px from
            // the end.
            layoutParams.marginEnd = (totalWidth - (progress * totalWidth) - (lightingImg.width.toFloat() * 54 / 90)).toInt()
        }else{
            lightingImg?.visibility = View.INVISIBLE
        }
    }

    /**
     * Hides both fight animations and shows the monster. The idle webp is loaded through a Fresco
     * controller with autoplay; if the file is absent, the previous controller stays.
     */
    fun showIdleMonster() {
        // playIdleAnimation
        val monsterImg = view?.findViewById<SimpleDraweeView>(R.id.monster_img)
        monsterImg?.setVisibility(View.VISIBLE)
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.stopAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.stopAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.setVisibility(View.GONE)
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.setVisibility(View.GONE)

        val monsterIdleAnimFile: File? = MonsterManager.getWebpFile("monster", fightInfo?.resTag, this.fightInfo)
        if (monsterIdleAnimFile == null || !monsterIdleAnimFile.exists()) {
            return
        }

        val uri: Uri = Uri.fromFile(monsterIdleAnimFile)
        val controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build() as AbstractDraweeController
        view?.findViewById<SimpleDraweeView>(R.id.monster_img)?.setController(controller)
    }
    
    /**
     * Triggered per queue event: hides the idle monster and plays the weapon and beaten webps
     * together with the same config.
     */
    fun playFightAnimations() {
        val monsterImg = view?.findViewById<SimpleDraweeView>(R.id.monster_img)
        monsterImg?.clearAnimation()
        monsterImg?.visibility = View.GONE

        val weaponFightImg = view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)
        weaponFightImg?.visibility = View.VISIBLE
        val monsterBeatedImg = view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)
        monsterBeatedImg?.visibility = View.VISIBLE

        weaponFightImg?.getAnimView()?.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        monsterBeatedImg?.getAnimView()?.setScaleType(ImageView.ScaleType.CENTER_INSIDE)

        var h = 100
        var w = 0
        val animConfig = AnimConfig(true, w, 0, 0, h)
        // The weapon animation is keyed by weaponId, the beaten animation by fightInfo.resTag.
        val weaponAnimFile: File? = MonsterManager.getWebpFile("weapon", monsterInfo?.weaponId, fightInfo)
        val beatedAnimFile: File? = MonsterManager.getWebpFile("beat", fightInfo?.resTag, fightInfo)

        if(weaponAnimFile != null && weaponAnimFile.exists()){
            val fullGiftAnimView = view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)
            fullGiftAnimView?.playGift(animConfig, Uri.fromFile(weaponAnimFile), object : FullGiftAnimView.PlaybackCallback {
                override fun onFinished(id: Int) {
                    // Completion of the weapon animation, not of the beaten one, calls stop on the
                    // queue.
                    battleController?.stop()
                }

                override fun onLoop(count: Int, last: Boolean) {}

                override fun onStart() {
                }
            })
        }

        if(beatedAnimFile != null && beatedAnimFile.exists()){
            val fullGiftAnimView = view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)
            fullGiftAnimView?.playGift(animConfig, Uri.fromFile(beatedAnimFile), NoOpAnimationListener())
        }
    }

    /**
     * fightInfo.leftShowTime is in seconds and ticks once per second; with no fightInfo no timer
     * is created and the top text is left as is.
     */
    fun startRemainTimer() {
        remainTimer?.cancel()
        remainTimer = if(fightInfo != null) MyCountDownTimer(fightInfo!!.leftShowTime * 1000, 1000) else null
        remainTimer?.setCountDownListener(object : MyCountDownTimer.CountDownLitener {
            override fun onFinish() {
                topTimerText?.text = MyCountDownTimer.formatTime2(0, false)
            }

            override fun onTick(l: Long) {
                topTimerText?.text = MyCountDownTimer.formatTime2(l, false)
            }
        })
        remainTimer?.start()
    }

    /**
     * 判断当前Activity是否存活
     */
    val isActivityAlive: Boolean
        get() {
            val fragmentActivity: FragmentActivity? = getActivity()
            return fragmentActivity != null &&
                    isAdded &&
                    !(fragmentActivity.isFinishing || fragmentActivity.isDestroyed())
        }

    /**
     * Counts the tap for the next report, resets the queue to a fresh event, then flickers both
     * animation views (alpha 1 to 0 to 1 over 80 ms) as hit feedback.
     */
    fun onMonsterTapped() {
        clickCount++
        view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.getAnimView()?.clearAnimation()
        view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.getAnimView()?.clearAnimation()

        battleController?.clear()
        battleController?.enqueue()

        val monsterBeatedAnim = ObjectAnimator.ofFloat(view?.findViewById<FullGiftAnimView>(R.id.monster_beated_img)?.getAnimView(), View.ALPHA, 1.0f, 0f, 1.0f)
        val weaponFightAnim = ObjectAnimator.ofFloat(view?.findViewById<FullGiftAnimView>(R.id.weapon_fighting_img)?.getAnimView(), View.ALPHA, 1.0f, 0f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 80
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.playTogether(monsterBeatedAnim, weaponFightAnim)
        animatorSet.start()
    }

    /**
     * Over 1000 ms, shrinks the view and fades it to 0.7. The explicit start values of 1 restart
     * it from full size on each call.
     */
    fun playHitAnimation(view: View?) {
        view?.clearAnimation()

        val picScaleAnimtionFade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.9f, 0.8f, 0.7f)
        val picScaleAnimationX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0.9f, 0.8f, 0.7f)
        val picScaleAnimationY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.9f, 0.8f, 0.7f)

        val ani = AnimatorSet()
        ani.duration = 1000
        ani.interpolator = DecelerateInterpolator()
        ani.playTogether(
            picScaleAnimationX,
            picScaleAnimationY,
            picScaleAnimtionFade,
        )
        ani.start()
    }

    /**
     * Sends nothing when there are no taps. On success, fightInfo is updated and the health bar
     * redrawn; on failure, a network toast is shown if still attached.
     */
    fun reportClicks() {
        if (clickCount <= 0) {
            return
        }
        // 发送请求
        val request: SubVolumeRequest = SubVolumeRequest(
            userId,
            sessionId,
            this.fightInfo?.actId,
            UserSession.getInstance().userId,
            this.monsterInfo?.weaponId,
            this.fightInfo?.monsterId,
            this.anchorId,
            clickCount,
            object : ResultCallback {
                override fun onResult(errorCode: Int, msg: Any?) {
                    // errorCode 1 with a Result payload is treated as success; anything else goes
                    // to the failure branch.
                    if (errorCode == 1 && msg is SubVolumeRequest.Result) {
                        val result: SubVolumeRequest.Result;
                        result = msg
                        LogUtils.d("monster_log_tag", "扣减血量，结果：" + result.toString())

                        // Responses for another activity id or with resStatus other than 1 are
                        // logged and ignored, so a stale round never changes the bar.
                        if (!TextUtils.equals(fightInfo?.actId, result.actId) || result.resStatus != 1) {
                            KewlLiveLogger.log("report monster fighting, the server response is invalid, " +
                                    "current actId=" + fightInfo?.actId + ", response actId=" + result.actId +
                                    ", res_status=" + result.resStatus)
                            return
                        }

                        if (result.remainGold != null) {
                            val gold = result.remainGold!!.toLong()
                            if (gold.toInt() >= 0) {
                                val userSession: UserSession = UserSession.getInstance()
                                userSession.setNickname(gold.toString())
                            }
                        }

                        // From here on, fragment state and views are touched, so a detached
                        // fragment stops.
                        if (!isAdded || !isActivityAlive) {
                            return
                        }

                        if (result.volumeLeft != null) {
                            fightInfo?.volumeLeft = result.volumeLeft!!.toLong()
                        }
                        if (result.status != null) {
                            fightInfo?.status = result.status!!.toInt()
                        }
                        // Fields absent from the response keep their previous values before the
                        // bar is redrawn.
                        updateHealthBar()
                    } else {
                        LogUtils.d("monster_log_tag", "扣减血量，失败：errorCode=" + errorCode + ", msg=" + msg)
                        MainThreadExecutor.runOnMainThread(object : Runnable {
                            override fun run() {
                                if (isAdded && isActivityAlive) {
                                    NetworkToastHelper.showNetworkUnstable("MonsterFightingFragment")
                                }
                            }
                        })
                        KewlLiveLogger.log("report monster fighting, response fail, errorCode=" + errorCode + ", msg=" + msg)
                    }
                }
            }
        )
        // The count is cleared as soon as the request is sent, not on success, so taps made while
        // it is in flight go into the next report.
        request.setTag(httpMsgTag)
        HttpManager.getInstance().send(request)
        clickCount = 0
    }
    
    /**
     * Unique per fragment instance via hashCode, so requests from this fragment share one tag.
     */
    val httpMsgTag: String
        get() = MonsterFightingFragment::class.java.getSimpleName() + "_" + this.hashCode()
}
