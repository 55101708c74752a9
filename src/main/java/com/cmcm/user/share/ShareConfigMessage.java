/*
 * Requests the network configuration for the device's language and country, and hands the whole
 * parsed JSON object back as the result without reading any field. It returns 1 when the reply
 * parses as JSON, and 2 when it is empty or not valid JSON.
 */
package com.cmcm.user.share;

import android.text.TextUtils;

import com.app.GlobalEnv;
import com.cmcm.LocaleUtil;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfigMessage extends SessionManager.BaseSessionHttpMsg2 {


    protected ShareConfigMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(data);
            setResult(obj);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Language comes from the default locale and country from the global ISO country code.
        params.put("lang", LocaleUtil.getDefault().getLanguage());
        params.put("country", GlobalEnv.getIsoCountryCode());
        return params;
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = ServerAddressUtils.getNetConfigUrl();
        return baseUrl;
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
