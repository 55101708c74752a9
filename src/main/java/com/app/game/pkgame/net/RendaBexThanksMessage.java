/*
 * Sends a thanks request for one user within one PK to the API host, passing both identifiers as
 * query parameters, and turns the JSON reply into a status code for the callback.
 */
package com.app.game.pkgame.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexThanksMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String uid;
    public String gameid;

    /**
     * uid and gameid are assigned before addSignature(), setCallback() and build() run, so the
     * query map built from them is complete when the request is assembled.
     */
    public RendaBexThanksMessage(String uid, String gameid, AsyncActionCallback callback) {
        super(true);
        this.uid = uid;
        this.gameid = gameid;
        addSignature();
        setCallback(callback);
        build();
    }


    @Override
    public String getBaseUrl() {
        String URL_HOST = ServerAddressUtils.URL_HOST_API();
        return URL_HOST + "/livePk/thank";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("target", uid);
        map.put("pk_id", gameid);
        return map;
    }

    @Override
    public int onRawResultContent(String result) {
        // Returns 1 only when the reply's status field is 200. An empty reply, unparsable JSON, a
        // missing status (optInt gives 0) or any other code all yield 2.
        int status = 2;
        if (TextUtils.isEmpty(result)) {
            return status;
        }
        int responseCode = 0;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            responseCode = jsonObject.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return status;
        }
        if (responseCode == 200) {
            return 1;
        } else {
            return status;
        }
    }
}
