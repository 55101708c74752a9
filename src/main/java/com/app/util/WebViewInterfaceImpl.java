/*
 * Routes every web-request interception and URL load through the shared WebInterceptorManager
 * singleton and adds no logic of its own: each override and overload passes its arguments on
 * unchanged and returns the manager's result. The nested MyWebViewInterceptor is a separate filter
 * that decides whether a given URL should be intercepted.
 */
package com.app.util;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.net22.WebRequestInterceptor;

import app.web.intercept.WebInterceptorManager;

import java.util.Map;

public class WebViewInterfaceImpl implements WebRequestInterceptor {
    @Override
    public WebResourceResponse interceptRequest(WebResourceRequest request, InterceptCallback callback) {
        return WebInterceptorManager.getInstance().interceptRequest(request,callback);
    }

    @Override
    public void loadUrl(WebView webView, String url) {
        WebInterceptorManager.getInstance().loadUrl(webView,url);
    }

    @Override
    public WebResourceResponse interceptRequest(String url, InterceptCallback callback) {
        return WebInterceptorManager.getInstance().interceptRequest(url,callback);
    }

    public void loadUrl(String url, String load_time) {
        WebInterceptorManager.getInstance().loadUrl(url,load_time);
    }

    public void loadUrl(String url, Map<String, String> map, String load_time) {
        WebInterceptorManager.getInstance().loadUrl(url,map,load_time);
    }

    public void loadUrl(WebView webView, String url, Map<String, String> map) {
        WebInterceptorManager.getInstance().loadUrl(webView,url,map);
    }
    public static class MyWebViewInterceptor {

        /**
         * Returns false for a null or empty URL and for any URL containing one of the four listed
         * script or stylesheet paths, so those load untouched; every other URL gives true.
         * Matching is a substring test, so a prefix or query string does not stop a match.
         */
        public boolean interceptor(String url) {

            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (url.contains("www.google-analytics.com/analytics.js")
                    || url.contains("app/js/dist/kewlglobal.js")
                    || url.contains("app/static/css/level.css")
                    || url.contains("js/client/domainCheckv2.min.js")
            ) {
                String logStr = "no interceptor: " + url;
                return false;
            }
            return true;
        }
    }

}
