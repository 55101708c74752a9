/*
 * Asks the server to make targetUid the main member of family familyId; the caller sets both
 * fields before the signed POST body is built. onRawResultContent maps reply statuses to distinct
 * codes: 200 gives 1, 404 gives 4, and 1241 gives 8 with an hour count stored as the result. Any
 * other status, empty text or bad JSON gives 2.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSetMainMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String familyId;
    public String targetUid;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_SET_MAIN();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("family_id", familyId);
        info.put("tuid", targetUid);
        return SignatureGen.getRequestString(info);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }

        int status;
        try {
            JSONObject obj = new JSONObject(rawResultContent);
            status = obj.optInt("status");
            if (status == 404) {
                return 4;
            } else if (status == 1241) {
                JSONObject data = obj.optJSONObject("data");
                // The hour defaults to 48 when data or its "hour" key is missing; a 1241 reply
                // with data {"hour":24} stores 24.
                int hour = data != null ? data.optInt("hour", 48) : 48;
                setResultObject(hour);
                return 8;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        if (status != 200) {
            return 2;
        } else {
            return 1;
        }
    }

    protected GroupSetMainMessage() {
        super(false);
    }
}
