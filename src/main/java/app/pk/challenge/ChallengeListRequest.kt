/*
 * Builds a signed session POST to the challengeList endpoint for one target uid and parses the
 * reply's data field into a PkUserList. The uid is stored before addSignature runs, and the body
 * is the single tuid entry passed through SignatureGen.
 */
package app.pk.challenge

import com.torrovex.video.chat.SignatureGen
import app.config.ServerUrls
import app.pk.userlist.PkUserList
import app.user.session.SessionManager
import org.json.JSONObject

class ChallengeListRequest(uid: String) :
    SessionManager.BaseSessionHttpMsg(true) {
    private var targetUid: String


    init {
        targetUid = uid
        addSignature()
    }

    override fun getBaseUrl(): String {
        return ServerUrls.apiBase() + "/livePk/challengeList"
    }

    override fun getPostTextParam(): String? {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["tuid"] = targetUid
        return SignatureGen.getRequestString(map)
    }

    override fun getGetTextParam(): Map<String?, String?>? {
        return null
    }

    /**
     * Returns 1 and sets the PkUserList result when data parses; any failure is swallowed and
     * gives 2.
     */
    override fun onRawResultContent(content: String): Int {
        try {
            val jsonObject = JSONObject(content)
            // JSONObject.get throws when data is absent, which also ends in 2.
            val objectResult: Any = PkUserList.Parser.parse(jsonObject["data"].toString())
            setResultObject(objectResult)
            return 1
        } catch (e: Exception) {
        }

        return 2
    }
}
