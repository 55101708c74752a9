/*
 * Generic POST request: callers add pairs with put, then pack merges common parameters, attaches
 * the callback and builds the message. The body is the params map serialized by
 * SignatureGen.getRequestString, and no query parameters are sent.
 */
package com.app.letter.view.report;

import com.app.common.common.AsyncActionCallback;
import app.chat.common.CommonParams;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class BasePostRequest extends SessionManager.BaseSessionHttpMsg2 {
    public HashMap<String, String> params = new HashMap<>();
    public String baseUrl;
    public AsyncActionCallback callback;

    public BasePostRequest(String baseUrl, AsyncActionCallback callback) {
        super(false);
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    public BasePostRequest(String baseUrl, AsyncActionCallback callback, boolean isNeedSign) {
        super(false);
        this.baseUrl = baseUrl;
        this.callback = callback;
        // The signing variant calls addSignature during construction, before any put.
        if (isNeedSign) {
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
    public int onRawResultContent(String result) {
        // The raw response string is stored as is, with no parsing or check, and the call always
        // returns 1.
        setResultObject(result);
        return 1;
    }

    public BasePostRequest pack(){
        HashMap<String, String> paramsCommon =  CommonParams.getCommonParams();
        if (paramsCommon != null){
            // putAll overwrites matching keys, so a common parameter replaces any caller value
            // stored under the same key.
            params.putAll(paramsCommon);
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
