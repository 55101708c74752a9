/*
 * Builds a POST to the server's excita/index endpoint for a user and a video, then parses the
 * reply into a JSONObject result. Fields are set in the constructor before build() runs, and
 * getParams() sends them as userid and videoid.
 */
package com.cmcm.cmlive.activity;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstGiftMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUserId;
    public String videoId;

    public FirstGiftMessage(String userId, String videoId, AsyncActionCallback cb) {
        super(false);
        mUserId = userId;
        this.videoId = videoId;
        setCallback(cb);
        build();
    }

    @Override
    public int parseResponse(String response) {
        JSONObject jsonRet;
        boolean finished = true;
        // An empty or unparseable response stores a null result and returns 2; any parseable JSON
        // returns 1.
        if (!TextUtils.isEmpty(response)) {
            try {
                jsonRet = new JSONObject(response);
            } catch (JSONException e) {
                finished = false;
                jsonRet = null;
            }
        } else {
            finished = false;
            jsonRet = null;
        }
        setResult(jsonRet);

        return finished ? 1 : 2;
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> body = new HashMap<String, String>();
        body.put("userid", mUserId);
        body.put("videoid", videoId);
        return body;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/excita/index";
    }

    @Override
    public String getSignParams() {
        // Returning null means no extra signed parameters are sent.
        return null;
    }

}
