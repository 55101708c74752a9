/*
 * Session HTTP message that sends the user id as a text parameter to the shop server's
 * "user/gentk" path. It reduces the response body to a result code: 1 when the JSON "status" is
 * 200, otherwise 2.
 */
package com.app.live.activity;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenMessage extends SessionManager.BaseSessionHttpMsg {
    private String userid;

    /**
     * Stores the id before any parameter is built, because getGetTextParam reads it when the
     * request is assembled.
     */
    public GetOpenMessage(String userId, ResultCallback cb) {
        super(false);
        this.userid = userId;
        addSignature();
        setCallback(cb);

    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.shopUrl() + "user/gentk";
    }

    /**
     * An empty body or unparsable JSON gives 2. A parse failure leaves status at 0, which falls
     * through to 2. Example: {"status":200} returns 1, and {"status":"500"} is coerced by optInt
     * to 500 and returns 2.
     */
    @Override
    public int onRawResultContent(String body) {
        if (TextUtils.isEmpty(body))
            return 2;
        int status = 0;
        try {
            JSONObject json = new JSONObject(body);
            status = json.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (status == 200)
            return 1;
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        return params;
    }

    /**
     * No body is sent, so the user id travels only in the map from getGetTextParam.
     */
    @Override
    public String getPostTextParam() {
        return null;
    }

	
}
