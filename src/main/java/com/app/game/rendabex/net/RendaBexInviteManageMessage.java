/*
 * Switches inviting on or off for a stream. It posts the stream's vid, an open flag and the
 * current user id as signed form parameters. onRawResultContent returns 1 only for status 200. An
 * empty body, any other status or unparseable JSON gives 2. No result object is set.
 */
package com.app.game.rendabex.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexInviteManageMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public boolean isOpen;

    public RendaBexInviteManageMessage(boolean needSession, String vid, boolean isOpen, AsyncActionCallback callback) {
        super(needSession);
        this.vid = vid;
        this.isOpen = isOpen;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/inviteManage";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap hashMap = new HashMap();
        hashMap.put("vid", vid);
        // The boolean is sent as "1" when opening and "0" when closing.
        hashMap.put("open", isOpen ? "1" : "0");
        // The uid is the logged-in account's id, not a caller-supplied value.
        hashMap.put("uid", AccountManager.getInst().getCurrentUserId() + "");
        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The data object is not examined, so a 200 reply counts as success whatever it
            // contains.
            if (jSONObject.optInt("status") == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
