/*
 * Posts the current user's decision on a request for uid to join group gid, where inviterUid is
 * the inviter. The constructor assigns the fields before addSignature() and build(), and sets the
 * callback last. onRawResultContent translates the server's status into the app's result codes. On
 * status 200 it also stores the reply's data value as the result object.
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

public class GroupApplyConfrimMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;
    public String inviterUid;
    public String uid;

    public boolean accept;

    /**
     * @param gid       群组 id
     * @param inviterUid 邀请者 uid
     * @param uid 要加入的 uid
     * @param accept 是否同意
     * @param callback  回调
     */
    public GroupApplyConfrimMessage(String gid, String inviterUid,
                                    String uid, boolean accept, AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        this.inviterUid = inviterUid;
        this.uid = uid;
        this.accept = accept;
        addSignature();
        build();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.CONFRIM_GROUP_APPLY();
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jObject = new JSONObject(content);
            int status = jObject.optInt("status");
            // Mapping: 431→6, 433→7, 221→5, 222→8, 404→4, 224→9, 413→11, 200→1. Any other status
            // gives 2, and so does a missing status (optInt gives 0) or JSON that fails to parse.
            if (status == 431) {
                return 6;
            } else if (status == 433) {
                return 7;
            } else if (status == 221) {
                return 5;
            } else if (status == 222) {
                return 8;
            } else if (status == 404) {
                return 4;
            } else if (status == 224) {
                return 9;
            } else if (status == 413) {
                return 11;
            } else if (status == 200) {
                // optString stores data as text: a JSON object becomes its string form, and an
                // absent key becomes an empty string. The result object is therefore always a
                // String.
                setResultObject(jObject.optString("data"));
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
        params.put("inviter", inviterUid);
        params.put("gid", gid);
        // The boolean is sent as "true" or "false" through string concatenation.
        params.put("opinion", "" + accept);
        // uidtoadd carries the applicant, while the uid key carries the current user who decides.
        params.put("uidtoadd", uid);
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
