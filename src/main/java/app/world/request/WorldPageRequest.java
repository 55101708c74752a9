/*
 * Builds the session POST request for one page of the world feed, sending only page_size and
 * page_index, and stores any valid JSON reply as the result.
 */
package app.world.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldPageRequest extends SessionManager.BaseSessionHttpMsg {
    public int pageIndex;
    public int pageSize;
    public WorldPageRequest(int index, int pageSize, ResultCallback callback) {
        super(true);
        this.pageIndex = index;
        this.pageSize = pageSize;
        this.setCallback(callback);
        // build() runs at the end of construction, after the page fields and the callback are set.
        build();
    }

    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/Index/world";
    }

    public String getPostTextParam() {
        HashMap data = new HashMap();
        data.put("page_size", pageSize + "");
        data.put("page_index", this.pageIndex + "");
        return QueryUtil.buildQuery(data);
    }

    // 返回1表示解析成功，2表示失败
    public int onRawResultContent(String rawContent) {
        // Unlike the country list request, no status field is checked. Any text that parses as a
        // JSON object returns 1 and is stored, while empty or unparsable text returns 2.
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        } else {
            try {
                JSONObject e = new JSONObject(rawContent);
                this.setResultObject(e);
                return 1;
            } catch (JSONException ex) {
                ex.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Returns null, since both parameters go in the POST body.
     */
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
