/*
 * Shows a web page in a full-screen dialog backed by a LiveWebView, in one of two modes chosen by
 * clickTriggered. In click mode, setClickTriggered(true) shows the dialog at once, and the page
 * loads when the view is built in onCreate. With setClickTriggered(false), the page loads while
 * the dialog is hidden; the dialog shows when progress reaches 100 and closes on a load error that
 * comes before it has appeared. The atomic flags shown and dismissed let show run at most once and
 * stop a late load from showing a closed dialog. Both closeDialog and the internal dismiss
 * listener end in releaseResources, which destroys the WebView and clears the JS callback.
 */
package com.app.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.common.thread.MainThreadExecutor;
import com.app.common.webview.LiveWebView;
import app.context.AppState;
import app.dialog.ManagedDialog;
import com.app.http.check.HostCheckManager;
import com.app.live.activity.UpLiveActivity;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import app.net22.SimpleWebViewClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * h5 弹框
 */

public class H5Dialog extends ManagedDialog {
    /**
     * Host activity, checked before showing, passed to the JS interface and used to open the
     * anchor page.
     */
    public Activity activity;
    /**
     * Full-screen view handed over by the page; it is non-null only while displayed, and at most
     * one is kept.
     */
    public View customView;
    public FrameLayout webViewContainer;
    /**
     * Told when the custom view is removed, so the page can leave its full-screen state.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public String url;
    /**
     * Null when none could be obtained or after releaseResources, so every user checks it first.
     */
    public LiveWebView webView;
    public ProgressBar progressBar;
    /**
     * Also decides whether the progress bar appears and whether load errors can close the dialog.
     */
    public boolean clickTriggered = true;              // 点击事件触发，外部调用时，该变量应设置 false
    /**
     * 确保只会展示一次
     */
    public AtomicBoolean shown = new AtomicBoolean(false);
    /**
     * 标记弹框是否已关闭
     */
    public AtomicBoolean dismissed = new AtomicBoolean(false);
    /**
     * Registered on the page under the name "android"; its callback is cleared on release.
     */
    public JsInterfaceBase jsInterface;
    /**
     * 外部设置的 Dialog 关闭监听器
     */
    public OnDismissListener dismissListener;

    /**
     * 构造方法
     * @param activity 容器
     */
    public H5Dialog(Activity activity) {
        super(activity, R.style.christmasRewardDialog);
        setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Goes to super because the override below only stores the caller's listener, so this
        // internal one stays in place and forwards to it.
        super.setOnDismissListener(internalDismissListener);
        this.activity = activity;

        // The WebView is built here so it exists before initView runs; if none is available, the
        // dialog closes itself at once.
        initWebView();
    }

    /**
     * 创建实例
     * @param activity 容器
     * @param url      网址
     */
    public static H5Dialog create(Activity activity, String url) {
        // Returns null instead of a dialog when the host is gone or the url is empty, so callers
        // must check the result.
        if (activity == null || activity.isDestroyed() || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return null;
        }

        H5Dialog dialog = new H5Dialog(activity);
        dialog.setUrl(url);
        return dialog;
    }

    /**
     * 关闭弹框
     */
    public void closeDialog() {
        try {
            // Set before dismiss so that a pending load-done task sees it and closes instead of
            // showing; the second releaseResources after the listener's finds nulls and does
            // nothing.
            dismissed.set(true);
            dismiss();
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void tryShow() {
        logEvent("doShow", "isDestroyed = " + (activity == null ? "null" : activity.isDestroyed()) + " isFinishing = " + (activity == null ? "null" : activity.isFinishing()) + "hasShow = " + shown.get());
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            // compareAndSet lets the click path and the load-done path both call this while show
            // runs only once; a show that throws still leaves shown true, so it is never retried.
            if (shown.compareAndSet(false, true)) {
                try {
                    show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 直播是否结束
     */
    public final boolean isActivityUnavailable() {
        // Only an UpLiveActivity showing its end fragment counts as unusable; any other activity
        // counts only when null.
        return activity == null || (activity instanceof UpLiveActivity && ((UpLiveActivity) activity).isEndFragmentShowing());
    }

    /**
     * WebView 加载完毕
     */
    public final void handleLoadDone() {
        // In click mode the dialog is already shown, so finishing the load needs no action.
        if (clickTriggered) {
            return;
        }

        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                logEvent("onLoadDone", "if " + (webView == null) + " liveEnd " + (isActivityUnavailable()) + " url = " + url);
                // For example, if the host reaches its end fragment while the hidden page loads,
                // isActivityUnavailable is true and the dialog closes instead of appearing.
                if (webView == null || dismissed.get() || isActivityUnavailable() || activity.isFinishing() || activity.isDestroyed()) {
                    closeDialog();
                } else {
                    tryShow();
                }
            }
        });
    }

    public final void handleLoadError() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Closes unless the dialog is both showing and marked shown, so errors after a
                // hidden-loaded page has appeared leave it open.
                if (!isShowing() || !shown.get()) {
                    logEvent("onLoadErr", "isClick = false url = " + url);
                    closeDialog();
                }
            }
        });
    }

    public void applyFontSwitch(String fontSize) {
        // Does nothing after release, because jsInterface is null then.
        if (jsInterface != null) {
            jsInterface.switchFontAndBack(fontSize);
        }
    }

    public final void logEvent(String event, String msg) {
        KewlLiveLogger.log("FullScreenH5Dialog::" + event, msg);
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * 调整窗口大小
     */
    public final void setWindowSize(int w, int h) {
        // The transparent background and zero padding let the MATCH_PARENT size passed by the
        // constructor cover the whole screen.
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_dialog_anim);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = w;
        p.height = h;
        window.setAttributes(p);
    }

    /**
     * 是否外部触发的展示，初始时，认为是通过点击直接触发的
     * 当通过外部加载调用本方法，传输 false 时，clickTriggered 为 false
     */
    public void setClickTriggered(boolean value) {
        // setUrl must come first, because the false branch loads the current url right away; with
        // true the load waits for onCreate.
        this.clickTriggered = value;
        if (clickTriggered) {
            tryShow();
        } else {
            initData();
            logEvent("showH5Dialog", "isClick = false url = " + url);
        }
    }

    public final void initData() {
        if (webView == null) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            // The host of the url is rewritten by HostCheckManager before loading; an empty url
            // loads nothing.
            webView.loadUrl(HostCheckManager.INSTANCE.replaceUrlHost(url));
        }
    }

    public final void initView() {
        // Without a WebView the layout stays empty and the close button gets no listener.
        if (webView == null) {
            return;
        }

        View closeBtn = findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        progressBar = findViewById(R.id.progress_loading);
        progressBar.setVisibility(View.GONE);

        webViewContainer = findViewById(R.id.webViewContainer);
        // In hidden mode the WebView has been loading while detached and keeps its page when added
        // here.
        webViewContainer.addView(webView);

        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // In hidden mode the page was already requested by setClickTriggered(false), so it is not
        // loaded twice.
        if (clickTriggered) {
            initData();
        }

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back steps through web history first; otherwise false lets the dialog's default
                // back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void initWebView() {
        // Uses the application context, not the activity.
        webView = LiveWebView.getWebView(AppState.getApplication().getApplicationContext());

        if (webView == null) {
            closeDialog();
            return;
        }

        webView.requestFocus();
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Of the callbacks below, only onClosePage and openBoZhuPage2 act; the others are empty.
        jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface(activity, webView);
        jsInterface.setOnJSCallBack(new JsInterfaceBase.JsCallback() {
            @Override
            public void openSendGifts2(String streamid, String userId, String giftid) {

            }

            @Override
            public void onClosePage(String code) {
                // The close is posted to the main thread before the dialog is dismissed.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                    }
                });
            }

            @Override
            public void openBoZhuPage2(String uid) {
                // An empty uid is ignored.
                if (TextUtils.isEmpty(uid)) return;

                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the task runs, since the host may have finished after
                        // the post.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(activity, uid, null, 0, true, -1);
                        }
                    }
                });
            }

            @Override
            public void onChangeTitle(String title) {

            }

            @Override
            public void openShareMenu2(String linkImg) {

            }

        });
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setListener(new SimpleWebViewClient() {
            @Override
            public void onPageEnd() {
                // Makes the web view visible again and removes any leftover custom view, telling
                // its callback it is hidden.
                webView.setVisibility(View.VISIBLE);
                if (customView == null) {
                    return;
                } else {
                    customView.setVisibility(View.GONE);
                    webViewContainer.removeView(customView);
                    webViewContainer.setBackgroundColor(Color.TRANSPARENT);
                    customViewCallback.onCustomViewHidden();
                    customView = null;
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can reach 100 more than once; shown keeps later calls from showing the
                // dialog again.
                if (newProgress == 100) {
                    handleLoadDone();
                }
            }

            @Override
            public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
                // A second custom view is refused at once by reporting it hidden, so only one is
                // ever kept.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                } else {
                    customView = view;
                    webViewContainer.addView(view);
                    // The custom view sits on black while the web view is hidden, until onPageEnd
                    // restores it.
                    webViewContainer.setBackgroundColor(Color.BLACK);
                    customViewCallback = callback;
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // The progress bar appears only in click mode, because the hidden mode has nothing
                // on screen yet.
                if (clickTriggered && progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // In click mode errors are left to the page; in hidden mode they may close the
                // dialog.
                if (!clickTriggered) {
                    logEvent("onReceivedError", "url = " + failingUrl + " errorCode = " + errorCode + " description = " + description);
                    handleLoadError();
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // Only main-frame errors, or a null request, count, so a failed image or script
                // does not close the dialog.
                if (!clickTriggered && (request == null || request.isForMainFrame())) {
                    if (request != null && errorResponse != null) {
                        logEvent("onReceivedHttpError", "url = " + request.getUrl() + " errorCode = " + errorResponse.getStatusCode() + " description = " + errorResponse.getReasonPhrase());
                    }
                    handleLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                super.onReceivedSslError(webView, sslErrorHandler, error);

                // Only the hidden mode reacts to SSL errors here.
                if (!clickTriggered) {
                    if (error != null) {
                        logEvent("onReceivedSslError", error.toString());
                    }
                    handleLoadError();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs on the first show, so the layout and the attached WebView exist only from
        // then on.
        setContentView(R.layout.dialog_h5_fullscreen);
        initView();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Only stores the caller's listener; the internal listener set in the constructor calls
        // it.
        dismissListener = listener;
    }

    /**
     * 内部监听 Dialog 的关闭事件
     */
    public OnDismissListener internalDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Marks dismissed on any dismiss route, including back, and runs the caller's listener
            // before the WebView is released.
            dismissed.set(true);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            releaseResources();
        }
    };

    /**
     * 释放资源
     */
    public final void releaseResources() {
        if (webView != null) {
            webView.removeAllViews();
            // The WebView is detached from its container before destroy, and the field is then
            // nulled, so repeated calls do nothing.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

        if (jsInterface != null) {
            // Clearing the callback keeps page script from reaching this dialog after release.
            jsInterface.setOnJSCallBack(null);
            jsInterface = null;
        }
    }
}
