/*
 * Requests level-up reward data for a user and parses the reply's data object into a Result of
 * gold, level name and level. Callers set mUserId and anchorLevel before the request.
 * parseResponse returns 1 once the Result is set. It returns 2 for an empty reply or a JSON error,
 * including a missing data object.
 */
package com.cmcm.user.personal.request;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthUpMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mUserId;

    public int anchorLevel;

    protected GrowthUpMessage() {
        super(false);
    }

    public static class Result {
        public int gold;
        public String levelName;
        public int level;
    }

    @Override
    public int parseResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(data);
            obj = obj.getJSONObject("data");
            Result result = parse(obj);
            if (result == null) {
                return 2;
            }

            setResult(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tuid", mUserId);
        // anchorLevel is sent as a decimal string; for example 5 becomes "5".
        params.put("anchor_level", anchorLevel + "");
        return params;
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl()
                + "/growth/getGrowthUp";
        return url;
    }

    /**
     * Missing keys leave gold and level at 0 and levelName empty; null input returns null.
     */
    public final Result parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        Result result=new Result();
        result.gold = obj.optInt("gold");
        result.levelName =obj.optString("level_name");
        result.level =obj.optInt("level");
        return result;
    }

}
