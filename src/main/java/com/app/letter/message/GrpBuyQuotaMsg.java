/*
 * Fetches the current user's group-buy quota: action, quota, used count, member limit and an
 * activity string. The signed body sends only the current uid, under "tuid". onRawResultContent
 * copies the data fields and the reply status into a GrpBuyQuotaBO result, and returns 1 only for
 * status 200.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.GrpBuyQuotaBO;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrpBuyQuotaMsg extends SessionManager.BaseSessionHttpMsg2 {

    public GrpBuyQuotaMsg(AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GRP_BUY_QUOTA();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("tuid", AccountManager.getInst().getCurrentUserId());
        return SignatureGen.getRequestString(info);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }
        int status = -1;
        try {
            JSONObject obj = new JSONObject(rawResultContent);
            status = obj.optInt("status");
            JSONObject data = obj.optJSONObject("data");
            // The result is set whenever data exists, even if the status is not 200, so a 500
            // reply with data leaves a filled GrpBuyQuotaBO (status 500) yet returns 2.
            if (data != null) {
                int action = data.optInt("action");
                // Keys missing from data read as 0, and a missing "activity" reads as an empty
                // string.
                int quota = data.optInt("quota");
                int used = data.optInt("used");
                int memberLimit = data.optInt("mbrlmt");
                String activity = data.optString("activity");
                GrpBuyQuotaBO g = new GrpBuyQuotaBO();
                g.status = status;
                g.action = action;
                g.quota = quota;
                g.used = used;
                g.mbrLmt = memberLimit;
                g.activity = activity;
                setResultObject(g);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // A status-200 reply without data returns 1 but sets no result object.
        if (status != 200) {
            return 2;
        } else {
            return 1;
        }
    }
}
