/*
 * Asks the manager rmQuickText endpoint to remove one quick text, sending host_id and id as query
 * parameters with no POST body. Returns 1 when the reply's status is 200, and 2 otherwise.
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

public class RemoveQuickTextRequest extends SessionManager.BaseSessionHttpMsg {

    public String hostId, quickTextId;

    public RemoveQuickTextRequest(String hostId, String quickTextId, final ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.hostId = hostId;
        this.quickTextId = quickTextId;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/manager/rmQuickText";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("host_id", hostId);
        // quickTextId is sent under the key id.
        params.put("id", quickTextId);
        return params;
    }

    @Override
    public int onRawResultContent(String rawStr) {
        if (TextUtils.isEmpty(rawStr)) {
            return 2;
        }
        // Starting at 2 keeps an unparsable reply at 2, because the catch leaves it untouched. A
        // parsed reply without a status reads as 0.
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
