/*
 * Sends a union signing decision as a POST body holding the union id and an agree flag of 1 or 0.
 * The reply is mapped to result code 1 when its JSON status is 200, and to 2 otherwise. On a
 * non-200 reply, the errmsg from the data object becomes the result object for the callback, or an
 * empty string if there is no data object.
 */
package app.account.union;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionAgreeRequest extends SessionManager.BaseSessionHttpMsg {

    public boolean agree;
    public String unionId = "";

    /**
     * The first argument is stored as-is as the union id and sent as union_id.
     */
    public UnionAgreeRequest(String json, boolean agree, ResultCallback callback) {
        super(false);
        this.unionId = json;
        this.agree = agree;
        setCallback(callback);

        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("union_id", unionId);
        // The boolean is sent as a digit: true gives agree=1 and false gives agree=0.
        params.put("agree", "" + (agree ? 1 : 0));
        return QueryUtil.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.unionSigningUrl();
    }

    @Override
    public int onRawResultContent(String result) {
        // A null or empty body gives 2 with no result object set.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(result);
            int statusCode = root.optInt("status");
            if (statusCode == 200) {
                return 1;
            } else {
                JSONObject data = root.optJSONObject("data");
                setResultObject(data != null ? data.optString("errmsg") : "");
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
