/*
 * Asks the upload endpoint for a put URL and a CDN URL through a signed, session-aware POST whose
 * body always declares file type jpg. The reply is accepted (code 1) only when it is JSON with
 * status 200 and a data object holding a non-empty puturl and cdnurl. Both URLs are wrapped in an
 * UploadToken that becomes the result object; every other reply gives code 2.
 */
package app.report;

import android.text.TextUtils;

import app.user.session.SessionManager;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTokenRequest extends SessionManager.BaseSessionHttpMsg {
    public static class UploadToken {
        public String putUrl;
        public String cdnUrl;
    }

    public UploadTokenRequest(ResultCallback callback) {
        super(true);
        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.uploadUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("filetype", "jpg");
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        String message = "onRawResultContent: content = " + s;
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(s);
            if (obj.optInt("status") == 200) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    String putUrl = data.optString("puturl");
                    String cdnUrl = data.optString("cdnurl");
                    // optString returns an empty string for a missing key, so the absence of
                    // either key fails the request here.
                    if (TextUtils.isEmpty(putUrl) || TextUtils.isEmpty(cdnUrl)) {
                        return 2;
                    }
                    UploadToken token = new UploadToken();
                    token.putUrl = putUrl;
                    token.cdnUrl = cdnUrl;
                    setResultObject(token);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
