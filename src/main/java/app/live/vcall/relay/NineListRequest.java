/*
 * Builds a signed, session-based HTTP request for one page of a live list and parses the reply as
 * JSON. The constructor stores the list type and paging values, then sets the callback, adds the
 * signature and builds the request. The paging values go into the query parameters, and only list
 * type 2 adds a form body. The raw reply is turned into a JSON object, and a status code is
 * returned.
 */
package app.live.vcall.relay;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NineListRequest extends SessionManager.BaseSessionHttpMsg {
    public int listType;
    public int pageIndex;
    public int pageSize;

    /**
     * The fields are assigned before addSignature and build run, so the parameter getters below
     * already see this request's values by then.
     */
    public NineListRequest(int listType, int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.listType = listType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/ninelist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String,String> params = new HashMap<>();
        // Both values are sent as decimal strings. For example, pageSize 20 and pageIndex 0 become
        // page_size=20 and page_index=0.
        params.put("page_size",  "" + pageSize);
        params.put("page_index",  "" + pageIndex);
        return params;
    }

    @Override
    public String getPostTextParam() {
        // Only list type 2 sends a body, built from the app id and a fixed posid. Every other type
        // returns null.
        if (listType == 2) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pid", CalvaTraCommonFlavor.getAppId());
            params.put("posid", "8026");
            return QueryUtil.buildQuery(params);
        }
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        // Empty or unparsable content returns 2. Parsed content is stored with setResultObject and
        // returns 1.
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }

        try {
            JSONObject resultObject = new JSONObject(rawContent);
            setResultObject(resultObject);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
