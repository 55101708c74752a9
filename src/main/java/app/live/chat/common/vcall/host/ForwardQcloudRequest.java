/*
 * Builds a session HTTP request that posts a body, a sign and a target url to the forwardqcloud
 * endpoint, then parses the reply into a ForwardQcloudResult. The constructor stores the three
 * values, attaches the callback and calls build() last, once the fields read by the parameter
 * methods are set. The reply's data field holds JSON as a string, which is parsed a second time to
 * read code.
 */
package app.live.chat.common.vcall.host;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardQcloudRequest extends SessionManager.BaseSessionHttpMsg {
    public String body;
    public String sign;
    public String url;

    public ForwardQcloudRequest(String body, String sign, String url,
                                ResultCallback callback) {
        // Passes true to the base constructor, where the other requests in this package take a
        // forcePost flag.
        super(true);
        this.body = body;
        this.sign = sign;
        this.url = url;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/forwarding/forwardqcloud";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("body", this.body);
        params.put("sign", this.sign);
        params.put("url", this.url);
        // The three fields are encoded as a query string and sent as the POST body;
        // getGetTextParam returns null.
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        } else {
            ForwardQcloudResult result = new ForwardQcloudResult();
            // Strip escaped newline sequences before parsing
            String newContent = content.replaceAll("\\\\n", "");
            try {
                JSONObject jsonObject = new JSONObject(newContent);
                // Example: content {"data":"{\"code\":5}"} gives data {"code":5}, so result.code
                // is 5. If the inner text is not valid JSON, the catch still stores the result,
                // with code -1, and returns 2.
                String data = jsonObject.optString("data");
                JSONObject giftResult = new JSONObject(data);
                if (data != null) {
                    result.code = giftResult.optInt("code");
                }
                setResultObject(result);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                setResultObject(result);
                return 2;
            }
        }
    }


    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    public static class ForwardQcloudResult {
        /**
         * Stays -1 unless the inner code is read.
         */
        public int code = -1;
    }
}
