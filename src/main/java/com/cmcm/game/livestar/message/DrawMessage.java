/*
 * Builds a draw request to the server's /livestar/draw path with no parameters and no signature
 * parameters, and parses the reply. parseResponse reads the object under data into a Result,
 * stores it through setResult and returns 1; an empty reply or a JSON error returns 2.
 */
package com.cmcm.game.livestar.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawMessage extends SessionManager.BaseSessionHttpMsg2 {
    public static class Result {
        public String id;
        public String url;
        public int type;
        public int value;
        public int totalValue;
    }
    
    protected DrawMessage() {
        super(false);
    }
    
    @Override
    public Map<String, String> getParams() {
        return new HashMap<String, String>();
    }
    
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livestar/draw";
    }
    
    @Override
    public String getSignParams() {
        return null;
    }
    
    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject result = new JSONObject(response);
                // getJSONObject throws when data is missing or is not an object, and the catch
                // then returns 2. Missing fields inside data fall back to empty strings or 0.
                JSONObject jsonObject = result.getJSONObject("data");
                Result tmp = new Result();
                tmp.id = jsonObject.optString("id");
                tmp.url = jsonObject.optString("url");
                tmp.type = jsonObject.optInt("type", 0);
                tmp.value = jsonObject.optInt("value", 0);
                tmp.totalValue = jsonObject.optInt("totalValue", 0);
                setResult(tmp);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }
    
}
