/*
 * Asks the gameHub onceMore endpoint to play again, posting game_id and playid, and reports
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

public class OnceMoreRequest extends SessionManager.BaseSessionHttpMsg {

    public final String gameId;
    public final String playId;

    public OnceMoreRequest(boolean secure,String gameId,String playId,ResultCallback callback) {
        super(secure);
        this.gameId = gameId;
        this.playId = playId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameHub/onceMore";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postParamsMap = new HashMap<String, String>();
        postParamsMap.put("game_id", String.valueOf(gameId));
        // The key is "playid" in lower case; both values go through String.valueOf, so nulls are
        // sent as the text "null".
        postParamsMap.put("playid", String.valueOf(playId));
        return QueryUtil.buildQuery(postParamsMap);
    }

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
                // Example: {"status":200,"data":2} returns 1; {"status":201,"data":1} returns 2
                // because status is checked first.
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
