/*
 * Starts a game for a vid by sending the init URL a signed query with the current uid as examiner
 * and a clear-mic flag. On a status-200 reply, the data becomes an EvnoVikInitGameResult stored
 * for the callback. No game id is sent, because this request is the one whose result is parsed at
 * game start.
 */
package com.cmcm.game.evnovik.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.evnovik.bean.EvnoVikInitGameResult;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvnoVikInitGameMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;
    /**
     * Encoded as "1" for true and "0" for false under is_clear_mic.
     */
    public boolean clearMic;

    public EvnoVikInitGameMessage(String vid, boolean clearMic, AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        this.clearMic = clearMic;
        setCallback(callback);

        setCanBatch(true);
        enableSignature();
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseResponse(String response) {
        // A null or empty body fails at once.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject responseObj = new JSONObject(response);
            // An absent or non-numeric status reads as 0 and fails.
            int status = responseObj.optInt("status");
            if (status == 200) {
                setResult(EvnoVikInitGameResult.fromJson(responseObj.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and ends in the failure return.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGarticInitUrl();
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("vid", mVid);
        // The uid is read when the signature is built, not at construction.
        signParams.put("examiner", AccountManager.getInstance().getUid());
        signParams.put("is_clear_mic", clearMic ? "1" : "0");
        return SignatureGen.buildQuery(signParams);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
