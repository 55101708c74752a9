/*
 * Requests the user's coupon count for one activity id. It builds a GET request to /velsara/myinfo
 * with an actid parameter. It parses the coupons field of the response's data object into a
 * Result, and stores that as the result object for the callback given to the constructor.
 */
package com.app.game.velsara;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My chest info message.
 */
public class MyChestInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String actId;

    /**
     * actId and the callback are set before build(), because getGetTextParam reads actId.
     */
    public MyChestInfoMessage(String id, AsyncActionCallback callback) {
        super(false);
        actId = id;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/velsara/myinfo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actid", actId);

        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(rawContent);
            Result result = parse(jsonObject.getJSONObject("data"));
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final Result parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Result result = new Result();
        // A missing coupons field gives -1, the same as the VelsaRaManager default.
        result.coupons = jsonObject.optInt("coupons", -1);

        return result;
    }

    public static class Result {
        public int coupons;
    }
}
