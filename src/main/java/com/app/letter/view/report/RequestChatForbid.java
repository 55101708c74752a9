/*
 * Signed POST request whose URL and parameters come from the public baseUrl and params fields,
 * which must be set before sending. The response becomes a GlobalForbidden holding forbid,
 * interval, blacklist, admin and user count values.
 */
package com.app.letter.view.report;

import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestChatForbid extends SessionManager.BaseSessionHttpMsg2 {
    public String baseUrl;
    public HashMap<String, String> params;

    protected RequestChatForbid() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }


    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // Each flag counts as true only when it equals 1, and a missing key reads as 0. Only the
        // JSONObject constructor and getJSONObject can throw, so bad JSON or a missing "data"
        // object leaves every field at its default, and 1 is still returned. Example: data
        // {"forbid":1,"interval":60} gives isForbidden true, interval 60 and all else false or 0.
        GlobalForbidden forbidden = new GlobalForbidden();

        try {
            JSONObject jo = new JSONObject(content);
            JSONObject data = jo.getJSONObject("data");

            forbidden.isForbidden = data.optInt("forbid", 0) == 1;
            forbidden.interval = data.optInt("interval", 0);
            forbidden.blacklisted = data.optInt("blacklist", 0) == 1;
            forbidden.isAdmin = data.optInt("isAdmin", 0) == 1;
            forbidden.isForbidByAdmin = data.optInt("forbid_admin", 0) == 1;
            forbidden.userCount = data.optInt("nowusercount", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setResultObject(forbidden);

        return 1;
    }

    /**
     * Result holder filled by onRawResultContent.
     */
    public static class GlobalForbidden {
        public boolean isForbidden = false;
        public int interval = 0;
        public boolean blacklisted;
        public boolean isAdmin;
        public boolean isForbidByAdmin;
        public int userCount;

    }
}
