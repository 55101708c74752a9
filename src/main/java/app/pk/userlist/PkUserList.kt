/*
 * Holds a list of RendaBexUserData that Parser.parse builds from a JSON object's list array,
 * mapping each server key onto a user field. totalNum and allowed are read and handed to setters
 * that keep nothing, so only users carries data after parsing.
 */
package app.pk.userlist

import com.app.game.pk.rendabex.data.RendaBexUserData
import org.json.JSONObject

class PkUserList {

    var users: List<RendaBexUserData> = ArrayList()

    // The value is not kept.
    fun setTotalNum(totalNum: Int) {
    }

    // The value is not kept.
    fun setAllowed(allowed: Int) {
    }

    companion object Parser {
        fun parse(content: String): PkUserList {
            val result = PkUserList()
            val jsonObject = JSONObject(content)

            result.setTotalNum(jsonObject.optInt("totalNum"))
            result.setAllowed(jsonObject.optInt("allowed"))

            // optJSONArray returns null when list is absent, and jsonArray.length() then throws
            // out of parse.
            val jsonArray = jsonObject.optJSONArray("list")

            val list: MutableList<RendaBexUserData> = ArrayList()
            for (i in 0 until jsonArray.length()) {
                // A non-object entry gives null here, and the reads below throw.
                val item = jsonArray.optJSONObject(i)
                val data = RendaBexUserData()
                data.nickname = item.optString("nickname")
                data.uid = item.optString("uid")
                // The server's vid key fills liveId, just as online_st fills onlineStatus below.
                data.liveId = item.optString("vid")
                data.headUrl = item.optString("headurl")
                data.level = item.optInt("level")
                data.sex = item.optString("sex")
                data.diamonds = item.optInt("diamonds")
                data.watchNum = item.optInt("watchnum")
                data.anchorLevel = item.optInt("anchorLevel")
                data.onlineStatus = item.optInt("online_st")
                data.setTag(item.optString("tag"))
                data.setHot(item.optInt("hot"))

                list.add(data)
            }

            // Replaces the initial empty list, so an empty array leaves users empty.
            result.users = list
            return result
        }
    }

}
