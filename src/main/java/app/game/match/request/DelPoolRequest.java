/*
 * Sends a signed POST to the gameHub delPool endpoint carrying only game_id and reports whether
 * the server confirmed it. gameId is assigned before addSignature, setCallback and build.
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

public class DelPoolRequest extends SessionManager.BaseSessionHttpMsg {

    public String gameId;

    public DelPoolRequest(boolean secure,String gameId,ResultCallback callback) {
        super(secure);
        this.gameId = gameId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameHub/delPool";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postParamsMap = new HashMap<String, String>();
        // A null gameId is sent as the text "null".
        postParamsMap.put("game_id", String.valueOf(gameId));
        return QueryUtil.buildQuery(postParamsMap);
    }

    /**
     * Returns 1 with result true only when status is 200 and data equals exactly 1; an empty body,
     * another status, another data value (0 when missing) or unparsable JSON gives 2.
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
                if (res == 1) {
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
