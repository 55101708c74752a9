/*
 * Session HTTP request that sends the user id and video id as query parameters to the first-gift
 * endpoint and hands the parsed JSON reply to the caller's callback. The fields and the callback
 * are set before build() is called.
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明:首次礼物消息
 */
public class FirstGiftMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVideoId;
    public String mUserId;

    public FirstGiftMessage(String userId,String vid,AsyncActionCallback callback) {
        super(false);
        mUserId=userId;
        mVideoId=vid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl(){
        return ServerAddressUtils.URL_HOST_API() + "/excita/index";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", mUserId);
        params.put("videoid", mVideoId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        // There is no POST body, so everything goes in the query parameters.
        return null;
    }

    /**
     * Result 1 means a non-empty body that parsed as JSON. An empty body or invalid JSON gives
     * result 2 and stores a null result object.
     */
    @Override
    public int onRawResultContent(String rawResponse) {
        JSONObject jsonObjResult = null;
        int resultCode = 2;
        if (!TextUtils.isEmpty(rawResponse)) {
            try {
                jsonObjResult = new JSONObject(rawResponse);
                resultCode = 1;
            } catch (JSONException e) {
                resultCode = 2;
            }
        }
        setResultObject(jsonObjResult);
        return resultCode;
    }
}
