/*
 * Sends an invitation to a target, naming the inviter's stream, as a signed POST. It treats the
 * reply as successful only when the server confirms at two levels: the top-level status and a
 * success flag inside data. No result object is produced, so callers learn only the return code of
 * 1 or 2.
 */
package com.app.game.rendabex.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexInviteMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * target and streamid are sent unchanged as the two POST parameters.
     */
    public String target;
    public String streamid;

    public RendaBexInviteMessage(boolean needSession, String target, String streamid, AsyncActionCallback callback) {
        super(needSession);
        this.target = target;
        this.streamid = streamid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/invite";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap hashMap = new HashMap();
        hashMap.put("target", target);
        hashMap.put("streamid", streamid);
        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            boolean z = false;
            int status = jSONObject.optInt("status");
            // optJSONObject gives null when "data" is missing or is not an object. The null check
            // below then leaves z false.
            JSONObject data = jSONObject.optJSONObject("data");
            if (data != null && data.optInt("success") == 1) {
                z = true;
            }
            // Both checks must pass. For example, {"status":200,"data":{"success":0}} gives 2, and
            // so does {"status":500,"data":{"success":1}}. Only
            // {"status":200,"data":{"success":1}} gives 1.
            if (status == 200 && z) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
