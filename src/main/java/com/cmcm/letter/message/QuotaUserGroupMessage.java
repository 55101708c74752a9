/*
 * Fetches the current user's group quota and related limits into a UserGroupQuota. The request is
 * signed with the user id and the IM device id, plus chatSystem=3 when CMIMSDK reports
 * isGroupEnabled. The reply must have status 200 and a data object before any fields are read.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.letter.view.BO.UserGroupQuota;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotaUserGroupMessage extends SessionManager.BaseSessionHttpMsg2 {

    public QuotaUserGroupMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        enableSignature();
        build();
    }

    @Override
    public int parseResponse(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(r);
            int status = object.optInt("status");
            // Status is checked first, so a non-200 reply returns 2 even if it carries data.
            if (status != 200) {
                return 2;
            }
            UserGroupQuota groupQuota = new UserGroupQuota();
            JSONObject dataObj = object.optJSONObject("data");
            if (dataObj == null) {
                return 2;
            }
            // Keys map to differently named setters: action to capacity, mbrlmt to reserved,
            // canBuyQuota to bonus, levelmark to limit and freeUpdateGrpLmtcnt to pending. Only
            // quota, used and activity keep their names.
            groupQuota.setCapacity(dataObj.optInt("action"));
            // optInt reads missing numeric keys as 0, so an empty data object still yields a quota
            // with all counts at 0.
            groupQuota.setQuota(dataObj.optInt("quota"));
            groupQuota.setUsed(dataObj.optInt("used"));
            groupQuota.setReserved(dataObj.optInt("mbrlmt"));
            groupQuota.setActivity(dataObj.optString("activity"));
            groupQuota.setBonus(dataObj.optInt("canBuyQuota"));
            groupQuota.setLimit(dataObj.optInt("levelmark"));
            groupQuota.setPending(dataObj.optInt("freeUpdateGrpLmtcnt"));
            setResult(groupQuota);

            // Success requires status 200 and a data object; field values are not checked.
            return 1;
        } catch (JSONException e) {
            // Bad JSON leads to the final return 2 with no result set.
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
        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("cmimDeviceId", "" + CMIMSDK.sharedInstance().getDeviceID());
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGroupQuotaUrl();
    }
}
