/*
 * Receives JSON messages from page JavaScript through one bridge method, splits each into a
 * function name and an optional params object, and routes them through an overridable dispatch.
 * Subclasses handle their own names in dispatch and pass the rest to super, so getJSIVersion
 * always reaches handleGetJSIVersion and then the subclass's replyJSIVersion. Replies go back to
 * the page as javascript: URLs loaded on the main thread through runJS, using the shared webView
 * field.
 */
package com.app.webview;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CalvatraJSInterfaceBase {
    /**
     * Set once by the constructor and read by runJS on the main thread.
     */
    public WebView webView;
    
    /**
     * Implementations build the version reply and pass it to sendCallbackToJS, which does nothing
     * when cbHandle is 0.
     */
    public abstract void replyJSIVersion(int cbHandle);
    
    public CalvatraJSInterfaceBase(WebView webView) {
        this.webView = webView;
    }
    
    public final void handleGetJSIVersion(JSONObject params) {
        if (params != null) {
            // Stays 0 when cbHandle is missing, null or not a number; for example "cbHandle":"7"
            // fails the Number cast, is caught, and the reply is sent to handle 0, which
            // sendCallbackToJS ignores.
            int cbHandle = 0;
            try {
                if (!params.isNull("cbHandle")) {
                    cbHandle = ((Number)params.get("cbHandle")).intValue();
                }
            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
            }
            replyJSIVersion(cbHandle);
        }
    }
    
    /**
     * The base class knows only getJSIVersion; any other name is dropped without a log.
     */
    public void dispatch(String function, JSONObject params) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        if (function.equals("getJSIVersion")) {
            handleGetJSIVersion(params);
        }
    }
    
    @TargetApi(19)
    @JavascriptInterface
    public void callDeviceJSInterfaceFunction(String message) {
        if (message == null) {
            return;
        }
        JSONObject msg = null;
        try {
            msg = new JSONObject(message);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Malformed JSON leaves msg null, and an empty object {} is also ignored.
        if (msg == null || msg.length() <= 0) {
            return;
        }
        
        Object functionObj = null;
        try {
            // get throws when the key is absent, so functionObj stays null and the message is
            // logged and dropped.
            functionObj = msg.get("function");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (functionObj == null) {
            Log.d("JSLOG", "msg body.function name error");
            return;
        } else if (!(functionObj instanceof String)) {
            Log.d("JSLOG", "msg body.function name not string");
            return;
        }
        String function = (String)functionObj;
        
        Object params = null;
        try {
            params = msg.get("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //for some JS interface, there has no params at all.
        if (params != null && !(params instanceof JSONObject)) {
            Log.d("JSLOG", "msg body.params not dictionary");
            return;
        }
        JSONObject paramsObj = (JSONObject)params;
        
        /**
         * webview回调function到原生端
         */
        dispatch(function, paramsObj);
    }
    
    /**
     * 原生调用webview中已注册的function
     * 
     * @param cbHandle
     * @param params
     */
    public void sendCallbackToJS(int cbHandle, String params) {
        // Handle 0 means the page registered no callback, and every handler uses 0 as its default.
        if (cbHandle == 0) {
            return;
        }
        String fmt = "javascript: cmc.jsCBUtil.callCallbackFunction(%d, %s);cmc.jsCBUtil.unregisterCallbackFunction(%d);";
        // params is inserted verbatim as a JS expression; cbHandle 5 with {"a":1} calls
        // callbackFunction(5, {"a":1}) and then unregisters handle 5, so each JS callback fires
        // once.
        String js = String.format(fmt, cbHandle, params, cbHandle);
        runJS(js);
    }
    
    public final void runJS(String js) {
        // WebView.loadUrl must run on the UI thread, while callers may be on the bridge thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CalvatraJSInterfaceBase.this.webView.loadUrl(js);
            }
        });
    }
}
