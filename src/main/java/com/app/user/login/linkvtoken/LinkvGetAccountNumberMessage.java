/*
 * A signed GET request to the user token endpoint, with the token as a query parameter.
 * onRawResultContent turns the response body into 1 when its JSON code is 200 and into 2 for
 * everything else.
 */
package com.app.user.login.linkvtoken;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkvGetAccountNumberMessage extends SessionManager.BaseSessionHttpMsg {

    private String token;

    /**
     * Signature, GET method and callback are set in the constructor, before the message is handed
     * to the sender.
     */
    public LinkvGetAccountNumberMessage(String token, ResultCallback callback) {
        super(false);
        this.token = token;
        addSignature();
        userGETMethod();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.qaLiveUrl() + "api/v3/user/token";
    }

    /**
     * An empty body gives 2; unparsable JSON gives 2; a body without "code" gets 0 from optInt and
     * so also gives 2. Only code 200 gives 1.
     */
    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }
        int code = 0;
        try {
            JSONObject object = new JSONObject(rawResultContent);
            code = object.optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (200 == code) {
            return 1;
        }
        return 2;
    }

    /**
     * No POST body: the token goes in the GET parameters below.
     */
    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", token);
        return hashMap;
    }
}
