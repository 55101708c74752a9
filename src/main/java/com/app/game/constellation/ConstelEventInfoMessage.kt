/*
 * Turns a raw JSON response into a status code paired with an event record: 1 with the record on
 * success, 2 with null otherwise. onRawResultContent takes the "data" object and hands it to
 * parse, which fills a Result field by field.
 */
package com.app.game.constellation

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

object ConstelEventInfoMessage {

    /**
     * Empty content, a malformed body and a missing or non-object "data" all reach the final
     * return of 2, because getJSONObject throws JSONException in the last two cases.
     */
    fun onRawResultContent(content: String): Pair<Int, Result?> {
        if (TextUtils.isEmpty(content)) {
            //message fail cause
            return Pair(2, null)
        }
        try {
            val object1 = JSONObject(content)
            val dataObj = object1.getJSONObject("data")
            parse(dataObj).let {
                if (it != null) return Pair(1, it)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return Pair(2, null)
    }


    /**
     * The opt accessors give 0 for absent ints and an empty string for absent strings instead of
     * throwing, so any non-null dataObj yields a Result.
     */
    fun parse(dataObj: JSONObject?): Result? {
        if (dataObj == null) {
            return null
        }
        try {
            val result = Result()
            result.stage = dataObj.optInt("stage")
            result.activity_id = dataObj.optString("activity_id")
            result.h5_url = dataObj.optString("h5_url")
            result.ranking = dataObj.optString("ranking")
            result.value = dataObj.optInt("value")
            result.recommend_exist = (dataObj.optInt("recommend_exist"))
            result.recommend_default_text = (dataObj.optString("recommend_default_text"))
            result.recommend_host_uid = (dataObj.optString("recommend_host_uid"))
            result.recommend_host_name = (dataObj.optString("recommend_host_name"))
            result.recommend_host_img = (dataObj.optString("recommend_host_img"))
            result.background_img = dataObj.optString("background_img")
            result.sort = dataObj.optInt("sort")
            // The JSON key is show_time, while the field is named showTime.
            result.showTime = dataObj.optInt("show_time")
            return result
        } catch (e: Exception) {
        }
        return null
    }


    class Result {
        var stage: Int = 0
        // 活动id
        var activity_id: String? = null
        // 活动h5链接
        var h5_url: String? = null
        var ranking: String? = null
        var value: Int = 0
        //是否显示推荐位
        var recommend_exist: Int? = 0
        //推荐位文案
        var recommend_default_text = ""
        //推荐主播id
        var recommend_host_uid = ""
        //推荐主播昵称
        var recommend_host_name: String? = null
        //推荐主播头像
        var recommend_host_img: String? = null
        var background_img: String? = null//背景图地址
        var sort:Int = 0
        var showTime:Int = 0
    }
}
