/*
 * Static helpers that register bridge objects on WebViews and open packaged web pages.
 * addJsInterface records each object by name in a weak map keyed by WebView and then injects it
 * into the view; configureWebView sets a listener and a transparent background, adds the common
 * module first, then the caller's modules. loadPage and prepareLocalWeb ask WebVersionMgr to unzip
 * the named resource when due and hand it a callback to run afterwards. getWebCacheDir gives the
 * cache root that loadLangData reads language files from.
 */
package com.cmcm.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import core.kit.webview.LoadPageCallback;
import core.kit.webview.UnzipCallback;
import core.kit.webview.WebViewListenerAdapter;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.webview.CMWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @desc JS接口辅助方法
 */
public class CalvatraJSInterfaceUtil {
    
    /**
     * @desc 注册JS接口列表
     */
    public static WeakHashMap<WebView, HashMap<String, Object>> jsInterfaces = new WeakHashMap<WebView, HashMap<String, Object>>();

    /**
     * @desc 获取WEB资源缓存目录
     * @return 缓存目录
     */
    public static File getWebCacheDir() {

    	// The root is the "web" folder inside the application's cache directory.
    	File dir = new File(ApplicationDelegate.getApplication().getCacheDir(), "web");
    	
    	if(dir.isDirectory())
    	{
    		return dir;
    	}
    	
    	// A plain file occupying the path is deleted first so that mkdirs can create the directory
    	// there.
    	dir.delete();
    	dir.mkdirs();
    	return dir;
    }
    
    /**
     * @desc 配置通用WebView
     * @param webView 需要配置的webview
     * @param jsInterfaces 分功能JS注册句柄
     */

    public static void configureWebView(CMWebView webView, final Map<String, Object> jsInterfaces)
    {
        webView.setListener(new WebViewListenerAdapter());
        // 0 is fully transparent ARGB, so whatever lies behind the view shows through.
        webView.setBackgroundColor(0);
        // Added before the caller's map, so a caller entry named "jsi_common" replaces the common
        // module both in the record and in the view.
        addCommonInterface(webView);
        
        if (null != jsInterfaces && jsInterfaces.size() > 0)
        {
            for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
                if (null == entry)
                {
                    continue;
                }
                addJsInterface(webView, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * @desc 移除WebView的JS接口记录
     * @param webView
     */

    public static void clearJsInterfaces(WebView webView) {
        // Locks the shared map because registration can happen on other threads and WeakHashMap
        // does not synchronize itself; weak keys also let collected WebViews drop out without this
        // call.
        synchronized (jsInterfaces) {
            if (null != jsInterfaces && null != webView)
                jsInterfaces.remove(webView);
        }
    }

    /**
     * @desc 通用接口JS注册
     * @param webView
     */

    public static void addCommonInterface(final WebView webView) {
        addJsInterface(webView, CalvatraJSInterfaceCommon.getModuleName(), new CalvatraJSInterfaceCommon(webView));
    }

   

    /**
     * @desc 获取本地解压的WEB资源文件夹
     * @param appId
     * @param cb
     */

    public static void prepareLocalWeb(final String appId, final IPrepareLocalWebCallback cb) {
        // With an empty id nothing happens and the callback is never called.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        WebVersionMgr.getInstance().unzipIfDue(appId, new UnzipCallback(cb, appId));
    }

    /**
     * @desc 打开本地WEB页面
     * @param webView 装载WEB页面的WebView
     * @param fileName WEB资源ID
     * @param entryFile 页面文件名,为空时使用index.html
     */

    public static void loadPage(final WebView webView, final String fileName, final String entryFile) {
        // A null or empty entry file falls back to index.html.
        final String file = TextUtils.isEmpty(entryFile) ? "index.html" : entryFile;
        prepareLocalWeb(fileName, new LoadPageCallback(fileName, file, webView));
    }

    /**
     * @desc WEB资源解压完毕的回调
     */
    public interface IPrepareLocalWebCallback
    {
        /**
         * Receives the folder the resource was unzipped to.
         */
        public void onReady(final File dir);
    }

    /**
     * @desc JS接口注册
     * @param webView
     * @param jsiName
     * @param jsInterface
     */

    public static void addJsInterface(final WebView webView, final String jsiName, final Object jsInterface) {
        synchronized (jsInterfaces) {
             // The per-view map is created on first use, and a repeated name replaces the earlier
             // object.
             HashMap<String, Object> webViewJsInterfaces = jsInterfaces.get(webView);

            if (null == webViewJsInterfaces) {
                webViewJsInterfaces = new HashMap<String, Object>();
                jsInterfaces.put(webView, webViewJsInterfaces);
            }

            webViewJsInterfaces.put(jsiName, jsInterface);
        }
        // Injection runs outside the lock, so the record and the WebView both hold the object
        // under jsiName.
        webView.addJavascriptInterface(jsInterface, jsiName);
    }

}
