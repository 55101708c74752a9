/*
 * Redeems an invite code through /liveGameTrivia/useInviteCode, sending inviteCode as the only
 * signed parameter. parseResponse stores the raw server status as the result before mapping it, so
 * the caller can still read the original status. The protected constructor only calls
 * super(false); it does not enable signing, set a callback or call build.
 */
package com.cmcm.game.trivia.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TriviaGameUserInviteCodeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String inviteCode;

    // 1 = success, 2 = failure; server codes 5001, 5002 and 5003 map to 102, 103 and 101
    @Override
    public int parseResponse(String resp) {
        if (TextUtils.isEmpty(resp))
            return 2;

        try {
            JSONObject jso1 = new JSONObject(resp);
            int status = jso1.optInt("status");
            // Set before the branches, so statuses that map to 2 still reach the result; for
            // example, status 5002 is stored as 5002 and 103 is returned. An empty reply or a JSON
            // error returns 2 without setting any result.
            setResult(status);
            if (status == 200) {
                return 1;
            } else if (status == 5001) {
                return 102;
            } else if (status == 5002){
                return 103;
            } else if (status == 5003) {
                return 101;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        // inviteCode is read from the field when the query is built, so it must be assigned before
        // that.
        params.put("inviteCode", inviteCode);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/useInviteCode";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    protected TriviaGameUserInviteCodeMessage() {
        super(false);
    }
}
