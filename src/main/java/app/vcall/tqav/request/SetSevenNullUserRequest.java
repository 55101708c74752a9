/*
 * Sends a single video id to the tqav SetSevenNullTqavUser endpoint through getGetTextParam, with
 * no POST body. The reply becomes 1 for status 200 and 2 otherwise. The id is stored before
 * addSignature, setCallback and build run.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSevenNullUserRequest extends SessionManager.BaseSessionHttpMsg {

    public String videoId;

    public SetSevenNullUserRequest(boolean isNeedSession,
                                   String videoId,
                                   ResultCallback callback) {
        super(isNeedSession);
        this.videoId = videoId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/tqav/SetSevenNullTqavUser";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        // No user or seat data goes out; the video id is the only parameter.
        params.put("vid", videoId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Empty text, malformed JSON and any non-200 status all return 2. No result object is set in
     * any case.
     */
    @Override
    public int onRawResultContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonobject = new JSONObject(json);
            int status = jsonobject.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }
}
