/*
 * Posts the room id, seat position, type and muid to the open-voice endpoint and reports success
 * or failure through the base class. The reply's data contents are not read: parseResult returns
 * an empty OpenVoiceResult for any non-null data object. Success therefore depends only on status
 * 200 and a data object being present.
 */
package app.norvoria;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVoiceRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * Empty marker type; a stored instance means the call succeeded.
     */
    public static class OpenVoiceResult {}

    public String roomId;
    public String muid;
    public int position;
    public int type;

    public OpenVoiceRequest(String roomId, int position, String muid, int type, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        this.position = position;
        this.muid = muid;
        this.type = type;
        addSignature();
        setCallback(callback);
    }

    /**
     * Returns 1 after storing the result; an empty body, malformed JSON, another status or missing
     * data returns 2.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            int status = json.optInt("status");
            if (status == 200) {
                JSONObject dataObj = json.optJSONObject("data");
                OpenVoiceResult res = parseResult(dataObj);
                if (null != res) {
                    setResultObject(res);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final OpenVoiceResult parseResult(JSONObject json) {
        if (null == json) {
            return null;
        }
        return new OpenVoiceResult();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/norvoRia/openVoice";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * muid is put in the body as given, and type and position are turned into decimal text.
     */
    @Override
    public String getPostTextParam() {
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("roomid", roomId);
        textMap.put("type", type + "");
        textMap.put("position", position + "");
        textMap.put("muid", muid);
        return QueryUtil.buildQuery(textMap);
    }
}
