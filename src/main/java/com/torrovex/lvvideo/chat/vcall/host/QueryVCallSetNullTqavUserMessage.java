/*
 * HTTP request that tells the server to clear the call user for one video id, sent as a GET with
 * vid as the only parameter. build() runs in the constructor after the id and callback are set. A
 * parsed reply counts as success only when its body is JSON.
 */
package com.torrovex.lvvideo.chat.vcall.host;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryVCallSetNullTqavUserMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;

    public QueryVCallSetNullTqavUserMessage(boolean isSecureLink , String vid , AsyncActionCallback async) {
        super(isSecureLink);
        this.vid = vid;
        setCallback(async);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/SetNullTqavUser";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String , String> map = new HashMap<String, String>();
        map.put("vid", vid);
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            // 2 marks failure and 1 success; an empty body fails without parsing.
            return 2;
        }
        try {
            Result resultModel = new Result();
            // only checks that the response is valid JSON
            JSONObject object = new JSONObject(result);
            setResultObject(resultModel);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result {
        public String data;
    }
}
