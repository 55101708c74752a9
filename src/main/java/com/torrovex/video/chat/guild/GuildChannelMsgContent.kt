/*
 * Holds a union-room notification parsed from a JSON string; the constructor runs parse once, then
 * fixes randomSecond, and callers read the public fields afterwards.
 */
package com.torrovex.video.chat.guild

import android.annotation.SuppressLint
import com.live.immsgmodel.AbsBaseMsgContent
import im.api.ServiceName
import org.json.JSONObject

@ServiceName("calvatra:unionroomnotifymsg")
@SuppressLint("ParcelCreator")
class GuildChannelMsgContent(s: String?) : AbsBaseMsgContent() { 
    // expire_time: Int,
    // type: Int,
    // next_live: {vid, name}
    // union_id: String;
    // menu_time: Int,
    // admin_ids:  JSONArray

    var expireTime = -1
    var type = 0 
    var vid = ""
    var cover = ""
    var name = ""
    val adminUids = mutableListOf<String>()
    var unionId: String? = null
    var menuTime = -1
    val randomSecond: Int
    
    init {
        parse(s)
        // Math.random() lies in [0,1), so this is 0 to 4; for example 0.93 gives 4.65, which
        // truncates to 4.
        randomSecond = (5 * Math.random()).toInt()
    }

    fun parse(str: String?) {
        try {
            val content = JSONObject(str)
            // optInt returns 0 for a missing key, so -1 survives only when parsing throws before
            // this line.
            expireTime = content.optInt("expire_time")
            unionId = content.optString("union_id")
            type = content.optInt("type")
            menuTime = content.optInt("menu_time")
            val adminUidJsonArray = content.optJSONArray("admin_ids")
            for (i in 0.until(adminUidJsonArray?.length() ?: 0)) {
                adminUids.add(adminUidJsonArray.getString(i))
            }
            if (content.has("next_live")) {
                // Re-parsing the optString value accepts next_live either as a nested object or as
                // a JSON-encoded string.
                val nextLive = JSONObject(content.optString("next_live"))
                vid = nextLive.optString("vid")
                name = nextLive.optString("name")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val GUILDE_TYPE_LEAVE = 1
        const val GUILDE_TYPE_COME = 2
    }
}
