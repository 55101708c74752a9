/*
 * Requests a set of random icon strings and returns them as a list of strings. It takes no
 * arguments: the signed query is built from an empty map, and getParams supplies nothing. On
 * status 200 the icons array is copied in order and stored as the result, returning 1. Anything
 * else returns 2.
 */
package com.cmcm.game.rendabex.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetHeadListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public RendaBexGetHeadListMessage(boolean needSign, AsyncActionCallback callback) {
        super(needSign);
        this.enableSignature();
        this.setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        // Created before parsing but stored only when the status is 200; on failure it is
        // discarded.
        List<String> result = new ArrayList<>();
        try {
            JSONObject o = new JSONObject(response);
            int status = o.optInt("status");
            if (status == 200) {
                JSONObject data = o.optJSONObject("data");
                JSONArray icons = data.optJSONArray("icons");
                if(icons!=null&&icons.length()>0){
                    for(int i=0;i<icons.length();i++){
                        // optString turns each element into text without throwing, so the list
                        // keeps the array's length and order.
                        result.add(icons.optString(i));
                    }
                }
                this.setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/getrandicons";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        return SignatureGen.buildQuery(params);
    }
}
