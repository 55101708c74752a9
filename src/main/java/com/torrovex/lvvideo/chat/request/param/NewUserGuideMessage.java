/*
 * Asks whether the user passed as "tuid" is new, using a batchable GET, and parses the reply's
 * "data" object into a Result. Unlike the other messages here, it calls the superclass constructor
 * with true.
 */
package com.torrovex.lvvideo.chat.request.param;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserGuideMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String targetUid;

    public NewUserGuideMessage(String targetUid, AsyncActionCallback callback) {
        super(true);
        this.targetUid = targetUid;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/user/isNewUser";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", targetUid);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String body) {
        // An empty body, a missing "data" object or bad JSON gives 2 without setting a result;
        // only a parsed Result gives 1.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(body);
            JSONObject dataObj = obj.getJSONObject("data");
            Result result = parse(dataObj);
            if (result == null) {
                return 2;
            }
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final Result parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        Result result = new Result();
        // isNew is true only for exactly 1: an absent key reads as 0, so false, and a value of 2
        // is also false.
        result.isNew = data.optInt("isNew", 0) == 1;
        // -1 marks an absent or non-numeric "totalGold", which keeps it apart from a real 0.
        result.totalGold = data.optInt("totalGold", -1);
        return result;
    }

    public static class Result {
        public boolean isNew;
        public int totalGold;
    }
}
