/*
 * Requests a draw from the API host path "/livestar/draw" with no query parameters and no POST
 * body. onRawResultContent maps the "data" object's id, url, type, value and totalValue into a
 * Result, stores it with setResultObject and returns 1. It returns 2 for an empty body or any JSON
 * error.
 */
package com.app.game.livestar.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawMessage extends SessionManager.BaseSessionHttpMsg2 {

    protected DrawMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livestar/draw";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // An empty map is returned, so the request carries no query parameters of its own.
        Map<String, String> params = new HashMap<>();

        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        int code = 2;
        if (TextUtils.isEmpty(result)) {
            return code;
        }
        try {
            JSONObject objectData = new JSONObject(result);
            // If "data" is missing or not an object, getJSONObject throws, so no Result is stored
            // and the code stays 2.
            JSONObject json = objectData.getJSONObject("data");
            Result response = new Result();
            // Absent strings become empty strings and absent numbers become 0, so a sparse "data"
            // object still yields a Result and code 1.
            response.id = json.optString("id");
            response.url = json.optString("url");
            response.type = json.optInt("type", 0);
            response.value = json.optInt("value", 0);
            response.totalValue = json.optInt("totalValue", 0);
            setResultObject(response);
            code = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    static public class Result {
        public String id;
        public String url;
        public int type;
        public int value;
        public int totalValue;

    }
}
