/*
 * Fetches the current user's fan info with a GET that carries no extra query parameters. The
 * parsed FansTagChange is wrapped in a FansInfoResult. The constructor attaches the callback and
 * builds the request in one step.
 */
package fans.tag;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.fans.model.FansTagChange;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFansInfoRequest extends SessionManager.BaseSessionHttpMsg {
    public GetFansInfoRequest(ResultCallback callback) {
        super(true);
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase()+ "/fanstag/v1/fans/getFansInfo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Returns an empty map rather than null, which is the GET counterpart of the null POST
        // body below.
        return new HashMap<>();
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
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            FansInfoResult result = new FansInfoResult();
            // data is null when the reply has no data object. The result is set, and 1 returned,
            // only when FansTagChange.fromJson yields a non-null model; otherwise the method falls
            // through to 2.
            result.fanInfo = FansTagChange.fromJson(data);
            if (result.fanInfo != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class FansInfoResult {
        public FansTagChange fanInfo;
    }
}
