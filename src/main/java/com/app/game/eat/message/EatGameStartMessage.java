/*
 * Posts a vid to the LiveGameEat start endpoint and reads back a single integer. A Result is
 * stored and 1 returned when the status is 200; empty text, another status or a JSON error returns
 * 2.
 */
package com.app.game.eat.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EatGameStartMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;

    /**
     * Holds the response's data field as an int.
     */
    public static class Result {
        public int data;
    }

    public EatGameStartMessage(AsyncActionCallback callback, String vid) {
        super(true);
        this.mVid = vid;

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/LiveGameEat/start";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", mVid);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String rawContent) {
        int result = 2;
        if (TextUtils.isEmpty(rawContent)) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(rawContent);
            if (object.optInt("status") == 200) {
                Result res = new Result();
                // optInt gives 0 when data is missing or not numeric; a numeric string is
                // converted.
                res.data = object.optInt("data");
                setResultObject(res);
                result = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
