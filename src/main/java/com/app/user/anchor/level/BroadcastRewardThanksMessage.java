/*
 * Sends a thanks for a growth reward, identified by mVid and thanksId, as a POST body built by
 * SignatureGen. Reports success only when the JSON reply has status 200.
 */
package com.app.user.anchor.level;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastRewardThanksMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid, thanksId;

    protected BroadcastRewardThanksMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Growth/getGrowthThanks";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Both values go into the map even when null. SignatureGen.getRequestString then turns the
        // map into the request body string.
        Map<String,String> params = new HashMap<>();
        params.put("videoid",mVid);
        params.put("thanks_id",thanksId);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String s) {
        // An empty body, malformed JSON and any non-200 status all return 2. No result object is
        // set in any outcome.
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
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
