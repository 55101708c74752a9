/*
 * Requests a login token from a URL that the caller supplies, signing only the current user id.
 * The "data" string from the JSON reply becomes the result.
 */
package com.cmcm.user;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTencentLoginTokenMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String url;

    public QueryTencentLoginTokenMessage(String url, AsyncActionCallback callback) {
        super(false);
        this.url = url;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        String token = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // optString returns an empty string when "data" is missing, so a reply with no
                // token still falls through to the failure code below.
                token = json.optString("data");
            } catch (JSONException e) {
            }
        }
        // The result is set even on failure, to null or an empty string, so callers must check the
        // returned code.
        setResult(token);
        // Returns 1 only when a non-empty token was read, and 2 in every other case.
        return TextUtils.isEmpty(token) ? 2 : 1;
    }

    @Override
    public String getBaseUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        return SignatureGen.buildQuery(params);
    }
}
