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

public class GroupNorvoRiaOnlineMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mRoomId;
    public int mPosition;
    public int beamType;

    public GroupNorvoRiaOnlineMessage(String roomId, int position, int type, AsyncActionCallback cb) {
        super(false);
        mRoomId = roomId;
        mPosition = position;
        beamType = type;
        enableSignature();
        setCallback(cb);
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", mRoomId);
        params.put("type", "" + beamType);
        params.put("position", "" + mPosition);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl()+"/norvoRia/online";
    }

    /**
     * errorCode is 0, 1 or 2 as set in parseResponse; time is filled only when errorCode is 0, and
     * otherwise stays 0.
     */
    public static class Result {
        public int errorCode;
        public long time;
    }

    /**
     * Three statuses return 1, so callers must read errorCode, not just the return value. 200
     * gives errorCode 0 with the server time, 2451 gives errorCode 1, and 2534 gives errorCode 2.
     * Anything else, an empty body, bad JSON or a 200 without data gives 2.
     */
    @Override
    public int parseResponse(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(responseStr);
            int status = response.optInt("status");
            if (status == 200) {
                // getJSONObject throws when data is missing, and the catch below turns that into
                // 2.
                JSONObject data = response.getJSONObject("data");
                Result result = new Result();
                // A missing time in an existing data object reads as 0 rather than failing.
                result.time = data.optLong("time");
                result.errorCode = 0;
                setResult(result);
                return 1;
            } else if (status == 2451) {
                Result result = new Result();
                result.errorCode = 1;
                setResult(result);
                return 1;
            } else if (status == 2534) {
                Result result = new Result();
                result.errorCode = 2;
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
