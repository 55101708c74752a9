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

public class GroupNorvoRiaOpenVoiceMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mRoomId;
    public int mPosition;
    public String voiceUserId;
    public int beamType;

    /**
     * voiceUid is kept as voiceUserId and sent as muid, separately from the session user.
     */
    public GroupNorvoRiaOpenVoiceMessage(String roomId, int position, String voiceUid, int type, AsyncActionCallback cb) {
        super(false);
        mRoomId = roomId;
        mPosition = position;
        voiceUserId = voiceUid;
        beamType = type;
        enableSignature();
        setCallback(cb);
    }

    @Override
    public int parseResponse(String responseStr) {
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
     * Any non-null data object gives an empty Result; its contents are not read.
     */
    public final Result parseResult(JSONObject json) {
        if (json == null) {
            return null;
        }
        Result result = new Result();
        return result;
    }



    public static class Result {

    }



    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", mRoomId);
        params.put("type", ""+beamType);
        params.put("position", ""+mPosition);
        // Position and type are turned into strings, while muid is sent as given.
        params.put("muid", voiceUserId);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl()+"/norvoRia/openVoice";
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
