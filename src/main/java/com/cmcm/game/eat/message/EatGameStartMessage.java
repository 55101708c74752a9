/*
 * Tells the server that an eating-game round is starting for a video, signing only vid. The
 * constructor stores the id, registers the callback and calls build(). A status 200 reply yields a
 * Result holding the integer data field and returns 1. An empty body, any other status or
 * malformed JSON returns 2.
 */
package com.cmcm.game.eat.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EatGameStartMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVid;

    public EatGameStartMessage(AsyncActionCallback callback,String vid) {
        super(true);
        mVid = vid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/LiveGameEat/start";
    }

    @Override
    public int parseResponse(String res) {
        if(TextUtils.isEmpty(res))
            return 2;
        int errCode = 2;
        try {
            JSONObject resObj = new JSONObject(res);
            int status = resObj.optInt("status");
            if(status == 200){
                Result result = new Result();
                // optInt gives 0 when data is absent or not numeric, and that 0 is still stored as
                // a success.
                result.data = resObj.optInt("data");
                setResult(result);
                errCode = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errCode;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", mVid);
        return SignatureGen.buildQuery(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Result{
        /**
         * Integer copied from the reply's data field.
         */
        public int data;
    }
}
