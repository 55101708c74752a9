/*
 * Builds a signed POST to the gameHub addPool endpoint with game_id, local and timestamp, and
 * parses its reply. The constructor stores the fields, then calls addSignature, setCallback and
 * build, so every value getPostTextParam uses is set before build runs. A reply with status 200
 * and a data object yields an AddPoolResult holding the timeout and returns 1; anything else
 * returns 2.
 */
package app.game.match.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPoolRequest extends SessionManager.BaseSessionHttpMsg {

    public final String gameId;
    public final long timestamp;
    public final String local;

    public AddPoolRequest(boolean secure, String gameId, long timestamp,ResultCallback callback) {
        super(secure);
        this.gameId = gameId;
        this.timestamp = timestamp;
        // The account area is sent as "local" (a null area as an empty string).
        // getCurrentAccount must not return null here.
        String local  = UserSession.getInstance().getCurrentAccount().area;
        if(local == null){
            local = "";
        }
        this.local = local;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameHub/addPool";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postParamsMap = new HashMap<String, String>();
        // String.valueOf turns a null gameId into the text "null" rather than failing.
        postParamsMap.put("game_id", String.valueOf(gameId));
        postParamsMap.put("local", local);
        postParamsMap.put("timestamp", String.valueOf(timestamp));
        return QueryUtil.buildQuery(postParamsMap);
    }

    @Override
    public int onRawResultContent(String arg0) {
        String msg = "content: " + arg0;
        if (TextUtils.isEmpty(arg0)) {
            return 2;
        }
        AddPoolResult res = new AddPoolResult();
        try {
            JSONObject datajson = new JSONObject(arg0);
            int status = datajson.optInt("status");
            // Returns 1 only for status 200 with a data object; a missing timeout defaults to 60,
            // so data {"state":0} yields timeout 60.
            if (status == 200) {
                JSONObject dataJsonObject = datajson.optJSONObject("data");
                if(dataJsonObject!=null) {
                    dataJsonObject.optInt("state");
                    res.timeout = dataJsonObject.optInt("timeout",60);
                    setResultObject(res);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Result object passed to setResultObject on success.
     */
    public static class AddPoolResult {
        public int timeout;
    }
}
