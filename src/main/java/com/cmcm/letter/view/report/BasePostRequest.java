/*
 * Builds a generic HTTP request with its parameters in a query string. Callers chain put() to fill
 * one parameter map, then pack() merges in device info, attaches the stored callback and builds
 * the request. Parameters travel only through getSignParams, which turns that map into a query
 * string, while getParams returns null. The response is not parsed: the raw body becomes the
 * result.
 */
package com.cmcm.letter.view.report;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class BasePostRequest extends SessionManager.BaseSessionHttpMsg2 {
    public AsyncActionCallback callback;
    public String baseUrl;
    /**
     * put(), pack() and getSignParams() all use this map; a later put with the same key replaces
     * the earlier value.
     */
    public HashMap<String, String> requestParams = new HashMap<String, String>();

    public BasePostRequest(String url, AsyncActionCallback callback) {
        super(false);
        baseUrl = url;
        this.callback = callback;
    }

    @Override
    public int parseResponse(String jsonString) {
        // Stores the body as-is and reports 1 for every body, including an empty one.
        setResult(jsonString);
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        return SignatureGen.buildQuery(requestParams);
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    public BasePostRequest pack() {
        HashMap<String, String> hashMap = CommonsSDK.getDeviceInfoMap();
        if (hashMap != null) {
            // Merged after the caller's puts, so a device-info key with the same name overwrites
            // the caller's value.
            requestParams.putAll(hashMap);
        }
        setCallback(callback);
        this.build();
        return this;
    }

    public BasePostRequest put(String key, String value) {
        requestParams.put(key, value);
        return this;
    }

    public BasePostRequest(String url, AsyncActionCallback callback, boolean withSign) {
        super(false);
        baseUrl = url;
        this.callback = callback;
        // Only this constructor can turn on signing; the two-argument constructor never does.
        if (withSign) {
            enableSignature();
        }
    }
}
