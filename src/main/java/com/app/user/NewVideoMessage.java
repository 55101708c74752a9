/*
 * Requests one page of the new-video home list with GET query parameters and keeps the parsed JSON
 * root as the result. The query carries the user id, page size, page index, gender and fixed
 * action/pid/posid values. The message is marked batchable, and no POST body is built.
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

public class NewVideoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public static final int VIDEO_PAGE_COUNT = 30;

    public boolean useCache;
    public int gender;

    public int pageSize;
    public int pageIndex;

    /**
     * Stores the values that getGetTextParam reads, marks the message as batchable and then calls
     * build.
     */
    public NewVideoMessage(boolean useCache, int pageIndex, int pageSize,
            int gender, AsyncActionCallback callback) {
        super(true);
        this.useCache = useCache;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.gender = gender;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/homepageNew";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Numbers become strings by concatenation, so gender 1 is sent as "1". userid is read from
        // AccountManager when the map is built, not when the message is constructed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "enter");
        params.put("userid", AccountManager.getInst().getCurrentUserId());
        params.put("page_size", pageSize + "");
        params.put("page_index", pageIndex + "");
        params.put("gender", gender + "");
        params.put("pid", "8");
        params.put("posid", "8001");
        return params;
    }

    /**
     * Returns 1 once a JSONObject has been set as the result. No field of the reply is checked.
     */
    @Override
    public int onRawResultContent(String content) {
        // An empty body returns 2. Invalid JSON is logged, returns 2 and sets no result.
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
