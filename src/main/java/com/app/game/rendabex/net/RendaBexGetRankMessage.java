/*
 * Builds a signed POST request carrying a match id and a host id, and turns the JSON reply into a
 * Result that becomes the result object. The constructor stores both fields before build(), so
 * getPostTextParam can read them. onRawResultContent returns 1 only when the reply has status 200
 * and a data object; an empty reply, any other status, a missing data object or a JSON error gives
 * 2.
 */
package com.app.game.rendabex.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.rendabex.message.RendaBexHostRankContent;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts pkid and hostId to rendaBexStart and parses the reply into a Result with a type and at most
 * two host entries.
 */
public class RendaBexGetRankMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * hosts starts as an empty list, so a reply with no "hosts" array still gives a non-null,
     * empty list.
     */
    public class Result {
        public String type;
        public List<RendaBexHostRankContent.Info> hosts = new ArrayList<>();
    }

    public String pkid;
    public String hostId;

    public RendaBexGetRankMessage(boolean needSession, String pkid, String hostId, AsyncActionCallback callback) {
        super(needSession);
        this.pkid = pkid;
        this.hostId = hostId;
        addSignature();
        setCallback(callback);
        // Unlike the other messages in this package, this one marks itself as batchable before
        // build().
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Temp/rendaBexStart";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters are sent; both values go in the signed POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkid", pkid);
        hashMap.put("hostId", hostId);
        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        Result results = new Result();
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt gives 0 when status is missing or not a number, so such a reply falls through
            // to 2.
            int status = jSONObject.optInt("status");
            if (status == 200) {
                JSONObject data = jSONObject.optJSONObject("data");
                if (data == null) {
                    return 2;
                }
                // optString gives an empty string when "type" is missing.
                results.type = data.optString("type");
                JSONArray hosts = data.optJSONArray("hosts");
                results.hosts.clear();
                // at most the first two hosts are kept
                for (int i = 0; hosts != null && i < hosts.length() && i < 2; i++) {
                    // getJSONObject throws a JSONException if an element is not an object. The
                    // catch then returns 2, and no result object is set because setResultObject
                    // runs only after the loop.
                    JSONObject optJSONObject = hosts.getJSONObject(i);
                    results.hosts.add(RendaBexHostRankContent.Info.fromJson(optJSONObject));
                }
                setResultObject(results);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
