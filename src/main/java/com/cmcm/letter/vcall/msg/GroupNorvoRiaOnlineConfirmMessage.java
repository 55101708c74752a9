package com.cmcm.letter.vcall.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNorvoRiaOnlineConfirmMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mRoomId;
    public int mPosition;
    public int beamType;
    public GroupNorvoRiaOnlineConfirmMessage(String roomId, int position, int type, AsyncActionCallback cb) {
        super(false);
        mRoomId = roomId;
        mPosition = position;
        beamType = type;
        enableSignature();
        setCallback(cb);
    }

    @Override
    public int parseResponse(String responseStr) {
        // Returns 2 before any parsing when the body is null or empty.
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(responseStr);
            int status = response.optInt("status");
            if (status == 200) {
                JSONObject data = response.optJSONObject("data");
                Result result = parseResult(data);
                if (result != null) {
                    setResult(result);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * time comes from optLong, so a 200 with an empty data object still succeeds, with time 0.
     */
    public final Result parseResult(JSONObject json) {
        if (json == null) {
            return null;
        }
        Result result = new Result();
        result.time = json.optLong("time");
        return result;
    }



    public static class Result {
        public long time;
    }



    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", mRoomId);
        // The int fields are turned into decimal strings before signing.
        params.put("type", ""+beamType);
        params.put("position", ""+mPosition);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl()+"/norvoRia/onlineConfirm";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
