/*
 * Calls the SetSevenNullTqavUser endpoint for a room identified only by vid. Unlike the signed
 * POST requests, it sends vid as a GET parameter and has no body. onRawResultContent returns 1 for
 * status 200 and 2 for an empty reply, any other status or unparsable JSON, and it stores no
 * result object.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SevenHostNullUserMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public SevenHostNullUserMessage(boolean sync, String vid, AsyncActionCallback callback) {
        super(sync);
        this.vid = vid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return  ServerAddressUtils.URL_HOST_API() + "/tqav/SetSevenNullTqavUser";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        // 1: success, 2: failure
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject jResult = new JSONObject(s);
            // A missing status reads as 0, so it counts as failure.
            int status = jResult.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
