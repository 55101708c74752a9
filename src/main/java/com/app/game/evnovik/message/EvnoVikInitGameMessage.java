/*
 * Starts a drawing game for a video with the current user as examiner. The constructor takes the
 * video id and a mic-clearing flag. getPostTextParam sends vid, the examiner id from
 * AccountManager and is_clear_mic, then builds the body with SignatureGen.getRequestString. No
 * game id is sent, unlike the other messages here, which each take one.
 */
package com.app.game.evnovik.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.evnovik.bean.EvnoVikInitGameResult;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvnoVikInitGameMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;
    /**
     * The flag is kept as a boolean and converted only when the request body is built.
     */
    public boolean mClearMic;

    public EvnoVikInitGameMessage(String vid, boolean clearMic, AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mClearMic = clearMic;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.DRAWING_GAME_INIT();
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("vid", mVid);
        param.put("examiner", AccountManager.getInst().getCurrentUserId());
        // The flag travels as the string "1" for true and "0" for false.
        param.put("is_clear_mic", mClearMic ? "1" : "0");
        return SignatureGen.getRequestString(param);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Success (1) requires status 200 and stores a EvnoVikInitGameResult. Every other path
     * returns 2.
     */
    @Override
    public int onRawResultContent(String res) {
        if (TextUtils.isEmpty(res)) {
            return 2;
        }
        JSONObject root = null;
        try {
            root = new JSONObject(res);
            int status = root.optInt("status");
            if (status == 200) {
                // optJSONObject returns null when "data" is absent or not an object, and that null
                // reaches fromJson unchanged.
                setResultObject(EvnoVikInitGameResult.fromJson(root.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
