/*
 * Sends a signed say-hi from vid to a new user and reports whether the server accepted it. It
 * returns 1 with a Pair of the target uid and 1 only when status is "200" and data.retstatus is
 * "1". Every other reply, including null text or missing data, returns 2.
 */
package app.sayhi.request

import android.util.Pair
import com.torrovex.video.chat.SignatureGen
import app.config.ServerUrls
import app.user.session.SessionManager.BaseSessionHttpMsg
import org.json.JSONObject

/**
 * 给新用户发送sayhi
 */
class NewUserSayHiRequest(val vid: String, val uid: String) : BaseSessionHttpMsg(true) {
    override fun getBaseUrl(): String? {
        return ServerUrls.apiBase() + "/message/newUserSayhi";
    }

    override fun getGetTextParam(): MutableMap<String, String>? = null

    override fun getPostTextParam(): String {
        var param = mutableMapOf<String, String>()
        param.put("vid", vid)
        // The target user goes out under the key newuid.
        param.put("newuid", uid)
        return SignatureGen.getRequestString(param)
    }

    /**
     * 仅解析
     */
    override fun onRawResultContent(rawResponseText: String?): Int {

        rawResponseText?.let {
            var json = JSONObject(it)
            if ("200" != json.optString("status")) {
                return 2
            }
            var data = json.optJSONObject("data")

            data?.let {
                if (it.optString("retstatus") == "1") {
                    setResultObject(Pair(uid, 1))
                    return 1
                }
                return 2
            }
        }
        return 2
    }
}
