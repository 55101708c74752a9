/*
 * Holds the next live room that the next-live request returns. parse fills every field from a JSON
 * string, so a missing expire becomes 0 rather than the default -1.
 */
package app.guild.channel

import org.json.JSONObject

class NextVideoInfo {
    var nextVid: String = ""
    var nextUid: String = ""
    var nextUname: String = ""
    var expire: Int = -1

    companion object Parser {
        fun parse(json: String?): NextVideoInfo {
            val info = NextVideoInfo()
            val jo = JSONObject(json)
            info.nextVid = jo.optString("next_vid")
            info.nextUid = jo.optString("next_uid")
            info.nextUname = jo.optString("next_uname")
            info.expire = jo.optInt("expire")
            return info
        }
    }
}
