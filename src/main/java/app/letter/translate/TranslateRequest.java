/*
 * Builds a signed POST to the /translate/trans endpoint carrying source, target and receiver ids
 * with the text, and turns a JSON reply into a TranslateResult. onRawResultContent returns 1 when
 * the reply has status 200 and 2 otherwise, storing the parsed result through setResultObject.
 */
package app.letter.translate;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateRequest extends SessionManager.BaseSessionHttpMsg {
    public String sourceId;
    public String targetId;
    public String receiverId;
    public String content;
    public int channelId = 5001;

    public TranslateRequest(String tid,
                            String content,
                            int type,
                            int chid,
                            ResultCallback callback) {
        super(true);
        // Type 0 treats tid as the sender and the signed-in user as target and receiver; any other
        // type makes the signed-in user the sender and tid both target and receiver.
        if (type == 0) {
            this.sourceId = tid;
            this.receiverId = targetId = UserSession.getInstance().getUserId();
        } else {
            this.sourceId = UserSession.getInstance().getUserId();
            this.targetId = tid;
            this.receiverId = tid;
        }
        this.content = content;
        this.channelId = chid;
        this.setCallback(callback);
        this.addSignature();
    }

    @Override
    public int onRawResultContent(String rawData) {
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(rawData);
            // A 200 reply without a data object still counts as success, with a null result.
            if (response.optInt("status") == 200) {
                JSONObject data = response.optJSONObject("data");
                TranslateResult result = parseResult(data);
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
     * For {"status":0,"content":"Hola"} this yields status 0 and translatedText "Hola"; missing
     * keys give 0 and an empty string.
     */
    public final TranslateResult parseResult(JSONObject data) {
        if (data == null) {
            return null;
        }
        TranslateResult result = new TranslateResult();
        result.status = data.optInt("status");
        result.translatedText = data.optString("content");
        return result;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("tid", targetId);
        params.put("sid", sourceId);
        params.put("rid", receiverId);
        params.put("content", content);
        // type is sent as 1 whatever type the constructor received, and chid goes as a decimal
        // string.
        params.put("type", "1");
        params.put("chid", "" + channelId);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/translate/trans";
    }

    public static class TranslateResult {
        public String translatedText;
        public int status;
    }
}
