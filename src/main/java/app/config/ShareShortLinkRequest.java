/*
 * Asks the server to shorten a URL by posting it as the "url" form field in a session-signed
 * request, then parses the JSON reply into a ShortLinkResult that the callback receives.
 */
package app.config;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;
import app.chat.common.QueryUtil;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareShortLinkRequest extends BaseSessionHttpMsg {
    public String longUrl;
    public ShareShortLinkRequest(String url,ResultCallback callback) {
        super(true);
        setCallback(callback);
        longUrl = url;
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        // Debug builds use a different path on the same apiBase() host.
        return ServerUrls.apiBase() + (FeatureFlags.debugEnabled?"/short_link/s1/link/create":"/link/create");
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", longUrl);
        return QueryUtil.buildQuery(map);
    }

    public static class ShortLinkResult {
        public String shortLink;
    }

    // 返回 1 表示成功，2 表示失败
    @Override
    public int onRawResultContent(String content) {
        LogHelper.d("ShareShortLinkMessage", "onRawResultContent content = " + content);
        // Success requires a non-empty body, status 200 and a "data" object. A missing short_link
        // field still counts as success with "" as the link, because optString defaults to "".
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt("status", 0);
            if (status != 200) {
                return 2;
            }
            JSONObject jsonObject = object.optJSONObject("data");
            if (jsonObject == null) {
                return 2;
            }
            ShortLinkResult jsonResult = new ShortLinkResult();
            jsonResult.shortLink = jsonObject.optString("short_link");
            setResultObject(jsonResult);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Returns null because the request carries no query parameters and sends its data only in
        // the POST body.
        return null;
    }
}
