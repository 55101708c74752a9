/*
 * Fetches a user's optional info, signing the request with the stored session id, and wraps the
 * "firstData" object of the reply in a Result. The constructor does not call build(), unlike the
 * constructors of the other messages here.
 */
package com.cmcm.user;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.GarteViaInfo;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的一些可选项数据
 */

public class UserOptionalMessage extends SessionManager.BaseSessionHttpMsg2{

    public String sessionId;

    protected UserOptionalMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // getJSONObject throws when "data" is missing or is not an object, so such replies end
            // in the catch and return 2.
            JSONObject data = obj.getJSONObject("data");
            Result response = new Result();
            if(data != null){
                JSONObject firstData = data.optJSONObject("firstData");
                // optJSONObject gives null when "firstData" is absent, and that null is passed to
                // GarteViaInfo.parse as is.
                GarteViaInfo vo = GarteViaInfo.parse(firstData);
                response.garteViaInfo = vo;
            }
            setResult(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/user/optionalInfoV2";
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // sessionId is not set anywhere in this class, so it must be set before the signed
        // parameters are built.
        params.put("tmx_session_id",sessionId);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        return params;
    }

    public static class Result{
        public GarteViaInfo garteViaInfo;
    }
}
