/*
 * Posts a signed challenge operation to the challengeOpt endpoint, naming the target, the vid, the
 * pk uid and three integers for type, source and sdk type. Constructor values replace the field
 * defaults, and addSignature runs last in init. The reply is only checked for being valid JSON.
 */
package app.pk.challenge

import com.torrovex.video.chat.SignatureGen
import app.config.ServerUrls
import app.user.session.SessionManager
import org.json.JSONObject

class ChallengeOptRequest(
    targetUid: String?,
    vid: String?,
    pkUid: String?,
    type: Int,
    source: Int,
    sdkType: Int
) :
    SessionManager.BaseSessionHttpMsg(true) {
    private var targetUid: String? = ""
    private var vid: String? = ""
    private var pkUid: String? = ""
    private var type: Int = 1
    private var source: Int = 1
    private var sdkType: Int = 0


    init {
        this.targetUid = targetUid
        this.vid = vid
        this.pkUid = pkUid
        this.type = type
        this.source = source
        this.sdkType = sdkType
        addSignature()
    }

    override fun getBaseUrl(): String {
        return ServerUrls.apiBase() + "/livePk/challengeOpt"
    }

    /**
     * LinkedHashMap keeps this insertion order, so sdk_type comes before type and source in the
     * body. Null ids are put into the map as null.
     */
    override fun getPostTextParam(): String {
        val map: MutableMap<String, String?> = LinkedHashMap()
        map["tuid"] = targetUid
        map["vid"] = vid
        map["pk_uid"] = pkUid
        map["sdk_type"] = sdkType.toString()
        map["type"] = type.toString()
        map["source"] = source.toString()
        return SignatureGen.getRequestString(map)
    }

    override fun getGetTextParam(): Map<String?, String?>? {
        return null
    }

    /**
     * Sets no result object. Malformed text prints a stack trace and returns 2; anything parsable
     * returns 1.
     */
    override fun onRawResultContent(content: String): Int {
        try {
            val jsonObject = JSONObject(content)
            // The status is read but not checked; any parsable response counts as success.
            jsonObject.optInt("status")
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 2
    }
}
