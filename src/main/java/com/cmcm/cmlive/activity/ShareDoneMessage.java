/*
 * Reports that a user finished sharing a video to the live/sharedone endpoint and parses the reply
 * as JSON. Any syntactically valid JSON counts as 1, whatever it contains.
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

public class ShareDoneMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUserId;
    public String videoId;

    /**
     * Stores both ids, sets the callback and calls build() last. enableSignature is not called for
     * this message.
     */
    public ShareDoneMessage(String userId, String videoId, AsyncActionCallback callback) {
        super(false);
        this.mUserId = userId;
        this.videoId = videoId;
        this.setCallback(callback);
        this.build();
    }

    @Override
    public int parseResponse(String result) {
        // setResult runs on every path: it gets the parsed object with code 1 and null with code
        // 2. An empty or malformed body therefore leaves a null result, and no status field is
        // checked.
        JSONObject response = null;
        int resultCode = 2;
        if (!TextUtils.isEmpty(result)) {
            try {
                response = new JSONObject(result);
                resultCode = 1;
            } catch (JSONException e) {
                resultCode = 2;
            }
        }
        setResult(response);
        return resultCode;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Keys are userid and videoid. HashMap accepts a null id as a null value.
        params.put("userid", mUserId);
        params.put("videoid", videoId);
        return params;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/sharedone";
    }
}
