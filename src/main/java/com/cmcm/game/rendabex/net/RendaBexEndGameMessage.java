/*
 * Tells the server that a PK game is over, signing the live id, the game id, the current account
 * uid and an isgame flag. The constructor fills the fields first and calls build() last, so
 * getSignParams sees them. A reply counts as success, returning 1, only with JSON status 200, and
 * its data object is not kept.
 */
package com.cmcm.game.rendabex.net;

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

public class RendaBexEndGameMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    /**
     * Sent under the key "pkid" in the signed query.
     */
    public String gameid;//pkid
    public int isGame = 0;

    public RendaBexEndGameMessage(boolean needGm, String vid, String gameid, int isgame, AsyncActionCallback callback) {
        super(needGm);
        this.vid = vid;
        this.gameid = gameid;
        this.isGame = isgame;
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
                JSONObject data = o.optJSONObject("data");
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/over";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("pkid", gameid);
        // The viewer uid is read from AccountManager each time getSignParams runs, not at
        // construction. isGame defaults to 0, but the constructor always overwrites it.
        params.put("vuid", AccountManager.getInstance().getUid() + "");
        params.put("isgame", isGame + "");
        return SignatureGen.buildQuery(params);
    }
}
