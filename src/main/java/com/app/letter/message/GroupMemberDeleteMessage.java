/*
 * Asks the server to remove one member, targetUid, from group gid on behalf of the current user.
 * The constructor stores both ids, then calls addSignature, setCallback and build.
 * getPostTextParam sends the ids as "gid" and "uidtodel", together with the caller's uid and the
 * IM device id, in a signed POST body. onRawResultContent reads only the status and sets no result
 * object: it returns 1 for 200, and 2 for any other status, empty text or unparsable JSON.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberDeleteMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String gid;
    public String targetUid;

    public GroupMemberDeleteMessage(String gid,String targetUid, AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        this.targetUid = targetUid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_ADMIN_DEL();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("uid", AccountManager.getInst().getCurrentUserId());
        info.put("gid", gid);
        info.put("uidtodel", targetUid);
        info.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        // "chatSystem" of "3" is added only when the IM SDK reports groups enabled; otherwise the
        // key is absent from the signed body.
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
