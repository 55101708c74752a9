/*
 * Posts userid and videoid to "/live/sharedone" and keeps the reply as a JSONObject result.
 */
package com.cmcm.letter.view.report;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDoneMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUserId;
    public String videoId;


    protected ShareDoneMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String jsonString) {
        int status = 1;
        JSONObject jsonData = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                jsonData = new JSONObject(jsonString);
                status = 1;
            } catch (JSONException e) {
                status = 2;
            }
        } else {
            status = 2;
        }
        // Reached on both paths: a null or unparsable body stores a null result and returns 2,
        // while any JSON object is stored and returns 1.
        setResult(jsonData);
        return status;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Both keys are always present, with null values if the fields were never set.
        params.put("userid", mUserId);
        params.put("videoid", videoId);
        return params;
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/sharedone";
    }


    @Override
    public String getSignParams() {
        return null;
    }
}
