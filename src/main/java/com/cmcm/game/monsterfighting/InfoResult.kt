/*
 * Models one monster fighting activity parsed from JSON, including its status, volumes, weapons
 * and nested GameConfig. parse fills every field from the object, or returns null if parsing
 * throws. Two results are equal when their act_id matches, so hash-based collections treat them as
 * one activity.
 */
package com.cmcm.game.monsterfighting

import android.text.TextUtils
import com.cmcm.util.LogUtils
import org.json.JSONObject

class InfoResult {

    var level: Int = 0
    var m_status: Int = 0
    var act_id: String? = null
    var volume_total: Long = 0
    /**
     * Kept private so that other code writes it through setVolumeLeft, which logs each new value.
     */
    private var volume_left: Long = 0
    var m_id: String? = null
    var left_show_time: Long = 0
    var zipUrl: String? = null
    var monster_res_tag: String? = null
    var sort: Int = 0
    var showTime: Int = 0
    var weapons: java.util.ArrayList<Weapon>? = null
    var gameConfig: GameConfig? = null

    fun getVolumeLeft(): Long {
        return volume_left
    }

    fun setVolumeLeft(value: Long) {
        LogUtils.d("monster_log_tag", "setVolume_left:" + value)
        volume_left = value
    }


    companion object {

        fun parse(`object`: JSONObject?): InfoResult? {
            if (`object` == null) {
                return null
            }
            val infoResult = InfoResult()
            try {
                infoResult.m_status = `object`.optInt("m_status")
                infoResult.act_id = `object`.optString("act_id")
                infoResult.monster_res_tag = `object`.optString("monster_res_tag")
                infoResult.volume_total = `object`.optLong("volume_total")
                // Assigned directly, without the logging done by setVolumeLeft()
                infoResult.volume_left = `object`.optLong("volume_left")
                infoResult.m_id = `object`.optString("m_id")
                infoResult.zipUrl = `object`.optString("zipUrl")
                infoResult.left_show_time = `object`.optLong("left_show_time")
                infoResult.level = `object`.optInt("level")
                infoResult.sort = `object`.optInt("sort")
                infoResult.showTime = `object`.optInt("show_time")
                val weaponArr = `object`.optJSONArray("weapon")
                // weapons stays null when the key is missing or the array is empty, so callers get
                // null rather than an empty list. Indices run from 0 to length minus 1, for
                // example 0, 1, 2 for three entries. Entries that Weapon.parse rejects are
                // skipped. An entry that is not an object makes getJSONObject throw, so the whole
                // parse returns null.
                if (weaponArr != null && weaponArr.length() > 0) {
                    infoResult.weapons = java.util.ArrayList<Weapon>()
                    for (index in 0..weaponArr.length() - 1) {
                        val item = weaponArr.getJSONObject(index)
                        val weapon = Weapon.parse(item)
                        if(null != weapon){
                            infoResult.weapons!!.add(weapon);
                        }
                    }
                }
                // optJSONObject gives null for a missing key, and GameConfig.parse passes that on
                // as a null gameConfig.
                infoResult.gameConfig = GameConfig.parse(`object`.optJSONObject("gameConfig"))
                return infoResult
            } catch (e: Exception) {
                return null
            }

        }

    }

    /**
     * Only act_id is compared. TextUtils.equals treats two null ids as equal, and hashCode returns
     * 0 for a null id to stay consistent with that.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is InfoResult) {
            return false
        }
        return TextUtils.equals(act_id, other.act_id)
    }

    override fun hashCode(): Int {
        return act_id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "InfoResult(level=$level, m_status=$m_status, act_id=$act_id, volume_total=$volume_total, volume_left=$volume_left, m_id=$m_id, left_show_time=$left_show_time, zipUrl=$zipUrl, monster_res_tag=$monster_res_tag, weapon=$weapons, gameConfig=$gameConfig)"
    }


}
