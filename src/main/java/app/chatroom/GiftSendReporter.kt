/*
 * Builds and sends gift-send analytics. sendGift passes straight to sendGiftInternal, which fills
 * a GiftReport from the gift, the current user session, the panel source and the target, then
 * hands it to StatReporter.report. reportPkGiftSent sends a BatchEvent for PK gift sends, and
 * first a DataTrackModel when the isToB config flag is set. sendSource is shared mutable state on
 * this singleton: setSendSource or direct field access changes it, and reportPkGiftSent reads it
 * as "sendtype", so it must be set before that report is sent.
 */
package app.chatroom

import android.text.TextUtils
import analytics.event.BatchEvent
import app.core.ConfigValues
import com.app.game.rendabex.PkSupportUtils
import app.gift2.StatReporter
import app.live.gender.DataTrackModel
import app.user.session.UserSession
import com.app.livesdk.LinkliveSDK
import com.app.live.utils.CommonsSDK
import com.app.util.configManager.LVConfigManager
import com.torrovex.video.chat.gift.SendGiftTargetInfo
import gift.model.Gift
import gift.model.GiftReport

object GiftSendReporter {

    /**
     * Starts at 0 and keeps its last set value across all later reports, because the object is a
     * single shared instance.
     */
    @JvmField
    var sendSource = 0

    fun sendGift(gift: Gift?, popupType: Int, panelSource: ConfigValues?, targetInfo: SendGiftTargetInfo?) {
        sendGiftInternal(gift, popupType, panelSource, targetInfo)
    }

    fun sendGiftInternal(gift: Gift?, popupType: Int, panelSource: ConfigValues?, targetInfo: SendGiftTargetInfo?, mPresentIscon: String = "", quantity: Int = 1) {
        val report = GiftReport()
        // The key is the current time in milliseconds as a string, so two sends in the same
        // millisecond get the same key.
        report.presentKey = System.currentTimeMillis().toString() + ""
        report.presentStep = popupType
        report.presentIsCon = if (TextUtils.isEmpty(mPresentIscon)) "" else mPresentIscon
        report.presentNum = quantity
        report.presentUid = UserSession.getInstance().userId
        report.balance = UserSession.getInstance().currentAccount.gold
        report.presentUserLevel = UserSession.getInstance().currentAccount.level
        // A null panelSource falls back to the values of a fresh
        // ConfigValues.ConfigBuilder.create(); width, height and depth become the source, the
        // source type and the activity id.
        val panelParams = panelSource ?: ConfigValues.ConfigBuilder.create()
        report.presentSource = panelParams.width
        report.presentSourceType = panelParams.height
        report.presentActivityId = panelParams.depth
        // Without an account or vipInfo the VIP level is left at its GiftReport default.
        if (UserSession.getInstance().currentAccount != null && UserSession.getInstance().currentAccount.vipInfo != null) {
            report.presentUserVipLevel = UserSession.getInstance().currentAccount.vipInfo.vipLevel
        }
        // giftKey.toInt() throws NumberFormatException for a non-numeric key such as "a1"; that is
        // caught here, giftValue is already set and giftId keeps its default.
        try {
            if (gift != null) {
                report.giftValue = gift.goldString
                report.giftId = gift.giftKey.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (targetInfo != null) {
            report.vid = targetInfo.vid
            // Whenever a target is given, roomType is always the RENDABEX index, and anchorLevel
            // is taken from the target's time field.
            report.roomType = CommonsSDK.GiftType.RENDABEX.index.toString()
            report.presentToUid = targetInfo.uid
            report.anchorLevel = targetInfo.time
        }
        StatReporter.report(false, true, report)
    }

    fun reportPkGiftSent(secvuid: String, liveid2: String, strickNum: String, pkid: String, isSelfSide: Boolean, kid: Int, gold: String) {
        // The data-track model is sent as well as the batch event below, never instead of it.
        if (LVConfigManager.configEnable.isToB) {
            reportPkGiftDataTrack(kid, gold, secvuid, liveid2, pkid)
        }
        val event = BatchEvent.createBatchEvent("kewl_live_rendabex_sendgift")
        event.putString("secvuid", secvuid)
        event.putString("liveid2", liveid2)
        event.putString("pkid", pkid)
        event.putString("senduid", UserSession.getInstance().userId)
        // sendparty is 1 for the sender's own side and 2 for the other side.
        event.putInt("sendparty", if (isSelfSide) 1 else 2)
        event.putInt("sendtype", sendSource)
        // sendpath is 1 when isNotPkLiveSupport() is true, otherwise 2.
        event.putInt("sendpath", if (PkSupportUtils.isNotPkLiveSupport()) 1 else 2)
        event.putInt("kid", kid)
        event.putString("gold", gold)
        event.putString("moment", strickNum)
        event.send()
    }

    fun setSendSource(source: Int) {
        sendSource = source
    }

    /**
     * Sends a type 2 model to the SDK's data-track interface, with the recipient taken from
     * secvuid, the video from liveid2 and the official id fixed at "0".
     */
    fun reportPkGiftDataTrack(kid: Int, gold: String, secvuid: String, liveid2: String, pkid: String) {
        val model = DataTrackModel()
        model.type = 2
        model.sendGiftId = kid.toString()
        model.sendGiftPrice = gold
        model.sendGiftSenderId = UserSession.getInstance().userId
        model.sendGiftRecipientId = secvuid
        model.sendGiftVideoId = liveid2
        model.sendGiftVideoPkId = pkid
        model.sendGiftOfficialId = "0"
        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(model)
    }
}
