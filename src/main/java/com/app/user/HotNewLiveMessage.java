/*
 * Requests one page of the hot-new live list with GET query parameters and stores the parsed JSON
 * root as the result. The query carries the current user id, a fixed action and fixed pid/posid
 * values. page_index is added only for pages after 0. No POST body is built.
 */
package com.app.user;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotNewLiveMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int pageIndex;

    /**
     * Only the callback and page are set here; batching is not enabled, unlike the other list
     * messages here.
     */
    public HotNewLiveMessage(int pageIndex, AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        this.pageIndex = pageIndex;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/hotnew";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "enter");
        params.put("userid", AccountManager.getInst().getCurrentUserId());
        // pageIndex 0 or below leaves page_index out of the query entirely; pageIndex 2 sends "2".
        if (pageIndex > 0) {
            params.put("page_index", pageIndex + "");
        }
        params.put("pid", "8");
        params.put("posid", "8503");
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty body returns 2. Invalid JSON is logged and also returns 2, with no result set.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        JSONObject root = null;
        try {
            root = new JSONObject(content);
            setResultObject(root);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
