/*
 * Calls the programme extend endpoint with no parameters. On success it stores an empty
 * ExtendResult as the result object, so the callback learns only whether the call went through and
 * receives no values from the response.
 */
package com.torrovex.lvvideo.chat.official.live.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialChannelExtendMessage extends SessionManager.BaseSessionHttpMsg2 {

    public OfficialChannelExtendMessage(AsyncActionCallback cb) {
        super(true);
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/programme/extend";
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
    public int onRawResultContent(String content) {
        // Empty content fails before any JSON parsing is tried.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject result = new JSONObject(content);
            JSONObject data = result.optJSONObject("data");
            // Success depends only on the content being valid JSON. A response without "data"
            // still returns 1.
            setResultObject(new ExtendResult());
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Has no fields. Its presence as the result object is the only success signal this message
     * gives.
     */
    static class ExtendResult {
        public ExtendResult() {
        }
    }
}
