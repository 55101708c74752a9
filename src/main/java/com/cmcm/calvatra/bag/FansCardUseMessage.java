/*
 * Sends a fans-card id and type to "/fansCard/useCard" as signed parameters and reads back an
 * integer result. The constructor calls enableSignature() before build(), and getSignParams
 * supplies the signed query while getParams returns null. parseResponse succeeds (1) only when the
 * top-level "status" is 200 and a "data" object is present; every other case returns 2.
 */
package com.cmcm.calvatra.bag;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FansCardUseMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String fansCardId;
    public int type;

    public FansCardUseMessage(String fansCardId, int type, AsyncActionCallback asyncActionCallback) {
        super(true);
        this.fansCardId = fansCardId;
        this.type = type;
        // The signature is switched on before build(), and this request's parameters come only
        // through getSignParams.
        enableSignature();
        setCallback(asyncActionCallback);
        build();
    }

    @Override
    public int parseResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        Result result = new Result();
        try {
            JSONObject j = new JSONObject(s);
            int status = j.optInt("status");
            // Unlike the bag messages, success also requires a top-level status of 200; a 200
            // without "data" still returns 2.
            if (status == 200) {
                JSONObject data = j.optJSONObject("data");
                if (data != null) {
                    // A missing "result" key is stored as 0, and this still counts as success (1).
                    result.result = data.optInt("result", 0);
                    setResult(result);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Both values go through SignatureGen.buildQuery; the int type is turned into its decimal
     * string, for example 2 becomes "2".
     */
    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", fansCardId);
        params.put("type", type + "");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/fansCard/useCard";
    }
    
    public static class Result {
        public int result;
    }
}
