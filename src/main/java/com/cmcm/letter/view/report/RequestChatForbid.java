/*
 * Reads a user's chat restrictions from the server into a GlobalForbidden result. The caller sets
 * baseUrl and requestParams, and getSignParams turns the map into the query string. parseResponse
 * always returns 1 and always sets a result, falling back to an all-default object when the body
 * does not parse.
 */
package com.cmcm.letter.view.report;

import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestChatForbid extends SessionManager.BaseSessionHttpMsg2{

    public String baseUrl;
    public HashMap<String, String> requestParams;

    /**
     * Parsed chat state; each boolean is true only when its server field equals 1.
     */
    public static class GlobalForbidden{
        public boolean forbid = false;
        public int interval = 0;
        public boolean blacklist;
        public boolean isAdmin;
        public boolean forbidAdmin;
        public int nowUserCount;
    }

    protected RequestChatForbid() {
        super(false);
    }

    @Override
    public int parseResponse(String jsonString) {
        GlobalForbidden result = new GlobalForbidden();

        try {
            JSONObject root = new JSONObject(jsonString);
            // A missing or non-object "data" throws here, before any field is set, so the result
            // stays all defaults.
            JSONObject data = root.getJSONObject("data");
            // optInt yields 0 for missing keys, so absent fields read as false or 0. For example,
            // {"data":{"forbid":1,"interval":30}} gives forbid true and interval 30, with the rest
            // false or 0.
            result.forbid = data.optInt("forbid", 0) == 1;
            result.interval = data.optInt("interval", 0);
            result.blacklist = data.optInt("blacklist", 0) == 1;
            result.isAdmin = data.optInt("isAdmin", 0) == 1;
            result.forbidAdmin = data.optInt("forbid_admin", 0) == 1;
            result.nowUserCount = data.optInt("nowusercount", 0);

        } catch (JSONException e){
            e.printStackTrace();
        }

        setResult(result);
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        return SignatureGen.buildQuery(requestParams);
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }
}
