/*
 * Builds a session HTTP request to the server's /bag/unChose path carrying the logged-in user's
 * uid and an attribute id, and turns the reply's data object into a Result. The constructor
 * assigns attrId and the callback before calling build(), so both are in place when the request is
 * assembled. parseResponse returns 1 and stores the Result only when the data object has a
 * non-empty id; every other outcome returns 2.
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

public class UnChoseEffectMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String attrId;

    public static class Result {
        public int effect;
        public String id;
        public String img;
        public int type;
    }

    public UnChoseEffectMessage(String attrId, AsyncActionCallback callback) {
        super(true);
        this.attrId = attrId;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String responseStr) {
        // Defaults to 2 so an empty body, a missing data object, a JSON parse failure or a blank
        // id all report the same failure code.
        int result = 2;

        if (TextUtils.isEmpty(responseStr)) {
            return result;
        }

        try {
            JSONObject response = new JSONObject(responseStr);
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return result;
            }
            Result ret = new Result();

            // optString yields an empty string for a missing key, so an absent id falls through to
            // the failure path below instead of throwing.
            ret.id = data.optString("id");
            ret.type = data.optInt("type");
            ret.img = data.optString("img");
            ret.effect = data.optInt("effect");
            // The other fields are not checked: a reply with an id but no type, img or effect
            // still succeeds, with those left at 0 or empty.
            if(!TextUtils.isEmpty(ret.id)) {
                setResult(ret);
                result = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("uid", AccountManager.getInstance().getUid());
        params.put("attr_id", attrId);

        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/bag/unChose";
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
