/*
 * Builds a signed session HTTP request to the game hub's exitChat endpoint for one play id and
 * turns its JSON reply into a result code. The id is stored in friendUid.
 */
package com.cmcm.game.match.api;

import android.text.TextUtils;
import android.util.Log;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameExitChatRequest extends SessionManager.BaseSessionHttpMsg2 {
    public final String friendUid;

    public GameExitChatRequest(boolean postSession, String playId, AsyncActionCallback callback) {
        super(postSession);
        this.friendUid = playId;
        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String responseBody) {
        Log.d("gamematch", "content: " + responseBody);
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        }

        try {
            JSONObject jSONObject = new JSONObject(responseBody);
            // Returns 1 and sets the result only when status is 200 and data is exactly 1;
            // {"status":200,"data":0}, an empty body or malformed JSON all give 2.
            if (jSONObject.optInt("status") == 200) {
                if (jSONObject.optInt("data", 0) == 1) {
                    setResult(true);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        // The signed query holds a single friend_uid entry carrying the play id passed to the
        // constructor.
        HashMap<String, String> map = new HashMap<>();
        map.put("friend_uid", friendUid);
        return SignatureGen.buildQuery(map);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/gameHub/exitChat";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
