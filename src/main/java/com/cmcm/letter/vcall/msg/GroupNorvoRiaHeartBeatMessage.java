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

public class GroupNorvoRiaHeartBeatMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mRoomId;
    public int beamType;
    public int mPosition;

    public GroupNorvoRiaHeartBeatMessage(String roomId, int position, int type, AsyncActionCallback cb) {
        super(false);
        mRoomId = roomId;
        beamType = type;
        mPosition = position;
        enableSignature();
        setCallback(cb);
    }

    /**
     * Any non-null data object gives an empty Result; a null one makes parseResponse return 2.
     */
    public final Result parseResult(JSONObject json) {
        if (json == null) {
            return null;
        }
        Result result = new Result();

        return result;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", mRoomId);
        // The int fields are sent as decimal strings, e.g. type 1 and position 3 become "1" and
        // "3".
        params.put("type", beamType + "");
        params.put("position", mPosition + "");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl()+"/norvoRia/heart";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }


    @Override
    public int parseResponse(String responseStr) {
        // An empty or null body returns 2 without attempting to parse.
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

    public static class Result {

    }
}
