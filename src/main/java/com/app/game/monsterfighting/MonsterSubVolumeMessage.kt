/*
 * Sends a GET request to the subVolume endpoint with the fight's ids, the b_id and a count, and
 * parses the reply into a Result that the callback receives as the result object. The Result
 * carries the remaining volume, the monster status, the remaining gold and a result status, all
 * taken from the response's data object.
 */
package com.app.game.monsterfighting

import android.text.TextUtils
import com.app.common.common.AsyncActionCallback
import com.app.live.utils.ServerAddressUtils
import com.app.user.account.SessionManager
import org.json.JSONObject
import java.util.HashMap

/**
 * 挑战怪兽
 */
class MonsterSubVolumeMessage(
    private val hostId: String?,
    private val vid: String?,
    private val actId: String?,
    private val uid: String?,
    private val weaponId: String?,
    private val mId: String?,
    private val bId: String?,
    private val count: Int,
    callback: AsyncActionCallback?
) : SessionManager.BaseSessionHttpMsg2(false) {

    /**
     * The fields are nullable, but parsing always sets them, using 0 or an empty string when a key
     * is missing.
     */
    class Result {
        var actId: String? = null
        var volumeLeft: Long? = null
        var mStatus: Int? = 0
        var remainGold: Long? = 0L
        var resStatus: Int? = 0

        override fun toString(): String {
            return "Result(act_id=$actId, volume_left=$volumeLeft, m_status=$mStatus, remainGold=$remainGold, res_status=$resStatus)"
        }
    }

    init {
        setCallback(callback)
        setCanBatch(true)
        build()
    }

    override fun getBaseUrl(): String {
        return ServerAddressUtils.URL_HOST_API() + "/monster/subVolume"
    }

    override fun getGetTextParam(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["vid"] = vid + ""
        map["host_id"] = hostId + ""
        map["act_id"] = actId + ""
        map["uid"] = uid + ""
        map["weapon_id"] = weaponId + ""
        map["m_id"] = mId + ""
        map["b_id"] = bId + ""
        // The count is sent under the key cnt as its decimal text.
        map["cnt"] = count.toString()
        return map
    }

    // 返回 1 表示成功，2 表示失败
    override fun onRawResultContent(content: String): Int {
        if (TextUtils.isEmpty(content)) {
            return 2
        }
        try {
            val contentObject = JSONObject(content)
            val jsonObject = contentObject.getJSONObject("data")
            if (jsonObject != null) {
                val result = Result()
                result.actId = jsonObject.optString("act_id")
                result.volumeLeft = jsonObject.optLong("volume_left")
                result.mStatus = jsonObject.optInt("m_status")
                result.remainGold = jsonObject.optLong("remainGold")
                result.resStatus = jsonObject.optInt("res_status")
                setResultObject(result)
                return 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 2
    }

    override fun getPostTextParam(): String? {
        return null
    }
}
