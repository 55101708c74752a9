/*
 * Joins a fan group by sending the anchor id, and a vid when one is given, to /welviLio/join as
 * query parameters. The reply's "data" object yields the join state and the remaining coin balance
 * in a JoinWelviLioResult.
 */
package app.welvilio.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Join Fans Group Request
 */
public class JoinWelviLioRequest extends SessionManager.BaseSessionHttpMsg {
    public String anchorId;
    public String vid;

    public JoinWelviLioRequest(String anchorId, String vid, ResultCallback callback) {
        super(true);
        this.anchorId = anchorId;
        this.vid = vid;
        setCallback(callback);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        // anchorId is put into the map unconditionally, unlike vid.
        param.put("anchorID", this.anchorId);
        // vid is optional: null or "" leaves it out, so anchorID is sent alone, while "v1" adds
        // vid=v1.
        if (!TextUtils.isEmpty(vid)) {
            param.put("vid", vid);
        }
        return param;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/welviLio/join";
    }

    /**
     * As in the exit request, the envelope status is not read: the method returns 1 whenever
     * "data" is an object, and 2 for empty content, bad JSON or missing data.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content))
            return 2;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null)
                return 2;

            JoinWelviLioResult result = new JoinWelviLioResult();
            // A missing or non-numeric state or leftCoin defaults to 0.
            result.state = data.optInt("state");
            result.leftCoin = data.optInt("leftCoin");
            data.optLong("expirationDate");

            setResultObject(result);

        } catch (JSONException e) {
            e.printStackTrace();

            return 2;
        }

        return 1;
    }

    public static class JoinWelviLioResult {
        public int state;
        public int leftCoin;

        @Override
        public String toString() {
            return "JoinWelviLioMessage.Result(" + "state=" + this.state
                    + ", leftCoin=" + this.leftCoin + ", expirationDate="
                    + ")";
        }
    }

}
