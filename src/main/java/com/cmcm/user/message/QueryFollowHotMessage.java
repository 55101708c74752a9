/*
 * Queries the live/followdot endpoint with no parameters and copies two integers from the reply's
 * data object into a Result.
 */
package com.cmcm.user.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.Map;

import org.json.JSONObject;

public class QueryFollowHotMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static class Result {

        public int status;

        public int isLoyalUser;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/followdot";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    protected QueryFollowHotMessage() {
        super(false);
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public int parseResponse(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        // Returns 2 for an empty body, a missing data object or any exception; otherwise it stores
        // the Result and returns 1.
        try {
            Result result = new Result();
            JSONObject data = new JSONObject(str).optJSONObject("data");
            if (data == null) {
                return 2;
            }
            // This status is read from inside data, not from the top level, and its value is never
            // checked; missing keys read as 0.
            result.status = data.optInt("status");
            result.isLoyalUser = data.optInt("isLoyalUser");
            setResult(result);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }
}
