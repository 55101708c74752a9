/*
 * Builds a signed POST request to the group-live talkModePass endpoint that carries a target user
 * id and a video id, and turns the reply into a code: 1 when the JSON status is 200, 2 otherwise.
 * The full constructor stores both ids before it calls addSignature() and build(), because
 * getPostTextParam reads those two fields to make the body.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SevenTalkModePassMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String targetUid;
    public String videoId;

    public SevenTalkModePassMessage(boolean isCacheable, String tuid, String vid, AsyncActionCallback callback) {
        super(isCacheable);
        targetUid = tuid;
        videoId = vid;
        addSignature();
        setCallback(callback);
        build();
    }

    public SevenTalkModePassMessage(boolean isCacheable) {
        super(isCacheable);
    }

    public SevenTalkModePassMessage(boolean isCacheable, boolean isHighPriority) {
        super(isCacheable, isHighPriority);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/talkModePass";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("tuid", targetUid);
        map.put("vid", videoId);
        return SignatureGen.getRequestString(map);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * An empty body, a body that does not parse as a JSON object, and a missing status (optInt
     * then gives 0) all return 2. No result object is set in any case, so callers get only the
     * code.
     */
    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        int status = 0;
        try {
            JSONObject object = new JSONObject(s);
            status = object.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        if (status == 200) {
            return 1;
        }
        return 2;
    }
}
