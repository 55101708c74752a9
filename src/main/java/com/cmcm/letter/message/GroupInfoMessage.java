/*
 * Fetches the details of group gid for the current account and turns the data of a 200 reply into
 * a GroupDetailBo through fromJson, stored with setResult. The constructor sets gid and the
 * callback, then calls enableSignature() and build(). getSignParams signs gid, uid, the device ID
 * and, when CMIMSDK enables groups, chatSystem.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;

    public GroupInfoMessage(String gid, AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        this.setCallback(callback);
        enableSignature();
        build();
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            // 404 returns 4 before the 200 check. Other statuses, a missing status read as 0 and
            // malformed JSON all end in 2.
            if (json.optInt("status") == 404) {
                return 4;
            }

            if (json.optInt("status") == 200) {
                JSONObject data = json.optJSONObject("data");
                // Only the data object reaches GroupDetailBo.fromJson; the outer status is not
                // passed on.
                setResult(GroupDetailBo.fromJson(data));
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
        // Adding "" makes the value a String, so a null device ID is sent as "null".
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
        return ServerAddressUtils.getBasicInfoGetUrl();
    }
}
