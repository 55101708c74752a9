/*
 * Sends a user's notifymode and pin settings for one group. The caller fills gid, noticeMode and
 * isTop before the request is signed, because getSignParams reads them directly. The reply counts
 * as success only when its status is 200. The constructor is protected, so instances come from
 * subclasses or this package.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cmcm.cmim.CMIMSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupPrefUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String gid;
    public int noticeMode;
    public int isTop;

    protected GroupPrefUpdateMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String r) {
        // An empty body and malformed JSON both yield 2, the same as a non-200 status.
        if (TextUtils.isEmpty(r)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(r);
            if (object.optInt("status") == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("uid", AccountManager.getInstance().getUid());
        // Numbers are sent as decimal strings, so noticeMode 1 and isTop 0 become notifymode=1 and
        // pin=0.
        params.put("notifymode", "" + noticeMode);
        params.put("pin", "" + isTop);
        params.put("cmimDeviceId", "" + CMIMSDK.sharedInstance().getDeviceID());
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGroupPrefPostUrl();
    }
}
