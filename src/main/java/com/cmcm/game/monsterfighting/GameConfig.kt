/*
 * Holds the text and page address for the monster fighting game, read from a JSON object by parse.
 */
package com.cmcm.game.monsterfighting

import org.json.JSONObject

class GameConfig {

    var h5url: String? = null
    var toastTitle: String? = null
    var toastContent: String? = null
    var toastDanmage: String? = null
    var toastBottom: String? = null
    var beatTitle: String? = null
    var mHealth: String? = null
    var remainTime: String? = null
    var mEscapeTitle: String? = null
    var mEscapeContent: String? = null


    companion object {

        /**
         * Returns null for a null object. Otherwise it copies ten string fields, each under its
         * own JSON key (toastBottom reads toast_buttom, mHealth reads m_health). optString gives
         * an empty string, not null, for a missing key, so a parsed config has no null fields.
         */
        fun parse(`object`: JSONObject?): GameConfig? {
            if(`object` == null){
                return null
            }
            try {
                val gameConfig = GameConfig()
                gameConfig.h5url = `object`.optString("h5url")
                gameConfig.toastTitle = `object`.optString("toast_title")
                gameConfig.toastContent = `object`.optString("toast_content")
                gameConfig.toastDanmage = `object`.optString("toast_danmage")
                gameConfig.toastBottom = `object`.optString("toast_buttom")
                gameConfig.beatTitle = `object`.optString("beat_title")
                gameConfig.mHealth = `object`.optString("m_health")
                gameConfig.remainTime = `object`.optString("remain_time")
                gameConfig.mEscapeTitle = `object`.optString("m_escape_title")
                gameConfig.mEscapeContent = `object`.optString("m_escape_content")
                return gameConfig
            } catch (e: Exception) {
                return null
            }

        }
    }

}
