/*
 * Describes a request to the /offon/set endpoint that carries the key field only in the signed
 * parameters and sends no plain parameters. key is read when getSignParams runs, so it must be set
 * before then. parseResponse returns 1 only when the body's status is 200 and its data object has
 * ok equal to 1. Empty text, malformed JSON or any other value gives 2.
 */
package com.cmcm.user.switchsetting.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchChangeMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String key;

    protected SwitchChangeMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(response);
            int status = object.optInt("status");
            if (status == 200) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    int ok = data.optInt("ok");
                    if (ok == 1) {
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/offon/set";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("key", key);
        return SignatureGen.buildQuery(paramsMap);
    }
}
