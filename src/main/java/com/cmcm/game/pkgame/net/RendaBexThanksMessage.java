/*
 * Sends a thank request to a PK supporter, with target and pk_id passed as plain parameters from
 * getParams. Signing is enabled and getSignParams returns null. A session is always required.
 * parseResponse returns 1 for status 200 and 2 otherwise, including for an empty body or bad JSON.
 */
package com.cmcm.game.pkgame.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexThanksMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String uid;
    public String gameid;

    public RendaBexThanksMessage(String uid, String gameid, AsyncActionCallback callback) {
        // A session is always required here.
        super(true);
        this.uid = uid;
        this.gameid = gameid;

        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/thank";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> p = new HashMap<>();
        // The uid field is sent under the key target. gameid is sent as pk_id with an underscore,
        // unlike the pkid key the other PK requests use.
        p.put("target", uid);
        p.put("pk_id", gameid);
        return p;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {

            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                // No data is read; status 200 alone means success.
                if (status == 200) {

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
