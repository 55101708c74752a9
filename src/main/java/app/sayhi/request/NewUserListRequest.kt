/*
 * Posts a signed vid, page and pagesize form to the new-user list endpoint and parses the reply
 * into a Pair of a has-more flag and a SayHiRespone. A return of 1 means the reply was parsed, and
 * 2 means failure, including null text or a missing data object.
 */
package app.sayhi.request

import android.util.Pair
import com.torrovex.video.chat.SignatureGen
import app.config.ServerUrls
import app.user.session.SessionManager.BaseSessionHttpMsg
import com.app.live.activity.sayhi.bean.SayHiRespone
import com.app.live.activity.sayhi.bean.SayhiInfo
import org.json.JSONObject

/**
 * 拉取新用户sayhi列表接口
 */
class NewUserListRequest(val vid: String, val page: Int, val pageSize: Int) :
    BaseSessionHttpMsg(true) {
    override fun getBaseUrl(): String? {
        return ServerUrls.apiBase() + "/Contribution/getNewUserList";
    }

    override fun getGetTextParam(): MutableMap<String, String>?  = null

    override fun getPostTextParam(): String {
        var param = mutableMapOf<String, String>()
        param.put("vid", vid)
        param.put("page", page.toString())
        param.put("pagesize", pageSize.toString())
        return SignatureGen.getRequestString(param)
    }

    /**
     * 仅解析
     */
    override fun onRawResultContent(rawResponseText: String?): Int {

        rawResponseText?.let {
            var json = JSONObject(it)
            // Any status other than the string "200" fails, and a missing status reads as an empty
            // string, so it fails as well. Text that is not JSON throws from the JSONObject
            // constructor instead of returning 2.
            if ("200" != json.optString("status")) {
                return 2
            }
            var data = json.optJSONObject("data")
            data?.let {
                val listString = it.optString("infolist")

                val listSayhi = SayhiInfo.parseList(listString)

                val sayhiData = SayHiRespone()
                sayhiData.setInfos(listSayhi)
                // The rank and URL fields are stored in the bean's id, name and message slots.
                sayhiData.setId(it.optString("rank"))
                sayhiData.setName(it.optString("rankUrl"))
                sayhiData.setMessage(it.optString("introUrl"))
                val step = it.optString("nextpage")
                // Only "1" means there is another page. isCall defaults to 0, so a missing field
                // leaves the bean disabled.
                val hasMore = step == "1"
                sayhiData.enabled = it.optInt("isCall", 0) == 1
                setResultObject(Pair(hasMore,sayhiData))
                return 1
            }
        }
        return 2
    }
}
