/*
 * Requests doodle sync data for a drawing game from a given position. The constructor keeps the
 * video id, game id and position string. getPostTextParam sends the position under
 * doodle_position, alongside vid and game_id, through SignatureGen.getRequestString. On status
 * 200, onRawResultContent stores a DoodlePadSyncResult built from "data" and returns 1, and
 * everything else returns 2.
 */
package com.app.game.evnovik.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.evnovik.bean.DoodlePadSyncResult;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvnoVikDoodleSyncMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * The sync position is held as a string and sent verbatim, so any numeric formatting is the
     * caller's job.
     */
    public String mVid, mGameId, mSyncPosition;

    public EvnoVikDoodleSyncMessage(String vid, String gameId, String syncPosition,
                                        AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mGameId = gameId;
        mSyncPosition = syncPosition;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.DRAWING_GAME_SYNC_DOODLE_DATA();
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("vid", mVid);
        param.put("game_id", mGameId);
        param.put("doodle_position", mSyncPosition);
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
            // A reply lacking status reads as 0 through optInt and fails.
            int status = root.optInt("status");
            if (status == 200) {
                setResultObject(DoodlePadSyncResult.fromJson(root.optJSONObject("data")));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
