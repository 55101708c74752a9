/*
 * Reads a weapon's id, image, gold, effect duration and damage from a JSON object; parse returns
 * null for a null object or when reading throws.
 */
package com.cmcm.game.monsterfighting

import org.json.JSONObject

class Weapon {
    var weaponId: String? = null
    var weaponImg: String? = null
    var effectDuration: Long = 0

    // 武器攻击值
    var damage: Long = 0

    var gold: Long? = null

    companion object {
        /**
         * The opt getters return defaults for missing keys instead of throwing, so a parsed weapon
         * always has gold set.
         */
        fun parse(obj: JSONObject?): Weapon? {
            if (obj == null) return null
            return try {
                Weapon().apply {
                    weaponId = obj.optString("weapon_id")
                    weaponImg = obj.optString("weapon_img")
                    gold = obj.optLong("gold")
                    effectDuration = obj.optLong("effect_duration")
                    damage = obj.optLong("damage")
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
