/*
 * Reports each gift sent in a rendabex live in two ways. First a DataTrackModel goes to the
 * CalvaTraClient data-track interface, then a "kewl_live_rendabex_sendgift" tracer event is sent.
 * sendType is shared state in this object: call setSendType before reportSendGift for its value to
 * be used.
 */
package com.torrovex.lvvideo.chat.util

import com.app.game.rendabex.PkSupportUtils
import com.app.kdatareport.BaseTracerImpl
import app.live.gender.DataTrackModel
import com.app.livesdk.CalvaTraClient
import com.app.user.account.AccountManager

object RendabexSendGiftReport {

    /**
     * Starts at 0 and keeps its last value across every later report until it is set again.
     */
    private var sendType = 0


    fun reportSendGift(
        secvuid: String,
        liveid2: String,
        strickNum: String,
        pkid: String,
        isSendParty: Boolean,
        kid: Int,
        gold: Int
    ) {

        // The data-track call always happens before the tracer event is sent.
        trackSendGift(
            kid, gold, secvuid, liveid2, pkid
        )

        BaseTracerImpl("kewl_live_rendabex_sendgift")
            .setV("secvuid", secvuid)
            .setV("liveid2", liveid2)
            .setV("pkid", pkid)
            .setV("senduid", AccountManager.getInst().currentUserId)
            .setV("sendparty", if (isSendParty) 1 else 2)
            .setV("sendtype", sendType)
            .setV("sendpath", if (!PkSupportUtils.isNotPkLiveSupport()) 2 else 1)
            .setV("kid", kid)
            .setV("gold", gold)
            .setV("moment", strickNum)
            .report()
    }

    fun trackSendGift(
        kid: Int, gold: Int, secvuid: String, liveid2: String, pkid: String
    ) {
        val sendGiftTrackModel = DataTrackModel()
        sendGiftTrackModel.type = 2
        // Turns the number into text, so kid 305 becomes "305". Price is handled the same way
        // below.
        sendGiftTrackModel.sendGiftId = kid.toString() + ""
        sendGiftTrackModel.sendGiftPrice = gold.toString() + ""
        sendGiftTrackModel.sendGiftSenderId = AccountManager.getInst().currentUserId
        sendGiftTrackModel.sendGiftRecipientId = secvuid
        sendGiftTrackModel.sendGiftVideoId = liveid2
        sendGiftTrackModel.sendGiftVideoPkId = pkid
        sendGiftTrackModel.sendGiftOfficialId = "0"
        CalvaTraClient.getInstance().calvaTraInterface.onDataTrack(sendGiftTrackModel)
    }

    fun setSendType(sendType: Int) {
        this.sendType = sendType
    }
}
