/*
 * Turns a server response string into an ActivityInfo2 plus a status code, where 1 means a parsed
 * object and 2 means none. parseResponse rejects empty input, reads the "data" object and passes
 * it to parseActivityData, which fills each field from its JSON key. Any JSONException on the way
 * is caught and mapped to 2 with a null object.
 */
package app.activity.parse

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

object ActivityDataParser {

    /**
     * 解析服务器响应，返回状态码（1=有效，2=无效）和解析的数据对象
     */
    fun parseResponse(responseData: String): Pair<Int, ActivityInfo2?> {
        if (TextUtils.isEmpty(responseData)) {
            return Pair(2, null)
        }
        return try {
            val msgObj: JSONObject? = JSONObject(responseData)
            // getJSONObject throws when "data" is missing or is not an object, so such responses
            // end in the catch below and return (2, null).
            val dataObj = msgObj!!.getJSONObject("data")

            val activityInfo2 = parseActivityData(dataObj)
            // parseActivityData returns null only for null input or a thrown exception, so with a
            // real "data" object this nearly always gives code 1.
            if (activityInfo2 != null) Pair(1, activityInfo2) else Pair(2, null)
        } catch (e: JSONException) {
            e.printStackTrace()
            Pair(2, null)
        }
    }

    /**
     * 解析单个活动数据对象
     */
    fun parseActivityData(json: JSONObject?): ActivityInfo2? {
        if (json == null) return null

        return try {
            // The opt getters do not throw on missing keys: an absent int becomes 0 and an absent
            // string becomes "". So `{"data":{}}` still yields an object with stage 0 and
            // activityId "".
            ActivityInfo2().also { it ->
                it.stage = json.optInt("stage")
                it.activityId = json.optString("activity_id")
                it.h5Url = json.optString("h5_url")
                it.ranking = json.optString("ranking")
                it.value = json.optInt("value")
                it.recommendExist = json.optInt("recommend_exist")
                it.recommendDefaultText = json.optString("recommend_default_text")
                it.recommendHostUid = json.optString("recommend_host_uid")
                it.recommendHostName = json.optString("recommend_host_name")
                it.recommendHostImg = json.optString("recommend_host_img")
                it.backgroundImg = json.optString("background_img")
                it.sort = json.optInt("sort")
                it.showTime = json.optInt("show_time")
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 活动数据实体类
     */
    class ActivityInfo2 {
        var stage: Int = 0
        var activityId: String? = null
        var h5Url: String? = null
        var ranking: String? = null
        var value: Int = 0
        var recommendExist: Int? = 0
        var recommendDefaultText: String = ""
        var recommendHostUid: String = ""
        var recommendHostName: String? = null
        var recommendHostImg: String? = null
        var backgroundImg: String? = null
        var sort: Int = 0
        var showTime: Int = 0
    }
}
