/*
 * Sends one guild-channel analytics event, tagged with source 2 and the current user's id as buid,
 * with enqueueing turned off and immediate reporting turned on.
 */
package app.guild.channel

import analytics.event.BatchEvent
import app.user.session.UserSession

fun reportChannelEvent(act: Int, state: Int, guildId: String, index: String?, vuid: String?, tuid: String?) {
    BatchEvent("lm_guildchannel").apply {
        setEnqueue(false)
        setReportNow(true)
        putInt("source", 2)
        putInt("act", act)
        putString("guildID", guildId)
        putString("index", index)
        putInt("state", state)
        putString("vuid", vuid)
        putString("tuid", tuid)
        putString("buid", UserSession.getInstance().userId)
    }.send()
}
