/*
 * Queries the feed/unread endpoint with no parameters and reads the unread count from the reply's
 * data object into a Result.
 */
package com.cmcm.user.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.Map;

import org.json.JSONObject;

public class QueryFollowHasUnReadMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static class Result {

        public int unreadNum;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/feed/unread";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    protected QueryFollowHasUnReadMessage() {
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
        // No top-level status is checked: any reply with a data object succeeds, and a missing
        // unread_num reads as 0, so {"data":{}} returns 1 with unreadNum 0. A missing data object,
        // an empty body or any exception returns 2 and sets no result.
        try {
            Result result = new Result();
            JSONObject data = new JSONObject(str).optJSONObject("data");
            if (data == null) {
                return 2;
            }
            result.unreadNum = data.optInt("unread_num");
            setResult(result);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }
}
