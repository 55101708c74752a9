/*
 * Builds an HTTP request to the server's /velsara/myinfo path, sending the actId as the "actid"
 * parameter, and parses the reply into a Result holding a coupon count. The constructor sets
 * actId, the callback and batching before calling build, so everything the request needs is in
 * place when it is built.
 */
package com.cmcm.game.velsara;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChestInfoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String actId;

    public MyChestInfoMessage(String actId, AsyncActionCallback callback) {
        super(false);
        this.actId = actId;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public int parseResponse(String response) {
        // Returns 1 once a Result is set. It returns 2 for an empty response, malformed JSON or a
        // missing "data" object, since getJSONObject throws in that case.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jo = new JSONObject(response);
            Result result = parse(jo.getJSONObject("data"));
            if (result != null) {
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actid", actId);
        return params;
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl() + "/velsara/myinfo";
        return url;
    }

    public final Result parse(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        Result result = new Result();
        // A missing coupons field yields -1, which keeps it apart from a real count of zero.
        result.coupons = jo.optInt("coupons", -1);
        return result;
    }

    public static class Result {
        public int coupons;

    }
}
