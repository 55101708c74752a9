/*
 * Sends a signed POST to the gameHub inviteFriendPlayGame endpoint with game_id, friend_uid and
 * timestamp, and reports success as true.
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

public class InviteFriendPlayRequest extends SessionManager.BaseSessionHttpMsg {

    public final String gameId;
    public final String timestamp;
    public final String friendUid;

    public InviteFriendPlayRequest(boolean secure, String timestamp, String gameId, String friendUid,ResultCallback callback) {
        super(secure);
        this.gameId = gameId;
        this.timestamp = timestamp;
        this.friendUid = friendUid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameHub/inviteFriendPlayGame";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postParamsMap = new HashMap<String, String>();
        // A null gameId is sent as the text "null", while a null friendUid or timestamp is passed
        // on as null.
        postParamsMap.put("game_id", String.valueOf(gameId));
        postParamsMap.put("friend_uid", friendUid);
        postParamsMap.put("timestamp", timestamp);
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
                int code = datajson.optInt("data", 0);
                // Any data value of 1 or more counts as success, so data 3 returns 1; 0, a
                // negative number or missing data returns 2.
                if (code >= 1) {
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
