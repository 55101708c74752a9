/*
 * Sends the language picked for a drawing game and reads the reply. The constructor keeps the
 * video, game and language ids. getPostTextParam adds the current user's id as examiner and passes
 * all four values to SignatureGen.getRequestString. onRawResultContent returns 1 after storing the
 * parsed word list, or 2 otherwise.
 */
package com.app.game.evnovik.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.evnovik.bean.EvnoVikWordsListInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits the chosen language for a game. On success the EvnoVikWordsListInfo parsed from
 * "data" is stored as the result.
 */
public class EvnoVikChooseLanguageMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVid, mGameId, mLanguageId;

    public EvnoVikChooseLanguageMessage(String vid, String gameId, String languageId,
                                            AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mGameId = gameId;
        mLanguageId = languageId;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.DRAWING_GAME_SUBMIT_LANGUAGE();
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("vid", mVid);
        // Unlike the break and language-list messages, game_id is put as given, with no
        // null-to-empty substitution.
        param.put("game_id", mGameId);
        param.put("language", mLanguageId);
        // The examiner is read from AccountManager when this method runs rather than passed in, so
        // it reflects whoever is logged in at that moment.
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
            // A missing or non-numeric status reads as 0 and counts as failure.
            int status = root.optInt("status");
            if (status == 200) {
                setResultObject(EvnoVikWordsListInfo.fromJson(root.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
