/*
 * Sends the given user and video ids as query parameters, with no body, and stores the parsed JSON
 * reply as the result object without inspecting its contents.
 */
package app.live.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcitaRequest extends SessionManager.BaseSessionHttpMsg {

    public String userId;
    public String videoId;

    public ExcitaRequest(String userId, String videoId, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.videoId = videoId;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/excita/index";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("videoid", videoId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Any reply that parses as JSON yields 1 whatever its status. Empty or malformed content
     * yields 2, and the result object is then null.
     */
    @Override
    public int onRawResultContent(String content) {
        JSONObject obj = null;
        int ret = 2;
        if (!TextUtils.isEmpty(content)) {
            try {
                obj = new JSONObject(content);
                ret = 1;
            } catch (JSONException e) {
                ret = 2;
            }
        }
        setResultObject(obj);
        return ret;
    }
}
