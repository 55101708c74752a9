/*
 * Parses the monster info response into a status code and a list of InfoResult entries.
 */
package com.app.game.monsterfighting

import android.text.TextUtils
import org.json.JSONObject
import sensetime.senseme.com.effects.utils.LogUtils
import kotlin.Pair

/**
 * 获取打怪兽信息
 */
object MonsterInfoMessage {

    // 返回 1 表示成功，2 表示失败
    fun onRawResultContent(content: String): Pair<Int, List<InfoResult>?> {
        if (TextUtils.isEmpty(content)) {
            return Pair(2, null)
        }
        try {
            val contentObject = JSONObject(content)
            LogUtils.d("monster_log_tag", "打怪兽信息，content: $content}")
            // getJSONArray throws when data is missing or is not an array, which lands in the
            // catch and returns 2.
            val dataArray = contentObject.getJSONArray("data")
            if (dataArray == null || dataArray.length() == 0) {
                return Pair(2, null)
            }
            // Entries that InfoResult.parse rejects are dropped without failing the call, so a
            // code of 1 can come with an empty list if every entry fails.
            val list = ArrayList<InfoResult>()
            for (i in 0 until dataArray.length()) {
                InfoResult.parse(dataArray.getJSONObject(i))?.let {
                    list.add(it)
                }
            }
            return Pair(1, list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(2, null)
    }
}
