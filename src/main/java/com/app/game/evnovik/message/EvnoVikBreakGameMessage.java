/*
 * Builds one POST request that breaks a drawing game and reads its reply. The constructor stores
 * the video and game ids. getBaseUrl names the endpoint, and getPostTextParam turns the two ids
 * into a request string through SignatureGen.getRequestString. onRawResultContent parses the reply
 * and returns 1 after storing the parsed result, or 2 for any failure.
 */
package com.app.game.evnovik.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.evnovik.bean.EvnoVikBreakGameResult;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to break the drawing game for a video. On success the parsed
 * EvnoVikBreakGameResult becomes the result object.
 */
public class EvnoVikBreakGameMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVid, mGameId;

    public EvnoVikBreakGameMessage(String vid, String gameId,
                                       AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mGameId = gameId;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.DRAWING_GAME_BREAK();
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("vid", mVid);
        // A null or empty game id is sent as an empty string, so the key is always present and
        // never holds a null value.
        param.put("game_id", TextUtils.isEmpty(mGameId) ? "" : mGameId);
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
            // optInt yields 0 when status is missing or not numeric, which falls through to the
            // failure return.
            int status = root.optInt("status");
            if (status == 200) {
                setResultObject(EvnoVikBreakGameResult.fromJson(root.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
