/*
 * Defines one authenticated HTTP request to the monster subVolume endpoint, carrying the host,
 * video, activity, user, weapon, monster and badge ids plus a count. The constructor sets the
 * callback and batching flag and then builds the request. parseResponse turns the reply's "data"
 * object into a Result, passes it to setResult, and returns 1, while any failure returns 2.
 */
package com.cmcm.game.monsterfighting

import android.text.TextUtils
import com.cm.common.common.AsyncActionCallback
import com.cmcm.live.utils.ServerAddressUtils
import com.cmcm.user.account.SessionManager
import org.json.JSONObject

class MonsterSubVolumeMessage(
    val hostId: String?,
    private val vid: String?,
    val act_id: String?,
    val uid: String?,
    val weaponId: String?,
    val m_id: String?,
    val badgeId: String?,
    val count:Int,
    callback: AsyncActionCallback?
) :
    SessionManager.BaseSessionHttpMsg2(false) {

    /**
     * The callback is set before build(), so it is in place before the request is assembled.
     */
    init {
        setCallback(callback)
        sCanBatch = true
        build()
    }


    /**
     * Returning null supplies no extra signing parameters.
     */
    override fun getSignParams(): String? {
        return null
    }


    // 1 on success, 2 on failure
    override fun parseResponse(content: String): Int {
        if (TextUtils.isEmpty(content)) {
            return 2
        }
        try {
            val json = JSONObject(content)
            // A missing "data" key throws, and the catch below turns that into 2.
            val data = json.getJSONObject("data")
            if (data != null) {
                var result = Result()
                result?.run {
                    // The opt getters fall back to defaults for missing keys: an empty string, 0L
                    // or 0. The Result is therefore always fully filled.
                    act_id = data.optString("act_id")
                    volume_left = data.optLong("volume_left")
                    m_status = data.optInt("m_status")
                    remainGold = data.optLong("remainGold")
                    // The response key is res_status, but it is stored in the camel-case field
                    // resStatus.
                    resStatus = data.optInt("res_status")
                    setResult(this)
                }
                return 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 2
    }


    /**
     * Holds the parsed reply. volume_left starts as null, while the other numeric fields start at
     * 0 until they are parsed.
     */
    class Result() {
        var act_id: String? = null
        var volume_left: Long? = null
        var m_status: Int? = 0
        var remainGold: Long? = 0
        var resStatus: Int? = 0

        override fun toString(): String {
            return "Result(act_id=$act_id, volume_left=$volume_left, m_status=$m_status, remainGold=$remainGold, res_status=$resStatus)"
        }

    }

    override fun getParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        // Appending "" to a null String? in Kotlin gives the text "null", so every id parameter is
        // always present, even when its field is null.
        params["vid"] = vid + ""
        params["host_id"] = hostId + ""
        params["act_id"] = act_id + ""
        params["uid"] = uid + ""
        params["weapon_id"] = weaponId + ""
        params["m_id"] = m_id + ""
        params["b_id"] = badgeId + ""
        // The count is sent as its decimal text, for example 3 becomes "3".
        params["cnt"] = count.toString()
        return params
    }

    override fun getBaseUrl(): String {
        // The path is appended to whatever base URL the server utility returns.
        return ServerAddressUtils.getServerBaseUrl() + "/monster/subVolume"
    }
}
