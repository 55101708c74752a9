/*
 * Contract for hooking WebView URL loading and request interception, by WebResourceRequest or by
 * URL string, each with an InterceptCallback that declares no methods.
 */
package app.net22;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebRequestInterceptor {


    interface InterceptCallback {
    }


    void loadUrl(WebView webView, String url);

    WebResourceResponse interceptRequest(WebResourceRequest request, InterceptCallback callback);

    WebResourceResponse interceptRequest(String url, InterceptCallback callback);


}
