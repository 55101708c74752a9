/*
 * Sends a signed simplePk/cancel request that carries only the room vid. The constructor fixes the
 * session flag to true, then enables signing, sets the callback and builds. parseResponse returns
 * 1 for status 200 and 2 for anything else, including an empty body or bad JSON.
 */
package com.cmcm.game.pkgame.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexNoscreenStopJoinMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;

    public RendaBexNoscreenStopJoinMessage(String vid, AsyncActionCallback callback) {
        // A session is always required here.
        super(true);
        this.vid = vid;

        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/simplePk/cancel";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> p = new HashMap<>();
        p.put("vid", vid);
        // vid is the only signed value; no uid or stream id is sent.
        return SignatureGen.buildQuery(p);
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {

            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                if (status == 200) {

                    // The data object is looked up and dropped, so status alone decides success.
                    result.optJSONObject("data");

                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }

        }
    }
}
