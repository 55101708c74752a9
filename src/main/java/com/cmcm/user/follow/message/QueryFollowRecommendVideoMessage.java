/*
 * A session request for the "/index/followRecommend" endpoint that can be grouped into a batch. It
 * sends no parameters of its own. Any reply that parses as JSON is stored as a JSONObject result,
 * which makes the parse succeed.
 */
package com.cmcm.user.follow.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFollowRecommendVideoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public QueryFollowRecommendVideoMessage(AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        // Marked batchable; FollowBatchMessage adds an instance of this class to its list.
        setCanBatch(true);
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/index/followRecommend";
    }

    /**
     * Returns 2 for an empty response or malformed JSON.
     */
    @Override
    public int parseResponse(String response) {
        JSONObject jsonObject;
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            jsonObject = new JSONObject(response);
            // The result is the parsed JSONObject, not the raw string.
            setResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Success does not depend on any status field: any JSON object that parses returns 1.
        return 1;
    }
}
