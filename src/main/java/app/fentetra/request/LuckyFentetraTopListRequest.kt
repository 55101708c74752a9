/*
 * Builds a signed session request for the plate's ranking and turns the reply into a list of
 * LuckyFentetraTopInfo. The constructor stores uid, rid and plateId, then signs.
 * onRawResultContent needs status "200" and a "data" object before it sets the list as the result
 * and returns 1. In every other case it returns 2.
 */
package app.fentetra.request

import app.user.session.SessionManager.BaseSessionHttpMsg
import android.text.TextUtils
import app.chat.common.QueryUtil
import app.config.ServerUrls
import com.app.game.luckyturnplate.bean.LuckyFentetraTopInfo
import org.json.JSONObject

/**
 * 排行榜
 */
class LuckyFentetraTopListRequest(uid: String, rid: String, plateId: String) :
    BaseSessionHttpMsg(true) {
    private val uid: String
    private val rid: String
    private val plateId: String

    init {
        this.uid = uid
        this.rid = rid
        this.plateId = plateId
        addSignature()
    }

    override fun getBaseUrl(): String {
        return ServerUrls.getApiBase() + "/finan/fentetra/toplist"
    }

    override fun getGetTextParam(): MutableMap<String?, String?>? {
        return null
    }

    /**
     * LinkedHashMap keeps the body order as uid, rid, plateId.
     */
    override fun getPostTextParam(): String {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["uid"] = uid
        params["rid"] = rid
        params["plateId"] = plateId
        return QueryUtil.buildQuery(params)
    }

    override fun onRawResultContent(content: String?): Int {
        if (TextUtils.isEmpty(content)) return 2
        // Malformed JSON throws JSONException here, since nothing in this method catches it.
        val root = JSONObject(content)
        val status = root.optString("status")
        if ("200" == status) {
            val infos: MutableList<LuckyFentetraTopInfo> =
                ArrayList<LuckyFentetraTopInfo>()
            val data = root.optJSONObject("data")
            // With status 200 but no "data" object, the method falls through and returns 2.
            if (data != null) {
                val list = data.optJSONArray("list")
                // A missing or empty "list" still counts as success: an empty list is set and 1 is
                // returned.
                if (list != null && list.length() > 0) {
                    val len = list.length()
                    for (i in 0..<len) {
                        // optJSONObject gives null for an entry that is not an object. That null
                        // is still handed to fromJson, and whatever comes back is added, so the
                        // result keeps one item per array slot.
                        val objInfo = list.optJSONObject(i)
                        val info = LuckyFentetraTopInfo.fromJson(objInfo)
                        infos.add(info)
                    }
                }
                setResultObject(infos)
                return 1
            }
        }
        return 2
    }
}
