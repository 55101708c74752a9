/*
 * Sends a signed POST to the gameHub friendConfirm endpoint answering an invitation, with the
 * inviter uid, game id, timestamp, result and is_mic fields, and reports success as true. The
 * timestamp is passed through as a string, unlike AddPoolRequest's long.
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

public class FriendConfirmRequest extends SessionManager.BaseSessionHttpMsg {

    public final String inviteFriendUid;
    public final String timestamp;
    public final String gameId;
    public final int result;
    /**
     * Always 0: the constructor has no parameter for it, so is_mic is sent as "0" on every
     * request.
     */
    public final int isMic;

    /**
     * Parameter order is timestamp, gameId, inviteFriendUid, result, which differs from the field
     * order; the three leading values are all strings, so swapped arguments still compile.
     */
    public FriendConfirmRequest(boolean secure, String timestamp, String gameId, String inviteFriendUid, int result,ResultCallback callback) {
        super(secure);
        this.inviteFriendUid = inviteFriendUid;
        this.result = result;
        this.gameId = gameId;
        this.timestamp = timestamp;
        this.isMic = 0;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameHub/friendConfirm";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postParamsMap = new HashMap<>();
        postParamsMap.put("invite_friend_uid", inviteFriendUid);
        postParamsMap.put("game_id", gameId);
        postParamsMap.put("timestamp", timestamp);
        postParamsMap.put("result", String.valueOf(result));
        postParamsMap.put("is_mic", String.valueOf(isMic));
        return QueryUtil.buildQuery(postParamsMap);
    }

    /**
     * Status 200 with data exactly 1 gives 1 and result true; everything else, including data 2,
     * gives 2.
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
