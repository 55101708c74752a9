/*
 * Requests optional user info by posting a signed tmx_session_id. It wraps the reply's "firstData"
 * object in a Result built by GarteViaInfo.parse. The constructor calls setCanBatch(true) before
 * build().
 */
package com.app.user;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.GarteViaInfo;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOptionalMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String tmxSessionId;

    public UserOptionalMessage(AsyncActionCallback callback, String sessionId) {
        super(false);
        tmxSessionId = sessionId;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/user/optionalInfoV2";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Returns an empty map rather than null for the query parameters.
        return new HashMap<String, String>();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("tmx_session_id", tmxSessionId);
        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        try {
            JSONObject json = new JSONObject(rawResult);
            // getJSONObject throws when "data" is missing or is not an object, so such a reply
            // returns 2 and sets no result.
            JSONObject dataJson = json.getJSONObject("data");
            Result result = new Result();
            if (dataJson != null) {
                // optJSONObject gives null when "firstData" is absent, and that null is passed on
                // to parse unchanged.
                result.garteViaInfo = GarteViaInfo.parse(dataJson.optJSONObject("firstData"));
            }
            setResultObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    /**
     * Result object of this request. garteViaInfo is its only field.
     */
    public static class Result {
        public GarteViaInfo garteViaInfo;
    }

}
