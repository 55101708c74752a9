/*
 * Sends a signed answer to a request to add uid to group gid, naming the inviter and whether it is
 * accepted. parseResponse maps the server's status to its own codes. On 200 it stores the data
 * field as a string result. Unknown statuses, empty replies and bad JSON all give 2.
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

public class GroupApplyConfrimMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;
    public String inviter, uid;
    public boolean accepted;
    
    public GroupApplyConfrimMessage(String gid, String inviter, String uid, boolean accepted,
                                    AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        this.inviter = inviter;
        this.uid = uid;
        this.accepted = accepted;
        this.enableSignature();
        build();
        setCallback(callback);
    }
    
    @Override
    public int parseResponse(String response) {
        int status = 2;
        if (TextUtils.isEmpty(response)) {
            return status;
        }
        
        try {
            JSONObject result = new JSONObject(response);
            status = result.optInt("status");
            
            // Trace: 431 gives 6, 433 gives 7, 221 gives 5, 222 gives 8, 404 gives 4, 224 gives 9,
            // 413 gives 11, 200 gives 1, e.g. 500 gives 2.
            if (status == 431) {
                status = 6;
            } else if (status == 433) {
                status = 7;
            } else if (status == 221) {
                status = 5;
            } else if (status == 222) {
                status = 8;
            } else if (status == 404) {
                status = 4;
            } else if (status == 224) {
                status = 9;
            } else if (status == 413) {
                status = 11;
            } else if (status == 200) {
                // optString returns "" when data is absent and the JSON text when data is an
                // object.
                String character = result.optString("data");
                this.setResult(character);
                status = 1;
            } else {
                status = 2;
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            status = 2;
        }
        
        return status;
    }
    
    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("inviter", inviter);
        params.put("gid", gid);
        // The boolean is sent as "true" or "false".
        params.put("opinion", "" + accepted);
        // The uid field is the user being added, sent as uidtoadd; the "uid" parameter above is
        // the current account.
        params.put("uidtoadd", uid);
        params.put("cmimDeviceId", "" + CMIMSDK.sharedInstance().getDeviceID());
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }
    
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGroupAddMemberConfirmUrl();
    }
    
    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
