/*
 * Requests growth-up data from /growth/getGrowthUp for the user in mUserId and the current
 * anchorLevel. It parses the response's data object into a Result holding level, level name and
 * gold. The handler returns 1 with a stored result, or 2 for an empty body or malformed JSON.
 */
package com.app.user.personal.request;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthUpMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mUserId;

    /**
     * Sent as anchor_level in decimal text, so the default sends "0".
     */
    public int anchorLevel = 0;

    public static class Result {
        public int level;
        public String levelName;
        public int gold;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/growth/getGrowthUp";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", mUserId);
        params.put("anchor_level", anchorLevel + "");
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    protected GrowthUpMessage() {
        super(false);
    }

    @Override
    public int onRawResultContent(String spouse) {
        if (TextUtils.isEmpty(spouse)) {
            return 2;
        }
        try {
            JSONObject joResult = new JSONObject(spouse);
            // A missing or non-object data field throws here and is caught, giving 2.
            JSONObject data = joResult.getJSONObject("data");
            Result result = parse(data);
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Missing numeric keys become 0 and a missing level_name becomes an empty string; null input
     * returns null.
     */
    public final Result parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        Result result = new Result();
        result.gold = data.optInt("gold");
        result.levelName = data.optString("level_name");
        result.level = data.optInt("level");
        return result;
    }
}
