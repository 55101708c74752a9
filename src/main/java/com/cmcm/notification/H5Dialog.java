/*
 * Shows a remote web page in a full-screen dialog over an activity, with a close button and a JS
 * bridge named android. newInstance builds the dialog only for a live activity and a non-empty
 * URL. The constructor sizes the window, installs the internal dismiss listener and creates the
 * web view with the live JS interface. showH5Dialog either shows the dialog at once, with the URL
 * loaded when onCreate builds the layout, or loads the URL first and shows the dialog when loading
 * ends. Closing through the button, a JS message, a load failure or dismissal marks the dialog
 * closed and destroys the web view; the hasShown and closed flags keep it from being shown twice
 * or after closing.
 */
package com.cmcm.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.webview.CMWebView;
import com.cm.http.check.HostCheckManager;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.livesdk.JsInterfaceBase;
import com.cmcm.livesdk.KewlLiveCallback;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class H5Dialog extends MemoryDialog {

    /**
     * Registered through super.setOnDismissListener, so a caller's listener is forwarded after the
     * cleanup instead of replacing it. closeDialog can run twice, once directly and once from
     * here; the second run finds webView and jsInterface already null.
     */
    public DialogInterface.OnDismissListener defaultDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            closeDialog();
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    };

    public DialogInterface.OnDismissListener dismissListener;
    public String mUrl;
    /**
     * True means show first and load in onCreate; false means load first and show from onLoadDone.
     * Set by showH5Dialog.
     */
    public boolean showImmediately = true;
    public Activity mAct;
    public FrameLayout webViewContainer;
    public ProgressBar loadingView;

    public View mCustomView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * hasShown lets showDialog call show at most once, and closed blocks any show after
     * closeDialog.
     */
    public AtomicBoolean hasShown = new AtomicBoolean(false);
    public AtomicBoolean closed = new AtomicBoolean(false);

    public CMWebView webView;
    public JsInterfaceBase jsInterface;

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        Log.i("H5Dialog", "initWebView");
        // The web view uses the application context, while the JS interface is built with the
        // activity; this runs from the constructor, so webView exists before onCreate.
        webView = new CMWebView(ApplicationDelegate.getApplication().getApplicationContext());

        webView.requestFocus();

        webView.setBackgroundColor(0);

        jsInterface = CalvaTraClient.getInstance().getLiveInterface().getJsInterface(mAct, webView);

        // A message through the sender hook closes the dialog; the other hook is only logged.
        jsInterface.setCallBack(new KewlLiveCallback.JsMsgCallback() {
            @Override
            public void jsMsgSenderhook(String msg) {
                Log.i("H5Dialog", "jsMsgSenderhook: "+msg);
                closeDialog();
            }

            @Override
            public void jsMsgSentTohook(String message) {
                Log.i("H5Dialog", "jsMsgSentTohook: "+message);
            }
        });
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setListener(new CMWebView.CMWebViewLoadListener() {
            @Override
            public void onLoadEnd() {
                onLoadDone();
            }

            @Override
            public void onLoadFailed() {
                onLoadError();
            }
        });
    }


    /**
     * Uses webView, so it must run before destroyWebView; an empty URL leaves the page blank, and
     * the host is rewritten by HostCheckManager before loading.
     */
    public final void initData() {
        Log.i("H5Dialog", "initData "+mUrl);
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(HostCheckManager.replaceUrlHost(mUrl));
        }
    }

    /**
     * Does nothing once destroyWebView has cleared the interface.
     */
    public void sendToJs(String eventName) {
        if (jsInterface != null) {
            jsInterface.emptyHook(eventName);
        }
    }

    public void closeDialog() {
        try {
            // closed is set before dismiss, so a showDialog still pending from onLoadDone can no
            // longer show the dialog; any exception here is printed and swallowed.
            closed.set(true);
            dismiss();
            destroyWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each part is null-checked, so repeated calls do nothing more. Clearing the callback cuts the
     * path from the page's hook back to closeDialog.
     */
    public final void destroyWebView() {
        Log.i("H5Dialog", "destroyWebView----");
        if (webView != null) {
            webView.removeAllViews();
            if (webView.getParent() != null) {
                ((ViewGroup) (webView.getParent())).removeView(webView);
            }
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

        if (jsInterface != null) {
            jsInterface.setCallBack(null);
            jsInterface = null;
        }
    }

    /**
     * True for a missing activity or for an UpLiveActivity whose end fragment is shown; any other
     * activity counts as valid.
     */
    public final boolean isActivityInvalid() {
        if (mAct == null) {
            return true;
        }
        if (mAct instanceof UpLiveActivity) {
            UpLiveActivity upLiveActivity = (UpLiveActivity)mAct;
            return upLiveActivity.isEndFragmentShown();
        }
        return false;
    }

    public final void showDialog() {
        logMessage("doShow", "isDestroyed = "+(mAct == null ? "null" : mAct.isDestroyed())+" isFinishing = "+(mAct == null ? "null" : mAct.isFinishing())+"hasShow = "+hasShown.get());
        // Shows only while the activity is neither destroyed nor finishing and the dialog was not
        // closed.
        if (mAct != null && !mAct.isDestroyed() && !mAct.isFinishing() && !closed.get()) {
            // compareAndSet makes every later call a no-op, even when the first show threw.
            if (hasShown.compareAndSet(false, true)) {
                try {
                    show();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * In immediate mode the dialog is already showing, so nothing happens. Example:
     * showH5Dialog(false) loads the URL, onLoadEnd calls this, and showDialog is posted to the
     * main thread handler.
     */
    public final void onLoadDone() {
        Log.i("H5Dialog", "onLoadDone");
        if (showImmediately) {
            return;
        }
        MainThreadHandler.post2(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
    }


    /**
     * Any load failure closes the dialog in both modes, posted through the main thread handler.
     */
    public final void onLoadError() {
        Log.i("H5Dialog", "onLoadErr");
        MainThreadHandler.post2(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
    }

    public H5Dialog(Activity act) {
        super(act, R.style.christmasRewardDialog);
        // MATCH_PARENT for both sizes makes the dialog window full-screen.
        setWindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Log.i("H5Dialog", "H5Dialog create");
        // The super call bypasses the override below, which would only store the listener instead
        // of registering it.
        super.setOnDismissListener(defaultDismissListener);
        mAct = act;
        initWebView();
    }

    public final void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Called from onCreate; it skips all setup when the web view was already destroyed, leaving
     * the layout without a page.
     */
    public final void initView() {
        if (webView == null) {
            return;
        }
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        loadingView = (ProgressBar) findViewById(R.id.progress_loading);
        loadingView.setVisibility(View.GONE);

        webViewContainer = (FrameLayout) findViewById(R.id.webViewContainer);
        // The web view had no layout params, so the FrameLayout assigns defaults on addView, and
        // both dimensions are then set to MATCH_PARENT.
        webViewContainer.addView(webView);

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // In immediate mode the URL is loaded here once the view is attached; delayed mode already
        // loaded it in showH5Dialog.
        if (showImmediately) {
            initData();
        }

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A key is consumed only while both a custom view and its callback are set, hiding
                // that view; otherwise default handling, such as back cancelling the dialog, goes
                // on.
                if (customViewCallback != null && mCustomView != null) {
                    customViewCallback.onCustomViewHidden();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Returns null for a null, destroyed or finishing activity or an empty URL, so callers must
     * check the result.
     */
    public static H5Dialog newInstance(Activity act, String url) {
        Log.i("H5Dialog", "newInstance");
        if (act != null && !act.isDestroyed() && !act.isFinishing() && !TextUtils.isEmpty(url)) {
            H5Dialog dialog = new H5Dialog(act);
            dialog.setUrl(url);
            return dialog;
        }
        return null;
    }

    public void showH5Dialog(boolean isClick) {
        Log.i("H5Dialog", "showH5Dialog");
        // With isClick true the dialog is shown now and the URL loads in onCreate; with false
        // loading starts now and onLoadDone or onLoadError later shows or closes the dialog.
        showImmediately = isClick;
        if (showImmediately) {
            showDialog();
        } else {
            initData();
            logMessage("showH5Dialog", "isClick = " + isClick + " url = " + mUrl);
        }
    }

    /**
     * Called from the constructor; the transparent ColorDrawable and zero padding remove the
     * default dialog frame so the page fills the window.
     */
    public final void setWindowSize(int width, int height) {

        Window window = getWindow();
        window.setWindowAnimations(R.style.share_dialog_anim);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);

        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = width; // 宽度
        p.height = height;
        window.setAttributes(p);     //设置生效
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called; the layout is set and then wired up in initView.
        setContentView(R.layout.dialog_h5_fullscreen);
        Log.i("H5Dialog", "H5Dialog onCreate onCreate");
        initView();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public final void logMessage(String tag, String msg) {
        // Every tag is prefixed with "FullScreenH5Dialog::" before going to KewlLiveLogger.
        KewlLiveLogger.log("FullScreenH5Dialog::" + tag, msg);
    }
}
