/*
 * Queries expiry settings for a family member, identified by familyId and targetUserId, and
 * returns them as a Result with hour, canScan and message. The protected constructor sets nothing,
 * so the caller assigns both public fields before getSignParams reads them.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupGetMainExpireMessage extends SessionManager.BaseSessionHttpMsg2 {

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);

            if (json.optInt("status") == 200) {
                JSONObject data = json.optJSONObject("data");
                // Each key falls back to its default when data lacks it or holds a non-number. For
                // example, data {"hour":24} gives hour 24, canScan 1 and message "".
                int hour = data.optInt("hour", 48);
                int scan = data.optInt("iscan", 1);
                String message = data.optString("message", "");
                Result result = new Result();
                result.hour = hour;
                // canScan keeps the raw integer from iscan; no conversion to boolean happens here.
                result.canScan = scan;
                result.message = message;
                setResult(result);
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
    public String getSignParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("family_id", familyId);
        params.put("tuid", targetUserId);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFamilyMainExpireUrl();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public String familyId;
    public String targetUserId;

    protected GroupGetMainExpireMessage() {
        super(false);
    }

    /**
     * A plain holder, filled only by parseResponse on a 200 reply.
     */
    public static class Result {
        public int hour;
        public int canScan;
        public String message;
    }
}
