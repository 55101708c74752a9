/*
 * Sends a signed session request with no GET or POST parameters to the share-anchor cancel
 * endpoint and reports whether the server answered with status 200.
 */
package app.offon.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAnchorCancelRequest extends SessionManager.BaseSessionHttpMsg {

    public ShareAnchorCancelRequest(ResultCallback callback) {
        super(true);
        setCallback(callback);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/shareAnchorCancel";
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
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jo = new JSONObject(content);
            int status = jo.optInt("status");
            // Only the status field is read and no result object is set, so callers learn just 1
            // for status 200 or 2 for anything else, including empty or invalid content.
            if (status == 200) {
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
