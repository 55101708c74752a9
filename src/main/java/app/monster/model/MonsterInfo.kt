/*
 * Holds one monster placement from the server and parses it from JSON, including its weapon list
 * and popup text config. Identity is the activity id alone: equals and hashCode both use actId.
 * Two infos for the same activity therefore collide in sets and maps even when their level or
 * health differ.
 */
package app.monster.model

import android.text.TextUtils
import com.app.util.LogUtils
import org.json.JSONObject

class MonsterInfo {

    var actId: String? = null           //活动id

    var monsterId: String? = null       //怪物ID

    var level: Int = 0                  //怪物等级

    var volumeTotal: Long = 0              //总血量

    private var volumeLeftValue: Long = 0

    /**
     * Every assignment through this property is logged; parse writes the backing field directly,
     * so parsing does not log.
     */
    var volumeLeft: Long                   //剩余血量
        get() = volumeLeftValue
        set(value) {
            LogUtils.d("monster_log_tag", "setVolume_left:$value")
            volumeLeftValue = value
        }

    var leftShowTime: Long = 0             //入口展示剩余时间

    var status: Int = 0                 //怪物投放状态

    var showTime: Int = 0               //入口展示时间

    var sort: Int = 0                   //投放顺序


    var weapons: ArrayList<Weapon>? = null
    var gameConfig: MonsterToastConfig? = null

    var resTag: String? = null
    var zipUrl: String? = null          //资源包

    /**
     * TextUtils.equals treats two null actIds as equal, which matches hashCode returning 0 for
     * null.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is MonsterInfo) {
            false
        } else TextUtils.equals(actId, other.actId)
    }

    override fun hashCode(): Int {
        return actId?.hashCode() ?: 0
    }

    companion object {
        fun parse(json: JSONObject?): MonsterInfo? {
            if (json == null) return null
            val info = MonsterInfo()
            try {
                // optString, optInt and optLong fill missing keys with an empty string or 0
                // instead of throwing.
                info.status = json.optInt("m_status")
                info.actId = json.optString("act_id")
                info.resTag = json.optString("monster_res_tag")
                info.volumeTotal = json.optLong("volume_total")
                info.volumeLeftValue = json.optLong("volume_left")
                info.monsterId = json.optString("m_id")
                info.zipUrl = json.optString("zipUrl")
                info.leftShowTime = json.optLong("left_show_time")
                info.level = json.optInt("level")
                info.sort = json.optInt("sort")
                info.showTime = json.optInt("show_time")
                val weaponArr = json.optJSONArray("weapon")
                // weapons stays null when the array is missing or empty, and entries that fail to
                // parse are skipped.
                if (weaponArr != null && weaponArr.length() > 0) {
                    info.weapons = ArrayList()
                    for (i in 0 until weaponArr.length()) {
                        val weapon = Weapon.parse(weaponArr.getJSONObject(i))
                        if (weapon != null) {
                            info.weapons!!.add(weapon)
                        }
                    }
                }
                // A missing gameConfig object leaves gameConfig null.
                info.gameConfig = MonsterToastConfig.parse(json.optJSONObject("gameConfig"))
                return info
            } catch (e: Exception) {
            }
            // Any exception during parsing discards the partly filled info and yields null.
            return null
        }
    }

    override fun toString(): String {
        return "InfoResult(level=$level, m_status=$status, act_id=$actId, volume_total=$volumeTotal, volume_left=$volumeLeft, m_id=$monsterId, left_show_time=$leftShowTime, zipUrl=$zipUrl, monster_res_tag=$resTag, weapon=$weapons, gameConfig=$gameConfig)"
    }
}
