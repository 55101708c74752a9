/*
 * Parses an animation layout from JSON into an immutable value.
 */
package app.gift.text

import org.json.JSONException
import org.json.JSONObject

data class AnimConfig(
    val fullScreen: Boolean,
    val position: Int,
    val leftPercent: Int,
    val topPercent: Int,
    val widthPercent: Int
) {
    companion object {
        @Throws(JSONException::class)
        fun parse(json: String): AnimConfig {
            return fromJson(JSONObject(json))
        }

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): AnimConfig {
            return AnimConfig(
                fullScreen = obj.getInt("full_screen") == 1,
                position = obj.optInt("position"),
                leftPercent = obj.optInt("leftPercent"),
                topPercent = obj.optInt("topPercent"),
                widthPercent = obj.optInt("widthPercent")
            )
        }
    }
}
