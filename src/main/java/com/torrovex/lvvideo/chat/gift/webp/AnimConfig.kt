/*
 * Parses a JSON text into the layout settings for a gift animation. The text becomes a JSONObject,
 * whose fields are then copied into the data class.
 */
package com.torrovex.lvvideo.chat.gift.webp

import org.json.JSONException
import org.json.JSONObject

/**
 * 不在jsonConfig中的配置为0。
 *
 * 比例，占屏幕的百分比。
 *
 */
data class AnimConfig(
    val fullScreen: Boolean,
    val position: Int,
    val leftPercent: Int,
    val topPercent: Int,
    val widthPercent: Int,
) {

    companion object {

        @Throws(JSONException::class)
        fun create(json: String): AnimConfig = create(JSONObject(json))

        @Throws(JSONException::class)
        private fun create(jsonConfig: JSONObject): AnimConfig {
            // full_screen is required: getInt throws JSONException if it is missing, and only 1
            // counts as true. The other fields read as 0 when they are absent.
            return AnimConfig(
                fullScreen = jsonConfig.getInt("full_screen") == 1,
                position = jsonConfig.optInt("position"),
                leftPercent = jsonConfig.optInt("leftPercent"),
                topPercent = jsonConfig.optInt("topPercent"),
                widthPercent = jsonConfig.optInt("widthPercent")
            )
        }
    }
}
