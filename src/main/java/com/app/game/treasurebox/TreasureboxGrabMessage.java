/*
 * Sends a treasure box grab request to the API host, with packetId, vId and anchorId as GET
 * parameters. It parses the reply's data object into a Result, which it sets as the result object.
 */
package com.app.game.treasurebox;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TreasureboxGrabMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String packetId;
    public String vId;
    public String anchorId;

    /**
     * setCallback comes before build(), and all three fields are set before it, since
     * getGetTextParam reads them.
     */
    public TreasureboxGrabMessage(String packetId, String vId, String anchorId, AsyncActionCallback callBack) {
        super(true);
        this.packetId = packetId;
        this.vId = vId;
        this.anchorId = anchorId;
        setCallback(callBack);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/treasureBox/grab";
    }

    /**
     * Returns no text body; the request data comes from getGetTextParam.
     */
    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("packetId", packetId);
        params.put("vId", vId);
        params.put("anchorId", anchorId);
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        // Returns 1 after setting a Result, and 2 on empty content or any JSON error. A missing
        // data object makes getJSONObject throw and also yields 2.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.getJSONObject("data");
            Result result = new Result();
            // Absent fields fall back to 0 for numbers and an empty string for text, so a data
            // object with none of these keys gives a Result of zeros and empty strings.
            result.status = data.optInt("status", 0);
            result.banGrabMsg = data.optString("banGrabMsg");
            result.errorCode = data.optInt("errorCode");
            result.grabValue = data.optInt("grabValue");
            result.totalValue = data.optInt("totalValue");
            result.banGrabContent = data.optString("banGrabContent");
            LogUtils.d("monster_log_tag", "抢宝箱结果，banGrabMsg:" + result.banGrabMsg
                    + ", banGrabContent:" + result.banGrabContent);
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result {
        public int status;
        public String banGrabMsg;
        public String banGrabContent;
        public int errorCode;
        public int grabValue;
        public int totalValue;
    }
}
