/*
 * Static helpers that set up LVWebView instances with bridge objects, keep a registry of each
 * view's bridge objects, locate the web cache directory, and start preparing or loading local web
 * bundles. setupWebView adds the common interface first and then each caller entry, all through
 * addJSInterface, which records the object in jsInterfaceMap under its lock before registering it
 * with the view. loadLocalPage fills in a default page and goes through prepareLocalWeb, which
 * asks WebVersionMgr to update the folder.
 */
package com.app.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.webview.LVWebView;

import webview.local.support.LocalWebViewListener;
import webview.local.support.PrepareLocalWebVersionCallback;
import webview.local.support.LoadLocalPageCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class CalvatraJSInterfaceUtil {
    public interface IPrepareLocalWebCallback {
        void onPrepared(File webRoot);
    }
    
    /**
     * Returns <app cache>/web; if that path is missing or is a file, it is deleted and the
     * directory created.
     */
    public static File getWebCacheDir() {
        File root = new File(ApplicationDelegate.getApplication().getCacheDir(), "web");
        if (root.isDirectory()) {
            return root;
        }
        root.delete();
        root.mkdirs();
        return root;
    }
    
    /**
     * Each jsInterfaces key becomes the JS name; a key equal to jsi_common replaces the common
     * entry in jsInterfaceMap because it is added later.
     */
    public static void setupWebView(final LVWebView webView, Map<String, Object> jsInterfaces) {
        webView.setListener(new LocalWebViewListener());
        // The view's background shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        
        //add common interface "CalvatraJSInterfaceCommon" into the "LVWebView"
        addCommonInterface(webView);
        
        //do others interface adding
        if (null != jsInterfaces && jsInterfaces.size() > 0) {
            for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
                if (entry == null) {
                    continue;
                }
                addJSInterface(webView, entry.getKey(), entry.getValue());
            }
        }
    }
    
    /**
     * Weakly keyed, so an entry is dropped once its WebView is no longer strongly reachable;
     * guarded by synchronizing on the map itself.
     */
    public static WeakHashMap<WebView, HashMap<String, Object>> jsInterfaceMap = new WeakHashMap<WebView, HashMap<String, Object>>();
    
    public static void removeWebView(final WebView webView) {
        // Holds the same lock as addJSInterface so removal never overlaps a lazy insert.
        synchronized (jsInterfaceMap) {
            if (jsInterfaceMap == null || webView == null) {
                return;
            }
            jsInterfaceMap.remove(webView);
        }
    }
    
    public static void addCommonInterface(WebView webView) {
        CalvatraJSInterfaceCommon comInterface = new CalvatraJSInterfaceCommon(webView);
        addJSInterface(webView, CalvatraJSInterfaceCommon.getInterfaceName(), comInterface);
    }
    
    public static void prepareLocalWeb(String webFolder, final IPrepareLocalWebCallback callback) {
        if (TextUtils.isEmpty(webFolder)) {
            return;
        }
        WebVersionMgr mgr = WebVersionMgr.getInstance();
        mgr.updateWeb(webFolder, new PrepareLocalWebVersionCallback(callback, webFolder));
    }
    
    public static void loadLocalPage(final WebView webView, final String webFolder, String page) {
        // A null or empty page becomes index.html; an empty webFolder makes prepareLocalWeb
        // return, so nothing loads.
        if (TextUtils.isEmpty(page)) {
            page = "index.html";
        }
        prepareLocalWeb(webFolder, new LoadLocalPageCallback(webFolder, page, webView));
    }
    
    public static void addJSInterface(WebView webView, String name, Object object) {
        synchronized (jsInterfaceMap) {
            HashMap<String, Object> interfacesMap = jsInterfaceMap.get(webView);
            // The per-view map is created on first use; adding a name twice keeps only the later
            // object.
            if (interfacesMap == null) {
                interfacesMap = new HashMap<String, Object>();
                jsInterfaceMap.put(webView, interfacesMap);
            }
            interfacesMap.put(name, object);
        }
        // Called outside the lock, after the registry already holds the object.
        webView.addJavascriptInterface(object, name);
    }
}
