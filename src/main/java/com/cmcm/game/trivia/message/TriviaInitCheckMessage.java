/*
 * Runs the trivia initial check against /liveGameTrivia/initCheck for an optional video id. The
 * constructor stores vid, enables signing, sets the callback and calls build. getSignParams adds
 * vid only when it is non-empty and always sends guide_type as 2. On status 200 the data object
 * becomes the result and 1 is returned; otherwise the result is 2.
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

public class TriviaInitCheckMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public TriviaInitCheckMessage(String vid, AsyncActionCallback cb) {
        super(true);
        this.vid = vid;
        enableSignature();
        setCallback(cb);
        build();
    }

    // 1 = success, 2 = failure
    @Override
    public int parseResponse(String resp) {
        // There is no empty-reply check, so an empty string fails JSON parsing, is caught and ends
        // at 2.
        try {
            JSONObject jso1 = new JSONObject(resp);
            int status = jso1.optInt("status");

            if (status == 200) {
                JSONObject obj = jso1.optJSONObject("data");
                // When data is absent the result is left unset, but the call still reports 1.
                if (obj != null) {
                    setResult(obj);
                }
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        // A null or empty vid is left out of the query rather than sent empty.
        if(!TextUtils.isEmpty(vid)){
            params.put("vid", vid);
        }
        params.put("guide_type", "2");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/initCheck";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
