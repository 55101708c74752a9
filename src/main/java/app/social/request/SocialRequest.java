/*
 * Requests the /Index/social endpoint with no query or post parameters, calling addSignature in
 * the constructor. The reply is handed to the callback as a JSONObject.
 */
package app.social.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialRequest extends SessionManager.BaseSessionHttpMsg {

    public SocialRequest(ResultCallback callback) {
        super(true);
        setCallback(callback);

        addSignature();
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
        return ServerUrls.apiBase() +"/Index/social";
    }

    /**
     * Empty content returns 2. Any other content returns 1, but the result object is set only when
     * the text parses as JSON.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject result = new JSONObject(content);
            setResultObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

}
