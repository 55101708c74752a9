/*
 * Sends a signed inviteManage request that turns PK invitations on or off for the room vid, tagged
 * with the logged-in uid. The constructor stores vid and the flag, then enables signing, sets the
 * callback and builds. parseResponse returns 1 for status 200 and 2 otherwise.
 */
package com.cmcm.game.pkgame.net;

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

public class RendaBexInviteManageMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    /**
     * Sent as "1" when true and "0" when false.
     */
    public boolean open;

    public RendaBexInviteManageMessage (boolean sessionMustHave, String vid, boolean open, AsyncActionCallback
            callback) {
        super(sessionMustHave);
        this.vid = vid;
        this.open = open;
        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/inviteManage";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> p = new HashMap<>();
        p.put("vid", vid);
        p.put("open", open ? "1" : "0");
        // uid comes from the current account at signing time, not from a field.
        p.put("uid", AccountManager.getInstance().getUid() + "");
        return SignatureGen.buildQuery(p);
    }

    @Override
    public int parseResponse(String response) {
        // A null or empty body is treated as failure.
        if(TextUtils.isEmpty(response)) {

            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                if(status == 200){
                    // 成功
                    return 1;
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
