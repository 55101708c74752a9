/*
 * Sends a signed request that updates an unread flag for one followed user and turns the JSON
 * "status" of the reply into a result code. mType chooses which of two endpoints is called.
 */
package com.cmcm.user;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoUpdateUnreadMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String followUid;
    public int mType;

    public ShortVideoUpdateUnreadMessage(String uid, int type, AsyncActionCallback callback) {
        super(true);
        followUid = uid;
        mType = type;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        } else {
            try {
                JSONObject jObj = new JSONObject(result);
                // Only status 200 returns 1. An empty body, any other status, a missing status
                // (read as 0) or bad JSON all return 2.
                if (jObj.optInt("status") == 200) {
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    @Override
    public String getBaseUrl() {
        // Type 1 uses the updateUnreadFlag endpoint; every other value, including 0, uses
        // updateUnreadSevenFlag.
        if (mType == 1) {
            return ServerAddressUtils.getServerBaseUrl() + "/video/updateUnreadFlag";
        } else {
            return ServerAddressUtils.getServerBaseUrl() + "/video/updateUnreadSevenFlag";
        }
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        // followUid travels only in the signed parameters, because getParams returns null.
        params.put("followUid", followUid);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
