/*
 * Posts a signed vid to the say-hi call endpoint and reduces the reply to a boolean result.
 */
package app.sayhi.request

import com.torrovex.video.chat.SignatureGen
import app.config.ServerUrls
import app.user.session.SessionManager.BaseSessionHttpMsg
import org.json.JSONObject

/**
 * sayhiCall 接口
 */
class SayHiCallRequest(val vid: String) : BaseSessionHttpMsg(true) {


    override fun getBaseUrl(): String {
        return ServerUrls.apiBase() + "/message/sayhiCall"
    }

    override fun getGetTextParam(): MutableMap<String, String>? {
        return null
    }

    override fun getPostTextParam(): String {
        var param = mutableMapOf<String, String>()
        param.put("vid", vid)
        return SignatureGen.getRequestString(param)
    }

    /**
     * 仅解析
     * status为200算成功，记录已请求成功
     */
    override fun onRawResultContent(content: String?): Int {
        content?.let {
            var json = JSONObject(it)
            // Only the string "200" counts, and the data object is never read.
            if ("200" == json.optString("status")) {
                setResultObject(true)
                return 1
            } else {
                // A non-200 status stores false but still returns 2, as does null content, which
                // sets no result object at all.
                setResultObject(false)
            }
        }
        return 2
    }
}
