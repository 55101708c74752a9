/*
 * Posts a single switch key to the on-off set endpoint and reports 1 only when the reply has
 * status 200 and data.ok equal to 1, and 2 in every other case. The key field must be assigned
 * before the POST body is built. The constructor is protected, so instances come from this package
 * or from subclasses.
 */
package com.app.live.setting;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchChangeMessage extends SessionManager.BaseSessionHttpMsg2  {

    public String key;

    protected SwitchChangeMessage(){
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/offon/set";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<>();
        param.put("key", key);

        return SignatureGen.getRequestString(param);
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");

            if(status == 200){
                JSONObject obj = json.optJSONObject("data");
                if(obj != null && obj.optInt("ok") == 1){
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
