/*
 * Asks the server for the invite-code status and turns the data object of a status-200 reply into
 * an InvitateStatusBean result. The constructor only passes false to the base class. Unlike the
 * other requests here, it turns on no signing, sets no callback and does not call build(). Because
 * the constructor is protected, only subclasses or code in the same package can create this
 * message.
 */
package com.cmcm.game.trivia.message;

import android.text.TextUtils;

import com.cmcm.game.trivia.data.InvitateStatusBean;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeStatusMessage extends SessionManager.BaseSessionHttpMsg2 {

    protected InviteCodeStatusMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String response) {
        // Returns 1 for status 200, storing a result only when data is present. Every other case
        // returns 2: an empty response, another status or a JSON error.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            int status = json.optInt("status");
            if (status == 200) {
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    setResult(InvitateStatusBean.parse(dataJson));
                }
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/codeStatus";
    }

    @Override
    public Map<String, String> getParams() {

        return null;
    }

    @Override
    public String getSignParams() {
        // The signed query is built from an empty map, so this message contributes no parameters.
        HashMap<String, String> params = new HashMap<>();
        return SignatureGen.buildQuery(params);
    }
}
