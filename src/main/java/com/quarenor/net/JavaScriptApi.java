package com.quarenor.net;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.anjlab.android.iab.v3.TransactionDetails;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The web views' JavaScript bridge (added as "Native"): the page's script drives its screen
 * (a {@link WebViewContainer}) through these methods, and the screen answers the page by calling
 * the script's callbacks with a JSON object.
 */
public class JavaScriptApi {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebViewContainer container;
    private WebView webView;

    public JavaScriptApi(Activity activity) {
        this.activity = activity;
    }

    public void bindToView(WebViewContainer container, WebView webView) {
        this.container = container;
        this.webView = webView;
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        handler.post(() -> container.setTitle(title));
    }

    @JavascriptInterface
    public void setBackAsUp(final boolean upBehaviour) {
        handler.post(() -> container.setBackAsUp(upBehaviour));
    }

    @JavascriptInterface
    public void setToolbarColor(final String color) {
        handler.post(() -> container.setToolbarColor(Color.parseColor(color)));
    }

    @JavascriptInterface
    public void setToolbarIconColor(final String color) {
        handler.post(() -> container.setToolbarIconColor(Color.parseColor(color)));
    }

    @JavascriptInterface
    public void setInfoButton(final boolean show) {
        handler.post(() -> container.setInfoButton(show));
    }

    @JavascriptInterface
    public void clearHistory() {
        container.clearHistory();
    }

    @JavascriptInterface
    public void setCantOpenAppUrlCallback(String callback) {
        container.setCantOpenAppUrlCallback(callback);
    }

    @JavascriptInterface
    public void purchaseGooglePlay(final String productid, final String orderId, final String callback) {
        handler.post(() -> container.purchaseGooglePlay(productid, orderId, callback));
    }

    @JavascriptInterface
    public void subscribeGooglePlay(final String productid, final String orderId, final String callback) {
        handler.post(() -> container.subscribeGooglePlay(productid, orderId, callback));
    }

    @JavascriptInterface
    public void savePurchase(String orderId, int productId, String orderType, int status) {
        container.savePurchase(orderId, productId, orderType, status);
    }

    /** The page is done: the screen closes, with success when the page says so. */
    @JavascriptInterface
    public void close(final boolean success) {
        handler.post(() -> {
            activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
        });
    }

    public void notifyCantOpenUrl(String callback, String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
        } catch (JSONException e) {
            Timber.e(e, "Couldn't create json object");
        }
        callJavascriptMethod(callback, json);
    }

    public void notifyPurchase(String callback, String orderId, TransactionDetails details) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", true);
            json.put("orderId", orderId);
            json.put("productId", details.productId);
            json.put("purchaseToken", details.purchaseToken);
            json.put("purchaseData", details.purchaseInfo.responseData);
            json.put("signature", details.purchaseInfo.signature);
        } catch (JSONException e) {
            Timber.e(e, "Couldn't create json object");
        }
        callJavascriptMethod(callback, json);
    }

    public void notifyPurchaseFail(String callback, int errorCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", false);
            json.put("reason", errorCode);
        } catch (JSONException e) {
            Timber.e(e, "Couldn't create json object");
        }
        callJavascriptMethod(callback, json);
    }

    /** Calls the script's method with the JSON object (quoted as a string literal). */
    private void callJavascriptMethod(final String method, final JSONObject json) {
        if (method == null) return;
        handler.post(() -> {
            if (webView != null) {
                webView.loadUrl("javascript:" + method + "(" + JSONObject.quote(json.toString()) + ")");
            }
        });
    }
}
