/*
 * Builds an HTTP request from a JSON config. init stores the text, and parseConfig reads url,
 * method and params into the public fields. beforeRequestStart then puts the params into a GET
 * query or a signed POST body and sets the final URL. Response handling goes to a
 * WebHttpMsgListener given this instance, and the static accessors expose its callback and result.
 * Unless init or a direct assignment fills baseUrl first, beforeRequestStart throws
 * NullPointerException.
 */
package com.app.livesdk;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpMsg;
import com.app.live.utils.UrlGetBuilder;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import web.request.listener.WebHttpMsgListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebHttpMsgBase extends SessionManager.BaseSessionHttpMsg2 {
    public String baseUrl ;
    public String configJson ;
    public Map<String,String> params ;
    /**
     * The five callback getters all return the same mCb field and differ only in name.
     */
    public static AsyncActionCallback getCallback(WebHttpMsgBase instance) {
        return instance.mCb;
    }

    public static Object getResultObject(WebHttpMsgBase instance) {
        return instance.mResultObj;
    }

    public static AsyncActionCallback getRequestCallback(WebHttpMsgBase instance) {
        return instance.mCb;
    }

    public static AsyncActionCallback getResponseCallback(WebHttpMsgBase instance) {
        return instance.mCb;
    }

    public static AsyncActionCallback getCompletionCallback(WebHttpMsgBase instance) {
        return instance.mCb;
    }

    public static AsyncActionCallback getFinishCallback(WebHttpMsgBase instance) {
        return instance.mCb;
    }
    public static void deliverResult(WebHttpMsgBase c, Object result) {
        c.setResultObject(result);
    }

    /**
     * Matching ignores case, so "post" maps to POST; null, empty or unlisted names such as "PATCH"
     * fall back to GET.
     */
    public final HttpMsg.Method parseMethod(String method) {
        if (TextUtils.isEmpty(method)) {
            return HttpMsg.Method.GET;
        }
        if ("GET".equalsIgnoreCase(method)) {
            return HttpMsg.Method.GET;
        } else if ("PUT".equalsIgnoreCase(method)) {
            return HttpMsg.Method.PUT;
        } else if ("POST".equalsIgnoreCase(method)) {
            return HttpMsg.Method.POST;
        } else if ("DELETE".equalsIgnoreCase(method)) {
            return HttpMsg.Method.DELETE;
        }
        return HttpMsg.Method.GET;
    }

    /**
     * The fields start empty rather than null, so the getters return usable values before init
     * runs.
     */
    public WebHttpMsgBase(boolean useSessionId) {
        super(useSessionId);
        baseUrl = "";
        configJson = "";
        params = new HashMap<String, String>();
    }


    /**
     * The raw response text is ignored, and 1 is returned for any content.
     */
    @Override
    public int onRawResultContent(String content) {
        return 1;
    }



    /**
     * Only POST and GET are handled: POST puts the signed params in the body and leaves the URL
     * bare, GET appends them to the query, and PUT or DELETE get neither.
     */
    @Override
    public boolean beforeRequestStart() {
        String url = getBaseUrl();
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("empty url");
        }
        UrlGetBuilder urlBuilder = new UrlGetBuilder(url, false);
        switch (getMethod()) {
            case POST:
                setReqTextData(getPostTextParam());
                break;
            case GET:
                fillGetParam(urlBuilder, getGetTextParam());
                break;
        }
        // This must follow the switch, because fillGetParam writes the GET params into urlBuilder.
        setUrl(urlBuilder.toString());
        return true;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return params;
    }

    @Override
    public String getPostTextParam() {
        return SignatureGen.getRequestString(params);
    }

    /**
     * configJson must be set before parseConfig reads it, and the listener is attached only after
     * parsing.
     */
    public void init(String config) {
        this.configJson = config;
        parseConfig();
        setListener(new WebHttpMsgListener(this));
    }

    /**
     * Missing keys give empty strings through optString, so a config without "url" leaves baseUrl
     * empty and a missing "method" means GET. Each value is turned into text with + "", so 5
     * becomes "5" and JSON null becomes "null". Params merge into the existing map, and malformed
     * JSON is only logged.
     */
    public final void parseConfig() {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(configJson);
            baseUrl = data.optString("url");
            setMethod(parseMethod(data.optString("method")));
            JSONObject paramObj = data.optJSONObject("params");
            if (paramObj != null) {
                Iterator<String> keys = paramObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = paramObj.opt(key) + "";
                    params.put(key, value);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
