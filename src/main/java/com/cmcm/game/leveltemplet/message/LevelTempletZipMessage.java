/*
 * Requests the activity's resource zip from /HPGame/getzip, sending only tuid, which must be set
 * before the request is built. On a response with a "data" object, parse extracts activeId,
 * hasActive and zipUrl. The parsed Result is stored through setResult and 1 is returned. Empty
 * input, bad JSON or a missing "data" key return 2 without a result.
 */
package com.cmcm.game.leveltemplet.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelTempletZipMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String tuid;

    protected LevelTempletZipMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) return 2;

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject throws instead of returning null, so a missing "data" key ends up in
            // the catch block and returns 2.
            JSONObject dataObject = jsonObject.getJSONObject("data");
            Result result = parse(dataObject);
            if (result != null) {
                this.setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("tuid", tuid);

        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/HPGame/getzip";
    }

    @Override
    public String getSignParams() {
        return null;
    }

    /**
     * hasActive is true only when the value is exactly 1. A missing activeid or zipUrl yields "".
     */
    public final Result parse(JSONObject data) {
        if (data == null) return null;
        Result result = new Result();

        result.activeId = data.optString("activeid");
        result.hasActive = data.optInt("hasActive",0) == 1;

        result.zipUrl = data.optString("zipUrl");  // zip文件地址
        return result;
    }

    public static class Result {
        public String activeId;
        public boolean hasActive;
        public String zipUrl;
    }
}
