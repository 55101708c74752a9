/*
 * Cancels a pending simple-match join for a stream by posting only its vid, signed, to the cancel
 * endpoint. The reply status alone decides the return code: 200 gives 1, and anything else, an
 * empty body or bad JSON gives 2. No result object is set.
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

public class RendaBexNoscreenStopJoinMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public RendaBexNoscreenStopJoinMessage(String vid, AsyncActionCallback callback) {
        // The constructor has no needSession parameter and always passes true.
        super(true);
        this.vid = vid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/simplePk/cancel";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap hashMap = new HashMap();
        // Unlike the join request, no roomid, streamid or user id is sent.
        hashMap.put("vid", vid);
        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing status reads as 0 and therefore gives 2.
            if (jSONObject.optInt("status") == 200) {
                JSONObject data = jSONObject.optJSONObject("data");
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
