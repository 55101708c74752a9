/*
 * Sends the player's ready state for a play id to the gameHub setReady endpoint and reports
 * success as true when the server answers status 200 with data of at least 1.
 */
package app.game.match.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetReadyRequest extends SessionManager.BaseSessionHttpMsg {

    public String playId;

    public SetReadyRequest(boolean secure,String playId,ResultCallback callback) {
        super(secure);
        this.playId = playId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameHub/setReady";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postParamsMap = new HashMap<>();
        // playId is passed as is, so a null reaches QueryUtil.buildQuery as null.
        postParamsMap.put("playid", playId);
        return QueryUtil.buildQuery(postParamsMap);
    }

    /**
     * An empty body, a non-200 status, data below 1 or missing, or bad JSON all return 2.
     */
    @Override
    public int onRawResultContent(String arg0) {
        String msg = "content: " + arg0;
        if (TextUtils.isEmpty(arg0)) {
            return 2;
        }
        try {
            JSONObject datajson = new JSONObject(arg0);
            int status = datajson.optInt("status");
            if (status == 200) {
                int res = datajson.optInt("data", 0);
                if (res >= 1) {
                    setResultObject(true);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
