/*
 * Describes one entry of a monster's weapon array, parsed from JSON with opt getters so that
 * missing keys become empty strings or 0.
 */
package app.monster.model

import org.json.JSONObject

class Weapon {
    var weaponId: String? = null
    var imgUrl: String? = null
    var gold: Long? = null
    var effectDuration: Long = 0
    var damage: Long = 0
    companion object {
        fun parse(json: JSONObject?): Weapon? {
            if (json == null) return null
            try {
                val result = Weapon()
                result.weaponId = json.optString("weapon_id")
                result.imgUrl = json.optString("weapon_img")
                // gold is nullable in type, but parse always sets it, to 0 when the key is absent.
                result.gold = json.optLong("gold")
                result.effectDuration = json.optLong("effect_duration")
                result.damage = json.optLong("damage")
                return result
            } catch (e: Exception) {
            }
            return null

        }
    }

}
