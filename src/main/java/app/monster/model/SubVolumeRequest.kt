/*
 * Sends a GET request to the monster subVolume endpoint with the given ids, the b_id value and a
 * count. It parses the reply's data object into a Result carrying the remaining volume, status,
 * remainGold and res_status. Construction sets the callback, enables batching and calls build(),
 * so every parameter is fixed when the object is created.
 */
package app.monster.model

import android.text.TextUtils
import app.config.ServerUrls
import app.net.callback.ResultCallback
import app.user.session.SessionManager
import org.json.JSONObject

class SubVolumeRequest(val hostId:String?,val vid: String?,  val actId: String?, val uid: String?,
                       val weaponId: String?, val monsterId: String?, val bId: String?,val cnt:Int,callback: ResultCallback?)
                        : SessionManager.BaseSessionHttpMsg(false){

    init {
        setCallback(callback)
        setCanBatch(true)
        build()
    }


    /**
     * act_id	活动ID
     * uid	用户id
     * weapon_id	武器id
     * m_id	怪物id
     */

    override fun getBaseUrl(): String {
        return ServerUrls.apiBase() + "/monster/subVolume"
    }

    override fun getGetTextParam(): MutableMap<String, String>? {
        val map = HashMap<String, String>()
        // Null ids are concatenated into the text "null"; cnt is the only parameter that is not a
        // string.
        map["vid"] = vid + ""
        map["host_id"] = hostId + ""
        map["act_id"] = actId + ""
        map["uid"] = uid + ""
        map["weapon_id"] = weaponId + ""
        map["m_id"] = monsterId + ""
        map["b_id"] = bId + ""
        map["cnt"] = cnt.toString()
        return map
    }

    /**
     * Returns 1 once a Result is set as the result object, or 2 for empty content or any JSON
     * error, including a missing data object.
     */
    override fun onRawResultContent(content: String): Int {
        if (TextUtils.isEmpty(content)) return 2
        try {
            val json = JSONObject(content)
            val dataObj = json.getJSONObject("data") ?: return 2
            val result = Result()
            result.actId = dataObj.optString("act_id")
            result.volumeLeft  = dataObj.optLong("volume_left")
            result.status  = dataObj.optInt("m_status")
            result.remainGold = dataObj.optLong("remainGold")
            result.resStatus = dataObj.optInt("res_status")
            setResultObject(result)

            return 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 2
    }

    override fun getPostTextParam(): String? {
        return null
    }


    /**
     * onRawResultContent fills these fields with optString, optLong and optInt, so after parsing
     * none of them is null, and absent keys read as 0 or an empty actId.
     */
    class Result {
        var actId:String? = null
        var volumeLeft:Long? = null
        var status:Int? = 0
        var remainGold:Long? = 0L
        var resStatus:Int? = 0
        override fun toString(): String {
            return "Result(act_id=$actId, volume_left=$volumeLeft, m_status=$status, remainGold=$remainGold, res_status=$resStatus)"
        }


    }
}
