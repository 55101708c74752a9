/*
 * Requests a member-limit update for group gid and reads the new limitcount from the reply. It
 * signs gid together with the current account uid, sent as tuid. The constructor sets gid, then
 * calls enableSignature(), build() and setCallback() in that order.
 */
package com.cmcm.letter.message;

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

public class GroupExpansionMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;

    public GroupExpansionMessage(String gid, AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        enableSignature();
        build();
        setCallback(callback);
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            // The three special statuses are checked before 200: 403→8, 451→5 and 456→4. Anything
            // else that is not 200 returns 2.
            if (json.optInt("status") == 403) {
                return 8;
            } else if (json.optInt("status") == 451) {
                return 5;
            } else if (json.optInt("status") == 456) {
                return 4;
            }

            if (json.optInt("status") == 200) {
                JSONObject dataJson = json.optJSONObject("data");
                // limitcount is stored as a String through optString, which yields "" when the key
                // is absent, so callers must parse it themselves.
                this.setResult(dataJson.optString("limitcount"));
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", gid);
        // tuid is filled from AccountManager, not from a constructor argument.
        params.put("tuid", AccountManager.getInstance().getUid());
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFreeLimitUpdateUrl();
    }
}
