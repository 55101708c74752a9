/*
 * Sends a GET request to the chooseWeapon endpoint with the host, activity, user, weapon and
 * monster ids, and hands the returned b_id string to the callback as the result object.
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
class MonsterChooseWeaponMessage(
    private val hostId: String?,
    private val actId: String?,
    private val uid: String?,
    private val weaponId: String?,
    private val mId: String?,
    callback: AsyncActionCallback?
) : SessionManager.BaseSessionHttpMsg2(false) {

    /**
     * Constructor properties are already assigned when this block runs, so getGetTextParam can
     * read them, and the callback is registered before build() is called.
     */
    init {
        setCallback(callback)
        setCanBatch(true)
        build()
    }

    override fun getBaseUrl(): String {
        return ServerAddressUtils.URL_HOST_API() + "/monster/chooseWeapon"
    }

    override fun getGetTextParam(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["host_id"] = hostId + ""
        map["act_id"] = actId + ""
        map["uid"] = uid + ""
        map["weapon_id"] = weaponId + ""
        map["m_id"] = mId + ""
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
                setResultObject(jsonObject.optString("b_id"))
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
