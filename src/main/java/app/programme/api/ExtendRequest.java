/*
 * Authenticated HTTP message for the programme extend endpoint. It sends no parameters, and on a
 * parsable response it reports success with an empty marker result.
 */
package app.programme.api;

import android.text.TextUtils;

import app.user.session.SessionManager;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendRequest extends SessionManager.BaseSessionHttpMsg {

    public ExtendRequest(ResultCallback callback) {
        super(true);
        addSignature();
        setCallback(callback);
        build();
    }

    /**
     * Any body that parses as a JSON object counts as success, whatever "data" holds. The result
     * carries no fields.
     */
    @Override
    public int onRawResultContent(String responseContent) {
        if (TextUtils.isEmpty(responseContent)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseContent);
            jsonObject.optJSONObject("data");
            ExtendResult result = new ExtendResult();
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/programme/extend";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Empty type that only signals a successful extend to the callback.
     */
    public static class ExtendResult {
    }
}
