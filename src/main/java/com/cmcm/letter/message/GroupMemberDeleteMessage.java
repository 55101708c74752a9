/*
 * Removes user uidToDel from group gid on behalf of the current account and reports 1 only when
 * the status of the reply is 200. The constructor sets both ids, enables signing and sets the
 * callback, and only then calls build().
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberDeleteMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;
    public String uidToDel;

    public GroupMemberDeleteMessage(String gid, String userId, AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        this.uidToDel = userId;
        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // A missing status reads as 0 through optInt and, like any non-200 code or malformed
            // JSON, gives 2.
            if (jsonObject.optInt("status") == 200) {
                // No setResult call is made, so only the returned code carries the outcome.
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
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("gid", gid);
        // The removed member goes in uidtodel, while uid is always the signed-in account from
        // AccountManager.
        params.put("uidtodel", uidToDel);
        params.put("cmimDeviceId", CMIMSDK.sharedInstance().getDeviceID()+"");
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFamilyQuitUrl();
    }
}
