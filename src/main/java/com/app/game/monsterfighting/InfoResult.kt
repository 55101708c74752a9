/*
 * Holds one monster-fight entry from the server and builds it from a JSON object in parse. Each
 * field is filled from its own key, the weapon array is turned into Weapon objects, and the nested
 * config goes to GameConfig.parse. Two entries count as equal when their actId matches, whatever
 * the other fields hold.
 */
package com.app.game.monsterfighting

import android.text.TextUtils
import com.app.util.LogUtils
import org.json.JSONObject

class InfoResult {

    var level = 0
    var mStatus = 0
    var actId: String? = null
    var volumeTotal: Long = 0
    // 解析时直接写入，不经过带日志的 setter
    private var _volumeLeft: Long = 0
    /**
     * Reads and writes go through _volumeLeft, and each assignment made through this property is
     * logged with the new value.
     */
    var volumeLeft: Long
        get() = _volumeLeft
        set(value) {
            LogUtils.d("monster_log_tag", "setVolume_left:$value")
            _volumeLeft = value
        }
    var mId: String? = null
    var leftShowTime: Long = 0
    var zipUrl: String? = null
    var monsterResTag: String? = null
    var weapons: ArrayList<Weapon>? = null
    var gameConfig: GameConfig? = null
    var sort = 0
    var showTime = 0

    companion object {
        /**
         * Returns null for a null object or when any step throws, so a caller gets either a full
         * entry or nothing. Missing keys fall back to the org.json defaults: empty string for
         * text, 0 for numbers.
         */
        fun parse(obj: JSONObject?): InfoResult? {
            if (obj == null) {
                return null
            }
            val result = InfoResult()
            try {
                result.mStatus = obj.optInt("m_status")
                result.actId = obj.optString("act_id")
                result.monsterResTag = obj.optString("monster_res_tag")
                result.volumeTotal = obj.optLong("volume_total")
                result._volumeLeft = obj.optLong("volume_left")
                result.mId = obj.optString("m_id")
                result.zipUrl = obj.optString("zipUrl")
                result.leftShowTime = obj.optLong("left_show_time")
                result.level = obj.optInt("level")
                result.sort = obj.optInt("sort")
                result.showTime = obj.optInt("show_time")
                // 武器
                val weapons = obj.optJSONArray("weapon")
                // weapons stays null when the array is missing or empty, and entries that
                // Weapon.parse rejects are skipped, so three array items with one bad one give a
                // list of two.
                if (weapons != null && weapons.length() > 0) {
                    result.weapons = ArrayList()
                    for (i in 0 until weapons.length()) {
                        val weapon = Weapon.parse(weapons.getJSONObject(i))
                        weapon?.let {
                            result.weapons?.add(weapon)
                        }
                    }
                }
                // 游戏配置
                val gameConfig = obj.optJSONObject("gameConfig")
                result.gameConfig = GameConfig.parse(gameConfig)
            } catch (e: Exception) {
                return null
            }
            return result
        }
    }

    /**
     * TextUtils.equals treats two null actIds as equal, and hashCode returns 0 for a null actId to
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is InfoResult) {
            return false
        }
        return TextUtils.equals(actId, other.actId)
    }

    override fun hashCode(): Int {
        return actId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "InfoResult(level=$level, m_status=$mStatus, act_id=$actId, volume_total=$volumeTotal, volume_left=$volumeLeft, m_id=$mId, left_show_time=$leftShowTime, zipUrl=$zipUrl, monster_res_tag=$monsterResTag, weapon=$weapons, gameConfig=$gameConfig)"
    }


}
