/*
 * Turns JSON text into a Result snapshot of a stage event. parseMessage rejects empty text, reads
 * the nested "data" object and hands it to parse. parse copies each known key into a fresh Result,
 * using org.json opt defaults for absent keys. The Int in the returned pair tells callers whether
 * a Result came back: 1 with a value, 2 with null.
 */
package com.cmcm.game.constellation

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

object ConstelEventInfoMessage {

    /**
     * Mutable holder filled by parse. After parsing, the nullable String and Int fields hold
     * values, because optString and optInt return defaults instead of null for absent keys.
     */
    class Result {
        var stage = 0
        var activity_id: String? = null
        var h5_url: String? = null
        var ranking: String? = null
        var value = 0
        var recommend_exist: Int? = 0
        var recommend_default_text: String = ""
        var recommend_host_uid: String = ""
        var recommend_host_name: String? = null
        var recommend_host_img: String? = null
        var background_img: String? = null
        var sort = 0
        var showTime = 0

    }

    /**
     * Returns 1 with the parsed result, or 2 with null when the content is empty or invalid.
     */
    fun parseMessage(content: String): Pair<Int, Result?> {
        if(TextUtils.isEmpty(content)){
            return Pair(2,null)
        }

        try {
            val dataJson = JSONObject(content)
            // A missing or non-object "data" key throws JSONException here, as does malformed text
            // on the line above; the catch turns both into (2, null).
            val dataObj = dataJson.getJSONObject("data")
            val result: Result? = parse(dataObj)
            if (result != null)
                return Pair(1,result)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return Pair(2,null)
    }

    fun parse(dataObj: JSONObject?): Result? {
        try {
            return if (null == dataObj)
                null
            else Result().apply {
                stage = dataObj.optInt("stage")
                activity_id = dataObj.optString("activity_id")
                h5_url = dataObj.optString("h5_url")

                ranking = dataObj.optString("ranking")
                value = dataObj.optInt("value")

                recommend_exist = dataObj.optInt("recommend_exist")
                recommend_default_text = dataObj.optString("recommend_default_text")
                recommend_host_uid = dataObj.optString("recommend_host_uid")
                recommend_host_name = dataObj.optString("recommend_host_name")
                recommend_host_img = dataObj.optString("recommend_host_img")

                background_img = dataObj.optString("background_img")

                sort = dataObj.optInt("sort")
                // The JSON key is show_time, unlike the camelCase property name.
                showTime = dataObj.optInt("show_time")
            }
        } catch (e: Exception) {
            return null
        }

    }

}
