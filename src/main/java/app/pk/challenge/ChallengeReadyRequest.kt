/*
 * Sends the caller's vid and the challenger's vid to the challengeReady endpoint in a signed
 * session POST. Success is reported only when the reply status is 200.
 */
package app.pk.challenge

import com.torrovex.video.chat.SignatureGen
import app.config.ServerUrls
import app.user.session.SessionManager
import org.json.JSONObject

class ChallengeReadyRequest(vid: String?, challengerVid: String?) : SessionManager.BaseSessionHttpMsg(true) {
    private var vid: String? = ""
    private var challengerVid: String? = ""

    init {
        this.vid = vid
        this.challengerVid = challengerVid
        addSignature()
    }

    override fun getBaseUrl(): String {
        return ServerUrls.apiBase() + "/livePk/challengeReady"
    }

    override fun getPostTextParam(): String {
        val map: MutableMap<String, String?> = LinkedHashMap()
        map["vid"] = vid
        map["challenger_vid"] = challengerVid
        return SignatureGen.getRequestString(map)
    }

    override fun getGetTextParam(): Map<String?, String?>? {
        return null
    }

    /**
     * Unlike the notice and opt requests, this returns 2 for any status but 200. It also returns 2
     * for a missing status, which optInt turns into 0, and for text that does not parse. No result
     * object is set.
     */
    override fun onRawResultContent(content: String): Int {
        try {
            val jsonObject = JSONObject(content)
            val status = jsonObject.optInt("status")
            if (status == 200) {
                return 1
            }
        } catch (e: Exception) {
        }

        return 2
    }
}
