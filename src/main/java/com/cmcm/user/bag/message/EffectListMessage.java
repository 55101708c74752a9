/*
 * Builds and parses the session HTTP request for the effect list at the server base URL plus
 * /user/effectlist. The constructor stores the uid, anchor id and needInit, attaches the callback,
 * marks the request as batchable and then calls build. parseResponse turns the response "data"
 * object into a Result holding the list keyed by type and the initStatus value, and the callback's
 * outcome follows its return code.
 */
package com.cmcm.user.bag.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.bag.model.ProductEffect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mUid;
    public String anchorId;
    public int needInit;

    /**
     * map is null when the list is missing or empty, and initStatus defaults to 0.
     */
    public static class Result {
        public Map<String, ProductEffect> map;
        public int initStatus;
    }

    public EffectListMessage(String uid, String anchorId,
                             int needInit, AsyncActionCallback callback) {
        super(false);
        this.mUid = uid;
        this.anchorId = anchorId;
        this.needInit = needInit;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/user/effectlist";
    }

    /**
     * Returns 2 for an empty body, a missing "data" object or malformed JSON. It returns 1
     * otherwise, even when "list" is absent.
     */
    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.optJSONObject("data");
            if (data == null) {
                return 2;
            }
            JSONArray list = data.optJSONArray("list");
            Result resultData = new Result();
            resultData.map = parseEffectMap(list);
            resultData.initStatus = data.optInt("initStatus",0);
            setResult(resultData);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Keys are the type as a decimal string, so type 15 becomes "15", and a later entry with the
     * same type replaces an earlier one. Entries whose type is -100 are skipped, since that is
     * ProductEffect.parse's default when "type" is missing. Null or empty input returns null
     * rather than an empty map.
     */
    public static HashMap<String, ProductEffect> parseEffectMap(JSONArray jsonArray) {
        HashMap<String, ProductEffect> resultMap = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            resultMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    ProductEffect productEffect = ProductEffect.parse(object);
                    if (productEffect != null && productEffect.getType() != -100) {
                        resultMap.put(productEffect.getType() + "", productEffect);
                    }
                }
            }
        }
        return resultMap;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", mUid);
        map.put("anchorID", anchorId);
        // needInit goes out as a decimal string, for example 1 becomes "1".
        map.put("needinit", needInit + "");
        return map;
    }
}
