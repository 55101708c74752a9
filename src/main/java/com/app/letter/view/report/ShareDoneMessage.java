/*
 * Calls the /live/sharedone endpoint by GET with userid and videoid, and stores the response as a
 * JSONObject.
 */
package com.app.letter.view.report;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDoneMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVideoId;
    public String mUserId;

    protected ShareDoneMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/sharedone";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        // Both ids are sent as given, without encoding, and are put even when null.
        params.put("userid", mUserId);
        params.put("videoid", mVideoId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        // Starts as null, so a failed parse stores null as the result; 2 means an empty or invalid
        // body and 1 a parsed object.
        JSONObject jsonObject = null;
        int resultCode;
        if (!TextUtils.isEmpty(content)) {
            try {
                jsonObject = new JSONObject(content);
                resultCode = 1;
            } catch (JSONException e) {
                resultCode = 2;
            }
        } else {
            resultCode = 2;
        }
        setResultObject(jsonObject);
        return resultCode;
    }
}
