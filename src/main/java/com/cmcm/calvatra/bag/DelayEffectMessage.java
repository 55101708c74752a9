/*
 * Posts an attribute id with the current account's uid to "/bag/extend" and reads the reply's
 * "data" object into a Result. That Result holds id, status, type, effect, remainTime and curGold.
 * As in ChoseEffectMessage, the Result is stored and 1 returned only when "id" is non-empty; an
 * empty body, a missing "data" or a JSON error all return 2.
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

public class DelayEffectMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String attrId;

    public DelayEffectMessage(String id, AsyncActionCallback asyncActionCallback) {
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
            // Without a "data" object there is nothing to read, so the request is failed before a
            // Result is built.
            if (contentObj == null) {
                return 2;
            }

            Result r = new Result();
            r.id = contentObj.optString("id");
            // The status is read from inside "data", not from the top level; a missing key gives
            // 0, which matches the field's initial value.
            r.status = contentObj.optInt("status", 0);
            r.type = contentObj.optInt("type");
            r.effect = contentObj.optInt("effect");
            r.remainTime = contentObj.optInt("remainTime");
            r.curGold = contentObj.optInt("curGold");

            // Missing remainTime or curGold keys quietly become 0, so callers cannot tell them
            // from real zero values; only an empty id makes the request fail.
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
        hashMap.put("uid", AccountManager.getInstance().getUid());
        hashMap.put("attr_id", attrId);
        return hashMap;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/bag/extend";
    }

    @Override
    public String getSignParams() {
        return null;
    }

    public static class Result {
        public int effect;
        public int curGold;
        public int remainTime;
        public int type;
        public String id;
        public int status = 0;
    }
}
