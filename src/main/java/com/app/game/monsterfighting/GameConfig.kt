/*
 * Holds display strings and a link, filled from a JSON object by the companion parse, which
 * returns null for a null input.
 */
package com.app.game.monsterfighting

import org.json.JSONObject

class GameConfig{
    var toastTitle: String? = null
    var toastContent: String? = null
    var toastDanmage: String? = null
    var toastButton: String? = null
    var beatTitle: String? = null
    var monsterHealth: String? = null
    var remainTime: String? = null
    var escapeTitle: String? = null
    var escapeContent: String? = null
    var h5Url:String?=null

    companion object{
        /**
         * Every key is read with optString, so a missing key leaves an empty string in its field
         * rather than null. The JSON names differ from the field names, e.g. toastButton reads
         * toast_buttom and monsterHealth reads m_health.
         */
        fun parse(dataObj:JSONObject?):GameConfig?{
            if (dataObj==null)return null
            try {
                val gameConfig = GameConfig()
                // The key is h5url in lower case, unlike the field h5Url.
                gameConfig.h5Url = dataObj.optString("h5url")
                gameConfig.toastTitle = dataObj.optString("toast_title")
                gameConfig.toastContent = dataObj.optString("toast_content")
                gameConfig.toastDanmage = dataObj.optString("toast_danmage")
                gameConfig.toastButton = dataObj.optString("toast_buttom")
                gameConfig.beatTitle = dataObj.optString("beat_title")
                gameConfig.monsterHealth = dataObj.optString("m_health")
                gameConfig.remainTime = dataObj.optString("remain_time")
                gameConfig.escapeTitle = dataObj.optString("m_escape_title")
                gameConfig.escapeContent = dataObj.optString("m_escape_content")
                return gameConfig
            }catch (e:Exception){
            }
            return null
        }
    }

}
