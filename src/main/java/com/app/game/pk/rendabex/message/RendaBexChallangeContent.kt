/*
 * IM content registered under a service name and built from a JSON string. The constructor fills
 * accept and time from the root, and uid and source from a nested "info" object.
 */
package com.app.game.pk.rendabex.message

import android.annotation.SuppressLint
import com.live.immsgmodel.AbsBaseMsgContent
import im.api.ServiceName
import org.json.JSONException
import org.json.JSONObject

//分解的IM消息实体

@ServiceName("calvatra:livepkchallengemsg")
@SuppressLint("ParcelCreator")
class RendaBexChallangeContent : AbsBaseMsgContent {
    /**
     * Set only by the constructor; absent keys read as 0.
     */
    var accept = 0 // INT32

    var time: Long = 0 // INT64

    var uid: String = ""
    var source = 0
    @Throws(JSONException::class)
    constructor(json: String?) : super(json) {
        val rootJobj = JSONObject(json)
        accept = rootJobj.optInt("accept")
        time = rootJobj.optLong("time")
        // When "info" is missing, the safe calls leave uid empty and source 0.
        val jobj = rootJobj.optJSONObject("info")
        uid = jobj?.optString("uid") ?: ""
        source = jobj?.optInt("source") ?: 0
    }

    override fun toString(): String {
        return "RendaBexChallangeContent(accept=$accept, time=$time, uid='$uid', source=$source)"
    }
}
