/*
 * Posts to the outline endpoint for the user given by muid at a seat in a room, along with the
 * isSendMessage flag, and reports success through the base class. Only the status and the presence
 * of a data object decide the outcome, since the stored result carries no fields.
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

public class OutlineRequest extends SessionManager.BaseSessionHttpMsg {

    public static class OutlineResult {
    }

    public String roomId;
    public String muid;
    public int position;
    public int type;

    /**
     * Sent under the key is_send_message as "1" when true and "0" when false.
     */
    public boolean isSendMessage;

    public OutlineRequest(String roomId, int position, String muid, int type,
                          boolean isSendMessage, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        this.position = position;
        this.muid = muid;
        this.type = type;

        this.isSendMessage = isSendMessage;

        addSignature();
        setCallback(callback);
    }

    /**
     * Returns 1 once a result is stored; an empty body, malformed JSON, a non-200 status or absent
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
                OutlineResult res = parseResult(dataObj);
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

    /**
     * Any non-null data object, even an empty one, yields a new empty OutlineResult.
     */
    public final OutlineResult parseResult(JSONObject json) {
        if (null == json) {
            return null;
        }
        OutlineResult res = new OutlineResult();

        int time = json.optInt("time");
        return res;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/norvoRia/outline";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * The body always carries all five keys; roomid and muid are passed in as the strings stored
     * by the constructor.
     */
    @Override
    public String getPostTextParam() {
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("roomid", roomId);
        textMap.put("type", type + "");
        textMap.put("position", position + "");
        textMap.put("muid", muid);
        textMap.put("is_send_message", (isSendMessage ? "1" : "0"));
        return QueryUtil.buildQuery(textMap);
    }
}
