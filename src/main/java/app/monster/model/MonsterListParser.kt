/*
 * Parses a response whose data field is an array of monster objects into a status code and a list.
 * It returns 1 with the list when the array has entries, and 2 with null otherwise.
 */
package app.monster.model

import android.text.TextUtils
import media.oxen.core.log.Logger2
import org.json.JSONObject

object MonsterListParser {

    fun parseList(content: String): Pair<Int, List<MonsterInfo>?> {
        if (TextUtils.isEmpty(content)) {
            return Pair(2, null)
        }
        try {
            val json = JSONObject(content)
            Logger2.log("monster_log_tag", "打怪兽信息，content: $content}")
            val list = json.getJSONArray("data")
            if (list != null && list.length() != 0) {
                val scrollInfoList: MutableList<MonsterInfo> = ArrayList()
                for (i in 0 until list.length()) {
                    val item = list.getJSONObject(i) ?: continue
                    val info = MonsterInfo.parse(item)?: continue
                    scrollInfoList.add(info)
                }
                // The list can still be empty when every entry fails MonsterInfo.parse. A missing
                // data array throws and returns 2.
                return Pair(1, scrollInfoList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(2, null)
    }
}
