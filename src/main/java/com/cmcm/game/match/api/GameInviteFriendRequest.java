/*
 * Signed session HTTP request that asks the game hub to invite a friend to a game, signing gameId,
 * friendUid and timestamp. The protected constructor sets none of these, so the three public
 * fields are filled after construction.
 */
package com.cmcm.game.match.api;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInviteFriendRequest extends SessionManager.BaseSessionHttpMsg2 {
    protected GameInviteFriendRequest() {
        super(false);
    }

    public String gameId;
    public String friendUid;
    public String timestamp;

    @Override
    public int parseResponse(String responseBody) {
        Log.d("gamematch", "content: " + responseBody);
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        }

        try {
            JSONObject jSONObject = new JSONObject(responseBody);
            if (jSONObject.optInt("status") == 200) {
                // Unlike GameExitChatRequest, any data value of 1 or more counts as success; for
                // example data 3 gives 1 and data 0 gives 2.
                if (jSONObject.optInt("data", 0) >= 1) {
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
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a null gameId into the text null, while a null friendUid or
        // timestamp goes into the map as null.
        map.put("game_id", String.valueOf(gameId));
        map.put("friend_uid", friendUid);
        map.put("timestamp", timestamp);
        return SignatureGen.buildQuery(map);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/gameHub/inviteFriendPlayGame";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
