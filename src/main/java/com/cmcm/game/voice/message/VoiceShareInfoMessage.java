/*
 * Request for the voice share-count endpoint, built on the session HTTP message base class.
 * Callers fill mUid, bid and mVid, which getGetTextParam returns as the "uid", "bid" and "vid"
 * parameters. The raw response is parsed into a Result of status, data and msg and attached with
 * setResultObject; onRawResultContent returns 1 once a result is stored and 2 for an empty or
 * unparseable body.
 */
package com.cmcm.game.voice.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceShareInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUid;
    public String bid;
    public String mVid;

    protected VoiceShareInfoMessage() {
        super(false);
    }

    public static class Result {
        public int status;
        public String data;
        public String msg;
    }

    @Override
    public int onRawResultContent(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // parse returns null only for a null object, which a constructed JSONObject never
                // is, so any well-formed JSON object is stored whatever its status value.
                Result result = parse(jsonObject);
                if (result == null) {
                    return 2;
                }
                setResultObject(result);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        // A field left null goes into the map as a null value, which HashMap accepts.
        map.put("uid", mUid);
        map.put("bid", bid);
        map.put("vid", mVid);
        return map;
    }

    @Override
    public String getPostTextParam() {
        // Returning null means no text body; the parameters come only from getGetTextParam.
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/voice/shareCount";
    }

    public final Result parse(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        Result result = new Result();
        // optInt gives 0 and optString an empty string for a missing key, so an absent status
        // reads as 0.
        result.status = jsonObj.optInt("status");
        result.data = jsonObj.optString("data");
        result.msg = jsonObj.optString("msg");
        return result;
    }
}
