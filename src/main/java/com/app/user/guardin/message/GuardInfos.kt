/*
 * Parses a page of guard fans with its counters, and exposes the first entry as the star guard
 * only when that entry is live.
 */
package com.app.user.guardin.message

import org.json.JSONArray
import org.json.JSONObject

data class GuardInfos(
    val totalFans: Int,
    val countDown: Int,
    val sleeptime: Int,
    val isshowoff: Int,
    val fansInfos: List<GuardFansInfo>,
) {
    constructor(json: JSONObject) : this(
        totalFans = json.optInt("totalFans"),
        countDown = json.optInt("countdown"),
        sleeptime = json.optInt("sleeptime"),
        isshowoff = json.optInt("isshowoff", 0),
        fansInfos = parseInfos(json.getJSONArray("fansInfo")),
    )

    val hasStarGuard: Boolean
        get() = starGuard != null

    /**
     * Only index 0 is checked, so a live fan further down the list does not make a star guard.
     */
    val starGuard: GuardFansInfo?
        get() = if (fansInfos.isNotEmpty() && fansInfos[0].isLive) fansInfos[0] else null

    companion object {
        fun parseInfos(json: JSONArray): List<GuardFansInfo> {
            return if (json.length() == 0) {
                emptyList()
            } else {
                (0 until json.length()).map { GuardFansInfo(json.getJSONObject(it)) }
            }
        }
    }
}
