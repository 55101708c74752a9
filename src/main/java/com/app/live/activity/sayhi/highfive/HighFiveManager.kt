/*
 * Drives the high-five gift prompt for a live room. It schedules a delayed dialog for eligible
 * users, handles the gift chosen in that dialog, and turns incoming say-hi messages into a gift
 * display. Room data and UI access come through HighFiveListener. As a lifecycle observer it
 * schedules the default prompt on create and cancels any pending prompt on destroy, both through
 * one shared Handler.
 */
package com.app.live.activity.sayhi.highfive

import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.gift2.StatReporter
import gift.model.Gift
import gift.model.GiftReport
import gift.model.GiftSession
import app.sayhi.gift.SayHiGiftUtil
import app.sticker.StickerManager
import com.app.user.account.AccountManager
import com.app.letter.message.rong.BaseMsg
import com.app.live.activity.VideoDataInfo
import com.app.live.activity.sayhi.fragment.HighFiveDialog
import com.app.util.LogUtils
import com.torrovex.video.chat.gift.GiftShowItemBean
import org.json.JSONObject

class HighFiveManager(val listener: HighFiveListener): LifecycleObserver {
    enum class From {
        FROM_LETTER,
        FROM_AUTO
    }

    /**
     * This Handler is built on the creating thread's Looper. It holds at most the latest auto-show
     * runnable, because scheduling clears it first.
     */
    val handler = Handler()

    val dialogListener = object : HighFiveDialog.OnHighFiveListener {
        override fun onHighFive(
            giftBag: GiftSession,
            from: From
        ) {
            val gift = giftBag.gift
            if (gift != null) {
                // showOrder is 1 when the dialog came from a letter and 0 for the automatic
                // prompt.
                gift.showOrder = if (from == From.FROM_LETTER) 1 else 0
                gift.setSelected2(true)

                listener.recordGiftBag(giftBag)
                // Step 4 is reported only after the chosen gift is passed on; a bag without a gift
                // reports nothing.
                reportGift(4, gift)
            }
        }
    }

    fun reportGift(step: Int, gift: Gift) {
        val giftReport = GiftReport()
        giftReport.presentStep = step
        giftReport.presentSource = 8
        giftReport.presentKey =  "1"
        val videoInfo = listener.getVideoInfo()
        // The room fields stay unset when no video info is available.
        if (videoInfo != null) {
            giftReport.anchorLevel = videoInfo.anchorLevel
            giftReport.vid = videoInfo.vid
            giftReport.roomType = videoInfo.vType.toString()
        }
        val accountManager = AccountManager.getInst()
        giftReport.presentUid = accountManager.currentUserId
        giftReport.balance = accountManager.accountInfo.gold
        giftReport.presentUserLevel = accountManager.accountInfo.level
        giftReport.giftId = gift.id.toInt()
        StatReporter.reporter.report(true, false, giftReport)
    }

    fun showGiftDialog(
        manager: FragmentManager,
        giftId: String,
        from: From
    ) {
        val giftBag = listener.findGiftBag(giftId)
        LogUtils.d("HighFiveManager", "giftV2 = $giftBag")
        // Nothing is shown when the listener has no bag for the id.
        if (giftBag != null) {
            val dialog = HighFiveDialog.create(dialogListener, giftBag, from)
            try {
                // saveSayHiDate and the step 1 report run only if show does not throw; a failure
                // is logged and nothing is recorded.
                dialog.show(manager, "")

                SayHiGiftUtil.saveSayHiDate()
                val gift = giftBag.gift
                reportGift(1, gift)
            } catch (e: Exception) {
                LogUtils.e("HighFiveManager", e)
            }
        }
    }

    fun handleSayHiMessage(msg: BaseMsg) {
        val extra = msg.extra1
        LogUtils.d("HighFiveManager", "msg = ${msg} extra = ${extra}")
        // extra1 must be a JSON object that carries sayhiUrl; bad JSON is logged and ignored.
        if(!TextUtils.isEmpty(extra)){
            try {
                val json = JSONObject(extra)
                val sayhiUrl = json.optString("sayhiUrl", "")
                if (!TextUtils.isEmpty(sayhiUrl)) {
                    //预加载资源
                    StickerManager.getInstance().preloadLuckyZip(sayhiUrl)
                    // The zip preload starts before the display bean is built and handed to the
                    // listener.
                    val bean = SayHiGiftUtil.buildSayHiGift(sayhiUrl)
                    listener.onGiftShown(bean)
                }
            } catch (e: Exception) {
                LogUtils.e("HighFiveManager", e)
            }
        }
    }

    fun scheduleDefaultAutoShow() {
        // 12 * 1000L gives a 12000 ms delay.
        scheduleAutoShow(From.FROM_AUTO, 12 * 1000L)
    }

    fun scheduleAutoShow(from: From, delayTime: Long) {
        if (!listener.isAutoShowEnabled()) {
            return
        }

        val isShowForToday = SayHiGiftUtil.isSayHiDue()
        LogUtils.d("HighFiveManager", "from = $from  delayTime = $delayTime")
        LogUtils.d("HighFiveManager", "isShowForToday = $isShowForToday")
        if (isShowForToday) {
            val giftId = SayHiGiftUtil.getSayHiGiftId()
            LogUtils.d("HighFiveManager", "giftId = $giftId")
            val accountInfo = AccountManager.getInst().accountInfo
            val isNewUser = accountInfo.isNewUser()
            LogUtils.d("HighFiveManager", "isNewUser = $isNewUser")
            // The prompt is shown only to new users with a configured gift id, and only once
            // auto-show is enabled and a say-hi is due.
            if(!TextUtils.isEmpty(giftId) && isNewUser) {
                // Clearing first cancels any earlier pending prompt, so repeated calls leave only
                // one delayed show.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    showGiftDialog(listener.getFragmentManager(), giftId, from)
                }, delayTime)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        scheduleDefaultAutoShow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Drops the pending prompt so that no dialog is shown after the owner is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    interface HighFiveListener {
        fun onGiftShown(bean: GiftShowItemBean)

        fun findGiftBag(giftId: String?): GiftSession?

        fun recordGiftBag(giftBag: GiftSession)

        fun isAutoShowEnabled(): Boolean

        fun getFragmentManager(): FragmentManager

        fun getVideoInfo(): VideoDataInfo?
    }
}
