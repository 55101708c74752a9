/*
 * Holds a constellation-event chat message whose JSON text is parsed into public fields as soon as
 * the object is built. Parsing uses optString and optInt, so missing keys give empty strings or 0
 * instead of errors. Text that is not valid JSON is ignored, and the declared defaults stay in
 * place.
 */
package com.torrovex.lvvideo.chat.msgcontent

import com.live.immsgmodel.AbsBaseMsgContent
import com.live.immsgmodel.CMMessageTag
import org.json.JSONObject

@CMMessageTag(value = "calvatra:constellationmsgcontent")
class ConstelEventMsgContent(content: String) : AbsBaseMsgContent() {
    var vid: String? = ""
    var stage = 0
    var activity_id: String? = null
    var h5_url: String? = null
    var ranking: String? = null
    var value = 0
    var recommend_exist: Int? = 0
    var recommend_default_text = ""
    var recommend_host_uid = ""
    var recommend_host_name: String? = null
    var recommend_host_img: String? = null
    var background_img: String? = null

    /**
     * This block runs after the property initializers above it. If it were placed before them,
     * those initializers would overwrite the parsed values.
     */
    init {
        parse(content)
    }

    fun parse(content: String) {
        // Only the JSONObject constructor is expected to throw here. When it does, no field is
        // assigned, so activity_id, for example, stays null.
        try {
            val jsonObject = JSONObject(content)
            vid = jsonObject.optString("vid")
            stage = jsonObject.optInt("stage")
            // After a successful parse, a missing key gives "" rather than null for every nullable
            // string field.
            activity_id = jsonObject.optString("activity_id")
            h5_url = jsonObject.optString("h5_url")
            ranking = jsonObject.optString("ranking")
            value = jsonObject.optInt("value")
            // A missing or non-numeric recommend_exist gives 0, not null.
            recommend_exist = jsonObject.optInt("recommend_exist")
            recommend_default_text = jsonObject.optString("recommend_default_text")
            recommend_host_uid = jsonObject.optString("recommend_host_uid")
            recommend_host_name = jsonObject.optString("recommend_host_name")
            recommend_host_img = jsonObject.optString("recommend_host_img")
            background_img = jsonObject.optString("background_img")
        } catch (ignore: Exception) {
        }
    }
}
