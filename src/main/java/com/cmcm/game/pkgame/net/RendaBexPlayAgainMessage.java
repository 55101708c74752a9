/*
 * Sends a signed retryinvite request carrying target, streamid and an accept flag for a rematch.
 * It takes no callback from the caller; the constructor installs a PKGamePlayAgainCallback bound
 * to this message. parseResponse returns 1 only when status is 200 and data.success is 1.
 */
package com.cmcm.game.pkgame.net;

import android.text.TextUtils;

import com.cmcm.game.pkgame.callback.PKGamePlayAgainCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexPlayAgainMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String target;
    public String streamid;
    public boolean accept;

    public RendaBexPlayAgainMessage(boolean sessionMustHave, String target, String streamid, boolean accept) {
        super(sessionMustHave);
        this.target = target;
        this.streamid = streamid;
        this.accept = accept;

        enableSignature();
        // The callback receives this instance before build() runs, so each request has its own
        // callback.
        setCallback(new PKGamePlayAgainCallback(this));
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/retryinvite";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> p = new HashMap<>();
        p.put("target", target);
        p.put("streamid", streamid);
        // accept is sent as "1" when true and "0" when false.
        p.put("accept", accept ? "1" : "0");
        return SignatureGen.buildQuery(p);
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {

            // A null or empty body counts as failure.
            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                if (status == 200) {
                    JSONObject data = result.optJSONObject("data");
                    // Missing data is read as success 0, so a reply with only {"status":200}
                    // returns 2.
                    int success = data != null ? data.optInt("success") : 0;
                    if (success == 1) {
                        return 1;
                    } else {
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
