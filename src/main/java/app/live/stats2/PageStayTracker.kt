/*
 * Sends one page-stay event right away, with page fixed at 118, the current user id, the duration
 * and the scene.
 */
package app.live.stats2

import analytics.event.BatchEvent
import app.user.session.UserSession

object PageStayTracker {

    fun reportStay(duration: Long, scene: Int) {
        val event = BatchEvent("kewl_pagestay_length")
        event.setReportNow(true)
        event.putInt("page", 118)
        event.putString("uid", UserSession.getInstance().userId)
        // toInt keeps only the low 32 bits, so a duration beyond the Int range wraps around.
        event.putInt("length", duration.toInt())
        event.putInt("act", scene)
        event.send()
    }
}
