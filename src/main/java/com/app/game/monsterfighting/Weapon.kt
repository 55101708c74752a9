/*
 * Describes one weapon entry and builds it from JSON, reading missing keys as empty text or 0.
 */
package com.app.game.monsterfighting

import org.json.JSONObject

class Weapon {
    var weaponId: String? = null
    var weaponImg: String? = null
    var gold: Long? = null
    var effectDuration: Long = 0
    var damage: Long = 0

    companion object {
        /**
         * Returns null for a null object or if reading any key throws. On the success path gold is
         * always set, even though its type allows null.
         */
        fun parse(obj: JSONObject?): Weapon? {
            if (obj == null) {
                return null
            }
            try {
                val result = Weapon()
                result.weaponId = obj.optString("weapon_id")
                result.weaponImg = obj.optString("weapon_img")
                result.gold = obj.optLong("gold")
                result.effectDuration = obj.optLong("effect_duration")
                result.damage = obj.optLong("damage")
                return result
            } catch (e: Exception) {

            }
            return null
        }
    }
}
