/*
 * Sends an attribute id with the current account's uid to "/bag/newChoseAttr" and parses the reply
 * into a Result holding id, type, img and effect. parseResponse stores that Result and returns 1
 * only when the "data" object has a non-empty "id"; every other case returns 2.
 */
package com.cmcm.calvatra.bag;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoseEffectMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String attrId;

    public ChoseEffectMessage(String id, AsyncActionCallback asyncActionCallback) {
        super(true);
        attrId = id;
        setCallback(asyncActionCallback);
        build();
    }

    @Override
    public int parseResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            JSONObject j = new JSONObject(s);
            JSONObject contentObj = j.optJSONObject("data");
            // A reply with no "data" object fails at once, before a Result is built.
            if (contentObj == null) {
                return 2;
            }

            Result r = new Result();
            r.id = contentObj.optString("id");
            r.type = contentObj.optInt("type");
            r.img = contentObj.optString("img");
            r.effect = contentObj.optInt("effect");

            // A non-empty "id" is the only success check; type, img and effect fall back to 0 or
            // an empty string without causing failure.
            if (!TextUtils.isEmpty(r.id)) {
                setResult(r);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The uid comes from the account currently logged in, not from the constructor, so it
        // reflects the account at the time getParams is called.
        hashMap.put("uid", AccountManager.getInstance().getUid());
        hashMap.put("attr_id", attrId);
        return hashMap;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/bag/newChoseAttr";
    }

    @Override
    public String getSignParams() {
        return null;
    }

    public static class Result {
        public int effect;
        public int type;
        public String id;
        public String img;
    }
}
