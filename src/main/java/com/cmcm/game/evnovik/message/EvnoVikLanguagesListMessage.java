/*
 * Fetches the available languages for a game from the language URL. The vid, the game id (an empty
 * string when missing) and the current uid as examiner are signed together. On a status-200 reply,
 * the data is parsed into EvnoVikLanguagesListInfo and stored for the callback; any other reply
 * returns 2 with no result.
 */
package com.cmcm.game.evnovik.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.evnovik.bean.EvnoVikLanguagesListInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvnoVikLanguagesListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;
    /**
     * May be null or empty; getSignParams then sends an empty string for game_id.
     */
    public String mGameId;

    public EvnoVikLanguagesListMessage(String vid, String gameId, AsyncActionCallback callback) {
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
        // A null or empty body fails without parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject responseObj = new JSONObject(response);
            // An absent or non-numeric status reads as 0 and fails.
            int status = responseObj.optInt("status");
            if (status == 200) {
                // If data is missing, fromJson receives null.
                setResult(EvnoVikLanguagesListInfo.fromJson(responseObj.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGarticLanguageUrl();
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("vid", mVid);
        signParams.put("game_id", TextUtils.isEmpty(mGameId) ? "" : mGameId);
        // The examiner uid is looked up at signing time.
        signParams.put("examiner", AccountManager.getInstance().getUid());
        return SignatureGen.buildQuery(signParams);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
