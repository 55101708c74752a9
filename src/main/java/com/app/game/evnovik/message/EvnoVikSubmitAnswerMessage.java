/*
 * Submits a guess in a drawing game. The constructor keeps the video id, game id and answer text.
 * getPostTextParam tags the request with the current user's id as submitter, rather than as
 * examiner like several other requests here. It serializes vid, game_id, submitter and answer
 * through SignatureGen.getRequestString.
 */
package com.app.game.evnovik.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.evnovik.bean.EvnoVikSubmitAnswerResult;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvnoVikSubmitAnswerMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * The answer is stored as the caller passed it, with no trimming or case folding here.
     */
    public String mVid, mGameId, mAnswer;

    public EvnoVikSubmitAnswerMessage(String vid, String gameId, String answer,
                                          AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mGameId = gameId;
        mAnswer = answer;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.DRAWING_GAME_SUBMIT_ANSWER();
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("vid", mVid);
        param.put("game_id", mGameId);
        // The submitter id is read when the body is built, so a login change between construction
        // and sending changes it.
        param.put("submitter", AccountManager.getInst().getCurrentUserId());
        param.put("answer", mAnswer);
        return SignatureGen.getRequestString(param);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * When status is 200, returns 1 and stores a EvnoVikSubmitAnswerResult from "data". An
     * empty body, bad JSON or any other status returns 2.
     */
    @Override
    public int onRawResultContent(String res) {
        if (TextUtils.isEmpty(res)) {
            return 2;
        }
        JSONObject root = null;
        try {
            root = new JSONObject(res);
            // A missing status reads as 0 through optInt and falls through to return 2.
            int status = root.optInt("status");
            if (status == 200) {
                setResultObject(EvnoVikSubmitAnswerResult.fromJson(root.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
