/*
 * Sends a video id to the SetNullTqavUser endpoint as a GET parameter. Any reply that parses as
 * JSON is accepted: an empty SetNullTqavUserResult is stored and 1 is returned. Empty or
 * unparseable replies return 2.
 */
package app.live.chat.common.vcall.host;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNullTqavUserRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;

    public SetNullTqavUserRequest(boolean forcePost, String vid, ResultCallback cb) {
        super(forcePost);
        // Assigned before build(), because getGetTextParam reads it.
        videoId = vid;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/tqav/SetNullTqavUser";
    }

    @Override
    public String getPostTextParam() {
        // Parameters are sent only through getGetTextParam.
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        } else {
            try {
                SetNullTqavUserResult result = new SetNullTqavUserResult();
                // Only checks that the response is valid JSON
                new JSONObject(content);

                setResultObject(result);

                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a JSONException, in which case no result object is set.
            return 2;
        }
    }

    public static class SetNullTqavUserResult {

    }
}
