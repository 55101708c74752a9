/*
 * Shows a web page inside a dialog fragment and passes the page's JavaScript bridge calls on to
 * listeners supplied by the caller. Callers set the public flags through the setters, or through
 * showWithCallback or showWithListener, before the fragment is shown. Then onCreate picks the
 * style, onCreateView inflates the layout and runs initView, and initView runs initTile and
 * initWebView, which in turn uses createWebView, initData and setupShareFragment. onStart and
 * onResume size and place the window. The web view and jsInterface are shared state, and onDestroy
 * either destroys the web view or only detaches it, based on the clearOnDestroy flag that
 * dismissDialog and dismissQuietly set.
 */
package com.app.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;
import com.app.view.RTLDialogFragment;
import com.app.view.RoundRectWebView;

import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net22.SimpleWebViewClient;
import app.dialog.ManagedDialog;
import app.game.match.bridge.GameEntranceReporter;
import app.core.ShareParams;
import app.core.SuccessCallback;
import app.gamecenter.GameCenterEntrance;
import app.gamecenter.H5GameBridge;
import app.feed.model.RecommendItem;
import app.live.leaderboard.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用 h5 弹框
 */
public class H5DialogFragment extends RTLDialogFragment {
    /**
     * Read only in onResume: when its type is superlucky, a wide dialog in portrait gets a height
     * of 350dp instead of 440dp.
     */
    public DialogConfig config;
    /**
     * Optional explicit window size, applied last in onResume so it overrides the layout chosen
     * above it; values of zero or less fall back to defaults there.
     */
    public WindowSize size;
    /**
     * Receives the string from the page's onRefresh bridge call.
     */
    public ResultListener resultListener;

    public void setConfig(DialogConfig config) {
        this.config = config;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setSize(WindowSize size) {
        this.size = size;
    }

    /**
     * Consulted only by onResume, through config.
     */
    public enum H5TYPE {
        superlucky
    }

    public static class DialogConfig {
        public H5TYPE type;

    }

    /**
     * Called by initData right after loadUrl and does nothing until createWebView has set webView.
     * It paints the web view white (#FFFFFFFF); onPageFinished replaces this with transparent when
     * transparentBg is set.
     */
    public void setWebBackgroundTransparent() {
        if (webView == null) {
            return;
        }
        webView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    }

    /**
     * Removes the web view's children, detaches it from its parent, clears its tag and history,
     * then destroys it and nulls the field, so the key listener and initWebView see it as gone. It
     * also unhooks the bridge callback so the JS interface no longer calls back into this
     * fragment.
     */
    public final void releaseWebView() {
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();

            webView.destroy();
            webView = null;
        }

        if (jsInterface != null) {
            jsInterface.setOnJSCallBack(null);
            jsInterface = null;
        }
    }

    /**
     * Read in onDestroy: true destroys the web view, false only detaches it from its container so
     * it can be added again. dismissDialog sets it to true and dismissQuietly sets it to false.
     */
    public boolean clearOnDestroy = true;

    public void setClearOnDestroy(boolean clearOnDestroy) {
        this.clearOnDestroy = clearOnDestroy;
    }

    public void setTitleHidden(boolean titleHidden) {
        this.titleHidden = titleHidden;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only stores the value; initData loads it. An empty URL makes initView stop after the title
     * bar, so no web view is created.
     */
    public void setUrl(String url) {
        try {
            this.url = url;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param manager
     * @param tag
     */
    public void showSafely(FragmentManager manager, String tag) {
        // Shows the dialog only when the fragment is not added or visible, a manager is given, and
        // no dialog is already showing, so repeated calls don't add it twice. An
        // IllegalStateException from show is printed and the dialog simply is not shown.
        if (!isAdded() && !isVisible() && manager != null && (getDialog() == null || !getDialog().isShowing())) {
            try {
                super.show(manager, tag);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to true, so the title bar stays hidden unless setTitleHidden(false) is called
     * before the view is created.
     */
    public boolean titleHidden = true;
    public String url;
    public String title = "";
    public RoundRectWebView webView;
    public FrameLayout webContainer;
    public TextView titleView;
    /**
     * True while handleShare has the in-page share panel open; consumeTouch reads it to close the
     * panel on the next touch of the mask.
     */
    public boolean shareVisible = false;
    public View rootView;
    public View closeButton;
    public boolean closeHidden = false;
    public View touchMask;
    public JsInterfaceBase jsInterface;
    public EventListener2 eventListener;
    public JSShareFragment shareFragment;
    /**
     * 0 leaves the bottom button untouched and 1 shows it with a toast handler; setupBottomButton
     * does nothing for any other value.
     */
    public int bottomButtonType = 0;

    public PairListener shareListener;
    public boolean gameMode = false;
    /**
     * Also selects the bottom-anchored popularDialog style, the wide sizing branch in onResume,
     * and skips the rounding on all four corners.
     */
    public boolean wideLayout = false;//是否是宽屏幕
    /**
     * Reset to false in onDestroy, together with wideLayout and gameMode.
     */
    public boolean transparentBg = false; // webview background-颜色为透明。
    public ActionCallback actionCallback;
    public OnResultListener sdkCallback;


    /**
     * Set by setReportInfo. When true, the close icon and the back key go through requestExit, the
     * dialog can't be cancelled, onResume uses a bottom layout as tall as the screen, and
     * onDestroy sends one click report.
     */
    public boolean inlineMode = false;
    public RecommendItem reportInfo = null;
    public String reportKey = null;
    public String reportValue = null;

    /**
     * pos and dialog are kept as reportKey and reportValue and passed to
     * GameCenterEntrance.reportGameClick with code 3 when the fragment is destroyed.
     */
    public void setReportInfo(boolean enable, RecommendItem info, String pos, String dialog) {
        this.inlineMode = enable;
        this.reportInfo = info;
        this.reportKey = pos;
        this.reportValue = dialog;
    }

    /**
     * Asks the page, through H5GameBridge, to close itself; the dialog is dismissed only when the
     * bridge calls onResult back, not right away.
     */
    public final void requestExit()
    {
        new H5GameBridge().requestCloseH5Game(webView, new H5GameBridge.H5Callback()
        {
            @Override
            public void onResult()
            {
                dismissDialog();
            }
        });
    }


    public void setGameMode(boolean gameMode) {
        this.gameMode = gameMode;
    }

    public boolean host = false;

    public void setCloseHidden(boolean closeHidden) {
        this.closeHidden = closeHidden;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setShareListener(PairListener shareListener) {
        this.shareListener = shareListener;
    }

    public boolean topOnlyRound;

    public void setTopOnlyRound(boolean topOnlyRound) {
        this.topOnlyRound = topOnlyRound;
    }

    public boolean isTopOnlyRound() {
        return topOnlyRound;
    }

    public boolean isWideLayout() {
        return wideLayout;
    }

    public void setWideLayout(boolean wideLayout) {
        this.wideLayout = wideLayout;
    }

    public interface EventListener2 {
        void onClose(String url);

        void onShare(String index);
    }

    /**
     * The listener gets onShare for the page's onShowSettings call and onClose for its onRecharge
     * call.
     */
    public H5DialogFragment(EventListener2 eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Only configures the fragment and does not show it. pageFinishAction later receives the
     * page's onPageFinish result; the layout is wide and both the title and the close button are
     * hidden.
     */
    public void showWithCallback(String url, ActionCallback pageFinishAction) {
        this.actionCallback = pageFinishAction;
        setWideLayout(true);
        setUrl(url);
        setTitleHidden(true);
        setCloseHidden(true);
    }


    /**
     * Same as showWithCallback, but updateStar results go to l, openSendGifts2 calls go to
     * shareListener, and transparentBg makes the root view and web view transparent once a page
     * has finished loading. The fragment still has to be shown separately.
     */
    public void showWithListener(String url, OnResultListener l, boolean isGame, PairListener shareListener) {
        this.sdkCallback = l;
        this.shareListener = shareListener;
        this.transparentBg = true;

        setWideLayout(true);
        setUrl(url);
        setGameMode(isGame);
        setTitleHidden(true);
        setCloseHidden(true);
    }

    private ImageView closeIcon;

    /**
     * Adds a 23dp square close icon at the top end of the container, with margins of 2dp, 6dp and
     * 2dp. It returns early when the icon is already in this container, so repeated onResume calls
     * don't stack icons; a different container gets a new icon, which replaces the stored
     * reference.
     */
    public final void addCloseIcon(FrameLayout container) {
        if (closeIcon != null && closeIcon.getParent() == container) {
            return;
        }
        ImageView iv = new ImageView(getContext());
        closeIcon = iv;
        iv.setBackgroundResource(R.drawable.close_gray);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(23), DensityUtil.dp2px(23));
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        layoutParams.setMargins(DensityUtil.dp2px(2), DensityUtil.dp2px(6), DensityUtil.dp2px(2), 0);
        container.addView(iv, layoutParams);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inlineMode)
                {
                    requestExit();
                }
                else
                {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Dismisses only while the dialog is showing, and sets clearOnDestroy first so onDestroy
     * destroys the web view. Any exception is printed and swallowed.
     */
    public void dismissDialog() {
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                setClearOnDestroy(true);
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check as dismissDialog, but the web view is kept: onDestroy only detaches it, so a
     * later initWebView can re-add it without loading the page again.
     */
    public void dismissQuietly() {
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                setClearOnDestroy(false);
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts loading the URL and installs the mask listener. touchMask must already be looked up,
     * which initWebView does before calling this.
     */
    public final void initData() {
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
        setWebBackgroundTransparent();
        // The mask consumes a touch only while the share panel is open, closing the panel;
        // otherwise it returns false and the touch passes through.
        touchMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return consumeTouch();
            }
        });
    }

    /**
     * Needs rootView to be inflated; the title text is set even when the bar is hidden.
     */
    public final void initTile() {
        View title = rootView.findViewById(R.id.title);
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        if (titleHidden) {
            title.setVisibility(View.GONE);
        }
        titleView.setText(this.title);

        rootView.findViewById(R.id.left_area).setVisibility(View.GONE);
        // The left area is hidden, but its handler still hides the keyboard and, 200ms later, goes
        // back in the web history or dismisses the dialog when there is no history left.
        rootView.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            dismissDialog();
                        }
                    }
                }, 200);
            }
        });

        closeButton = rootView.findViewById(R.id.close_btn);

        // Dismisses first; in game mode it then reports a game entrance with the gameid query
        // parameter of the URL, and any parse failure is ignored.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (gameMode) {
                    try {
                        // For a URL ending in "?gameid=42" the reported id is "42"; a URL with no
                        // such parameter passes null on.
                        Uri uri = Uri.parse(getUrl(H5DialogFragment.this));
                        String gameId = uri.getQueryParameter("gameid");
                        GameEntranceReporter.reportGameEntrance((byte) 8, 1, gameId);
                    } catch (Exception e) {
                        e.toString();
                    }
                }
            }
        });
        if (closeHidden)
            closeButton.setVisibility(View.GONE);
    }

    /**
     * The title bar is always set up; the web view, the key listener and the cancel flags are set
     * only when a URL was given.
     */
    public void initView() {
        initTile();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        webContainer = (FrameLayout) rootView.findViewById(R.id.webViewContainer);

        initWebView();
        if (getDialog() != null) {
            // Acts only on ACTION_UP, so each back press is handled once. Inline mode always hands
            // the exit to requestExit and consumes the key. Otherwise it goes back in history if
            // it can; returning false lets the dialog handle the key by default.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (webView != null) {
                            if(inlineMode)
                            {
                                requestExit();
                                return true;
                            }

                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            // In inline mode neither an outside touch nor the back key cancels the dialog, so it
            // closes only through requestExit or the close icon.
            if(inlineMode)
            {
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }

        }
    }

    /**
     * When webView is null it creates one and runs the one-time setup. A web view kept by
     * dismissQuietly skips that setup and is only re-added. In both cases the corner radii, focus
     * and a new bridge are applied.
     */
    public final void initWebView() {
        if (webView == null) {
            createWebView();
            if (webView == null) {
                return;
            }
            touchMask = rootView.findViewById(R.id.touch_mask);
            setupBottomButton();
            initData();
            setupShareFragment();
        }
        // webContainer must already have been found by initView.
        webContainer.addView(webView);


        // Compact layout: all eight radius values are 12dp. Wide with topOnlyRound: the first four
        // are 12dp and the last four are 0. Wide without topOnlyRound sets no radii here.
        if (!isWideLayout()) {
            webView.setRadiusArray(new float[]{DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12),
                    DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12)});
        } else {
            if (topOnlyRound) {
                webView.setRadiusArray(new float[]{DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12), 0, 0, 0, 0});
            }
        }
        webView.requestFocus();
        // When the SDK returns no interface, no bridge callback, web view client or chrome client
        // is installed.
        jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface(getActivity(), webView);

        if (jsInterface != null) {
            // Callbacks that touch the UI or open screens are posted to the main thread;
            // updateStar, onPageFinish, onShowSettings, onRefresh and onRecharge call their
            // listeners directly, on whatever thread invokes them.
            jsInterface.setOnJSCallBack(new JsInterfaceBase.JsCallback() {
                @Override
                public void updateStar(String type, String data) {
                    if (sdkCallback != null) {
                        sdkCallback.onResult(type, data);
                    }
                }

                @Override
                public void onClosePage(String url) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });
                }

                @Override
                public void onPageFinish(String result) {
                    if (actionCallback != null) {
                        actionCallback.accept(result);
                    }
                }

                @Override
                public void onChangeTitle(String title) {

                }

                // Opens the user page only for a non-empty userid and only outside game mode.
                @Override
                public void openBoZhuPage2(final String userid) {
                    if (TextUtils.isEmpty(userid)) {
                        return;
                    }

                    if (!gameMode) {
                        MainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(H5DialogFragment.this.getActivity(), userid,
                                        null, 0, true, -1);
                            }
                        });
                    }
                }

                @Override
                public void onShowSettings(String url) {

                    if (eventListener != null) {
                        eventListener.onShare(url);
                    }
                }

                @Override
                public void onRefresh(String result) {
                    if (resultListener != null) {
                        resultListener.accept(result);
                    }
                }

                @Override
                public void onRecharge(String url) {
                    if (eventListener != null) {
                        eventListener.onClose(url);
                    }
                }

                // goodsId and scene are forwarded unchanged to shareListener on the main thread;
                // url2 is not used.
                @Override
                public void openSendGifts2(final String goodsId, final String scene, String url2) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (shareListener != null) {
                                shareListener.accept(goodsId, scene);
                            }
                        }
                    });
                }

                @Override
                public void openShareMenu2(final String params) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            handleShare(params);
                        }
                    });
                }

                // Runs the base implementation first, then the overridable onRouletteCost hook on
                // the main thread; reducePageSize2 below follows the same pattern.
                @Override
                public void rouletteCost(final String content) {
                    super.rouletteCost(content);
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            onRouletteCost(content);
                        }
                    });
                }

                @Override
                public void reducePageSize2(final String ratio) {
                    super.reducePageSize2(ratio);
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            onReducePageSize(ratio);
                        }
                    });
                }
            });
            // Page scripts reach the bridge under the global name "android".
            webView.addJavascriptInterface(jsInterface, "android");

            webView.setListener(new SimpleWebViewClient() {
                @Override
                public void onPageStart() {
                    dismissDialog();
                }

                // With transparentBg, each finished page clears the root view and web view
                // backgrounds, replacing the white that initData set.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (transparentBg && getRootView(H5DialogFragment.this) != null && webView != null) {
                        getRootView(H5DialogFragment.this).setBackgroundColor(Color.TRANSPARENT);
                        webView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });

        }

    }

    /**
     * Empty hooks for subclasses, called on the main thread from the bridge.
     */
    public void onRouletteCost(String content) {
    }

    public void onReducePageSize(String ratio) {
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Uses the dialog window's token; a null dialog or window throws inside the try block, and the
     * exception is printed.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) AppState.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true, marking the touch as consumed, only when the share panel was visible. It needs
     * shareFragment, which setupShareFragment creates.
     */
    public boolean consumeTouch() {
        if (shareVisible) {
            shareFragment.show(false);
            shareVisible = false;
            return true;
        }
        return false;
    }

    public final void setupBottomButton() {
        if (0 == bottomButtonType) {
            return;
        }

        // type 1 shows the feedback button
        if (1 == bottomButtonType) {
            Button button = (Button) rootView.findViewById(R.id.bottomBtn);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToastFromText(v.getContext(), "Feedback not available, pls contact app developers!", Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }

    /**
     * Puts a new small-mode share fragment into layout_share, replacing any earlier one.
     * commitAllowingStateLoss keeps the commit from throwing after the state has been saved.
     */
    public final void setupShareFragment() {
        shareFragment = new JSShareFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(JSShareFragment.bigOrSmallKey, JSShareFragment.smallMode);
        shareFragment.setArguments(bundle);

        getChildFragmentManager().beginTransaction().replace(R.id.layout_share, shareFragment).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme returns the style that onCreate chose with setStyle.
        return new ManagedDialog(getActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_h5, container, false);
        initView();
        return rootView;
    }

    /**
     * When RoundRectWebView returns null, the dialog is dismissed and webView stays null, which
     * makes initWebView stop early. The host flag is handed on to the web view.
     */
    public final void createWebView() {
        webView = RoundRectWebView.getWebView(getContext());
        if (webView == null) {
            dismissDialog();
            return;
        }
        webView.setHost(host);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The style is chosen once, so changing wideLayout or topOnlyRound after onCreate no longer
     * changes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isWideLayout() && !isTopOnlyRound()) {
            //设置dialog的style
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.christmasRewardDialog);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.popularDialog);
        }
        // Used only in onDestroy, which clears its pending callbacks.
        handler = new Handler();
    }

    public Handler handler;

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null)
            return;


        // The compact layout is centred and the wide or top-rounded layout sits at the bottom.
        // Both get a transparent background, no decor padding and a full-size window, which
        // onResume then resizes.
        Window window = getDialog().getWindow();
        if (!isWideLayout() && !isTopOnlyRound()) {
            window.setGravity(Gravity.CENTER);
            //去掉dialog的背景
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } else {
            window.setGravity(Gravity.BOTTOM);
            //去掉dialog的背景
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Base height is 440dp in portrait and 240dp in landscape. Wide layout: in landscape the
        // window is 350dp wide and full height; in portrait it is full width and base height tall,
        // or 350dp for superlucky. Inline: full width by screen height at the bottom. Otherwise,
        // outside game mode: 288dp by base height. Game mode on its own keeps onStart's full size.
        int orientation = AppState.getApplication().getResources().getConfiguration().orientation;
        int height = DensityUtil.dp2px(440);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = DensityUtil.dp2px(240);
        }

        if (getDialog() != null) {
            if (isWideLayout()) {

                if (config != null && config.type == H5TYPE.superlucky && orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    height = DensityUtil.dp2px(350);
                }

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getDialog().getWindow().setLayout(DensityUtil.dp2px(350), ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
            } else if (inlineMode) {
                Window window = getDialog().getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight());
                window.setGravity(Gravity.BOTTOM);

                // The root is centred inside its parent, and the close icon is added to that
                // parent when it is a FrameLayout.
                if(rootView!=null && rootView.getLayoutParams() instanceof FrameLayout.LayoutParams)
                {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    lp.gravity = Gravity.CENTER;

                    int buttonWidth = DensityUtil.dp2px(23);
                    int buttonRight = DensityUtil.dp2px(27);
                    if(rootView.getParent()!=null && rootView.getParent() instanceof FrameLayout)
                    {
                        addCloseIcon((FrameLayout) rootView.getParent());
                    }
                }


            } else if (!gameMode) {
                getDialog().getWindow().setLayout(DensityUtil.dp2px(288), height);
            }

            // Example: width 0 and height 500 give MATCH_PARENT by 500px. A height of 0 falls back
            // to the height computed above, such as dp2px(240) in landscape.
            if (size != null) {
                int width = WindowSize.getWidth(size);
                if (width <= 0) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                int windowHeight = WindowSize.getHeight(size);
                if (windowHeight <= 0) {
                    windowHeight = height;
                }
                getDialog().getWindow().setLayout(width, windowHeight);
            }
        }
        // Runs on every resume once a bridge exists, not only on the first one.
        if (jsInterface != null) {
            jsInterface.switchFontAndBack(null);
        }
    }

    /**
     * Holds two pixel values that onResume passes to Window.setLayout. The Builder has a setter
     * only for height, so width stays 0 unless its field is set directly, and onResume maps 0 to
     * MATCH_PARENT.
     */
    public static class WindowSize {
        public int width;
        public int height;

        public static int getWidth(WindowSize config) {
            return config.width;
        }

        public static int getHeight(WindowSize config) {
            return config.height;
        }

        public WindowSize(Builder builder) {
            width = Builder.getWidth(builder);
            height = Builder.getHeight(builder);
        }

        public static class Builder {
            public int width;
            public int height;

            public static int getWidth(Builder builder) {
                return builder.width;
            }

            public static int getHeight(Builder builder) {
                return builder.height;
            }

            public Builder setHeight(int height) {
                this.height = height;
                return this;
            }

            public final WindowSize build() {
                return new WindowSize(this);
            }
        }
    }

    /**
     * Resets the layout and game flags so a reused instance starts from their defaults. The inline
     * click report is sent once and then cleared, pending handler callbacks are dropped, and the
     * web view is released or only detached, depending on clearOnDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        wideLayout = false;
        transparentBg = false;
        gameMode = false;

        if(inlineMode && reportInfo!=null)
        {
            GameCenterEntrance.reportGameClick(3,
                    reportInfo.getDescription(),
                    reportInfo.getGroupId(),
                    reportKey, reportValue);
            inlineMode = false;
            reportInfo = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (clearOnDestroy) {
            releaseWebView();
        } else if (webContainer != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }


    public interface ResultListener {
        void accept(String result);
    }

    public interface ActionCallback {
        void accept(String result);
    }

    /**
     * Static accessors over the instance fields; getUrl and getRootView are what the close button
     * and the web view client use.
     */
    public static void requestExitFor(H5DialogFragment h5DialogFragment) {
        h5DialogFragment.requestExit();
    }

    public static OnResultListener getSdkCallback(H5DialogFragment h5DialogFragment) {
        return h5DialogFragment.sdkCallback;
    }

    public static ActionCallback getActionCallback(H5DialogFragment h5DialogFragment) {
        return h5DialogFragment.actionCallback;
    }

    public static String getUrl(H5DialogFragment h5DialogFragment) {
        return h5DialogFragment.url;
    }


    public static ResultListener getResultListener(H5DialogFragment h5DialogFragment) {
        return h5DialogFragment.resultListener;
    }

    public static EventListener2 getEventListener(H5DialogFragment h5DialogFragment) {
        return h5DialogFragment.eventListener;
    }

    public interface PairListener {
        void accept(String goodsId, String scene);
    }

    public static View getRootView(H5DialogFragment h5DialogFragment) {
        return h5DialogFragment.rootView;
    }

    /**
     * When custom share is enabled in the config, the params are parsed and handed to the SDK
     * share call, and unparsable params do nothing. Otherwise the in-page panel opens only if
     * JSShareFragment accepts the JSON, and shareVisible is set so the next mask touch closes it.
     */
    public void handleShare(String params) {
        if (LVConfigManager.configEnable.is_custom_share) {
            ShareParams shareParams = parseShareParams(params);
            if (shareParams == null) {
                return;
            }

            LinkliveSDK.getInstance().getCalvaTraInterface().shareWithContent(getActivity(), shareParams, new SuccessCallback() {
                @Override
                public void onSuccess()
                {

                }
            });
        } else {
            if (shareFragment.initShareFromJson(params)) {
                shareFragment.show(true);
                shareVisible = true;
            }
        }
    }

    /**
     * Needs the url, content and image keys: a missing key makes getString throw a JSONException,
     * and the method returns null. Example: {"url":"u","content":"c","image":"i"} gives share URL
     * u, image i, text and description both c, and type and mode 2.
     */
    public final ShareParams parseShareParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            ShareParams shareFragmentParams = new ShareParams();
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.getString("url");
            String content = jsonObject.getString("content");
            String image = jsonObject.getString("image");
            jsonObject.optString("callback");

            shareFragmentParams.setShareUrl(url);
            shareFragmentParams.setShareImg(image);
            shareFragmentParams.setShareText(content);
            shareFragmentParams.setShareDesc(content);
            shareFragmentParams.setShareType(2);
            shareFragmentParams.setShareMode(2);

            return shareFragmentParams;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
