/*
 * Holds a dialog and a rounded web view for a PK page, plus the JavaScript bridge attached to that
 * view. initWebView fetches a bridge object from the CalvaTraClient singleton and registers it on
 * the page under the name "android". It hands this instance to a JS callback and a view event
 * listener. The static accessors let code outside the class read the event callback and web view,
 * and reapply the background. setWebViewBackground makes the view transparent and rounds only its
 * bottom corners.
 */
package com.app.game.rendabex.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.app.live.activity.fragment.WebViewFragmentEventCallback;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.CalvaTraClient;
import com.app.view.RoundRectWebView;
import com.live.security.util.MemoryDialog;

import live.game.pk.dialog.listener.WebViewEventListener;
import live.game.pk.dialog.listener.WebViewJsCallback;

public class PKWebViewDialog {
    public Context mAct;
    public MemoryDialog mDialog;
    public RoundRectWebView mWebView;

    public WebViewFragmentEventCallback eventCallback;
    public JsInterfaceBase actJavascriptInterface;

    /**
     * Returns whatever event callback has been assigned to the given dialog, or null if none has
     * been.
     */
    public static WebViewFragmentEventCallback getEventCallback(PKWebViewDialog dialog) {
        return dialog.eventCallback;
    }

    public static RoundRectWebView getWebView(PKWebViewDialog dialog) {
        return dialog.mWebView;
    }

    public static void updateWebViewBackground(PKWebViewDialog dialog) {
        dialog.setWebViewBackground();
    }

    @TargetApi(19)
    @JavascriptInterface
    private void initWebView() {
        // Focus and a software layer are set first, then the bridge. The bridge's JS callback is
        // attached before addJavascriptInterface, so it is in place when the page can first call
        // window.android. mAct must be an Activity, or the cast throws ClassCastException.
        mWebView.requestFocus();
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        actJavascriptInterface = CalvaTraClient.getInstance().getCalvaTraInterface().getJsInterface((Activity) mAct, mWebView);
        actJavascriptInterface.setOnJSCallBack(new WebViewJsCallback(this));
        mWebView.addJavascriptInterface(actJavascriptInterface, "android");
        mWebView.setListener(new WebViewEventListener(this));
    }

    public boolean isShow() {
        // False while no dialog has been assigned, so callers can poll this before any dialog
        // exists.
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * hide dialog
     */
    public void hide() {
        // No-op when no dialog exists. dismiss does not clear mDialog.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Resource 0 removes any background drawable, and the transparent colour then lets the rounded
     * corners show what lies behind the view.
     */
    public final void setWebViewBackground() {
        mWebView.setBackgroundResource(0);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Eight floats, an x/y radius pair per corner in the order top-left, top-right,
        // bottom-right, bottom-left. Only the bottom pair gets 10dp, which is 30px at density 3.
        float radiusArray[] = new float[]{
                0, 0, // top-left
                0, 0, // top-right
                DimenUtils.dp2px(10), DimenUtils.dp2px(10), // bottom-right
                DimenUtils.dp2px(10), DimenUtils.dp2px(10), // bottom-left
        };
        mWebView.setRadiusArray(radiusArray);
    }
}
