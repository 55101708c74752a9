/*
 * Sends a host id and a text as query parameters to the manager addQuickText endpoint, with no
 * POST body, and reduces the JSON reply to a result code: 1 when the top-level status is 200, and
 * 2 for anything else.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddQuickTextRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * Both values are assigned before build() is called in the constructor, and getGetTextParam
     * reads them.
     */
    public String hostId, text;

    public AddQuickTextRequest(String hostId, String text, final ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.hostId = hostId;
        this.text = text;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/manager/addQuickText";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("host_id", hostId);
        params.put("text", text);
        return params;
    }

    @Override
    public int onRawResultContent(String rawStr) {
        if (TextUtils.isEmpty(rawStr)) {
            return 2;
        }
        // Starts at 2 so a reply that is not valid JSON stays at 2, because the catch leaves it
        // unchanged. A parsed reply without a status reads as 0 through optInt and also ends as 2.
        int statusCode = 2;
        try {
            JSONObject json = new JSONObject(rawStr);
            statusCode = json.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (statusCode == 200) {
            return 1;
        }
        return 2;
    }
}
