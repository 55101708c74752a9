/*
 * Requests, for one family, a statement of type "chatmsg" about the current account and returns
 * the expiry time the server reports. The constructor fixes type and targetUid, calls addSignature
 * and registers the callback. getPostTextParam sends family_id, type and tuid as a signed body.
 */
package com.app.letter.message;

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

public class GroupStatementMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String familyId;
    public String type;
    public String targetUid;

    public GroupStatementMessage(String familyId, AsyncActionCallback callback) {
        super(false);
        this.familyId = familyId;
        type = "chatmsg";
        // The constructor sets the target to the logged-in account's uid, read at construction
        // time rather than when the request is sent.
        targetUid = AccountManager.getInst().getAccountInfo().uid;
        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_STATEMENT();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("family_id", familyId);
        info.put("type", type);
        info.put("tuid", targetUid);
        return SignatureGen.getRequestString(info);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(rawResultContent);
            int status = obj.optInt("status");
            if (status == 200) {
                JSONObject data = obj.optJSONObject("data");
                // The "expire_time" value becomes a boxed Long result; a data object without that
                // key gives 0.
                long expireTime = data.optLong("expire_time");
                setResultObject(expireTime);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty text, parse errors and non-200 statuses all return 2 with no result set.
        return 2;
    }
}
