/*
 * Requests the social feed from the server's /Index/social path as a signed session message, and
 * stores the body, parsed as a JSON object, through setResult.
 */
package com.cmcm.user.social.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialInfoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public SocialInfoMessage(AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        enableSignature();
    }

    @Override
    public int parseResponse(String responseString) {
        // An empty body or one that is not valid JSON yields 2. Any other body yields 1.
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject value = new JSONObject(responseString);
            setResult(value);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/Index/social";
    }

    @Override
    public Map<String, String> getParams() {
        // No request parameters or signature parameters are supplied; both methods return null.
        return null;
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
