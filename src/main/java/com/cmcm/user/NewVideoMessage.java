/*
 * A session HTTP request for a page of the new-video home list for one gender. The constructor
 * stores the paging values and gender, marks the message as batchable and builds it. getParams
 * sends them to /live/homepageNew with fixed pid 8 and posid 8001, and parseResponse keeps the
 * reply as a JSONObject result.
 */
package com.cmcm.user;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVideoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public boolean isRefresh;
    public int pageIndex;
    public int pageSize;
    /**
     * Stays "1" when the constructor receives a null or empty gender.
     */
    public String gender = "1";

    public NewVideoMessage(boolean isRefresh, int pageIndex, int pageSize, String gender, AsyncActionCallback callback) {
        super(true);
        this.isRefresh = isRefresh;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        if (!TextUtils.isEmpty(gender)) {
            this.gender = gender;
        }

        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String resultJson) {
        // An empty body returns 2. Malformed JSON is logged and also returns 2, with no result set.
        if (TextUtils.isEmpty(resultJson)) {
            return 2;
        }
        try {
            setResult(new JSONObject(resultJson));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter");
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("page_size", "" + pageSize);
        // This request names its page parameter page_index, while the nearby request uses page.
        params.put("page_index", "" + pageIndex);
        params.put("gender", gender);
        params.put("pid", "8");
        params.put("posid", "8001");
        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/homepageNew";
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
