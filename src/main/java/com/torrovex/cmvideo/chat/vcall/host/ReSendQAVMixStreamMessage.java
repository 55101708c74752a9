/*
 * Forwards a mix-stream request to the server's forwarding endpoint as a POST. The body, sign and
 * target url are put in a map and serialised by SignatureGen.getRequestString. The reply's "data"
 * field is itself a JSON string, which is parsed again to read its code.
 */
package com.torrovex.cmvideo.chat.vcall.host;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 body	string	合流请求的json串
 sign	string	转给第三方的sign
 url	string	转给第三方的URL*/

public class ReSendQAVMixStreamMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String body;
    public String sign;
    public String mUrl;

    public static class Result {
        /**
         * Stays -1 whenever the nested code cannot be read, including every failed parse.
         */
        public int code = -1;
    }

    public ReSendQAVMixStreamMessage(String body, String sign, String url, AsyncActionCallback cb) {
        // Always built with true passed to the base constructor, unlike the other messages, which
        // take it from the caller.
        super(true);
        this.body = body;
        this.sign = sign;
        this.mUrl = url;
        setCallback(cb);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/forwarding/forwardqcloud";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap();
        params.put("body", body);
        params.put("sign", sign);
        params.put("url", mUrl);

        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        Result result = new Result();
        try {
            // The regex "\\\\n" matches a literal backslash followed by n, so escaped newline
            // sequences are removed from the raw text before parsing.
            String repleace = content.replaceAll("\\\\n", "");
            String data = new JSONObject(repleace).optString("data");
            // A missing "data" gives the empty string from optString, which fails to parse here
            // and returns 2 with code still -1.
            JSONObject dataJo = new JSONObject(data);
            if (data != null) {
                // A nested object without "code" yields 0 from optInt, which differs from the -1
                // of a failed parse.
                result.code = dataJo.optInt("code");
            }
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            // The result is set even on failure, so a callback can still read code -1.
            setResultObject(result);
            return 2;
        }
    }

}
