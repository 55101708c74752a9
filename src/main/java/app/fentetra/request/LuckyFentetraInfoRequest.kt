/*
 * Builds a signed session request for plate details and reads its reply. The constructor stores
 * uid, rid and plateId, then calls addSignature. getPostTextParam sends them as a query-string
 * body, and onRawResultContent returns 1 with a LuckyFentetraInfo result only when status is
 * "200".
 */
package app.fentetra.request

import app.user.session.SessionManager.BaseSessionHttpMsg
import android.text.TextUtils
import app.chat.common.QueryUtil
import app.config.ServerUrls
import com.app.game.luckyturnplate.bean.LuckyFentetraInfo
import org.json.JSONObject

/**
 * 转盘详情
 */
class LuckyFentetraInfoRequest(uid: String, rid: String, plateId: String) :
    BaseSessionHttpMsg(true) {
    private val uid: String
    private val rid: String
    private val plateId: String

    /**
     * The fields are set before addSignature runs, so anything it reads from this object already
     * holds the constructor values.
     */
    init {
        this.uid = uid
        this.rid = rid
        this.plateId = plateId
        addSignature()
    }

    override fun getBaseUrl(): String {
        return ServerUrls.getApiBase() + "/finan/fentetra/info"
    }

    override fun getGetTextParam(): MutableMap<String?, String?>? {
        return null
    }

    override fun getPostTextParam(): String {
        // LinkedHashMap keeps insertion order, so the body always lists uid, rid, then plateId.
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["uid"] = uid
        params["rid"] = rid
        params["plateId"] = plateId
        return QueryUtil.buildQuery(params)
    }

    override fun onRawResultContent(content: String?): Int {
        if (TextUtils.isEmpty(content)) return 2
        // A non-JSON body makes this constructor throw JSONException, which this method does not
        // catch.
        val root = JSONObject(content)
        val status = root.optString("status")
        // optString turns a numeric status into text, so both 200 and "200" match here.
        if ("200" == status) {
            val dataObj = root.optJSONObject("data")
            setResultObject(LuckyFentetraInfo.fromJson(dataObj))
            return 1
        }
        return 2
    }
}
