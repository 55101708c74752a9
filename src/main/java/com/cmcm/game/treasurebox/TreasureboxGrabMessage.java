/*
 * Builds a session HTTP request that grabs a treasure box, sending packetId, vId and anchorId to
 * the "/treasureBox/grab" path of the server base URL. The response's "data" object is turned into
 * a Result and stored with setResult for the callback that was registered at construction.
 */
package com.cmcm.game.treasurebox;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢宝箱信息
 */
public class TreasureboxGrabMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String packetId;
    public String vId;
    public String anchorId;

    public TreasureboxGrabMessage(String packetId, String vId, String anchorId,
                                  AsyncActionCallback callback) {
        super(true);
        this.packetId = packetId;
        this.vId = vId;
        this.anchorId = anchorId;
        setCallback(callback);
        // This is the constructor's final step, so packetId, vId, anchorId and the callback are
        // all already assigned when it runs.
        build();
    }

    /**
     * Grab outcome copied field by field from the response's "data" object. Missing ints become 0
     * and missing strings become empty.
     */
    public static class Result {
        public int status;
        public String banGrabMsg;
        public int errorCode;
        public int grabValue;
        public int totalValue;
        public String banGrabContent;
    }

    @Override
    public int parseResponse(String response) {
        // Returns 1 once a Result has been stored. It returns 2 for an empty response, malformed
        // JSON, or a root without a "data" object, since getJSONObject throws in that last case.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject root = new JSONObject(response);
                JSONObject object = root.getJSONObject("data");

                Result result = new Result();
                // The explicit 0 matches optInt's own default, so an absent "status" reads the
                // same as a status of 0.
                result.status = object.optInt("status" ,0);
                result.banGrabMsg = object.optString("banGrabMsg");
                result.errorCode = object.optInt("errorCode");
                result.grabValue = object.optInt("grabValue");
                result.totalValue = object.optInt("totalValue");
                result.banGrabContent = object.optString("banGrabContent");
                LogUtils.d("monster_log_tag", "抢宝箱结果，banGrabMsg:" + result.banGrabMsg + ", banGrabContent:" + result.banGrabContent);
                setResult(result);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        // Keys match the field names one to one, and a null field is put in as a null value rather
        // than skipped.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("packetId", packetId);
        map.put("vId", vId);
        map.put("anchorId", anchorId);

        return map;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/treasureBox/grab";
    }

    @Override
    public String getSignParams() {
        // No sign parameters are supplied for this request.
        return null;
    }
}
