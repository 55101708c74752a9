/*
 * Builds a signed session HTTP message that reports a share of an activity to the /Activity/share
 * path under the API base. The body is made from source and act_id through QueryUtil. The
 * constructor stores both fields, installs a callback whose onResult does nothing, then adds the
 * signature. Server replies are reduced by onRawResultContent to the codes 1 and 2.
 */
package app.family;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivityRequest extends SessionManager.BaseSessionHttpMsg {

    public String actId;
    public int source;

    public ShareActivityRequest(String actId, int source) {
        super(true);
        this.actId = actId;
        this.source = source;
        ResultCallback callback = new ResultCallback() {
            public void onResult(int paramAnonymousInt, Object paramAnonymousObject) {
            }
        };
        setCallback(callback);
        addSignature();
    }


    /**
     * Returns 1 for success and 2 otherwise, covering an empty or null body, JSON that fails to
     * parse, or a reply failing the status checks.
     */
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject localJSONObject = new JSONObject(content);
            int status = localJSONObject.optInt("status");
            JSONObject data = localJSONObject.optJSONObject("data");
            // The outer status must be 200 and data must be present. A missing inner status counts
            // as 1, so {"status":200,"data":{}} succeeds while {"status":200} fails.
            if (status == 200 && data != null && data.optInt("status", 1) == 1) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/Activity/share";
    }

    public Map<String, String> getGetTextParam() {
        return null;
    }

    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        // source is turned into text by concatenation, so 5 is posted as "5".
        params.put("source", this.source + "");
        params.put("act_id", this.actId);
        return QueryUtil.buildQuery(params);
    }

}
