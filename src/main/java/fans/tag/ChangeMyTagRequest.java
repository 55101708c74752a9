/*
 * Posts a request to change the user's fan tag and reads back a status and the remaining gold.
 * Callers build it in steps: construct it with a callback, add form fields through addParam, then
 * call execute. execute merges the shared common parameters into params, attaches the callback and
 * builds the request. getPostTextParam later encodes params as the POST body. Unlike most sibling
 * requests, the constructor does not call build, so nothing is built until execute runs.
 */
package fans.tag;

import android.text.TextUtils;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMyTagRequest extends SessionManager.BaseSessionHttpMsg {
    /**
     * Reads data.status and data.remainGold from the reply; a missing field comes back as 0
     * through optInt.
     */
    public static ChangeTagResult parseResult(String string) {
        try {
            JSONObject json = new JSONObject(string);
            JSONObject data = json.optJSONObject("data");

            ChangeTagResult result = new ChangeTagResult();
            result.status = data.optInt("status");
            result.remainGold = data.optInt("remainGold");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HashMap<String, String> params = new HashMap<>();
    public ResultCallback callback;

    public ChangeMyTagRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    public ChangeMyTagRequest execute() {
        HashMap<String, String> others = CommonParams.getCommonParams();
        if (others != null) {
            // The common parameters are copied in after any addParam calls, so a common key that
            // matches a caller's key replaces the caller's value.
            params.putAll(others);
        }
        setCallback(callback);
        build();
        return this;
    }

    public ChangeMyTagRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase()+ "/fanstag/v1/fans/changeMyTag";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                // Any non-empty content reports 1 once parsing returns. Exceptions raised while
                // parsing are caught below, and the method then falls through to 2.
                setResultObject(parseResult(content));
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class ChangeTagResult {
        public int status;
        public int remainGold;
    }
}
