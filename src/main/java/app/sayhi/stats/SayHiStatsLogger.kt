/*
 * Builds and sends two analytics events, each flagged to report immediately: sidebar clicks with
 * fields supplied by the caller, and the page stay length for the current user.
 */
package app.sayhi.stats

import analytics.event.BatchEvent
import com.app.user.account.AccountManager

/**
 * 打招呼相关的上报日志
 */
object SayHiStatsLogger {

    /**
     * 上报 lm_sidebar 事件
     */
    fun logSidebarClick(
        role: Byte,
        act: Byte,
        kid: Byte,
        bUid: String?,
        vid: String,
        uid: String
    ) {
        val batchEvent = BatchEvent("lm_sidebar")
        batchEvent.setReportNow(true)

        batchEvent.putByte("role", role)
        batchEvent.putByte("act", act)
        batchEvent.putByte("kid", kid)
        batchEvent.putString("b_uid", bUid)
        batchEvent.putString("vid", vid)
        batchEvent.putString("uid", uid)

        batchEvent.send()
    }

    /**
     * 上报 kewl_pagestay_length 事件，记录用户在页面的停留时长
     */
    fun logPageStay(stayLength: Long) {
        val batchEvent = BatchEvent("kewl_pagestay_length")
        // Unlike the sidebar event, this one also turns enqueueing off.
        batchEvent.setEnqueue(false)
        batchEvent.setReportNow(true)

        batchEvent.putString("uid", AccountManager.getInst().currentUserId)
        batchEvent.putShort("page", 117.toShort())
        // toInt keeps only the low 32 bits of the Long length.
        batchEvent.putInt("length", stayLength.toInt())
        batchEvent.putInt("act", 4)

        batchEvent.send()
    }
}
