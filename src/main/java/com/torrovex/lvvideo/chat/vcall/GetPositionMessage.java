/*
 * Fetches the seat layout of a group live room. A signed POST carrying the vid goes to
 * /GroupLive/getBeam, and on status 200 the data.roomtype value picks which parser reads beaminfo.
 * The parsed object is wrapped, together with the room type and the vid, in a Result for the
 * callback. The display width and height given to the constructor are passed on only for room
 * types 8 and 9.
 */
package com.torrovex.lvvideo.chat.vcall;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.rendabex.data.RendaBexPositionData;
import com.app.letter.vcall.msg.GroupNorvoRiaListMessage;
import com.app.live.activity.UnionVCallUserQueryMessage;
import com.app.live.activity.VCallUserQueryMessage;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenHostGetPositionMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPositionMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public int playShowWidth;
    public int playShowHight;
    /**
     * An inner, non-static class, so each Result is tied to a message instance; the real class of
     * jsonObject depends on type.
     */
    public class Result {
        public int type;
        public Object jsonObject;
        public String vid;
    }

    public GetPositionMessage(String vid, int width, int hight, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        addSignature();
        setCallback(callback);
        setCanBatch(true);
        setPriority(10);
        this.playShowHight = hight;
        this.playShowWidth = width;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/GroupLive/getBeam";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters are sent; the vid travels in the POST body instead.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("vid", this.vid);
        return SignatureGen.getRequestString(param);
    }

    @Override
    public int onRawResultContent(String content) {
        // 2: failure, 1: success
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(content);
            // A missing status, data or roomtype throws JSONException, which is caught below and
            // reported as failure 2.
            int statusCode = obj.getInt("status");
            if (statusCode == 200) {
                JSONObject JsonObject = obj.getJSONObject("data");
                int type = JsonObject.getInt("roomtype");
                Object resultObj = parseJsonResult(type, playShowWidth, playShowHight, JsonObject);
                Result result = new Result();
                result.type = type;
                result.jsonObject = resultObj;
                result.vid = vid;
                setResultObject(result);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Being static, this needs no message instance. Types 1 and 4 read the beaminfo.positioninfo
     * array. Types 8 and 9 share one parser that also takes the display size. Types 10 and 6 read
     * the beaminfo object. Any other type returns null, so onRawResultContent still reports
     * success 1 but with a null jsonObject.
     */
    public static Object parseJsonResult(int type, int showWidth, int showHight, JSONObject jsonObject) throws JSONException {
        Object resultObj = null;
        switch (type) {
            case 1:
                resultObj = VCallUserQueryMessage.parseData(jsonObject.getJSONObject("beaminfo").getJSONArray("positioninfo"));
                break;
            case 4:
                JSONArray array = jsonObject.getJSONObject("beaminfo").getJSONArray("positioninfo");
                resultObj = UnionVCallUserQueryMessage.parseData(array);
                break;
            case 8:
            case 9:
                JSONObject positionObj = jsonObject.getJSONObject("beaminfo");
                resultObj = SevenHostGetPositionMessage.paserJsonResult(positionObj, showWidth, showHight);
                break;
            case 10:
                JSONObject audioMic = jsonObject.getJSONObject("beaminfo");
                resultObj = GroupNorvoRiaListMessage.parseResult(audioMic);
                break;
            case 6:
                RendaBexPositionData data = RendaBexPositionData.parseResult(jsonObject.getJSONObject("beaminfo"));
                resultObj = data;
                break;
        }

        return resultObj;
    }
}
