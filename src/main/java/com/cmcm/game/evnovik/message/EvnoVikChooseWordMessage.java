/*
 * Submits the word id chosen for a game. The vid, the game id, the word id and the current uid as
 * examiner form a signed query for the submit-word URL. On a status-200 reply, the data is parsed
 * into EvnoVikChooseWordResult and stored for the callback. Any other outcome returns 2 and leaves
 * the result unset.
 */
package com.cmcm.game.evnovik.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.evnovik.bean.EvnoVikChooseWordResult;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvnoVikChooseWordMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;
    public String mGameId;
    public String wordId;

    public EvnoVikChooseWordMessage(String vid, String gameId, String wordId, AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mGameId = gameId;
        this.wordId = wordId;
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
            // An absent or non-numeric status reads as 0, which fails.
            int status = responseObj.optInt("status");
            if (status == 200) {
                // A missing data object reaches fromJson as null.
                setResult(EvnoVikChooseWordResult.fromJson(responseObj.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and then falls through to the failure return.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGarticSubmitWordUrl();
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("vid", mVid);
        signParams.put("game_id", mGameId);
        signParams.put("word_id", wordId);
        // The examiner uid is taken at signing time, not at construction.
        signParams.put("examiner", AccountManager.getInstance().getUid());
        return SignatureGen.buildQuery(signParams);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
