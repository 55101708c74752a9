/*
 * Requests a payment order from the server and extracts the order id from the JSON reply. The
 * constructor sets the callback and batching, then calls build(). getBaseUrl, getSignParams and
 * getParams supply the endpoint and the signed query. parseResponse turns the reply into a Result
 * through parse and stores it with setResult.
 */
package com.cmcm.livesdk;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderMessage extends SessionManager.BaseSessionHttpMsg2 {
    public GetOrderMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String response) {
        // Returns 1 when a Result was stored. It returns 2 for an empty reply, malformed JSON or a
        // reply without a data object.
        int status = 2;
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject object = new JSONObject(response);

                Result result = parse(object);
                if (result != null) {
                    setResult(result);
                    status = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    @Override
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    @Override
    public String getSignParams() {
        // Only the type and currency pairs are signed into the query string by SignatureGen;
        // getParams adds nothing.
        Map<String, String> map = new HashMap<>();
        map.put("type", "800");
        map.put("currency", "USD");
        return SignatureGen.buildQuery(map);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/payx/V2/create";
    }


    /**
     * Returns null when object or its data member is missing. A data object without order_id still
     * yields a Result whose orderId is the empty string, and parseResponse counts that as success.
     */
    public final Result parse(JSONObject object) {
        if (object == null) {
            return null;
        }

        Result result = new Result();
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }
        result.orderId = data.optString("order_id");
        return result;
    }

    public static class Result {
        public String orderId;
    }
}
