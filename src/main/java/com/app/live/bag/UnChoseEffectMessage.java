/*
 * Builds a session HTTP request that sends the current user's id and an attribute id as GET
 * parameters to the bag unChose endpoint, with no POST body, and turns the reply's data object
 * into a Result. The constructor stores attrId and the callback before build(), so the parameters
 * read here are already set.
 */
package com.app.live.bag;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnChoseEffectMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String attrId;

    public UnChoseEffectMessage(String attrId, AsyncActionCallback callback) {
        super(true);
        this.attrId = attrId;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/bag/unChose";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", AccountManager.getInst().getCurrentUserId());
        map.put("attr_id", attrId);
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Returns 1 and stores a Result only when the body parses and data has a non-empty id. An
     * empty body, missing data, an empty id or malformed JSON gives 2.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject dataObject = new JSONObject(content);
            JSONObject data = dataObject.optJSONObject("data");
            if (data == null) {
                return 2;
            }
            Result result = new Result();
            result.id = data.optString("id");
            result.type = data.optInt("type");
            result.img = data.optString("img");
            result.effect = data.optInt("effect");
            if (TextUtils.isEmpty(result.id)) {
                return 2;
            }
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Fields mirror the keys of data. Missing keys read as empty strings or 0 through optString
     * and optInt.
     */
    public static class Result {
        public int type;
        public String id;
        public String img;
        public int effect;
    }
}
