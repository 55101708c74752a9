package webview.local.support;

import android.webkit.WebView;

import com.app.common.webview.LVWebViewListener;

/**
 * The listener of the web views that CalvatraJSInterfaceUtil sets up: links open in the same view.
 */
public class LocalWebViewListener extends LVWebViewListener {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
