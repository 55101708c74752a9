/*
 * Saves the current user's notify mode and pin setting for group gid. No constructor fills the
 * fields: a caller with access to the protected constructor must set gid, isTop and notifyMode
 * before getPostTextParam builds the signed body. That body also carries the current uid and the
 * IM device id. The reply is read only for its status, giving 1 for 200 and 2 otherwise, and no
 * result object is set.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupPrefUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;

    public int isTop;
    public int notifyMode;

    protected GroupPrefUpdateMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.UPDATE_GROUP_PREF();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("gid", gid);
        info.put("uid", AccountManager.getInst().getCurrentUserId());
        // Both ints go out as decimal text under the keys GroupPrefGetMessage reads back,
        // "notifymode" and "pin"; for example, isTop 1 sends "pin" of "1".
        info.put("notifymode", notifyMode + "");
        info.put("pin", isTop + "");
        info.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            info.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(info);
    }
    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }
        int status;
        try {
            JSONObject obj = new JSONObject(rawResultContent);
            status = obj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (status == 200) {
            return 1;
        } else {
            return 2;
        }
    }
}
