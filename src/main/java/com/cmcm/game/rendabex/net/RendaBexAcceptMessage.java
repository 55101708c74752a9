/*
 * Sends a signed reply to a PK invitation. The target, stream id, accept flag, reason code and
 * block flag all go into the signed query built in getSignParams, while getParams contributes
 * nothing. parseResponse returns 1 only when the reply's JSON status is 200. It returns 2 for an
 * empty body, any other status, or invalid JSON.
 */
package com.cmcm.game.rendabex.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexAcceptMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String target;
    public String streamid;
    public boolean accept;
    public int type;
    public boolean block;

    public RendaBexAcceptMessage(boolean needSign, String target, String streamid, boolean accept, boolean block, int type, AsyncActionCallback callback) {
        super(needSign);
        this.target = target;
        this.streamid = streamid;
        this.accept = accept;
        this.type = type;
        this.block = block;
        // Fields are assigned before build(), so the request is assembled from the values just
        // set.
        this.enableSignature();
        this.setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject o = new JSONObject(response);
            int status = o.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/accept";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("target", target);
        params.put("streamid", streamid);
        // Booleans travel as "1" or "0". The type field is sent under the key "rejectres", so type
        // 3 becomes rejectres=3.
        params.put("accept", accept ? "1" : "0");
        params.put("rejectres", type+"");
        params.put("block", block ? "1" : "0");
        return SignatureGen.buildQuery(params);
    }

}
