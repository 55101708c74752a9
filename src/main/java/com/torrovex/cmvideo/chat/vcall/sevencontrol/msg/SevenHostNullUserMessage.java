/*
 * Sends the vid to the tqav SetSevenNullTqavUser endpoint and reports whether the server answered
 * with status 200. Here the vid goes through getParams and getSignParams returns null, although
 * enableSignature is still called before build.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SevenHostNullUserMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;

    public SevenHostNullUserMessage(boolean hasParams, String vid, AsyncActionCallback callback) {
        super(hasParams);
        this.vid = vid;

        enableSignature();
        setCallback(callback);
        build();
    }

    /**
     * Returns 1 only for status 200; an empty body, another status or invalid JSON gives 2. No
     * result is stored in any case.
     */
    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/tqav/SetSevenNullTqavUser";
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
