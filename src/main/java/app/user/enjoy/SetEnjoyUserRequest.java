/*
 * Sends a GET request to the Enjoy setUser endpoint that adds or removes a user for a video, then
 * maps the JSON reply to a result code. The constructor stores the arguments and callback, and
 * getGetTextParam turns them into query parameters. onRawResultContent returns 1 when the reply's
 * status is 200 and 2 otherwise, including for empty or unparseable content.
 */
package app.user.enjoy;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetEnjoyUserRequest extends SessionManager.BaseSessionHttpMsg {


    public String userId;
    public int type;
    public String videoId;

    public SetEnjoyUserRequest(String userId, int type,String videoId, ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.userId = userId;
        this.type = type;
        this.videoId = videoId;
    }

    @Override
    public String getBaseUrl() {
        // The endpoint path is appended to whatever API base ServerUrls supplies when the URL is
        // built.
        return ServerUrls.apiBase()+"/Enjoy/setUser";
    }

    @Override
    public String getPostTextParam() {
        // No body is sent, because every argument travels as a query parameter.
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        // Only type 1 means "add"; any other value, such as 0 or 5, is sent as "del".
        params.put("type", type == 1 ? "add" : "del");
        params.put("userid", userId);
        params.put("vid",videoId);
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject o = new JSONObject(content);
                int status = o.optInt("status");
                if (status != 200) {
                    // A reply that parses but has a different status, such as 500, or no status at
                    // all (optInt gives 0), counts as failure.
                    return 2;
                }
                JSONObject data = o.optJSONObject("data");
                if (data != null) {
                    data.optInt("set_starts");
                }
                //设置成功
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }
}
