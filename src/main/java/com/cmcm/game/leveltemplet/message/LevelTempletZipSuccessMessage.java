/*
 * Sends tuid to /HPGame/zipgot. On success it stores the raw "data" JSONObject as the result, with
 * no typed parsing, and returns 1. Empty input or bad JSON return 2.
 */
package com.cmcm.game.leveltemplet.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelTempletZipSuccessMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String tuid;

    protected LevelTempletZipSuccessMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) return 2;

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            // getJSONObject throws rather than returning null, so a missing "data" key fails
            // through the catch block, not through this check.
            if (dataObject != null) {
                this.setResult(dataObject);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("tuid", tuid);

        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/HPGame/zipgot";
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
