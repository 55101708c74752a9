/*
 * Sends an "lm_sendgift" analytics event for a gift send, but only when the error code is one of
 * eight fixed values; any other code returns with no event and no log. The event carries every
 * argument as passed plus a derived screen value, and almost the same fields are then written to
 * the debug log.
 */
package com.torrovex.lvvideo.chat.gift_v2

import com.app.common.runtime.ApplicationDelegate
import com.app.kdatareport.base.DualTracerImpl
import com.app.util.LogUtils

object GiftSendReport {

    /**
     * Nothing is checked or changed on the way in. Nullable strings go to setV exactly as given.
     */
    fun report(
        act: Int,
        errorcode: Int,
        source: Int,
        panel: Int,
        tabname: String?,
        tabid: String?,
        giftersn: Int,
        giftid: String?,
        price: String?,
        gifttype: Int,
        imgurl: String?,
        vid: String?,
        b_uid: String?,
        b_blevel: Long,
        bverify: Int,
        b_ulevel: Long,
        b_country: String?,
        b_area: String?,
        isfans: Int,
        kid: Int
    ) {
        // Only these codes go on to report. For example, errorcode 11 sends an event, while
        // errorcode 12 leaves the method without doing anything.
        if (errorcode == 11
            || errorcode == 15
            || errorcode == 25
            || errorcode == 28
            || errorcode == 32
            || errorcode == 34
            || errorcode == 91
            || errorcode == 93) {
            // 2 when the screen is in landscape, 1 otherwise
            var screen = 2
            // Android reports landscape as 2. Any other orientation, such as portrait (1) or
            // undefined (0), gives screen = 1.
            if (ApplicationDelegate.getApplication().resources.configuration.orientation != 2) {
                screen = 1
            }
            // A new tracer is built on each call, so values never carry over between reports.
            val curTracer = DualTracerImpl.createSensorTracer("lm_sendgift")
            curTracer.setV("act", act)
                .setV("errorcode", errorcode)
                .setV("source", source)
                .setV("panel", panel)
                .setV("tabname", tabname)
                .setV("screen", screen)
                .setV("tabid", tabid)
                .setV("giftersn", giftersn)
                .setV("giftid", giftid)
                .setV("price", price)
                .setV("gifttype", gifttype)
                .setV("imgurl", imgurl)
                .setV("vid", vid)
                .setV("b_uid", b_uid)
                .setV("b_blevel", b_blevel)
                .setV("bverify", bverify)
                .setV("b_ulevel", b_ulevel)
                .setV("b_country", b_country)
                .setV("b_area", b_area)
                .setV("isfans", isfans)
                .setV("kid", kid)
                .report()
            // The log line lists every reported field except kid.
            LogUtils.d("GiftSendReport", "shence report[act:$act, error:$errorcode, source:$source, panel:$panel, tabname:$tabname, screen:$screen, tabid:$tabid, giftersn:$giftersn, giftid:$giftid, price:$price, gifttype:$gifttype, imgurl:$imgurl, vid:$vid, b_uid:$b_uid, b_blevel:$b_blevel, bverify:$bverify, b_ulevel:$b_ulevel, b_country:$b_country, b_area:$b_area, isfans:$isfans]")
        }
    }
}
