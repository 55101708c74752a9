/*
 * Holds one guard fan entry and builds it from a server JSON object, turning integer flag fields
 * into booleans.
 */
package com.app.user.guardin.message

import org.json.JSONObject

data class GuardFansInfo(
    val userId: String,
    val avatar: String,
    val name: String,
    val level: Int,
    val wornBadge: String,
    val leftTime: Long,
    val contribution: Int,
    val renew: Boolean,
    val showBuy: Boolean,
    val rank: Int,
    val isSuper: Boolean,
    val isFollow: Boolean,
    val stealth: Boolean,
) {
    /**
     * Fills the unknown fields with defaults: level 1, empty name and badge, and zero time,
     * contribution and rank, with every other flag false.
     */
    constructor(userId: String, avatar: String, stealth: Boolean) : this(userId, avatar, "", 1, "", 0L, 0, false, false, 0, false, false, stealth)

    /**
     * Absent keys fall back to the opt defaults, so they give "" or 0 and every flag false;
     * isSuper is true only when "type" is 2.
     */
    constructor(json: JSONObject) : this(
        userId = json.optString("userID"),
        avatar = json.optString("avatar"),
        name = json.optString("name"),
        level = json.optInt("level"),
        wornBadge = json.optString("worn_badge"),
        leftTime = json.optLong("leftTime"),
        contribution = json.optInt("contribution"),
        renew = json.optInt("renew") == 1,
        showBuy = json.optInt("showBuy") == 1,
        rank = json.optInt("rank"),
        isSuper = json.optInt("type") == 2,
        isFollow = json.optInt("relation") == 1,
        stealth = json.optInt("stealth") == 1,
    )

    /**
     * A zero or negative leftTime, including one missing from the JSON, counts as not live.
     */
    val isLive: Boolean
        get() = leftTime > 0
}
