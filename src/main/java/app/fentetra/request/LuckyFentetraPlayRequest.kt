/*
 * Builds a signed session request that plays the plate and parses the outcome. The constructor
 * stores uid, rid, resourceId, num and plateId before calling addSignature. The values are posted
 * as an ordered query string, and a "200" status yields a LuckyFentetraResultInfo with code 1; any
 * other reply yields 2.
 */
package app.fentetra.request

import app.user.session.SessionManager.BaseSessionHttpMsg
import android.text.TextUtils
import app.chat.common.QueryUtil
import app.config.ServerUrls
import com.app.game.luckyturnplate.bean.LuckyFentetraResultInfo
import org.json.JSONObject

/**
 * 转盘抽奖
 */
class LuckyFentetraPlayRequest(uid: String, rid: String, resourceId: String, num: String, plateId: String) : BaseSessionHttpMsg(true) {
    private val uid: String
    private val rid: String
    private val resourceId: String
    private val num: String
    private val plateId: String

    /**
     * The fields are assigned before addSignature, so it sees the final values of this request.
     */
    init {
        this.uid = uid
        this.rid = rid
        this.resourceId = resourceId
        this.num = num
        this.plateId = plateId
        addSignature()
    }

    override fun getBaseUrl() = ServerUrls.getApiBase() + "/finan/fentetra/play"

    override fun getGetTextParam(): MutableMap<String?, String?>? {
        return null
    }

    override fun getPostTextParam(): String {
        // The body keeps this order: uid, rid, resourceId, num, plateId. num travels as text,
        // exactly as the caller gave it.
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["uid"] = uid
        params["rid"] = rid
        params["resourceId"] = resourceId
        params["num"] = num
        params["plateId"] = plateId
        return QueryUtil.buildQuery(params)
    }

    override fun onRawResultContent(content: String?): Int {
        if (TextUtils.isEmpty(content)) return 2
        // Content that is not valid JSON throws JSONException from this method instead of
        // returning 2.
        val root = JSONObject(content)
        val status = root.optString("status")
        if ("200" == status) {
            // When "data" is absent this is null, and it is passed to fromJson unchanged.
            val dataObj = root.optJSONObject("data")
            setResultObject(LuckyFentetraResultInfo.fromJson(dataObj))
            return 1
        }
        return 2
    }
}
