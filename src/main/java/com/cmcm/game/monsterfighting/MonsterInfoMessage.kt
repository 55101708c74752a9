/*
 * Turns a JSON payload into a status code and a list of InfoResult entries, one for each element
 * of the "data" array that InfoResult.parse accepts. Empty content, a missing or empty array, or
 * any parsing exception gives (2, null).
 */
package com.cmcm.game.monsterfighting

import android.text.TextUtils
import org.json.JSONObject
import sensetime.senseme.com.effects.utils.LogUtils

object MonsterInfoMessage {

    // first: 1 on success, 2 on failure
    fun parseMonsterInfo(content: String): Pair<Int, List<InfoResult>?> {
        if (TextUtils.isEmpty(content)) {
            return Pair(2, null)
        }
        try {
            val json = JSONObject(content)
            LogUtils.d("monster_log_tag", "打怪兽信息，content: $content}")
            // getJSONArray throws when the key is absent, and the catch below turns that into (2,
            // null).
            val data = json.getJSONArray("data")
            if (data == null || data.length() == 0) {
                return Pair(2, null)
            }
            val list = mutableListOf<InfoResult>()
            for (i in 0 until data.length()) {
                val element = data!!.getJSONObject(i)
                val infoResult = InfoResult.parse(element)
                // Elements that InfoResult.parse rejects are skipped. So the result can be (1,
                // emptyList) when no element parses.
                infoResult?.let {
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
