/*
 * Receives JSON messages from page script through a single JavaScript-bridge method, parses out a
 * function name and an optional params object, and hands both to dispatchFunction. Subclasses
 * override dispatchFunction to route their own names first and then defer here, where only
 * getJSIVersion is handled by reading a callback handle and asking the subclass's replyJsiVersion
 * to answer. Replies travel back as a javascript: string posted to the main looper, so
 * evaluateScript and invokeCallback may be called from any thread.
 */
package com.cmcm.webview;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import core.kit.webview.EvaluateScriptRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 创建一些H5用的JS接口子类时,必须继承本类
 */
public abstract class CalvatraJSInterfaceBase {

    /**
     * WebView passed to the constructor; public and non-final, so other code may read or replace
     * it.
     */
    public WebView webView   = null;

    public CalvatraJSInterfaceBase(WebView webView) {
        this.webView = webView;
    }

    /**
     * @desc 在主线程执行JS脚本
     * @param script 要执行的脚本
     */

    public final void evaluateScript(final String script) {
        // A Handler on the main looper is made for each call, so the script is queued for the main
        // thread even when the caller is the JavaScript bridge's background thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new EvaluateScriptRunnable(this, script));
    }

    /**
     * @desc 回调JS函数
     * @param fnHandle JS脚本的回调函数句柄,为0时不回调
     * @param params 回调参数,JSON格式的字符串
     */
    public void invokeCallback(int fnHandle, String params) {
        // Handle 0 means the page asked for no reply, so nothing is posted.
        if (fnHandle == 0) {
            return;
        }

        // The script calls the page's callback and then unregisters it, so each handle answers
        // once; params is spliced in raw as a script literal, e.g. handle 3 with {"a":1} gives
        // callCallbackFunction(3, {"a":1});unregisterCallbackFunction(3);.
        String script = String.format("javascript: cmc.jsCBUtil.callCallbackFunction(%d, %s);cmc.jsCBUtil.unregisterCallbackFunction(%d);", fnHandle, params,
                fnHandle);
        evaluateScript(script);
    }

    /**
     * @desc 供子类实现的函数分发器,公共部分由本类处理
     * @param fnName
     * @param params
     */

    public void dispatchFunction(final String fnName, final JSONObject params) {
        // Null or empty names are dropped, and unknown names fall through with no reply.
        if (TextUtils.isEmpty(fnName)) {
            return;
        }
        if (fnName.equals("getJSIVersion")) {
            handleGetJsiVersion(params);
            return;
        }
    }

    /**
     * @desc H5使用的js绑定接口,通过本接口,H5可以调用到本地Java代码
     * @param msg JSON格式的字符串
     * @example
     *  {
     *     "function": "unregisterCallbackFunction", //被调用的函数名.
     *     "params": {
     *         "handle": 1
     *     }
     *  }
     */

    @TargetApi(19)
    @JavascriptInterface
    public void callDeviceJSInterfaceFunction(final String msg) {
        if (null == msg)
            return;
        JSONObject jsonMsg = null;

        // Malformed JSON only prints a stack trace; jsonMsg stays null, and the check below ends
        // the call, as it does for an empty object {}.
        try {
            jsonMsg = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null == jsonMsg || jsonMsg.length() <= 0) {
            return;
        }

        Object funObj = null;

        try {
            // JSONObject.get throws when the key is absent, so a missing "function" leaves funObj
            // null and is logged below.
            funObj = jsonMsg.get("function");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null == funObj) {
            Log.d("JSLOG", "msg body.function name error");
            return;
        } else {
            if (!(funObj instanceof String)) {
                Log.d("JSLOG", "msg body.function name not string");
                return;
            }
        }

        Object paramsObj = null;

        try {
            // A missing "params" is allowed: dispatch goes on with null, and handlers that
            // null-check their params then do nothing.
            paramsObj = jsonMsg.get("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != paramsObj) {
            if (!(paramsObj instanceof JSONObject)) {
                Log.d("JSLOG", "msg body.params not dictionary");
                return;
            }
        }

        // By this point paramsObj is either null or a JSONObject, so the cast cannot fail.
        final JSONObject params = (JSONObject) paramsObj;
        dispatchFunction((String) funObj, params);
    }
       
    /**
     * @desc 处理getJSIVersion请求
     * @param params 含JS脚本回调函数句柄cbHandle的参数
     */
    public final void handleGetJsiVersion(final JSONObject params) {

        // Null params gives no reply at all; with params but no usable cbHandle, fnHandle stays 0
        // and invokeCallback skips the reply.
        if (null != params) {
             int fnHandle = 0;

            try {
                // Any JSON number is accepted and truncated by intValue; a non-number such as a
                // string raises ClassCastException, caught so the handle stays 0.
                if (!params.isNull("cbHandle"))
                    fnHandle = ((Number) params.get("cbHandle")).intValue();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            replyJsiVersion(fnHandle);
        }
    }

    /**
     * @desc 响应getJSIVersion接口的内部函数,由子类实现
      * @param fnHandle JS脚本的回调函数句柄
     */

    public abstract void replyJsiVersion(int fnHandle);
}
