/*
 * Implements the shared "jsi_common" bridge module. dispatchFunction maps six function names to
 * handle methods, which pull typed fields from params and call the matching worker; any other name
 * goes to the base for getJSIVersion. Two concurrent maps are shared state: callbacks maps integer
 * handles to native listeners that script can fire or remove, and queryData holds string pairs
 * returned to the page on request. Replies go through invokeCallback's main-thread script, except
 * language data, which is read from a file under the web cache directory and posted through its
 * own runnable.
 */
package com.cmcm.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import core.kit.webview.LangDataScriptRunnable;

import com.cm.kinfoc.BaseTracer;
import com.cm.kinfoc.BaseTracerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 公共JS接口
 */
public class CalvatraJSInterfaceCommon extends CalvatraJSInterfaceBase {

    /**
     * Native listener that page script fires by handle through callCallbackFunction; it receives
     * the nested params object, which may be null.
     */
    public interface IJS2AndroidCallback {

        void onResult(JSONObject jsonObj);
    }

    /**
     * Keyed by handle and concurrent because bridge calls arrive off the main thread while the
     * public map can be filled by other code; entries stay until unregisterCallbackFunction
     * removes them.
     */
    public ConcurrentHashMap<Integer, IJS2AndroidCallback> callbacks = new ConcurrentHashMap<Integer, IJS2AndroidCallback>();

    /**
     * Copied into a JSON object by replyQueryData, so every value reaches the page as a string.
     */
    public ConcurrentHashMap<String, String> queryData              = new ConcurrentHashMap<String, String>();

    public CalvatraJSInterfaceCommon(WebView webView) {
        super(webView);
    }

    /**
     * @desc 调用安卓封装平台提供给JS的回调函数
     * @param fnHandle 回调函数的句柄
     * @param jsonParam 函数参数
     */

    public void invokeCallbackFunction(int fnHandle, final JSONObject jsonParam) {
        // Handle 0 stands for no callback, matching invokeCallback.
        if (fnHandle == 0) {
            return;
        }
        Log.d("JSLOG", "callCallbackFunction: " + fnHandle);
        // An unknown handle, such as one already unregistered, is logged and ignored.
        IJS2AndroidCallback cb = callbacks.get(fnHandle);

        if (null == cb) {
            Log.d("JSLOG", "callCallbackFunction: (null == cb)");
            return;
        }
        // Runs on the caller's thread, which for bridge calls is not the main thread.
        cb.onResult(jsonParam);
    }

    /**
     * @desc 上报指定表的数据
     * @param tableName
     * @param params
     */

    public void reportEvent(final String tableName, final JSONObject params) {
        // An empty table name drops the event without reporting anything.
        if (TextUtils.isEmpty(tableName)) {
            return;
        }

        BaseTracer bt = new BaseTracerImpl(tableName);

        if (null != params && params.length() > 0) {
            // The do-while calls next() before hasNext(); the length check above guarantees at
            // least one key is there.
            Iterator<String> iter = (Iterator<String>) params.keys();

            do {
                String key = iter.next();

                if (!TextUtils.isEmpty(key))
                    try {
                        // A value that getString cannot return is skipped after printing the stack
                        // trace; the other keys are still copied.
                        bt.setValue(key, params.getString(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            } while (iter.hasNext());
        }
        // Sent once all keys are copied, even when params was null or empty, in which case only
        // the table is reported.
        bt.report();
    }

    /**
     * 当前版本 2
     * @param fnHandle JS脚本的回调函数句柄
     */

    @Override
    public void replyJsiVersion(int fnHandle) {
        // Answers getJSIVersion with a fixed object whose jsi_version is 2.
        invokeCallback(fnHandle, "{\"jsi_version\" : 2}");
    }
    
    /**
     * @desc 回复QueryData给JS脚本
     * @param fnHandle
     */

    public void replyQueryData(int fnHandle) {
        // Snapshot of queryData taken at reply time; an empty map gives {}.
        invokeCallback(fnHandle, new JSONObject(queryData).toString());
    }

    /**
     * @desc 调用指定句柄对应的回调函数
     * @param jsonParam 含回调函数句柄handle与其参数params
     * @example
     * 
     * <pre>
     *      {"handle":1, "params":{"hello":"world"}}
     * </pre>
     */
    public final void handleCallCallbackFunction(final JSONObject jsonParam) {
        if (null != jsonParam) {

             // A missing handle leaves 0, which invokeCallbackFunction ignores; missing params
             // reach the callback as null.
             int fnHandle = 0;
             JSONObject subJsonParam = null;

            try {
                if (!jsonParam.isNull("handle"))
                    fnHandle = ((Number) jsonParam.get("handle")).intValue();

                if (!jsonParam.isNull("params"))
                    subJsonParam = (JSONObject) jsonParam.get("params");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            invokeCallbackFunction(fnHandle, subJsonParam);
        }
    }

    /**
     * @desc 注销指定句柄的回调函数
     * @param fnHandle
     */

    public void unregisterCallbackFunction(int fnHandle) {

        // 0 is ignored here as elsewhere; removing a handle that is not in the map does nothing.
        if (fnHandle == 0) {
            return;
        }
        Log.d("JSLOG", "unregisterCallbackFunction: " + fnHandle);
        callbacks.remove(fnHandle);
    }

    /**
     * @desc 返回当前queryData内容
     * @param jsonParam
     */
    public final void handleGetQueryDataParams(final JSONObject jsonParam) {

        if (null != jsonParam) {
            // Parsed the same way as cbHandle for getJSIVersion: non-numbers are caught and leave
            // 0, and replyQueryData then posts no reply.
            int cbHandle = 0;

            try {
                if (!jsonParam.isNull("cbHandle"))
                    cbHandle = ((Number) jsonParam.get("cbHandle")).intValue();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            replyQueryData(cbHandle);
        }
    }

    /**
     * @desc 加载指定语言的国际化文件
     * @param jsonParam
     */

    public final void handleLoadLangData(final JSONObject jsonParam) {
        if (null != jsonParam) {
            int fnHandle = 0;
             String webFolder = null;
             String lang = null;
            try {
                // A missing or non-string value leaves the field null, since the
                // ClassCastException is caught, and loadLangData then rejects the request; a
                // failure here also skips reading the fields after it.
                webFolder = jsonParam.isNull("webFolder") ? null : (String) jsonParam.get("webFolder");
                lang = jsonParam.isNull("lang") ? null : (String) jsonParam.get("lang");

                if (!jsonParam.isNull("cbHandle"))
                    fnHandle = ((Number) jsonParam.get("cbHandle")).intValue();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            loadLangData(webFolder, lang, fnHandle);
        }
    }

    /**
     * @desc JS脚本中传递消息日志给本地的方法
     * @param jsonParam
     * @example
     * 
     * <pre>
     *      {"function":"log","params":{"info":"hello"}}
     * </pre>
     */
    public final void handleLog(final JSONObject jsonParam) {

        if (null != jsonParam) {
             String info = null;
            try {
                if (!jsonParam.isNull("info"))
                    info = (String) jsonParam.get("info");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing info reaches log as null and prints as the text "null".
            log(info);
        }

    }

    /**
     * @desc 接受JS脚本的日志上报请求
     * @param jsonParam
     */

    public final void handleReport(final JSONObject jsonParam) {

        if (null != jsonParam) {
             String tableName = null;
            JSONObject jo = null;
            try {
                tableName = jsonParam.isNull("tableName") ? null : (String) jsonParam.get("tableName");

                if (!jsonParam.isNull("info"))
                    jo = (JSONObject) jsonParam.get("info");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null tableName makes reportEvent return, while a missing info object still reports
            // the table with no values.
            reportEvent(tableName, jo);
        }
    }

    /**
     * @desc 注销JS脚本的一次性回调函数
     * @param jsonParam
     * @example
     * 
     * <pre>
     *  {
     *     "function": "unregisterCallbackFunction",
     *     "params": {
     *         "handle": 1 //被注销的函数句柄
     *     }
     *  }
     * </pre>
     */

    public final void handleUnregisterCallbackFunction(final JSONObject jsonParam) {
        if (null != jsonParam) {
            int fnHandle = 0;
            try {
                if (!jsonParam.isNull("handle"))
                    fnHandle = ((Number) jsonParam.get("handle")).intValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing handle reaches unregisterCallbackFunction as 0 and is ignored.
            unregisterCallbackFunction(fnHandle);
        }
    }

    /**
     * @desc JS脚本的打印输出
     * @param msg
     */

    public void log(final String msg) {
        // String.valueOf turns null into "null", so Log.d always gets a non-null message.
        Log.d("JSLOG", String.valueOf(msg));
    }

    /**
     * @desc 加载WEB资源中已解压的指定语言资源
     * @param webFolder 资源在WEB缓存目录中的文件夹名
     * @param lang 制定的语言
     * @param fnHandle 加载完毕的回调函数句柄
     */

    public void loadLangData(final String webFolder, final String lang, final int fnHandle) {

        // Both names are required; on error no reply script is posted.
        if (TextUtils.isEmpty(webFolder) || TextUtils.isEmpty(lang)) {
            Log.d("JSLOG", "loadLangData: parameter error.");
            return;
        }

        InputStreamReader inStrReader = null;

        try {
            File webCacheDir = CalvatraJSInterfaceUtil.getWebCacheDir();
            File destDir = new File(webCacheDir, webFolder);
            // Resolves to cache/web/webFolder/i18n/lang.json, e.g. webFolder "shop" and lang "en"
            // give web/shop/i18n/en.json.
            File langFile = new File(destDir, "i18n/" + lang + ".json");

            // Rejects any webFolder or lang whose ".." segments or links resolve outside the web
            // cache directory, e.g. lang "../../../x" resolves to cache/x.json and is refused.
            if (!isInsideDir(webCacheDir, langFile)) {
                Log.d("JSLOG", "loadLangData: parameter error.");
                return;
            }
            // A missing file raises FileNotFoundException, an IOException, as can the
            // canonical-path check; either way inStrReader stays null and the check below returns.
            FileInputStream fin = new FileInputStream(langFile);
            inStrReader = new InputStreamReader(fin, Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null == inStrReader) {
            Log.d("JSLOG", "loadLangData: inputReader is null.");
            return;
        }
        BufferedReader bufReader = new BufferedReader(inStrReader);
        StringBuilder langDataStr = new StringBuilder();
        String s;

        try {
            // readLine strips line terminators, so the lines are joined with nothing between them,
            // and the result is spliced raw into the script as the callback argument.
            while ((s = bufReader.readLine()) != null) {
                langDataStr.append(s);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Closing runs after a read failure too, so whatever was read before the error is still
        // sent.
        try {
            bufReader.close();
            inStrReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same call-then-unregister script as invokeCallback, but there is no handle-0 check here,
        // so the script is posted even when no callback was requested.
        String script = String.format("javascript: cmc.jsCBUtil.callCallbackFunction(%d, %s);cmc.jsCBUtil.unregisterCallbackFunction(%d);", fnHandle,
                langDataStr.toString().replaceAll("[\\r\\n]", ""), fnHandle);
         Handler mainHandler = new Handler(Looper.getMainLooper());
        // Queued on the main thread like evaluateScript, but through LangDataScriptRunnable.
        mainHandler.post(new LangDataScriptRunnable(this, script));
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        // The trailing separator stops a sibling with a shared prefix from passing, e.g. base
        // /cache/web would otherwise accept /cache/webx/a.json.
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public void dispatchFunction(final String fnName, final JSONObject params) {
        // Names are matched exactly and case-sensitively; the first match handles the call and
        // returns.
        if (TextUtils.isEmpty(fnName)) {
            return;
        }
        if (fnName.equals("unregisterCallbackFunction")) {
            handleUnregisterCallbackFunction(params);
            return;
        }

        if (fnName.equals("callCallbackFunction")) {
            handleCallCallbackFunction(params);
            return;
        }

        if (fnName.equals("log")) {
            handleLog(params);
            return;
        }

        if (fnName.equals("loadLangData")) {
            handleLoadLangData(params);
            return;
        }

        if (fnName.equals("report")) {
            handleReport(params);
            return;
        }

        if (fnName.equals("getQueryDataParams")) {
            handleGetQueryDataParams(params);
            return;
        }

        // Anything not matched above goes to the base, which handles getJSIVersion; other names
        // end there with no reply.
        super.dispatchFunction(fnName, params);
    }

    /**
     * Name under which addCommonInterface injects this module, so page script reaches it as the
     * global object jsi_common.
     */
    public static String getModuleName() {
        return "jsi_common";
    }
}
