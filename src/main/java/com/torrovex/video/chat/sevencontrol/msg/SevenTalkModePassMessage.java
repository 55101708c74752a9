/*
 * Sends a signed POST to the talk-mode-pass endpoint for one target user in one room, and reports
 * only whether the server accepted it. The target uid goes out under the key "tuid" next to "vid".
 * No result object is set, so callers learn the outcome from the return code alone. That code is 1
 * when the JSON status is 200, and 2 for an empty body, unparsable JSON or any other status.
 */
package com.torrovex.video.chat.sevencontrol.msg;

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
    public String vid;

    public SevenTalkModePassMessage(boolean isSync, String targetUid, String vid,
                                    AsyncActionCallback callback) {
        super(isSync);
        this.targetUid = targetUid;
        this.vid = vid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/talkModePass";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters; both values travel in the signed POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tuid", targetUid);
        map.put("vid", vid);
        return SignatureGen.getRequestString(map);
    }
    @Override
    public int onRawResultContent(String rt) {
        if (TextUtils.isEmpty(rt)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(rt);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
