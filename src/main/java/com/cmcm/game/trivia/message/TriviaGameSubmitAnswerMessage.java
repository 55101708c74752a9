/*
 * Submits the player's chosen answer for one trivia question to /liveGameTrivia/submitAnswer. The
 * constructor fills gid, index, selectIndex and vid, enables signing, sets the callback and then
 * calls build, which is why the fields are assigned first. getSignParams puts all four values into
 * the signed query. parseResponse reduces the reply to 1 or 2 without setting any result.
 */
package com.cmcm.game.trivia.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TriviaGameSubmitAnswerMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String gid;
    public String index;
    public String selectIndex;

    public TriviaGameSubmitAnswerMessage(AsyncActionCallback cb, String gid, String index, String selectIndex, String vid) {
        super(true);
        this.gid = gid;

        this.index = index;
        this.selectIndex = selectIndex;
        this.vid = vid;
        enableSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/submitAnswer";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        // Every value is put even when null or empty; nothing is filtered here.
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("index", index);
        params.put("selectIndex", selectIndex);
        params.put("vid", vid);
        return SignatureGen.buildQuery(params);
    }

    // 1 = success, 2 = failure
    @Override
    public int parseResponse(String resp) {
        if (TextUtils.isEmpty(resp))
            return 2;

        try {
            JSONObject jso1 = new JSONObject(resp);
            int status = jso1.optInt("status");
            // Only status 200 counts as success and the rest of the body is ignored; an empty
            // reply or malformed JSON also gives 2.
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
