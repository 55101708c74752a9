/*
 * Queries /live/followdot and copies the status and isLoyalUser integers from the reply's data
 * object into a Result. It sends no parameters, and it does not enable batching as its neighbours
 * do. onRawResultContent returns 1 when data is an object, and 2 for an empty body, invalid JSON
 * or no data object.
 */
package com.app.user.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.Map;

import org.json.JSONObject;

public class QueryFollowHotMessage extends SessionManager.BaseSessionHttpMsg2 {

    public QueryFollowHotMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/followdot";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            QueryFollowHotMessage.Result result = new QueryFollowHotMessage.Result();
            JSONObject jsonObject = new JSONObject(str).optJSONObject("data");
            if (jsonObject == null) {
                return 2;
            }
            // This status is read from inside data, not from the top level, and it plays no part
            // in deciding success.
            result.status = jsonObject.optInt("status");
            result.isLoyalUser = jsonObject.optInt("isLoyalUser");
            setResultObject(result);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class Result {
        public int status, isLoyalUser;

        public boolean isLoyal() {
            // Only the exact value 1 counts as loyal. A missing field reads as 0, so it counts as
            // not loyal.
            return isLoyalUser == 1;
        }
    }

}
