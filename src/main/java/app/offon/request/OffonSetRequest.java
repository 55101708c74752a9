/*
 * Posts a single switch key as a signed session request and reports success only when the server
 * confirms it.
 */
package app.offon.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OffonSetRequest extends SessionManager.BaseSessionHttpMsg {
    public String key;

    public OffonSetRequest(String key, ResultCallback callback) {
        super(true);
        setCallback(callback);
        this.key = key;
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/offon/set";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        // The body holds only this one pair, put into query form by QueryUtil.
        map.put("key", key);

        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jo = new JSONObject(content);
            int status = jo.optInt("status");
            // Success needs both a 200 status and data.ok equal to 1; a missing data object, any
            // other ok value, empty content or invalid JSON give 2, and no path sets a result
            // object.
            if (status == 200) {
                JSONObject data = jo.optJSONObject("data");
                if (data != null) {
                    int ok = data.optInt("ok");
                    if (ok == 1) {
                        return 1;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

}
