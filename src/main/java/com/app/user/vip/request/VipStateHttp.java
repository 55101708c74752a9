/*
 * Requests the current user's VIP state with a GET to the API host's /user/vipstate using type=21.
 * It turns the reply into a VipState result: a non-zero code or an unparseable body returns 2, and
 * success returns 1 with the parsed object attached.
 */
package com.app.user.vip.request;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipStateHttp extends SessionManager.BaseSessionHttpMsg2{

    public VipStateHttp(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        setCanBatch(true);
        // build is called last, after the callback and batching flag are set.
        build();
    }

    public static void sendRequest(AsyncActionCallback callback, String tag) {
        HttpMsg msg = new VipStateHttp(callback);
        msg.setTag(tag);
        HttpManager.getInstance().send(msg);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/user/vipstate";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("type","21");
        return params;
    }

    @Override
    public int onRawResultContent(String rawStr) {
        try {
            JSONObject jsonObject = new JSONObject(rawStr);

            // A missing code reads as 0 and is treated as success.
            int code = jsonObject.optInt("code");
            if (code != 0) {
                return 2;
            }

            // The raw string is parsed a second time by VipState.fromJson, which catches its own
            // errors and so cannot reach the catch below.
            VipState vipState = VipState.fromJson(rawStr);
            setResultObject(vipState);

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
