/*
 * Reads the current user's group quota, used count, member limit and related flags into a
 * UserGroupQuota. The signed body carries the uid, the IM device id and, when groups are enabled,
 * chatSystem "3". onRawResultContent fills the object only after finding status 200 and a data
 * object. It sets the object as the result and returns 1 only when every step succeeds; all other
 * paths return 2 with no result.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.UserGroupQuota;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotaUserGroupMessage extends SessionManager.BaseSessionHttpMsg2 {
    public QuotaUserGroupMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_GROUP_QUOTA();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("uid", AccountManager.getInst().getCurrentUserId());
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
        // Created before parsing but published only at the end, so a failed reply never exposes a
        // half-filled object.
        UserGroupQuota userGroupQuota = new UserGroupQuota();
        try {
            JSONObject obj = new JSONObject(rawResultContent);
            int status = obj.optInt("status");

            if (status != 200) {
                return 2;
            }
            JSONObject data = obj.optJSONObject("data");
            if (data == null) {
                return 2;
            }
            // The "action" value goes to setCaseCon and "freeUpdateGrpLmtcnt" to
            // setExpansionCount; absent keys read as 0, and a missing "activity" reads as an empty
            // string.
            userGroupQuota.setCaseCon(data.optInt("action"));
            userGroupQuota.setQuota(data.optInt("quota"));
            userGroupQuota.setUsed(data.optInt("used"));
            userGroupQuota.setMbrlimit(data.optInt("mbrlmt"));
            userGroupQuota.setActivity(data.optString("activity"));
            userGroupQuota.setCanBuyQuota(data.optInt("canBuyQuota"));
            userGroupQuota.setLevelMark(data.optInt("levelmark"));
            userGroupQuota.setExpansionCount(data.optInt("freeUpdateGrpLmtcnt"));

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        setResultObject(userGroupQuota);
        return 1;
    }
}
