/*
 * Queries the new-user guide endpoint with no GET or POST parameters. It returns 1 only when the
 * JSON status is 200, and 2 for an empty body, unparseable JSON or any other status. No result
 * object is set, so the callback receives only the code.
 */
package app.follow.recommend;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCheckRequest extends SessionManager.BaseSessionHttpMsg {

    public StatusCheckRequest(ResultCallback callback) {
        super(true);
        setCallback(callback);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.newUserGuideUrl();
    }

    @Override
    public int onRawResultContent(String result) {
        // A null or empty body gives 2 before any parsing.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            // A parse error falls through to the shared return of 2.
            e.printStackTrace();
        }

        return 2;
    }
}
