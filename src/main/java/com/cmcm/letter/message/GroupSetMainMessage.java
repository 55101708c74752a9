/*
 * Asks the server to set a target user for a family and maps the reply status to distinct result
 * codes. familyId and targetUid must be assigned before signing, and the signed query holds only
 * those two values. The constructor is protected.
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

public class GroupSetMainMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static final int USER_NOT_EXIST = 404;
    public static final int NO_PRIVILEGE_REASON = 1241;

    public String familyId;
    public String targetUid;


    protected GroupSetMainMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(r);
            int status = object.optInt("status");
            // Status 404 yields 4 and is checked first. Status 200 yields 1, and every other
            // status or unparsable body yields 2.
            if (status == USER_NOT_EXIST) {
                return 4;
            }
            if (status == NO_PRIVILEGE_REASON) {
                JSONObject data = object.optJSONObject("data");
                // For status 1241 the result is an hour count: data {"hour":24} gives 24, while a
                // missing data object or a missing hour key gives 48.
                int hour = data != null ? data.optInt("hour", 48) : 48;
                setResult(hour);
                return 8;
            }
            if (status == 200) {
                return 1;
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
        HashMap<String, String> params = new HashMap<>();
        params.put("family_id", familyId);
        params.put("tuid", targetUid);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFamilySetMainUrl();
    }
}
