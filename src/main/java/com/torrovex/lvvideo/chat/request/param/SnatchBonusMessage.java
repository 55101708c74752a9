/*
 * Grabs a red packet by id through /redPacket/grab, POSTing the id with the common parameters. The
 * result object is the parsed response JSONObject, or null when the response is empty or not valid
 * JSON.
 */
package com.torrovex.lvvideo.chat.request.param;

import app.chat.common.CommonParams;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SnatchBonusMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * The id is assigned before build() is called in the constructor.
     */
    public String redPacketId;

    public SnatchBonusMessage(String redPacketId, AsyncActionCallback cb) {
        super(false);
        this.setCallback(cb);
        this.redPacketId = redPacketId;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/grab";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> musicSignParams = new HashMap<>();
        musicSignParams.put("redPacketId", this.redPacketId);
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (commonParams != null) {
            musicSignParams.putAll(commonParams);
        }

        return SignatureGen.getRequestString(musicSignParams);
    }

    @Override
    public int onRawResultContent(String rawJsonStr) {
        // Stays 2 for an empty response or a JSON error.
        int result = 2;
        JSONObject jsObject = null;
        if (!TextUtils.isEmpty(rawJsonStr)) {
            try {
                jsObject = new JSONObject(rawJsonStr);
                int status = jsObject.optInt("status");
                // The status 3000001 is returned unchanged as the code. Any other status,
                // including a missing one that reads as 0, gives 1.
                if (status == 3000001) {
                    result = status;
                } else {
                    result = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stored even when null, so callers must null-check it.
        setResultObject(jsObject);

        return result;
    }
}
