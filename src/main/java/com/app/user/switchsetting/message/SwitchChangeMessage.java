/*
 * Sends one switch key to the offon set endpoint as a signed POST body and reports whether the
 * server accepted it. A response counts as success only when its JSON has status 200 and a data
 * object whose ok field is 1.
 */
package com.app.user.switchsetting.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchChangeMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Must be set before the request body is built, because getPostTextParam reads it at that
     * time.
     */
    public String key;

    /**
     * Protected, so instances come from subclasses or from code in the same package.
     */
    protected SwitchChangeMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/offon/set";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("key", key);

        return SignatureGen.getRequestString(paraMap);
    }

    /**
     * Any other outcome returns 2. That covers an empty body, invalid JSON, a status other than
     * 200, a missing data object and an ok value other than 1.
     */
    @Override
    public int onRawResultContent(String content) {
        int status = 2;
        if (TextUtils.isEmpty(content)) {
            return status;
        }

        try {
            JSONObject json = new JSONObject(content);
            int statusCode = json.optInt("status");
            if (statusCode == 200) {
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData != null) {
                    int okVal = jsonData.optInt("ok");
                    if(okVal == 1){
                        status = 1;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
