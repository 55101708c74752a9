/*
 * Posts the current user's id and a collect id, signed, to the message collectDel endpoint.
 * Returns 1 only when the reply's status is 200; an empty or unparsable reply, or any other
 * status, gives 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectDeleteRequest extends SessionManager.BaseSessionHttpMsg {

    public String collectId;

    public CollectDeleteRequest(boolean isNeedSession, String collectId, final ResultCallback callback) {
        super(isNeedSession);
        this.collectId = collectId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/message/collectDel";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" always produces a string, so a null id is sent as the text "null"
        // rather than as a null value.
        params.put("tuid", UserSession.getInstance().getUserId() + "");
        params.put("collect_id", collectId + "");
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
            // optInt gives 0 when the status is absent, and 0 falls through to 2.
            int statusCode = resultObj.optInt("status");
            if (statusCode == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
