/*
 * No-op WebRequestInterceptor: loadUrl does nothing, and both interceptRequest overloads ignore
 * their arguments and return null, so no response is ever supplied.
 */
package app.net22;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class DefaultWebRequestInterceptor implements WebRequestInterceptor {

    @Override
    public void loadUrl(WebView webView, String url) {
    }

    @Override
    public WebResourceResponse interceptRequest(WebResourceRequest request, InterceptCallback callback) {
        return null;
    }

    @Override
    public WebResourceResponse interceptRequest(String url, InterceptCallback callback) {
        return null;
    }
}
