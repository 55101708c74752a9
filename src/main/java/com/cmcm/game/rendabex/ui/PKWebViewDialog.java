/*
 * Shows a web page inside a small dialog anchored to the bottom of the screen, and connects a
 * JavaScript bridge and WebView listeners back to this object. show builds the window, then
 * initView finds the views, initWebView installs the bridge and listeners, and loadPage starts
 * loading the URL. They run in that order because each step reads fields that the one before it
 * sets. A non-null mDialog makes show do nothing, and the static accessors let the separate
 * listener classes reach the callback, the WebView and the corner styling.
 */
package com.cmcm.game.rendabex.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import app.live.rendabex.ui.listener.WebViewCancelListener;
import app.live.rendabex.ui.listener.WebViewDismissListener;
import app.live.rendabex.ui.listener.WebViewEventListener;
import app.live.rendabex.ui.listener.WebViewJsCallback;

import com.cmcm.cmlive.activity.fragment.WebViewFragmentEventCallback;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.JsInterfaceBase;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.view.RoundRectWebView;
import com.live.security.util.MemoryDialog;

public class PKWebViewDialog {

    public Context mAct;
    public String url;
    public MemoryDialog mDialog;
    public View mTitleView;
    public View backView;
    public RoundRectWebView webView;
    /**
     * Notified when the back button is tapped; initView calls it without a null check, so it must
     * be set before that tap can happen.
     */
    public WebViewFragmentEventCallback callback = null;
    public JsInterfaceBase jsInterface;

    public PKWebViewDialog(Context context, String url,
                       WebViewFragmentEventCallback callback) {
        this.mAct = context;
        this.url = url;
        this.callback = callback;
    }

    public static WebViewFragmentEventCallback getCallback(PKWebViewDialog dialog) {
        return dialog.callback;
    }

    public static RoundRectWebView getWebView(PKWebViewDialog dialog) {
        return dialog.webView;
    }

    public static void applyRoundedCorners(PKWebViewDialog dialog) {
        dialog.setRoundedCorners();
    }

    // Lets the dialog listeners replace the dialog reference
    public static MemoryDialog setDialog(PKWebViewDialog dialog, MemoryDialog mDialog) {
        // Passing null here is the only way this class offers to clear mDialog, which show needs
        // before it will build a new dialog.
        dialog.mDialog = mDialog;
        return mDialog;
    }

    public void show() {
        if (mDialog != null) {
            return;
        }
        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_webview_new);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // A fixed 340 by 480 dp window, converted to pixels, with dimAmount 0 so the content
        // behind it is not darkened.
        params.width = DimenUtils.dp2px(340.0F);
        params.height = DimenUtils.dp2px(480.0F);
        params.dimAmount = 0;
        window.setAttributes(params);

        mDialog.setOnDismissListener(new WebViewDismissListener(this));

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new WebViewCancelListener(this));
        // initView must run first, because initWebView and loadPage both use the webView field it
        // fills in.
        initView();
        initWebView();
        loadPage();
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final void initView() {
        mTitleView = mDialog.findViewById(R.id.layout_title);
        backView = mDialog.findViewById(R.id.img_back);
        webView = (RoundRectWebView) mDialog.findViewById(R.id.webview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFinish();
            }
        });
    }

    @JavascriptInterface
    @TargetApi(19)
    private void initWebView() {
        webView.requestFocus();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The cast requires mAct to be an Activity; any other Context throws ClassCastException
        // here.
        jsInterface = CalvaTraClient.getInstance()
                .getLiveInterface().getJsInterface(
                        (Activity) mAct, webView);
        jsInterface.setCallBack(new WebViewJsCallback(this));
        // The bridge is registered before loadPage runs, so the page can reach it under the name
        // "android" from the start of loading.
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setListener(new WebViewEventListener(this));
    }

    public final void loadPage() {
        webView.loadUrl(url);
        // This background stays in place until setRoundedCorners clears it.
        webView.setBackgroundResource(R.drawable.bg_dialog_webview_bottom);
    }

    public boolean isDialogShowing() {
        // Returns false both before show has run and after the dialog is dismissed while its
        // reference is kept.
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public final void setRoundedCorners() {
        // Removes the background set in loadPage and makes the view transparent before the corner
        // radii are applied.
        webView.setBackgroundResource(0);
        webView.setBackgroundColor(0);
        // Eight radius values: the first four are zero and the last four are each 10 dp, converted
        // to pixels by DimenUtils.
        float[] radii = new float[]{0,0,0,0,DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F)};
        webView.setRadiusArray(radii);
    }
}
