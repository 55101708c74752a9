/*
 * Builds a session HTTP request that creates a payment order and extracts the order id from the
 * response. The constructor sets the callback and batching before calling build(). The POST body
 * carries a type and a USD currency. onRawResultContent turns the reply into a Result, returning 1
 * on success and 2 otherwise.
 */
package com.app.livesdk;

import android.text.TextUtils;

import com.app.util.configManager.LVConfigManager;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderMessage extends SessionManager.BaseSessionHttpMsg {

    public GetOrderMessage(ResultCallback callback) {
        super(false);
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase()+"/payx/V2/create";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return new HashMap<>();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        // The type comes from the project config's mtype only when isToB is set; otherwise the
        // fixed code 800 is sent.
        if(LVConfigManager.configEnable.isToB){
            map.put("type", ""+LVConfigManager.project_info.sensor.mtype);
        }else{
            map.put("type", "800");
        }
        map.put("currency", "USD");

        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String rawData) {
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }
        Result result = null;
        try {
            // Invalid JSON is only logged and leaves result null, so it ends as 2, just like an
            // empty body.
            result = parse(new JSONObject(rawData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result != null) {
            setResultObject(result);
            return 1;
        }
        return 2;
    }

    private Result parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONObject payload = data.optJSONObject("data");
        if (payload == null) {
            return null;
        }
        Result result = new Result();
        // A missing order_id still produces a Result, so a return of 1 does not guarantee a usable
        // id.
        result.orderId = payload.optString("order_id");
        return result;
    }

    public static class Result {
        public String orderId;
    }
}
