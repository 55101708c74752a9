/*
 * Sends a signed POST carrying the room id, type and seat position to the heart endpoint and
 * reports whether the reply succeeded. The constructor stores the fields that the body builder
 * reads, then signs the message and attaches the callback. onRawResultContent parses the reply and
 * hands a result object to the base class only on status 200 with a data object.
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

public class HeartRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * Carries no fields; a stored instance alone marks a successful reply.
     */
    public static class HeartResult {}

    public String roomId;
    public int type;
    public int position;

    public HeartRequest(String roomId, int position, int type, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        this.type = type;
        this.position = position;
        addSignature();
        setCallback(callback);
    }

    /**
     * Returns 1 only after setResultObject has run. An empty body, a status other than 200, a
     * missing data object or malformed JSON all return 2; a missing status reads as 0.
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
                HeartResult res = parseResult(dataObj);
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

    public final HeartResult parseResult(JSONObject json) {
        if (null == json) {
            return null;
        }
        return new HeartResult();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/norvoRia/heart";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("roomid", roomId);
        textMap.put("type", type + "");
        textMap.put("position", position + "");
        return QueryUtil.buildQuery(textMap);
    }
}
