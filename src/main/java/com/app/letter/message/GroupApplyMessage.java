/*
 * Posts a request to add one or more users to group gid on behalf of the current user, with an
 * optional comment. One constructor wraps a single uid together with a reason. The other copies a
 * list and leaves reason at its empty default. Both set the fields before addSignature() and
 * build(), and set the callback last. The reply maps status 403→8, 407→7, 432→4, 413→11 and 200→1;
 * anything else, including empty or unparseable content, gives 2.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupApplyMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;
    public JSONArray uidsToAdd;
    /**
     * Defaults to empty, so the list constructor sends comment as "" rather than null.
     */
    public String reason = "";

    /**
     * @param gid      群组 id
     * @param reason   申请理由
     * @param uid     要加入的 uid
     * @param callback 回调
     */
    public GroupApplyMessage(String gid, String reason, String uid,
                             AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        uidsToAdd = new JSONArray();
        // The single uid is wrapped in a one-element array, so both constructors send the same
        // JSON list form, e.g. uid "42" goes out as ["42"].
        uidsToAdd.put(uid);
        this.reason = reason;
        addSignature();
        build();
        setCallback(callback);
    }

    /** Applies for (invites) each of uids to join group gid. */
    public GroupApplyMessage(String gid, java.util.List<String> uids, AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        // JSONArray(Collection) copies the list's elements, so later changes to uids do not change
        // this request.
        uidsToAdd = new JSONArray(uids);
        addSignature();
        build();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_APPLY();
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jObject = new JSONObject(content);

            // A missing or non-numeric status reads as 0 here, matches none of the branches, and
            // ends at 2 below.
            if (jObject.optInt("status") == 403) {
                return 8;
            } else if (jObject.optInt("status") == 407) {
                return 7;
            } else if (jObject.optInt("status") == 432) {
                return 4;
            } else if (jObject.optInt("status") == 413) {
                return 11;
            }
            int status = jObject.optInt("status");
            if (status == 200) {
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
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", gid);
        params.put("uid", AccountManager.getInst().getCurrentUserId());
        // The array travels as its JSON text, e.g. ["42","77"].
        params.put("uidtoadd", uidsToAdd.toString());
        params.put("comment", reason);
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
