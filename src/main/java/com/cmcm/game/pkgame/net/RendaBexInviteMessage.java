/*
 * Sends a signed invite request that asks target to start a PK, naming the caller's streamid.
 * Success needs both status 200 and data.success equal to 1. Any other reply, an empty body or bad
 * JSON returns 2. No result object is ever set.
 */
package com.cmcm.game.pkgame.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexInviteMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String target;
    public String streamid;

    /**
     * The fields are assigned before enableSignature, setCallback and build(), the same order the
     * other PK messages use.
     */
    public RendaBexInviteMessage(boolean sessionMustHave, String target, String streamid, AsyncActionCallback callback) {
        super(sessionMustHave);
        this.target = target;
        this.streamid = streamid;

        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/invite";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> p = new HashMap<>();
        // Only target and streamid are signed; no uid is added, unlike the join requests.
        p.put("target", target);
        p.put("streamid", streamid);
        return SignatureGen.buildQuery(p);
    }

    @Override
    public int parseResponse(String response) {
        if(TextUtils.isEmpty(response)) {

            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                if(status == 200){
                    JSONObject data = result.optJSONObject("data");
                    // Missing data counts as success 0. For example,
                    // {"status":200,"data":{"success":0}} returns 2, and
                    // {"status":200,"data":{"success":1}} returns 1.
                    int success = data != null ? data.optInt("success") : 0;
                    if(success == 1)
                        return 1;
                    else {
                        return 2;
                    }
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }

        }
    }
}
