/*
 * Sends a signed request about the admin adminUid in group gid, with the current account's uid and
 * the opinion value. The reply maps to 1 for status 200, 8 for 405 and 2 for anything else.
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

public class GroupAdminManageMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String adminUid;
    public int opinion;
    public String gid;
    
    public GroupAdminManageMessage(String gid, String adminUid, int opinion, AsyncActionCallback callback) {
        super(false);
        this.adminUid = adminUid;
        this.opinion = opinion;
        this.gid = gid;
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
            
            // Trace: {"status":405} gives 8, {"status":200} gives 1, {"status":500} gives 2; the
            // body's data is not read.
            if (status == 405) {
                status = 8;
            } else if (status == 200) {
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
        params.put("uidadm", adminUid);
        // Sent as a decimal string, e.g. 1 becomes "1".
        params.put("opinion", opinion + "");
        params.put("gid", gid);
        // String concatenation turns the device id into text; a null id would be sent as "null".
        params.put("cmimDeviceId", "" + CMIMSDK.sharedInstance().getDeviceID());
        // chatSystem is added only when groups are enabled; otherwise the key is left out.
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }
    
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getManageAdminUrl();
    }
    
    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
