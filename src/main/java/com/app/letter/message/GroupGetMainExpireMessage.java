/*
 * Requests an hour count, a scan flag and a message for a family id and a target user, and parses
 * the reply into a Result object. getPostTextParam builds the signed POST body from the two public
 * fields, so callers must set them before the request text is produced. onRawResultContent stores
 * the Result and returns 1 only when the status is 200.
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

public class GroupGetMainExpireMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String familyId;
    public String targetUid;

    /**
     * Holds the parsed reply fields; canScan is read from the "iscan" key.
     */
    public static class Result {
        public int canScan;
        public int hour;
        public String message;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_GET_MAIN_EXPIRE();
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
    public int onRawResultContent(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject obj = new JSONObject(s);
                int status = obj.optInt("status");
                if (status == 200) {
                    JSONObject data = obj.optJSONObject("data");
                    // Missing keys fall back to defaults: a data object of {} yields hour 48,
                    // canScan 1 and an empty message.
                    int hour = data.optInt("hour", 48);
                    int canScan = data.optInt("iscan", 1);
                    String msg = data.optString("message", "");

                    Result rs = new Result();
                    rs.hour = hour;
                    rs.canScan = canScan;
                    rs.message = msg;
                    setResultObject(rs);

                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty input, a JSON parse failure and any status other than 200 all end here, returning
        // 2 with no result set.
        return 2;
    }

    protected GroupGetMainExpireMessage() {
        super(false);
    }
}
