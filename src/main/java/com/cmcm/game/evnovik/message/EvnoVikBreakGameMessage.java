/*
 * Builds a signed session request that sends a vid and a game id to the disband URL from
 * ServerAddressUtils. On a status-200 reply, the data object is parsed into EvnoVikBreakGameResult
 * and stored with setResult for the callback given at construction. The fields enter the request
 * only in getSignParams; getParams returns null.
 */
package com.cmcm.game.evnovik.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.evnovik.bean.EvnoVikBreakGameResult;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvnoVikBreakGameMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;
    public String mGameId;

    public EvnoVikBreakGameMessage(String vid, String gameId, AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mGameId = gameId;
        setCallback(callback);

        setCanBatch(true);
        enableSignature();
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseResponse(String response) {
        // A null or empty body fails at once, without any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject responseObj = new JSONObject(response);
            // optInt yields 0 when status is absent or not numeric, so such replies fall through
            // to the failure return.
            int status = responseObj.optInt("status");
            if (status == 200) {
                setResult(EvnoVikBreakGameResult.fromJson(responseObj.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and then ends in the failure return, so no result is set.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGarticDisbandUrl();
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("vid", mVid);
        // A null or empty game id is sent as an empty string instead of null.
        signParams.put("game_id", TextUtils.isEmpty(mGameId) ? "" : mGameId);
        return SignatureGen.buildQuery(signParams);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
