/*
 * Fetches the current user's group-buy quota. parseResponse copies the data object, together with
 * the reply status, into a GrpBuyQuotaBO. It then reports 1 only for status 200.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.view.BO.GrpBuyQuotaBO;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrpBuyQuotaMsg extends SessionManager.BaseSessionHttpMsg2 {

    public GrpBuyQuotaMsg(AsyncActionCallback callback) {
        super(true);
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
            // The result is set whenever data is present, even on a non-200 status, so a callback
            // that sees 2 may still find a GrpBuyQuotaBO carrying the server's status.
            JSONObject dataObj = object.optJSONObject("data");
            if (dataObj != null) {
                int action = dataObj.optInt("action");
                int quota = dataObj.optInt("quota");
                int used = dataObj.optInt("used");
                int mbrlmt = dataObj.optInt("mbrlmt");
                String activity = dataObj.optString("activity");
                GrpBuyQuotaBO data = new GrpBuyQuotaBO();
                data.status = status;
                data.action = action;
                // JSON and object names differ here: quota goes to maxPerUser and mbrlmt goes to
                // quota, so check both sides before renaming either one.
                data.maxPerUser = quota;
                data.used = used;
                data.quota = mbrlmt;
                data.activity = activity;
                setResult(data);
            }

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
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        final HashMap<String, String> params = new HashMap<>();
        // The only signed parameter is tuid, taken from the logged-in uid.
        params.put("tuid", AccountManager.getInstance().getUid());
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGroupBuyQuotaUrl();
    }
}
