/*
 * Uploads a JSON description of the canvas to the sketchpad URL, signed together with the vid and
 * the game id. Only success or failure is reported: a status-200 reply returns 1 but stores no
 * result, unlike the other requests.
 */
package com.cmcm.game.evnovik.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将doodle上报给服务端
 */
public class EvnoVikDoodleReportMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;
    public String mGameId;
    /**
     * The JSON text is kept exactly as received and signed unchanged as the content value.
     */
    public String mContent;

    public EvnoVikDoodleReportMessage(String vid, String gameId, String jsonDesc, AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mGameId = gameId;
        mContent = jsonDesc;
        setCallback(callback);

        setCanBatch(true);
        enableSignature();
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseResponse(String response) {
        // A null or empty body counts as failure.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject responseObj = new JSONObject(response);
            // A missing or non-numeric status reads as 0 and fails; the reply's data is never
            // read.
            int status = responseObj.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGarticSketchpadUrl();
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("vid", mVid);
        signParams.put("game_id", mGameId);
        // Any null field is put into the map as null, with no empty-string fallback.
        signParams.put("content", mContent);
        return SignatureGen.buildQuery(signParams);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
