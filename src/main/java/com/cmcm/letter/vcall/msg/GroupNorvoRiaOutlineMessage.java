/*
 * Signed HTTP request reporting that a user dropped off a seat in a room. The constructor stores
 * the room id, seat position, dropped user id and room type, then enables signing and attaches the
 * callback. getSignParams turns those four values into the query, getBaseUrl points at the outline
 * path, and parseResponse turns the reply into a Result holding the server time.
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
 * 掉线
 */
public class GroupNorvoRiaOutlineMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mRoomId; // 房间id
    public int mPosition; // 位置
    public String muid; // 掉线用户id
    public int type; // 房间类型

    public GroupNorvoRiaOutlineMessage(String roomId, int position, String muid, int type, AsyncActionCallback callback) {
        super(false);
        this.mRoomId = roomId;
        this.mPosition = position;
        this.muid = muid;
        this.type = type;

        enableSignature();
        setCallback(callback);
    }

    @Override
    public int parseResponse(String jsonResult) {
        // Returns 1 only when the reply has status 200 and a "data" object. Empty text, any other
        // status, missing data or malformed JSON all return 2.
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

    public final Result parseResult(JSONObject data) {
        if (data == null) {
            return null;
        }

        Result result = new Result();
        // A missing time gives 0.
        result.time = data.optInt("time");

        return result;
    }


    @Override
    public Map<String, String> getParams() {
        // Returns null; the request values are supplied only through getSignParams.
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", mRoomId);
        // Numbers are sent as strings, for example position 3 becomes "3".
        params.put("type", "" + type);
        params.put("position", "" + mPosition);
        params.put("muid", muid);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/norvoRia/outline";
    }


    public static class Result {
        public long time;
    }
}
