/*
 * Holds one fan's guard entry, built either from a server JSON object or from just an id, avatar
 * and stealth flag. GuardInfos.parseFansInfo creates one per element of the rank list.
 */
package com.cmcm.user.guardin.message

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
    private val stealth: Boolean
) {

    /**
     * Missing keys fall back to org.json defaults (empty string or 0), so absent flags read as
     * false; each flag is true only when its integer equals 1, except isSuper, which needs "type"
     * to equal 2.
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
        stealth = json.optInt("stealth") == 1
    )

    /**
     * Every other field gets a blank or zero default except level, which starts at 1; a leftTime
     * of 0 makes hasLeftTime false.
     */
    constructor(userId: String, avatar: String, stealth: Boolean) : this(
        userId,
        avatar,
        "",
        1,
        "",
        0L,
        0,
        false,
        false,
        0,
        false,
        false,
        stealth
    )

    fun isStealth(): Boolean {
        return stealth
    }

    /**
     * The check is strictly positive, so a leftTime of 0 or below counts as run out, which
     * GuardInfos.getTopFan relies on.
     */
    fun hasLeftTime(): Boolean {
        return leftTime > 0
    }
}
