/*
 * Posts an admin operation on one member of a group, given by gid, adminUid and an integer opinion
 * code, in the current user's name. The constructor assigns all three fields before addSignature()
 * and build() run, and sets the callback last. The reply maps status 200 to 1 and 405 to 8. An
 * empty or unparseable reply, or any other status, gives 2.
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

public class GroupAdminManageMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String adminUid;
    public int opinion;
    public String gid;

    /**
     * @param gid      群组 id
     * @param adminUid 要进行管理员操作的uid
     * @param opinion  管理员操作
     * @param callback 回调
     */
    public GroupAdminManageMessage(String gid, String adminUid, int opinion,
                                   AsyncActionCallback callback) {
        super(false);
        this.adminUid = adminUid;
        this.opinion = opinion;
        this.gid = gid;
        addSignature();
        build();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_ADMIN_MANAGE();
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jObject = new JSONObject(content);
            // optInt yields 0 when status is missing or not numeric, which falls through to the
            // final 2.
            int status = jObject.optInt("status");
            if (status == 405) {
                return 8;
            } else if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManager.getInst().getCurrentUserId());
        params.put("uidadm", adminUid);
        // opinion is sent as its decimal text, e.g. 2 becomes "2".
        params.put("opinion", "" + opinion);
        params.put("gid", gid);
        // The IM SDK's device id is sent with the request; chatSystem=3 is added only when the SDK
        // reports group chat as enabled.
        params.put("cmimDeviceId", "" + LVIMSDK.sharedInstance().getDeviceID());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

}
