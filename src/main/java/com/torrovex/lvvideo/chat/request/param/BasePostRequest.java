/*
 * Generic signed POST: callers add fields with put(), then call pack() to merge the common
 * parameters, attach the callback and build the message. The response body is passed on as a raw
 * string.
 */
package com.torrovex.lvvideo.chat.request.param;

import app.chat.common.CommonParams;
import com.app.common.common.AsyncActionCallback;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class BasePostRequest extends SessionManager.BaseSessionHttpMsg2 {

    public String baseUrl;
    public HashMap<String, String> params = new HashMap<String, String>();
    public AsyncActionCallback callback;

    public BasePostRequest(String baseUrl, AsyncActionCallback callback) {
        super(false);
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    /**
     * When addSignature is true, the inherited addSignature() runs during construction, before any
     * put() or pack() call.
     */
    public BasePostRequest(String baseUrl, AsyncActionCallback callback, boolean addSignature) {
        super(false);
        this.baseUrl = baseUrl;
        this.callback = callback;
        if (addSignature) {
            addSignature();
        }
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
        // The body is stored unparsed and the result is always 1, even for an empty body.
        setResultObject(body);
        return 1;
    }

    /**
     * Call this after the put() calls; the constructor's callback is attached only here. Common
     * parameters are merged with putAll, so a put() value under the same key is overwritten.
     */
    public BasePostRequest pack() {
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (null != commonParams) {
            params.putAll(commonParams);
        }
        setCallback(callback);
        build();
        return this;
    }

    public BasePostRequest put(String key, String value) {
        params.put(key, value);
        return this;
    }
}
