/*
 * Fetches the unread count from /feed/unread and wraps it in a Result. Like the other messages, it
 * sets the callback and batching before build, and it also sets a retry value of 1.
 * onRawResultContent returns 1 when the reply has a data object, and 2 for an empty body, invalid
 * JSON or a missing data object.
 */
package com.app.user.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.Map;

import org.json.JSONObject;

public class QueryFollowHasUnReadMessage extends SessionManager.BaseSessionHttpMsg2 {

    public QueryFollowHasUnReadMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        setCanBatch(true);
        setRetry(1);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/feed/unread";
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
            QueryFollowHasUnReadMessage.Result result = new QueryFollowHasUnReadMessage.Result();
            // The top-level status is not read. Success depends only on data being an object.
            JSONObject jsonObject = new JSONObject(str).optJSONObject("data");
            if (jsonObject == null) {
                return 2;
            }
            // A missing unread_num gives 0, the same as a real zero.
            result.unReadNum = jsonObject.optInt("unread_num");
            setResultObject(result);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class Result {
        public int unReadNum;
    }

}
