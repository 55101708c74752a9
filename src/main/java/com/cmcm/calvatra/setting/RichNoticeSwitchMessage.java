/*
 * Builds a signed request that sets the reminder state for one target user, and parses the reply
 * into a Result holding that uid and the server's state. The constructor stores the target and
 * state, attaches the callback, enables signing and builds the request as its last step.
 * getSignParams turns the two fields into a query, while getParams supplies nothing. parseResponse
 * returns 1 when the reply has a data object, and 2 for an empty body, missing data or malformed
 * JSON.
 */
package com.cmcm.calvatra.setting;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RichNoticeSwitchMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Pairs the requested uid with the state the server reported;
     * RichNoticeSettingAct.handleSwitchMessage reads both fields.
     */
    public static class Result {
        public String uid;
        public int remindState;
    }

    public String targetId;
    public int remindState;

    /**
     * The fields that getSignParams reads are assigned first, and build() is the last step.
     */
    public RichNoticeSwitchMessage(String uid, int state, AsyncActionCallback callback) {
        super(true);
        targetId = uid;
        remindState = state;
        setCallback(callback);
        enableSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/BigR/notice";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String resStr) {
        if (TextUtils.isEmpty(resStr)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(resStr);
            final JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return 2;
            }
            Result result = new Result();
            // The uid is not parsed from the reply; it is the target this message was built with.
            result.uid = targetId;
            // A missing remindstate field reads as 0.
            result.remindState = data.optInt("remindstate");
            setResult(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSignParams() {
        Map<String, String> map = new HashMap<>();
        map.put("targetid", targetId);
        // The state is sent as its decimal string, so 1 becomes "1".
        map.put("remindstate", "" + remindState);
        return SignatureGen.buildQuery(map);
    }
}
