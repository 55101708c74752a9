/*
 * Uploads doodle content for a drawing game. The constructor keeps the video id, game id and
 * content text. getPostTextParam puts them under vid, game_id and content and serializes the map
 * through SignatureGen.getRequestString. Unlike the other messages here, a 200 reply stores no
 * result object, so callers learn only success (1) or failure (2).
 */
package com.app.game.evnovik.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvnoVikDoodleReportMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVid, mGameId, mContent;

    public EvnoVikDoodleReportMessage(String vid, String gameId, String content,
                                          AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mGameId = gameId;
        mContent = content;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.DRAWING_GAME_REPORT_DOODLE_DATA();
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("vid", mVid);
        param.put("game_id", mGameId);
        // Content is passed through unchanged, and nothing here checks its length or format.
        param.put("content", mContent);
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
            int status = root.optInt("status");
            // The data field is ignored, and only the status decides the outcome.
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
