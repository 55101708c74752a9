/*
 * Builds a GET request to the monster chooseWeapon endpoint from five ids and hands the returned
 * b_id string to the callback as the result object. The constructor sets the callback, enables
 * batching and then calls build(), so every parameter is fixed when the object is created.
 */
package app.monster.model

import android.text.TextUtils
import app.config.ServerUrls
import app.net.callback.ResultCallback
import app.user.session.SessionManager
import org.json.JSONObject

class ChooseWeaponRequest(val hostId: String?, val actId: String?, val uid: String?, val weaponId: String?, val monsterId: String?, callback: ResultCallback?) :
    SessionManager.BaseSessionHttpMsg(false) {

    init {
        setCallback(callback)
        setCanBatch(true)
        build()
    }

    override fun getBaseUrl(): String {
        return ServerUrls.apiBase() + "/monster/chooseWeapon"
    }

    override fun getGetTextParam(): MutableMap<String, String>? {
        val map = HashMap<String, String>()
        // String concatenation turns a null id into the text "null" rather than omitting the key.
        map["host_id"] = hostId + ""
        map["act_id"] = actId + ""
        map["uid"] = uid + ""
        map["weapon_id"] = weaponId + ""
        map["m_id"] = monsterId + ""
        return map
    }

    /**
     * Returns 1 after storing data.b_id, or 2 for empty content or any JSON error; a missing data
     * object throws and lands in the catch.
     */
    override fun onRawResultContent(content: String): Int {
        if (TextUtils.isEmpty(content)) return 2
        try {
            val json = JSONObject(content)
            val result = json.getJSONObject("data") ?: return 2
            setResultObject(result.optString("b_id"))
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 2
    }

    override fun getPostTextParam(): String? {
        return null
    }


}
