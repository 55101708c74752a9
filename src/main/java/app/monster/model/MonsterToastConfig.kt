/*
 * Carries the popup texts and h5 link for a monster activity, filled by parse from a gameConfig
 * JSON object. parse returns null only for a null object or an exception; otherwise it sets every
 * field.
 */
package app.monster.model

import org.json.JSONObject

class MonsterToastConfig {

    var h5Url: String? = null

    var toastTitle: String? = null
    var toastContent: String? = null
    var toastDanmage: String? = null
    var toastButton: String? = null

    var beatTitle: String? = null //挑战结果弹窗标题
    var health: String? = null //血量
    var remainTime: String? = null //怪物剩余时间差

    var escapeTitle: String? = null
    var escapeContent: String? = null

    companion object {
        fun parse(json: JSONObject?): MonsterToastConfig? {
            if (json == null) return null
            try {
                val result = MonsterToastConfig()
                // optString gives an empty string for an absent key, so every field is non-null
                // after parsing.
                result.h5Url = json.optString("h5url")
                result.toastTitle = json.optString("toast_title")
                result.toastContent = json.optString("toast_content")
                result.toastDanmage = json.optString("toast_danmage")
                // Some property names differ from their keys: toastButton reads toast_buttom and
                // health reads m_health.
                result.toastButton = json.optString("toast_buttom")
                result.beatTitle = json.optString("beat_title")
                result.health = json.optString("m_health")
                result.remainTime = json.optString("remain_time")
                result.escapeTitle = json.optString("m_escape_title")
                result.escapeContent = json.optString("m_escape_content")
                return result
            } catch (e: Exception) {
            }
            return null
        }
    }


}
