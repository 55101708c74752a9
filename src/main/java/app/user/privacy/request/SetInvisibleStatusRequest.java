/*
 * Posts a change to one privacy switch, named by field and given an integer status, to the
 * UserPrivacy setInvisibleStatus endpoint for the session user. The parameters go in a
 * query-string body built by QueryUtil.buildQuery. A status-200 reply gives 1 with the raw reply
 * string as the result object, and anything else gives 2. PrivacyService.setInvisibleStatus sends
 * this request.
 */
package app.user.privacy.request;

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

public class SetInvisibleStatusRequest extends SessionManager.BaseSessionHttpMsg {

    public String field;
    public int status;

    public SetInvisibleStatusRequest(String field, int status, ResultCallback callback) {
        super(false);
        this.field = field;
        this.status = status;
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/UserPrivacy/setInvisibleStatus";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("field", field);
        // Sent as a decimal string, so 0 becomes "0".
        params.put("status", String.valueOf(status));
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject o = new JSONObject(content);
                // This checks the reply's own JSON "status" key, which is separate from the status
                // field sent in the request.
                if (o.optInt("status") == 200) {
                    setResultObject(content);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }
}
