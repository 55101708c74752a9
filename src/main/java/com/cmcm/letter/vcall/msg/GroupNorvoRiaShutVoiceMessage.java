/*
 * Signed HTTP request asking the server to mute the user at a given seat of a room, sent to the
 * shutVoice path. The constructor stores the room id, position, target uid and room type, then
 * enables signing and sets the callback. getSignParams builds the query from those values.
 * parseResponse reports only success or failure, because Result carries no fields.
 */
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

/**
 * 禁言
 */
public class GroupNorvoRiaShutVoiceMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int mType;
    public String mRoomId;
    public int mPosition;
    public String muid;

    public GroupNorvoRiaShutVoiceMessage(String roomId, int position, String muId, int type, AsyncActionCallback callback) {
        super(false);
        mRoomId = roomId;
        mPosition = position;
        muid = muId;
        mType = type;

        enableSignature();
        setCallback(callback);
    }

    @Override
    public int parseResponse(String jsonResult) {
        // Returns 1 only for status 200 with a "data" object; every other case, including bad
        // JSON, returns 2.
        if (TextUtils.isEmpty(jsonResult)) {
            return 2;
        }

        try {
            JSONObject objData = new JSONObject(jsonResult);
            int status = objData.optInt("status");
            if (status == 200) {
                Result result = parseResult(objData.optJSONObject("data"));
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
     * Any "data" object, even an empty one, gives a Result and counts as success.
     */
    public final Result parseResult(JSONObject data) {
        if (data == null) {
            return null;
        }

        Result result = new Result();

        return result;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; the values travel only through getSignParams.
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", mRoomId);
        // The type and position ints are turned into strings before signing.
        params.put("type", "" + mType);
        params.put("position", "" + mPosition);
        params.put("muid", muid);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/norvoRia/shutVoice";
    }

    public static class Result {

    }
}
