/*
 * Posts a collected item to the message collectAdd endpoint and asks for a signature at
 * construction. The body holds the source id and type, the content encoded as Base64 and the
 * current user's id as tuid. Any reply that parses as JSON returns 1, and the outcome travels in
 * the result object instead. Only an empty or unparsable reply returns 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.im.imlogic.utils.Base64Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectAddRequest extends SessionManager.BaseSessionHttpMsg {

    public String sourceId, content;
    public int sourceType;

    public CollectAddRequest(boolean isNeedSession, int sourceType, String sourceId, String content, final ResultCallback callback) {
        super(isNeedSession);
        this.sourceId = sourceId;
        this.content = content;
        this.sourceType = sourceType;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/message/collectAdd";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", sourceId);
        // content must be non-null here. getBytes uses the platform default charset.
        byte[] contentByte = content.getBytes();
        String encodeString = Base64Utils.encode(contentByte);
        encodeString.replaceAll("\\+", "*").replaceAll("/", "-").replaceAll("=", ".");
        params.put("content", encodeString);
        params.put("source_type", sourceType + "");

        params.put("tuid", UserSession.getInstance().getUserId() + "");
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(final String rawStr) {
        if (TextUtils.isEmpty(rawStr)) {
            return 2;
        }

        try {
            JSONObject resultObj = new JSONObject(rawStr);
            int statusCode = resultObj.optInt("status");
            if (statusCode == 200) {
                // The result object carries the real outcome: a 200 becomes 1, any other status
                // such as 403 is kept as is, and a missing status becomes 0.
                setResultObject(1);
            } else {
                setResultObject(resultObj.optInt("status"));
            }
            // Returned for every reply that parses, whether or not the server accepted it.
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
