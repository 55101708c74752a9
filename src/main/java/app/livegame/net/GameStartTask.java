/*
 * Tells the server that a round is starting for the given vid, and reads back a single integer.
 * The base class uses getBaseUrl and getPostTextParam to send the request, then passes the reply
 * to onRawResultContent. That method returns 1 on a 200 status, or 2 for an empty body, any other
 * status, or bad JSON.
 */
package app.livegame.net;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStartTask extends SessionManager.BaseSessionHttpMsg {
    public String vid;

    public GameStartTask(ResultCallback callback, String vid) {
        super(true);
        this.vid = vid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/LiveGameEat/start";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("vid", vid);
        return QueryUtil.buildQuery(paramsMap);
    }

    // returns 1 on success, 2 on error
    @Override
    public int onRawResultContent(String vResultContent) {

        if (TextUtils.isEmpty(vResultContent)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(vResultContent);
            int statusCode = json.optInt("status");
            // A 200 status is enough to succeed. The data field is not required.
            if (statusCode == 200) {
                GameStartResult gameStartResult = new GameStartResult();
                // optInt gives 0 when data is absent or cannot be read as a number. A 0 here
                // cannot be told apart from a real 0.
                gameStartResult.value = json.optInt("data");
                setResultObject(gameStartResult);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class GameStartResult {
        public int value;
    }
}
