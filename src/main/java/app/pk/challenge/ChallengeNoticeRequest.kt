/*
 * Sends a signed session POST to the challengeNotice endpoint with target and challenger ids and
 * three integer flags, and reads back an accept value. The constructor arguments replace the field
 * defaults before addSignature runs. getPostTextParam lays out the keys in a fixed order for
 * SignatureGen.
 */
package app.pk.challenge

import com.torrovex.video.chat.SignatureGen
import app.config.ServerUrls
import app.user.session.SessionManager
import org.json.JSONObject

class ChallengeNoticeRequest(
    targetUid: String?,
    challengerUid: String?,
    challengerVid: String?,
    accept: Int?,
    source: Int?,
    block: Int?
) : SessionManager.BaseSessionHttpMsg(true) {
    private var targetUid: String? = ""
    private var challengerUid: String? = ""
    private var challengerVid: String? = ""
    private var accept: Int? = 0
    private var source: Int? = 0
    private var block: Int? = 0

    init {
        this.targetUid = targetUid
        this.challengerUid = challengerUid
        this.challengerVid = challengerVid
        this.accept = accept
        this.source = source
        this.block = block
        addSignature()
    }

    override fun getBaseUrl(): String {
        return ServerUrls.apiBase() + "/livePk/challengeNotice"
    }

    override fun getPostTextParam(): String {
        val map: MutableMap<String, String?> = LinkedHashMap()
        map["tuid"] = targetUid
        map["challenger_uid"] = challengerUid
        map["challenger_vid"] = challengerVid
        // For a null Int, toString yields the text "null", so that text is sent for accept, source
        // or block.
        map["accept"] = accept.toString()
        map["source"] = source.toString()
        map["block"] = block.toString()
        return SignatureGen.getRequestString(map)
    }

    override fun getGetTextParam(): Map<String?, String?>? {
        return null
    }

    /**
     * Any body that parses returns 1, but the result object is set only for status 200.
     */
    override fun onRawResultContent(content: String): Int {
        try {
            val jsonObject = JSONObject(content)
            val status = jsonObject.optInt("status")
            if (status == 200) {
                val data = jsonObject.optJSONObject("data")
                // With status 200 and no data object, optJSONObject gives null and this throws, so
                // the method returns 2.
                val accept = data.optInt("accept")
                setResultObject(accept)
            }
            return 1
        } catch (e: Exception) {
        }

        return 2
    }
}
