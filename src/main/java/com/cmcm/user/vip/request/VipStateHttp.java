/*
 * Requests the current user's VIP status from the /user/vipstate endpoint and stores a successful
 * reply as a VipState result.
 */
package com.cmcm.user.vip.request;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc VIP状态接口，返回VIP身份状态
 */
public class VipStateHttp extends SessionManager.BaseSessionHttpMsg2 {
    public VipStateHttp(AsyncActionCallback callback) {
        // Built with false for the session flag; build() runs last, after the callback and
        // batching flag are set.
        super(false);
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    /**
     * Tags the request and hands it straight to the shared HttpManager for execution.
     */
    public static void send(AsyncActionCallback callback, String tag) {
        HttpMsg httpRequest = new VipStateHttp(callback);
        httpRequest.setTag(tag);
        HttpManager.getInstance().execute(httpRequest);
    }

    @Override
    public int parseResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int statusCode = object.optInt("code");

            if(statusCode == 0){
                setResult(VipState.fromJson(json));
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Every request carries the fixed parameter type=21.
        params.put("type","21");
        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/user/vipstate";
    }
}
