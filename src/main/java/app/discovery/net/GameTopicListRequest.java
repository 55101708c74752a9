/*
 * Requests the game topic list from the discovery endpoint with no query or body parameters and,
 * when the reply is non-empty valid JSON, hands the whole parsed object to setResultObject.
 * onRawResultContent returns 1 on that success and 2 for empty or unparsable text.
 */
package app.discovery.net;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTopicListRequest extends SessionManager.BaseSessionHttpMsg {

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        // Empty or null text is turned away before a JSONObject is built, so the parser never sees
        // it.
        if (TextUtils.isEmpty(content)) return 2;
        try {
            JSONObject json = new JSONObject(content);
            setResultObject(json);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }


    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/discovery/gametopiclist";
    }

    public GameTopicListRequest(ResultCallback callback) {
        super(true);
        setCallback(callback);
        setCanBatch(true);
        build();
    }
}
