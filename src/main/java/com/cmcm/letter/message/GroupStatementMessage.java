/*
 * Sends a chatmsg statement for a family on behalf of the current account and reads back an expiry
 * time. The constructor fixes type and tuid, enables signing and sets the callback. getSignParams
 * then sends family_id, type and tuid.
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

public class GroupStatementMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String targetUid;
    public String type;
    public String familyId;

    public GroupStatementMessage(String familyId, AsyncActionCallback callback) {
        super(false);
        this.familyId = familyId;
        this.type = "chatmsg";
        // The current account is read at construction, so a later account switch does not change
        // the tuid this message sends.
        this.targetUid = AccountManager.getInstance().getCurrentAccount().uid;

        enableSignature();
        setCallback(callback);
    }

    @Override
    public int parseResponse(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(r);
            int status = object.optInt("status");
            if (status == 200) {
                // optLong returns 0 when expire_time is absent, so a 200 reply without that key
                // still succeeds with result 0.
                long expire_time = object.optJSONObject("data").optLong("expire_time");
                setResult(expire_time);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty body, bad JSON or any non-200 status returns 2 with no result set.
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("family_id", familyId);
        params.put("type", type);
        params.put("tuid", targetUid);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFamilyTaskSetReadyUrl();
    }
}
