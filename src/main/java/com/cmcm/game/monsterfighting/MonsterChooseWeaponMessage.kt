/*
 * Builds the HTTP request that submits a chosen weapon for a monster fighting activity and parses
 * the server's reply. The constructor stores the ids, sets the callback and batching, then builds
 * the message.
 */
package com.cmcm.game.monsterfighting

import android.text.TextUtils
import com.cm.common.common.AsyncActionCallback
import com.cmcm.live.utils.ServerAddressUtils
import com.cmcm.user.account.SessionManager
import org.json.JSONObject

class MonsterChooseWeaponMessage(
        val hostId: String?,
        val act_id: String?,
        val uid: String?,
        val weaponId: String?,
        val m_id: String?,
        callback: AsyncActionCallback?) :
        SessionManager.BaseSessionHttpMsg2(false) {

    init {
        setCallback(callback)
        setCanBatch(true)
        build()
    }

    // Returns 1 on success, 2 on failure
    override fun parseResponse(response: String): Int {
        if (TextUtils.isEmpty(response)) {
            return 2
        }

        try {
            // A reply with no data object makes getJSONObject throw, which is caught and ends in
            // 2. On success, result holds the b_id string from data.
            val `object` = JSONObject(response)
            val dataObject = `object`?.getJSONObject("data")
            if (dataObject != null) {
                result = dataObject.optString("b_id")
                return 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 2
    }

    override fun getBaseUrl(): String {
        return ServerAddressUtils.getServerBaseUrl() + "/monster/chooseWeapon"
    }

    override fun getParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        // Appending an empty string turns a null id into the text "null" rather than leaving the
        // key out.
        map.put("host_id", hostId + "")
        map.put("act_id", act_id + "")
        map.put("uid", uid + "")
        map.put("weapon_id", weaponId + "")
        map.put("m_id", m_id + "")
        return map
    }

    override fun getSignParams(): String? {
        return null
    }
}
