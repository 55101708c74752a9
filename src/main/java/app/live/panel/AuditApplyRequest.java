/*
 * Sends a signed POST to the anchor audit-apply endpoint, with the stream id as the form field
 * "vid", and turns the JSON reply into a result code. The constructor registers the callback,
 * stores the id and signs the request.
 */
package app.live.panel;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditApplyRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;

    public AuditApplyRequest(String videoId, ResultCallback callback) {
        super(true);
        setCallback(callback);
        this.videoId = videoId;
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/anchor/auditApply";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query-string parameters are sent; the stream id goes only in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        final Map<String, String> query = new HashMap<>();
        query.put("vid", videoId);
        return QueryUtil.buildQuery(query);
    }

    @Override
    public int onRawResultContent(String s) {
        // The result is 1 only when "status" is 200. Malformed JSON gives 2, and so does a missing
        // status, which optInt reads as 0.
        int status;
        try {
            final JSONObject json = new JSONObject(s);
            status = json.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (status == 200) {
            return 1;
        }
        return 2;
    }
}
