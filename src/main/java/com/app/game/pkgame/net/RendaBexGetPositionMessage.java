/*
 * Signed POST to /livePk/getPosition that sends a room vid and host id and turns the "data" object
 * into a RendaBexPositionData. The constructor is protected and sets no callback, signature or
 * build step, so a subclass or package code must create it and assign vid and hostid before the
 * parameters are read.
 */
package com.app.game.pkgame.net;

import android.text.TextUtils;

import com.app.game.rendabex.data.RendaBexPositionData;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetPositionMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String hostid;

    protected RendaBexGetPositionMessage() {
        // Passes false to the base constructor, where the other messages here pass true or a
        // caller's flag.
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/getPosition";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vid", vid);
        // hostid is sent under the key "vuid".
        params.put("vuid", hostid);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String strContent) {
        if(TextUtils.isEmpty(strContent)) {
            return 2;
        }
        try{
            JSONObject rootObj = new JSONObject(strContent);
            int status = rootObj.optInt("status");
            // Success needs both status 200 and a non-null result from
            // RendaBexPositionData.parseResult. Any other case, including a JSONException, falls
            // through to 2 without storing a result.
            if(status == 200){
                JSONObject dataObj = rootObj.optJSONObject("data");
                RendaBexPositionData data = RendaBexPositionData.parseResult(dataObj);
                if(null != data) {
                    setResultObject(data);
                    return 1;
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
