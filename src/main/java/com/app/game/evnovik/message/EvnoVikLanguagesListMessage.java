/*
 * Asks for the language choices of a drawing game. The constructor stores the video and game ids.
 * getPostTextParam adds the current user as examiner and passes the map to
 * SignatureGen.getRequestString. onRawResultContent returns 1 on status 200 and 2 otherwise.
 */
package com.app.game.evnovik.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.evnovik.bean.EvnoVikLanguagesListInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the languages offered for a game. On success the EvnoVikLanguagesListInfo parsed
 * from "data" is stored.
 */
public class EvnoVikLanguagesListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVid, mGameId;

    public EvnoVikLanguagesListMessage(String vid, String gameId,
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
        return ServerAddressUtils.DRAWING_GAME_GET_LANGUAGE();
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("vid", mVid);
        // A null or empty game id becomes "", so a null id never enters the map as a null value.
        param.put("game_id", TextUtils.isEmpty(mGameId) ? "" : mGameId);
        // The examiner comes from the session when the body is built, not from the constructor.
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
            // Status defaults to 0 via optInt when absent, which fails the check below.
            int status = root.optInt("status");
            if (status == 200) {
                setResultObject(EvnoVikLanguagesListInfo.fromJson(root.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty input returns earlier, so this covers a non-200 status and unparsable text.
        return 2;
    }
}
