/*
 * Asks the common flag endpoint about one key, which is posted as the only body parameter. Returns
 * 1 when the reply has status 200 and data.ok equal to 1, and 2 in every other case.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFlagRequest extends SessionManager.BaseSessionHttpMsg {

    public String key;

    public CommonFlagRequest(String key, final ResultCallback callback) {
        super(true);
        this.key = key;
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/common/flag";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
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
            JSONObject json = new JSONObject(rawStr);
            // This is a local marker that becomes 200 once the top-level status matches; it is
            // never returned.
            int statusCode = 1;
            if (json.optInt("status") == 200) {
                statusCode = 200;
                // 成功时 data 中的 ok 为 1
                JSONObject data = json.optJSONObject("data");
                // Both conditions must hold. A status of 200 with data.ok of 0, or with ok
                // missing, still returns 2.
                if (statusCode == 200 && data.optInt("ok") == 1) {
                    return 1;
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return 2;
    }

}
