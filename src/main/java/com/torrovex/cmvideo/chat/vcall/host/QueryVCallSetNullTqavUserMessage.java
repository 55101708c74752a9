/*
 * Defines a session HTTP request that sends `vid` as a query parameter to `/tqav/SetNullTqavUser`
 * on the API host. It reports success (1) only when the reply body is non-empty, parseable JSON.
 * The constructor assigns `vid` and the callback before calling `build()`, so anything `build`
 * derives from `getGetTextParam` sees the vid.
 */
package com.torrovex.cmvideo.chat.vcall.host;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryVCallSetNullTqavUserMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;

    public QueryVCallSetNullTqavUserMessage(boolean sessionRetry, String vid, AsyncActionCallback callback) {
        super(sessionRetry);
        this.vid = vid;
        this.setCallback(callback);
        this.build();
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            // `TextUtils.isEmpty` also treats null as empty, so a missing body is a failure (2).
            return 2;
        } else {
            try {
                QueryVCallSetNullTqavUserMessage.Result result = new QueryVCallSetNullTqavUserMessage.Result();
                // only checks that the response is valid JSON
                new JSONObject(content);
                this.setResultObject(result);
                // The result is an empty Result object; none of the JSON content is kept.
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    @Override
    public String getPostTextParam() {
        // Returning null means no POST body text is sent.
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("vid", this.vid);
        return paramMap;
    }

    @Override
    public String getBaseUrl() {
        StringBuilder sb = new StringBuilder(ServerAddressUtils.URL_HOST_API());
        sb.append("/tqav/SetNullTqavUser");

        return sb.toString();
    }

    public static class Result {
        public Result() {
        }
    }
}
