/*
 * WebViewClient subclass that adds empty callbacks for page start and end, load progress, custom
 * views and console messages, for subclasses to override; handleConsoleMessage returns false
 * unless overridden.
 */
package app.net22;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SimpleWebViewClient extends WebViewClient {

    public void onPageStart() {
    }

    public void onPageEnd() {
    }

    public boolean handleConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public void onProgressChanged(WebView webView, int newProgress) {
    }

    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
    }
}
