/*
 * Sends a signed-style POST to "/gameHub/inviteFriendPlayGame" with a game id, a friend uid and a
 * timestamp, and maps the reply to 1 or 2. The protected constructor only passes false to the base
 * class. The three public fields must therefore be filled in from outside before the body is read.
 */
package com.app.game.match.api;

import android.text.TextUtils;
import android.util.Log;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInviteFriendRequest extends SessionManager.BaseSessionHttpMsg2 {

    public String gameId;
    public String friendUid;
    public String timestamp;

    protected GameInviteFriendRequest() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/gameHub/inviteFriendPlayGame";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null gameId into the text "null". friendUid and timestamp go in
        // unchanged, nulls included.
        params.put("game_id", String.valueOf(gameId));
        params.put("friend_uid", friendUid);
        params.put("timestamp", timestamp);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        Log.d("gamematch", "content: " + content);
        // Null or empty content returns 2 before any parsing.
        if (TextUtils.isEmpty(content)) { return 2; }

        try {
            JSONObject json = new JSONObject(content);
            if (json.optInt("status") != 200) return 2;

            int status = json.optInt("data", 0);
            // Any data of 1 or more counts as success, so data 3 also returns 1. A value of 0 or a
            // missing value returns 2.
            if (status >= 1) {
                setResultObject(true);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
