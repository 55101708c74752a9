/*
 * Records the ids and callback in the constructor. getPostTextParam adds the current user as
 * examiner and hands the map to SignatureGen.getRequestString. onRawResultContent maps the raw
 * reply to 1 for status 200 and to 2 for every other outcome.
 */
package com.app.game.evnovik.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.evnovik.bean.EvnoVikChooseWordResult;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits the word picked by the current user as examiner. On success a
 * EvnoVikChooseWordResult parsed from "data" is stored.
 */
public class EvnoVikChooseWordMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVid, mGameId, mWordId;

    public EvnoVikChooseWordMessage(String vid, String gameId, String wordId,
                                        AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mGameId = gameId;
        mWordId = wordId;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.DRAWING_GAME_SUBMIT_WORD();
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("vid", mVid);
        param.put("game_id", mGameId);
        // The word id is stored as given, and a null here goes into the HashMap as a null value.
        param.put("word_id", mWordId);
        // The examiner is the logged-in user at the moment this method runs.
        param.put("examiner", AccountManager.getInst().getCurrentUserId());
        return SignatureGen.getRequestString(param);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String res) {
        if (TextUtils.isEmpty(res)) {
            return 2;
        }
        JSONObject root = null;
        try {
            root = new JSONObject(res);
            // Worked case: {"status":200,"data":{...}} returns 1, while {"status":500} or
            // {"data":{}} returns 2, since optInt gives 0 for a missing key.
            int status = root.optInt("status");
            if (status == 200) {
                setResultObject(EvnoVikChooseWordResult.fromJson(root.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for a non-200 status and for text the JSONObject constructor rejects.
        return 2;

    }
}
