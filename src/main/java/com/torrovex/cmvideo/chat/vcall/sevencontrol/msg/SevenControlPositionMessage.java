/*
 * Sends a signed request to the groupLive controlPosition endpoint to change one seat's state, and
 * parses the reply. The constructor stores vid, jointype, vtype, index and the close flag, then
 * enables signing, sets the callback and calls build. All request values travel through
 * getSignParams, while getParams returns null. On status 200, parseResponse reads the data object
 * into a Result and stores it with setResult.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SevenControlPositionMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public int jointype;
    public int index;
    public int vtype;
    public boolean close;

    /**
     * Reply values: result and jointype as sent back by the server, and curPosition, which is true
     * only when curposition equals 1.
     */
    public class Result {
        public int result;
        public int jointype;
        public boolean curPosition;
    }

    public SevenControlPositionMessage(boolean hasParams, String vid, int jointype, int vtype,
                                       int index, boolean close, AsyncActionCallback callback) {
        super(hasParams);
        this.vid = vid;
        this.jointype = jointype;
        this.index = index;
        this.vtype = vtype;
        this.close = close;

        enableSignature();
        setCallback(callback);
        build();
    }

    /**
     * Returns 1 only for status 200; an empty body, any other status or a JSONException returns 2.
     * Only the 200 path calls setResult.
     */
    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject dataobj = jsonObject.optJSONObject("data");
                Result result = new Result();
                result.jointype = dataobj.optInt("jointype");
                result.result = dataobj.optInt("result");
                result.curPosition = dataobj.optInt("curposition") == 1;
                setResult(result);
                return 1;
            }
            return 2;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }


    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("jointype", "" + jointype);
        params.put("vtype", "" + vtype);
        params.put("index", "" + index);
        // The boolean is sent as 1 or 0, so close true gives close=1.
        params.put("close", close ? "1" : "0");
        // The uid comes from the current account at the moment of signing, not from a constructor
        // argument.
        params.put("uid", "" + AccountManager.getInstance().getUid());
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/groupLive/controlPosition";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
