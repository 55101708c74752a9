/*
 * Posts the room id, type and seat position to the online-confirm endpoint. On a status 200 reply
 * with a data object, it stores an OnlineConfirmResult holding the reply's time. The constructor
 * fills the fields before signing and setting the callback, and getPostTextParam later reads those
 * same fields to build the body.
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

public class OnlineConfirmRequest extends SessionManager.BaseSessionHttpMsg {

    public static class OnlineConfirmResult {
        public long time;
    }

    public String roomId;
    public int position;
    public int type;

    public OnlineConfirmRequest(String roomId, int position, int type, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        this.position = position;
        this.type = type;
        addSignature();
        setCallback(callback);
    }

    /**
     * Returns 1 only when a result was set; an empty body, malformed JSON, a non-200 status or
     * absent data gives 2.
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
                OnlineConfirmResult res = parseResult(dataObj);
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

    public final OnlineConfirmResult parseResult(JSONObject json) {
        if (null == json) {
            return null;
        }
        OnlineConfirmResult res = new OnlineConfirmResult();

        // optLong yields 0 when "time" is missing or not numeric, so a data object without it
        // still succeeds with time 0.
        long time = json.optLong("time");
        res.time = time;

        return res;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/norvoRia/onlineConfirm";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Type and position are sent as decimal text, for example position 3 becomes "3".
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("roomid", roomId);
        textMap.put("type", type + "");
        textMap.put("position", position + "");
        return QueryUtil.buildQuery(textMap);
    }
}
