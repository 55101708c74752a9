/*
 * Sends a user's accept or decline decision for a union to the union-signing endpoint and reports
 * the outcome. The union id and agree flag travel only through the signed query built in
 * getSignParams, while getParams supplies nothing. parseResponse turns the server's JSON into 1
 * for success or 2 for failure, and keeps the server's error message as the result.
 */
package com.cmcm.user.guild;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildSignMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String unionId = "";
    public boolean agree;

    public GuildSignMessage(String unionId, boolean agree, AsyncActionCallback callback) {
        super(false);
        this.unionId = unionId;
        this.agree = agree;

        setCallback(callback);
        // build() runs last, once unionId, agree and the callback hold their given values.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getUnionSigningUrl();
    }

    @Override
    public Map<String, String> getParams() {
        // No plain parameters; all request data goes through getSignParams.
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("union_id", unionId);
        // The boolean is encoded as "1" for agree and "0" for decline.
        params.put("agree", agree ? "1" : "0");

        return SignatureGen.buildQuery(params);
    }

    // 1 on success, 2 on failure
    @Override
    public int parseResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        int retStatus;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 when "status" is missing or not numeric, so such replies count as
            // failure.
            if (jsonObject.optInt("status") == 200) {
                retStatus = 1;
            } else {
                retStatus = 2;
                JSONObject errorObj = jsonObject.optJSONObject("data");
                // The error text comes from data.errmsg, or is empty when "data" is absent; an
                // unparsable body sets no result at all.
                setResult(errorObj != null ? errorObj.optString("errmsg") : "");
            }

        } catch (JSONException e) {
            retStatus = 2;
            e.printStackTrace();
        }
        return retStatus;
    }
}
