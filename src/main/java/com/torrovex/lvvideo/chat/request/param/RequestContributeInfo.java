/*
 * Generic signed POST built with put() and pack(), returning the response body as a raw string. It
 * follows the same pattern as BasePostRequest but extends BaseSessionHttpMsg2 directly.
 */
package com.torrovex.lvvideo.chat.request.param;

import app.chat.common.CommonParams;
import com.app.common.common.AsyncActionCallback;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class RequestContributeInfo extends SessionManager.BaseSessionHttpMsg2 {

    public HashMap<String, String> params = new HashMap<String, String>();
    public AsyncActionCallback callback;

    public String baseUrl;

    public RequestContributeInfo(String baseUrl, AsyncActionCallback acb) {
        super(false);
        this.baseUrl = baseUrl;
        callback = acb;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String body) {
        // Always 1, whatever the body is, so parsing and error handling are left to the receiver
        // of the raw text.
        setResultObject(body);
        return 1;
    }

    /**
     * Call this after all put() calls: it merges the common parameters over them with putAll,
     * attaches the constructor's callback and builds the message.
     */
    public RequestContributeInfo pack() {
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (null != commonParams) {
            params.putAll(commonParams);
        }
        setCallback(callback);
        build();
        return this;
    }

    public RequestContributeInfo put(String key, String value) {
        params.put(key, value);
        return this;
    }
}
