/*
 * Handles invites that take the user from the current screen into a live with a challenger. Invite
 * messages arrive over EventBus, are filtered, and open a dialog with a 60 second countdown.
 * Accepting sends a ChallengeNoticeRequest of type 1, while rejecting, timing out or an
 * unsupported SDK sends type 2. Server results come back through DissmissResultCallback on the
 * main-thread handler, where result 1 closes the current screen and starts a live with the
 * challenger's vid. The dialog, timer and latest invite are shared singleton state, and
 * registerEventBus must run before any invite can arrive.
 */
package app.game.pk.helper

import android.os.Handler
import android.os.Looper
import app.chatroom.LiveStatistics
import app.context.AppState
import app.live.config.ToastUtils
import app.net.callback.ResultCallback
import app.pk.challenge.ChallengeNoticeRequest
import app.prefs.AppPreferences
import app.user.session.UserSession
import com.app.common.http.HttpManager
import com.app.game.pk.rendabex.data.RendaBexDissmissData
import com.app.game.pk.rendabex.message.RendaBexDissmissLiveContent
import com.app.game.pk.rendabex.ui.RendaBexFristSettingTipDialog
import com.app.game.pk.rendabex.ui.RendaBexInviteLiveDialog
import com.app.live.activity.UpLiveActivity
import com.app.live.activity.fragment.LiveVideoPlayerActivity
import com.app.livesdk.R
import com.app.util.MyCountDownTimer
import com.app.util.UIUtil
import com.ralviria.recordlib.service.core.KsyRecordClient
import com.ralviria.recordlib.service.util.KewlLiveLogger
import de.greenrobot.event.EventBus
import org.json.JSONObject

object RendaBexDissmissLiveControl : RendaBexInviteLiveDialog.InviteActionListener {
    private var inviteDialog: RendaBexInviteLiveDialog? = null
    private var countDownTimer: MyCountDownTimer? = null

    /**
     * Latest accepted invite; accept, reject and timeout all answer with this, so a newer message
     * changes whom they reply to.
     */
    private var dissmissData: RendaBexDissmissData? = null

    /**
     * Network results are posted here before they touch dialogs or activities.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun registerEventBus() {
        // Unregistering first keeps repeated calls from registering the object twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        EventBus.getDefault().register(this)
    }


    fun onEventMainThread(content: RendaBexDissmissLiveContent?) {
        content ?: return
        KewlLiveLogger.log("RendaBexDissmissLiveControl:RendaBexDissmissLiveContent   $content")
        val info = "RendaBexDissmissLiveContent  $content"

        if (!shouldHandleDissmiss(content)) return

        dissmissData = content.mRendaBexDissmissData
        // Type 1 is a new invite and gets the dialog and countdown; any other type closes the
        // dialog and shows the cancel tip.
        if (dissmissData?.type == 1) {
            showInviteDialog(dissmissData)
            startInviteCountDown(60000L)
        } else {
            dismissInviteDialog()
            val ctx = AppState.getAppContext()
            ToastUtils.showToastFromRes(ctx, R.string.pk_brironor_dissmiss_inviter_cancel_tip, 0)
        }
    }

    private fun shouldHandleDissmiss(content: RendaBexDissmissLiveContent): Boolean {
        val sdkType = content.mRendaBexDissmissData
        if (!isSdkSupported(sdkType)) {
            // An SDK this client can't run is rejected at once without showing anything.
            sendDissmissRequest(2,
                    inviteDialog?.isSwitchOn() ?: false, content.mRendaBexDissmissData)
            return false
        }
        val sendTime = content.mRendaBexDissmissData?.time ?: 0L
        val nowTime = System.currentTimeMillis()
        // Messages stamped more than 60 s ago are dropped; a missing time counts as 0, so such a
        // message is always dropped.
        val isTimeOut = (nowTime - sendTime) > 60000L
        if (isTimeOut) return false
        if (!canShowInvite()) return false

        return true
    }

    /**
     * In UpLiveActivity it refuses only while the end screen is hidden and the chat fragment
     * reports live, with null counting as live. In LiveVideoPlayerActivity it refuses when there
     * is no chat fragment, when it is in a PK or a video call, or when either check returns null.
     * Any other activity allows the invite.
     */
    private fun canShowInvite(): Boolean {
        val act = AppState.getActions().foregroundAct
        if (act is UpLiveActivity) {
            if (!act.isEndFragmentShowing && act.chatFragment != null) {
                if (act.chatFragment?.isUplive ?: true) return false
            }
        } else if (act is LiveVideoPlayerActivity) {
            val fragment = act.playerFragment
            if (fragment.getChatFraSdk() == null) return false
            if (fragment.getChatFraSdk()?.isPKIng() ?: return false) return false
            if (fragment.getChatFraSdk()?.isVCalling ?: return false) return false
        }
        return true
    }

    private fun isSdkSupported(data: RendaBexDissmissData?): Boolean {
        // Missing data is passed on as -1.
        val sdkType = data?.sdkType ?: -1
        return KsyRecordClient.isSupportSDKType(sdkType)
    }

    fun unregisterAndDismiss() {
        EventBus.getDefault().unregister(this)
        dismissInviteDialog()
    }

    private fun dismissInviteDialog() {
        // The timer is stopped first so its ticks and its finish no longer reach the dialog.
        cancelCountDown()

        inviteDialog?.dismissSafely()
        inviteDialog = null
    }

    private fun sendDissmissRequest(type: Int, isOn: Boolean,
                                    dissmissData: RendaBexDissmissData?) {
        val uid = UserSession.getInstance().userId
        val challenger_uid = dissmissData?.challengerUid
        val challenger_vid = dissmissData?.challengerVid
        val channel_id = dissmissData?.source
        // The dialog's switch becomes the block flag: 1 when on, 0 when off.
        val block = if (isOn) 1 else 0

        val request = ChallengeNoticeRequest(uid, challenger_uid, challenger_vid, type, channel_id,
                block)
        // The callback keeps the invite so a successful accept knows the challenger's vid.
        request.setCallback(DissmissResultCallback(dissmissData))
        HttpManager.getInstance().send(request)
    }

    private fun showInviteDialog(dissmissData: RendaBexDissmissData?) {
        val fristAct = AppState.getActions().getForegroundAct()
        // Falls back from the foreground activity to the current activity, then to the app
        // context.
        val ctx = fristAct ?: UIUtil.getCurrentActivity()
        ?: AppState.getAppContext()
        val userData = dissmissData?.userData
        val type = dissmissData?.type
        val source = dissmissData?.source
        // Any earlier dialog is closed first so only one invite shows at a time.
        inviteDialog?.dismissSafely()
        inviteDialog = RendaBexInviteLiveDialog(ctx, userData, this, type, source)
        inviteDialog?.show()
        // Only sources 1 and 2 are reported; other sources show the dialog without a statistic.
        if (dissmissData?.source == 1) {
            LiveStatistics.reportClick(14, 0, "", 0)
        } else if (dissmissData?.source == 2) {
            LiveStatistics.reportClick(43, 0, "", 0)
        }
    }

    override fun onAccept(isOn: Boolean) {
        // Stopping the countdown first keeps a timeout from sending a second answer.
        cancelCountDown()
        sendDissmissRequest(1, isOn,
                dissmissData)
        inviteDialog?.dismissSafely()
    }

    override fun onReject(isOn: Boolean) {
        cancelCountDown()
        sendDissmissRequest(2, isOn,
                dissmissData)
        inviteDialog?.dismissSafely()
    }

    /**
     * Closing the dialog sends nothing by itself and leaves the countdown running.
     */
    override fun onClose() {}

    /**
     * Only status 10005 gets a toast; unparsable text and other statuses are ignored.
     */
    private fun showResponseError(response: String) {
        try {
            val json = JSONObject(response)
            val staus = json.optInt("status")
            if (staus == 10005) {
                val ctx = AppState.getApplication()
                ToastUtils.showToastFromRes(ctx, R.string.pk_brironor_dissmiss_live_error_tip_text, 0)
            }
        } catch (e: Exception) {
        }
    }

    class DissmissResultCallback(val dataf: RendaBexDissmissData?) : ResultCallback {
        /**
         * A call with successed == 1 and an Int result is handled as an answer: 1 starts the
         * challenger's live, 2 shows the first-time settings tip while the prompt is pending, and
         * any other number does nothing. Every other call is read as a JSON error string, with an
         * empty string when the result is not a String.
         */
        override fun onResult(successed: Int, result: Any) {
            handler.post {
                if (successed == 1 && result is Int) {
                    if (result == 1) {
                        exitLive(dataf?.challengerVid)
                        return@post
                    } else if (result == 2) {
                        val appPrefs = AppPreferences.initInstance(AppState.getApplication())
                        if (appPrefs.isPkSettingPromptPending) {
                            val ctx = AppState.getActions().getForegroundAct()
                                    ?: UIUtil.getCurrentActivity()
                                    ?: AppState.getAppContext()
                            RendaBexFristSettingTipDialog.create(ctx).show()
                        }
                    }
                    return@post
                }
                showResponseError(result as? String ?: "")
            }
        }


    }

    private fun startInviteCountDown(time: Long) {
        startCountDown(time, DissmissCountDownListener())
    }

    private class DissmissCountDownListener : MyCountDownTimer.CountDownLitener {
        override fun onTick(millisUntilFinished: Long) {
            // Called once a second with the time left.
            inviteDialog?.setCountdown(
                    "" + MyCountDownTimer.formatTimeOneMin3(millisUntilFinished))
        }

        override fun onFinish() {
            inviteDialog?.setCountdown(
                    "" + MyCountDownTimer.formatTimeOneMin3(0))
            // Expiry counts as a reject and sends the switch's current value.
            sendDissmissRequest(2,
                    inviteDialog?.isSwitchOn() ?: false, dissmissData)
            inviteDialog?.dismissSafely()
        }

    }

    private fun cancelCountDown() {
        if (countDownTimer != null) {
            // The listener is detached before cancelling so the old timer has nothing left to call
            // back.
            countDownTimer!!.setCountDownListener(null)
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    private fun startCountDown(time: Long, litener: MyCountDownTimer.CountDownLitener) {
        cancelCountDown()
        // Ticks every 1000 ms until the given total runs out.
        countDownTimer = MyCountDownTimer(time, 1000L).apply {
            setCountDownListener(litener)
            start()
        }

    }

    private fun exitLive(vid: String?) {
        val appActions = AppState.getActions()
        // The broadcaster's own live screen is finished; otherwise any open LetterChatAct screens
        // are closed before the new live starts.
        if (appActions.getForegroundAct() is UpLiveActivity) {
            appActions.getForegroundAct()?.finish()
        } else {
            val actName = appActions.getForegroundActName()
            if (actName.contains("LetterChatAct")) {
                finishLetterChatActivities()
            }
        }
        var ctx = AppState.getAppContext()
        // The application context is used because the foreground activity may have just been
        // finished.
        UpLiveActivity.startLive(ctx, null, 15, vid)
        dismissInviteDialog()
    }

    private fun finishLetterChatActivities() {
        val activities = AppState.getActions().getActivitiesByName("LetterChatAct")
        if (activities?.isNotEmpty() == true) {
            for (act in activities) {
                act.finish()
            }
        }

    }


}
