/*
 * Sends a signed request asking to add one user to group gid with a comment, and maps the JSON
 * status of the reply to an int code. The constructor fills the fields, calls the base-class
 * enableSignature() and build(), then attaches the callback. getSignParams reads those fields plus
 * the current account uid, and parseResponse turns the reply into a code.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupApplyMessage extends SessionManager.BaseSessionHttpMsg2 {
    public JSONArray uidsToAdd;
    public String gid;
    public String reason = "";

    public GroupApplyMessage(String gid, String comment, String userId, AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        this.uidsToAdd = new JSONArray();
        // Holds exactly one uid, which getSignParams sends as uidtoadd through
        // JSONArray.toString(), so user "123" becomes ["123"].
        uidsToAdd.put(userId);
        this.reason = comment;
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
            // Each branch re-reads status with optInt, which yields 0 when the key is missing or
            // not numeric, so such a reply falls to the final else and returns 2. The mapping is
            // 403→8, 407→7, 432→4, 413→11 and 200→1.
            if (json.optInt("status") == 403) {
                return 8;
            } else if (json.optInt("status") == 407) {
                return 7;
            } else if (json.optInt("status") == 432) {
                return 4;
            } else if (json.optInt("status") == 413) {
                return 11;
            }else if (json.optInt("status") == 200) {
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
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("uidtoadd", uidsToAdd.toString());
        params.put("comment", reason);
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
        return ServerAddressUtils.getAddMemberRequestUrl();
    }
}
