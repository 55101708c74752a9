/*
 * A WebViewClient subclass adding no-op hooks for console messages, progress, custom views,
 * finishing and background loading, which subclasses override one by one as needed.
 */
package com.app.common.webview;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LVWebViewListener extends WebViewClient {

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public void onFinish() {

    }

    public void onHideCustomView() {
    }

    public void onLoadUrlSetBackground() {
    }

    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

}
