/*
 * Answers a rematch request. It posts the target, the stream id and an accept flag, signed, to the
 * retry-invite endpoint. The constructor installs its own callback, built around this message,
 * before build(). onRawResultContent returns 1 only when the reply confirms both at status level
 * and through data.success; any other reply gives 2. No result object is set.
 */
package com.app.game.rendabex.net;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import app.game.pk.net.callback.RendaBexPlayAgainCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexPlayAgainMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String target;
    public String streamid;
    /**
     * accept is sent as "1" for yes and "0" for no.
     */
    public boolean accept;

    /**
     * The constructor takes no callback, unlike most messages in this package.
     */
    public RendaBexPlayAgainMessage(boolean needSession, String target, String streamid, boolean accept) {
        super(needSession);
        this.target = target;
        this.streamid = streamid;
        this.accept = accept;
        addSignature();
        // The callback is always a RendaBexPlayAgainCallback bound to this message. Callers cannot
        // pass their own.
        setCallback(new RendaBexPlayAgainCallback(this));
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/retryinvite";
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
        hashMap.put("accept", accept ? "1" : "0");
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
            // optJSONObject gives null when "data" is missing or is not an object, which leaves z
            // false.
            JSONObject data = jSONObject.optJSONObject("data");
            // As with RendaBexInviteMessage, success needs status 200 plus data.success equal to 1.
            // Either one alone gives 2.
            if (data != null && data.optInt("success") == 1){
                z = true;
            }
            // For example, {"status":200} with no data gives 2, and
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
