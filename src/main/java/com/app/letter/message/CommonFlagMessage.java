/*
 * Queries a server-side flag by key. The constructor stores the key and callback, and
 * getPostTextParam sends the key as the single "key" field to the /common/flag endpoint.
 * onRawResultContent maps the reply to code 1 only when data.ok equals 1. Any other outcome gives
 * code 2, including empty text, a non-200 status or malformed JSON.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFlagMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String flagKey;
    public static final String FAM_GUIDE = "family_guide";

    public CommonFlagMessage(String key, AsyncActionCallback callback) {
        super(true);
        flagKey = key;
        setCallback(callback);
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", flagKey);

        return SignatureGen.getRequestString(map);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/common/flag";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.optInt("status") == 200) {
                if (200 == jsonObject.optInt("status")) {
                    // Any ok value other than 1 counts as code 2, and so does a missing ok field,
                    // since optInt yields 0. For example, {"status":200,"data":{"ok":0}} gives 2.
                    int flag = jsonObject.optJSONObject("data").optInt("ok");
                    return flag == 1 ? 1 : 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
