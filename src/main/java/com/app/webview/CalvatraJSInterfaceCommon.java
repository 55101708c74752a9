/*
 * Extends the base bridge with the common page functions: invoking and removing native callbacks,
 * logging, event reports, reading a language file from the web cache, and returning query
 * parameters. dispatch maps each function name to a handle method that reads typed fields from
 * params, defaulting missing ones to 0 or null, then calls the worker method; unknown names go to
 * the base dispatch. callbackMap holds native IJS2AndroidCallback objects by integer handle, which
 * callCallbackFunction looks up and unregisterCallbackFunction removes. Replies to the page are
 * javascript: calls that invoke and then unregister a JS callback by handle.
 */
package com.app.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.app.kdatareport.BaseTracer;
import com.app.kdatareport.BaseTracerImpl;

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

public class CalvatraJSInterfaceCommon extends CalvatraJSInterfaceBase {
    public CalvatraJSInterfaceCommon(WebView webView) {
        super(webView);
    }

    /**
     * Native listener reached from the page by handle; onResult gets the page's params object,
     * which may be null.
     */
    public interface IJS2AndroidCallback {
        void onResult(JSONObject params);
    }
    
    /**
     * Keyed by handle and a concurrent map, so lookups on the bridge thread need no extra locking;
     * handle 0 is never looked up or removed.
     */
    public ConcurrentHashMap<Integer, IJS2AndroidCallback> callbackMap = new ConcurrentHashMap<Integer, IJS2AndroidCallback>();
    
    /**
     * Sent whole to the page by getQueryDataParams; a ConcurrentHashMap rejects null keys and
     * values.
     */
    public ConcurrentHashMap<String, String> queryDataParams = new ConcurrentHashMap<String, String>();
    
    /**
     * JS name under which addCommonInterface registers this object, so page script reaches it as
     * window.jsi_common.
     */
    public static String getInterfaceName() {
        return "jsi_common";
    }
    
    @Override
    public void replyJSIVersion(int cbHandle) {
        // A JSON literal, so it can be placed directly into the JS call as an object.
        String params = "{\"jsi_version\" : 2}";
        sendCallbackToJS(cbHandle, params);
    }
    
    /**
     * 回复JS参数（queryDataParams）
     * 
     * @param cbHandle
     */
    public void replyQueryDataParams(int cbHandle) {
        // An empty map gives "{}", which is still sent when cbHandle is non-zero.
        JSONObject jsonObj = new JSONObject(queryDataParams);
        String params = jsonObj.toString();
        sendCallbackToJS(cbHandle, params);
    }
    
    /**
     * 注销callback
     * 
     * @param cbHandle
     */
    
    public void unregisterCallback(int cbHandle) {
        if (cbHandle == 0) {
            return;
        }
        Log.d("JSLOG", "unregisterCallbackFunction: " + cbHandle);
        callbackMap.remove(cbHandle);
    }

    public final void handleCallCallback(JSONObject params) {
        if (params != null) {
            int handle = 0;
            JSONObject callbackParams = null;
            try {
                if (!params.isNull("handle")) {
                    // A missing handle leaves 0, and invokeCallback then returns without a lookup.
                    handle = ((Number)params.get("handle")).intValue();
                }
                if (!params.isNull("params")) {
                    callbackParams = (JSONObject)params.get("params");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            invokeCallback(handle, callbackParams);
        }
    }
    
    public final void handleGetQueryDataParams(JSONObject params) {
        if (params != null) {
            int cbHandle = 0;
            try {
                if (!params.isNull("cbHandle")) {
                    cbHandle = ((Number)params.get("cbHandle")).intValue();
                }
            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
            }
            replyQueryDataParams(cbHandle);
        }
    }
    
    /**
     * All three fields are optional here; loadLangData rejects a missing webFolder or lang itself.
     */
    public final void handleLoadLangData(JSONObject params) {
        if (params != null) {
            String webFolder = null;
            String lang = null;
            int cbHandle = 0;
            try {
                if (!params.isNull("webFolder")) {
                    webFolder = (String)params.get("webFolder");
                }
                if (!params.isNull("lang")) {
                    lang = (String)params.get("lang");
                }
                if (!params.isNull("cbHandle")) {
                    cbHandle = ((Number)params.get("cbHandle")).intValue();
                }
            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
            }
            loadLangData(webFolder, lang, cbHandle);
        }
    }
    
    public final void handleLog(JSONObject params) {
        if (params != null) {
            String info = null;
            try {
                if (!params.isNull("info")) {
                    info = (String)params.get("info");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log(info);
        }
    }
    
    /**
     * The page's tableName key becomes the tracer's table name, and info supplies the extra
     * fields.
     */
    public final void handleReport(JSONObject params) {
        if (params != null) {
            String feature = null;
            JSONObject info = null;
            try {
                if (!params.isNull("tableName")) {
                    feature = (String)params.get("tableName");
                }
                if (!params.isNull("info")) {
                    info = (JSONObject)params.get("info");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportEvent(feature, info);
        }
    }
    
    public final void handleUnregisterCallback(JSONObject params) {
        if (params != null) {
            int handle = 0;
            try {
                if (!params.isNull("handle")) {
                    handle = ((Number)params.get("handle")).intValue();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            unregisterCallback(handle);
        }
    }
    
    /**
     * web触发已注册的callback
     * 
     * @param cbHandle
     * @param params
     */
    
    public void invokeCallback(int cbHandle, JSONObject params) {
        if (cbHandle == 0) {
            return;
        }
        Log.d("JSLOG", "callCallbackFunction: " + cbHandle);
        IJS2AndroidCallback callback = callbackMap.get(cbHandle);
        if (null == callback) {
            Log.d("JSLOG", "callCallbackFunction: (null == cb)");
            return;
        }
        callback.onResult(params);
    }
    
    /**
     * 给后台上传事件消息
     * 
     * @param tableName
     * @param ext
     */
    public void reportEvent(String tableName, JSONObject ext) {
        // With no table name nothing is reported, even if ext has fields.
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        BaseTracer tracer = new BaseTracerImpl(tableName);
        if (ext != null && ext.length() > 0) {
            Iterator<String> iter = ext.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                try {
                    // getString turns non-string values into text, so {"count":3} becomes
                    // setV("count", "3").
                    Object value = ext.getString(key);
                    tracer.setV(key, (String)value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        tracer.report();
    }
    
    /**
     * Reads <cache>/web/<webFolder>/i18n/<lang>.json; for example webFolder "help" and lang "en"
     * read web/help/i18n/en.json, and the text is passed to the JS callback cbHandle as an
     * expression.
     */
    public void loadLangData(String webFolder, String lang, int cbHandle) {
        if (TextUtils.isEmpty(webFolder) || TextUtils.isEmpty(lang)) {
            Log.d("JSLOG", "loadLangData: parameter error.");
            return;
        }
        
        InputStreamReader inputReader = null;
        try {
            File baseDir = CalvatraJSInterfaceUtil.getWebCacheDir();
            File webDir = new File(baseDir, webFolder);
            File langFile = new File(webDir, "i18n/" + lang + ".json");
            // Canonical paths resolve ".." and links, so webFolder "../x" or lang "../../a" lands
            // outside its parent and is refused.
            if (!isInsideDir(baseDir, webDir) || !isInsideDir(webDir, langFile)) {
                Log.d("JSLOG", "loadLangData: parameter error.");
                return;
            }
            // A missing file raises FileNotFoundException, an IOException, so inputReader stays
            // null and the check below returns.
            inputReader = new InputStreamReader(new FileInputStream(langFile), Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null == inputReader) {
            Log.d("JSLOG", "loadLangData: inputReader is null.");
            return;
        }
        
        BufferedReader reader = new BufferedReader(inputReader);
        StringBuilder builder = new StringBuilder();
        String str;
        try {
            // readLine drops line terminators, so the lines are joined directly.
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        try {
            reader.close();
            inputReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Removes any CR or LF left so the file content fits on one line inside the javascript:
        // URL.
        str = builder.toString().replaceAll("[\\r\\n]", "");
        String fmt = "javascript: cmc.jsCBUtil.callCallbackFunction(%d, %s);cmc.jsCBUtil.unregisterCallbackFunction(%d);";
        // Unlike sendCallbackToJS there is no 0 check, so with cbHandle 0 the JS calls still run
        // with handle 0.
        String js = String.format(fmt, cbHandle, str, cbHandle);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CalvatraJSInterfaceCommon.this.webView.loadUrl(js);
            }
        });
    }
    
    /**
     * Compares against the directory path plus a separator, so dir /c/web and file /c/webx/a give
     * prefix "/c/web/" and fail, and the directory itself is not inside itself.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }
    
    /**
     * 打印log信息
     * 
     * @param info
     */
    public void log(String info) {
        // String.valueOf turns null into "null", so Log.d always gets a message.
        Log.d("JSLOG", String.valueOf(info));
    }

    /**
     * Each common name is handled here before anything else; unmatched names reach the base, which
     * handles getJSIVersion.
     */
    @Override
    public void dispatch(String function, JSONObject params) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        if (function.equals("unregisterCallbackFunction")) {
            handleUnregisterCallback(params);
        } else if (function.equals("callCallbackFunction")) {
            handleCallCallback(params);
        } else if (function.equals("log")) {
            handleLog(params);
        } else if (function.equals("loadLangData")) {
            handleLoadLangData(params);
        } else if (function.equals("report")) {
            handleReport(params);
        } else if (function.equals("getQueryDataParams")) {
            handleGetQueryDataParams(params);
        } else {
            super.dispatch(function, params);
        }
    }    
}
