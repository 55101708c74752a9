/*
 * Fetches the current seat/position layout of a live room. It POSTs a signed body holding only vid
 * to /GroupLive/getBeam, and the reply's "roomtype" picks which parser decodes "beaminfo".
 * positionIndex and positionCount are kept from the constructor, but only the parser for room
 * types 8 and 9 uses them. On success the room type, parsed object and vid go into a Result, and
 * onRawResultContent returns 1; any other outcome returns 2.
 */
package com.torrovex.cmvideo.chat.vcall;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.rendabex.data.RendaBexPositionData;
import com.app.letter.vcall.msg.GroupNorvoRiaListMessage;
import com.app.live.activity.UnionVCallUserQueryMessage;
import com.app.live.activity.VCallUserQueryMessage;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;
import com.torrovex.video.chat.sevencontrol.msg.SevenHostGetPositionMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPositionMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int positionIndex;
    public int positionCount;
    public String vid;

    public GetPositionMessage(String vid, int index, int count, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        // The request is signed, and signing is set up before build() like the other options.
        addSignature();
        setCallback(callback);
        setCanBatch(true);
        setPriority(10);
        // These two values are not part of the request; they are only read later in
        // onRawResultContent and passed to parseBeamInfo.
        this.positionCount = count;
        this.positionIndex = index;
        build();
    }

    // Parses "beaminfo" according to the room type; unknown types yield null
    public static Object parseBeamInfo(int roomType, int index, int count, JSONObject data) throws JSONException {
        JSONObject jsObj;
        // Every known case reads "beaminfo" with getJSONObject, so a missing key throws
        // JSONException out to the caller. Types 1 and 4 also need a "positioninfo" array inside
        // it, and types 8 and 9 share one parser.
        switch (roomType) {
            case 1:
                jsObj = data.getJSONObject("beaminfo");
                return VCallUserQueryMessage.parsePositionInfo(jsObj.getJSONArray("positioninfo"));
            case 6:
                jsObj = data.getJSONObject("beaminfo");
                return RendaBexPositionData.parseResult(jsObj);
            case 4:
                jsObj = data.getJSONObject("beaminfo");
                return UnionVCallUserQueryMessage.parsePositionInfo(jsObj.getJSONArray("positioninfo"));
            case 8:
            case 9:
                jsObj = data.getJSONObject("beaminfo");
                return SevenHostGetPositionMessage.parseResult(jsObj, index, count);
            case 10:
                jsObj = data.getJSONObject("beaminfo");
                return GroupNorvoRiaListMessage.parseResult(jsObj);
            default:
                return null;
        }
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/GroupLive/getBeam";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // The body is built from the single vid entry, and SignatureGen.getRequestString turns
        // that map into the final request string.
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        return SignatureGen.getRequestString(maps);
    }

    @Override
    public int onRawResultContent(String string) {
        if (TextUtils.isEmpty(string)) {
            return 2;
        }
        try {
            Object parseBeamInfo;
            JSONObject jSONObject = new JSONObject(string);
            // Only a status of exactly 200 leads to a Result. Any other status returns 2 with
            // nothing stored, and a missing status throws and also ends in 2.
            if (jSONObject.getInt("status") == 200) {
                JSONObject data = jSONObject.getJSONObject("data");
                int roomType = data.getInt("roomtype");
                // An unknown roomtype still returns 1, with result.jsonObject set to null, so
                // callers must check type before casting jsonObject.
                parseBeamInfo = parseBeamInfo(roomType, positionIndex, positionCount, data);
                Result result = new Result();
                result.type = roomType;
                result.jsonObject = parseBeamInfo;
                result.vid = vid;
                setResultObject(result);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }


    /**
     * Non-static inner class, so each Result keeps a reference to the message that created it.
     * type tells which parser produced jsonObject; for example, 6 means
     * RendaBexPositionData.parseResult built it.
     */
    public class Result {
        public int type;
        public Object jsonObject;
        public String vid;
    }
}
