/*
 * Sends a report submission as a session-aware HTTP POST to the API's /feedback/send path and
 * turns the raw reply into a result code for its callback. The caller's parameters become the POST
 * body. A reply counts as success (code 1) only when it parses as JSON with status 200; every
 * other reply gives code 2.
 */
package app.report;

import android.text.TextUtils;

import app.user.session.SessionManager;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends SessionManager.BaseSessionHttpMsg {
    public HashMap<String, String> params = new HashMap<>();
    public ResultCallback callback;

    /**
     * Copies the given entries into this request's own map, so a null map yields an empty body and
     * later edits to the caller's map are not seen.
     */
    public FeedbackRequest(HashMap<String, String> params, ResultCallback callback) {
        super(true);
        this.callback = callback;
        if (params != null) {
            this.params.putAll(params);
        }
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feedback/send";
    }

    @Override
    public String getPostTextParam() {
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Supplies no GET parameters; everything travels in the POST body.
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(s);
            if (obj.optInt("status") == 200) {
                // On success the whole raw reply string, not a parsed object, becomes the result
                // object.
                setResultObject(s);
                return 1;
            }
        } catch (JSONException es) {
            es.printStackTrace();
        }
        return 2;
    }
}
