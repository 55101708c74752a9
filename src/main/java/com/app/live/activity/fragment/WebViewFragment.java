/*
 * Hosts a web page in a fragment that can add a title bar, a close button, a bottom button and a
 * share child fragment. newInstance sets the fields and copies most of them into the arguments,
 * and onViewCreated reads them back. onViewCreated builds the title bar and, only when a URL is
 * present, creates the web view with a script bridge named android, sets up the bottom button,
 * loads the page and attaches the share fragment. Bridge callbacks from the page are posted to the
 * main thread. finish marks the fragment hidden and notifies the FinishCallback, and onDestroy
 * tears down the web view and detaches the bridge callback.
 */
package com.app.live.activity.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.common.webview.LiveWebView;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.notification.JSShareFragment;
import com.app.user.fra.BaseFra;
import com.torrovex.money.util.Base64DecoderException;

import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.net22.SimpleWebViewClient;
import app.live.report.FinishCallback;
import app.live.gift2.Base64Util;

public class WebViewFragment extends BaseFra {
    public FrameLayout webContainer;
    public boolean shouldClearCache;
    public LiveWebView webView;
    public View touchMask;
    public String url;
    public View contentView = null;
    public boolean hideTitleBar = false;
    public String title = "";
    public TextView titleText;
    public boolean visible;
    public JSShareFragment shareFragment;
    public boolean shareVisible = false;
    public JsInterfaceBase jsInterface;
    public boolean hideCloseBar = false;
    /**
     * 0 means no bottom button, and 1 shows the fixed bottom button set up in setupBottomButton.
     */
    public int bottomBtnType = 0;
    public FinishCallback finishListener = null;

    /**
     * shouldClearCache and finishListener have no matching argument, so they exist only on this
     * instance. The other values are also stored in the arguments and read again in onViewCreated.
     */
    public static WebViewFragment newInstance(boolean clearCache, String url, boolean hideTitleBar, String title, boolean hideCloseBar, int type, FinishCallback callback) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.shouldClearCache = clearCache;
        fragment.url = url;
        fragment.hideTitleBar = hideTitleBar;
        fragment.title = title;
        fragment.hideCloseBar = hideCloseBar;
        fragment.bottomBtnType = type;
        fragment.finishListener = callback;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("hide_title_bar", hideTitleBar);
        bundle.putString("title_text", title);
        bundle.putBoolean("hide_close_bar", hideCloseBar);
        bundle.putInt("bottom_btn_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removes the view from its parent before destroying it, so it needs the view to still be
     * attached. The field is then set to null, so repeated calls do nothing and initWebView starts
     * fresh.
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
    }

    /**
     * Opaque white, applied to the web view by applyBackgroundColor. The method is public and not
     * final, so a subclass can return another colour.
     */
    public int getBackgroundColor() {
        return Color.parseColor("#FFFFFFFF");
    }


    /**
     * Builds the handlers the page's script bridge calls. Those that touch views or navigation are
     * posted to the main thread, and two handlers are left empty.
     */
    public JsInterfaceBase.JsCallback createJsCallback() {
        return new JsInterfaceBase.JsCallback() {
            @Override
            public void onChangeTitle(final String title) {
                // The page sends the title Base64-encoded. It is decoded into a string with the
                // platform default charset, and a decode failure is only logged, leaving the title
                // unchanged.
                if (TextUtils.isEmpty(title)) {
                    return;
                }

                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String localTitle = new String(Base64Util.decode(title));
                            titleText.setText(localTitle);
                        } catch (Base64DecoderException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void openSendGifts2(String recvName, String recvfbUid, String uid) {

            }

            // Empty ids are ignored; otherwise the user's page opens for the given uid through the
            // SDK's interface.
            @Override
            public void openBoZhuPage2(final String uid) {
                if (TextUtils.isEmpty(uid)) {
                    return;
                }

                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(getActivity(), uid, null, 0, true, -1);
                    }
                });
            }

            @Override
            public void openShareMenu2(String url) {

            }

            // Closes through finish whatever the argument holds.
            @Override
            public void onClosePage(String s) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        };
    }

    /**
     * Uses the decor view's window token to hide the soft keyboard. Any failure, including a
     * detached fragment with no activity, is only logged.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 shows nothing and type 1 reveals the layout's bottom button, which shows a fixed
     * toast. Other values change nothing.
     */
    public final void setupBottomButton() {
        if (bottomBtnType == 0) {
            return;
        }
        if (1 == bottomBtnType) {
            Button button = (Button) contentView.findViewById(R.id.bottomBtn);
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
     * Replaces whatever sits in the share slot. commitAllowingStateLoss lets the commit go through
     * even after the state has been saved.
     */
    public final void addShareFragment() {
        shareFragment = new JSShareFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.layout_share, shareFragment).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        visible = false;
        if (null != finishListener) {
            finishListener.onFinish();
        }
    }

    /**
     * Returns true only when the share panel was open and has just been hidden. The touch mask
     * uses this to consume the touch.
     */
    public boolean dismissShare() {
        if (shareVisible) {
            shareFragment.show(false);
            shareVisible = false;
            return true;
        }

        return false;
    }

    /**
     * Always false, so the delayed back handler finishes whenever the web view has no history to
     * go back to.
     */
    public final boolean isBackBlocked() {
        return false;
    }

    public void applyBackgroundColor() {
        if (webView == null) {
            return;
        }

        webView.setBackgroundColor(getBackgroundColor());
    }

    public void setFinishListener(FinishCallback finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Does nothing without a web view. Otherwise it loads the URL with the clear-cache flag and
     * applies the background. The touch mask consumes a touch only while the share panel is
     * showing, because its listener returns dismissShare.
     */
    public final void initData() {
        if (webView == null) {
            return;
        }
        this.webView.loadUrl(this.url, this.shouldClearCache);
        applyBackgroundColor();

        this.touchMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dismissShare();
            }
        });
    }

    /**
     * titleText is bound even when the bar is hidden, so the page's title callback always has a
     * view to write to.
     */
    public final void initTile() {
        final View titleBar = contentView.findViewById(R.id.title);
        titleText = (TextView) contentView.findViewById(R.id.title_text);

        if (this.hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            contentView.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    // Back waits 200 ms after hiding the keyboard. It then steps back in web
                    // history if it can, and otherwise finishes.
                    MainThreadExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();
                                return;
                            }
                            if (!isBackBlocked()) {
                                finish();
                            }
                        }
                    }, 200L);
                }
            });

            contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (hideCloseBar) {
                contentView.findViewById(R.id.close_btn).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Releases any earlier view first, so only one view is attached to the container. If no view
     * is returned, the bridge and listener are not set up, and initData later does nothing.
     */
    @TargetApi(19)
    public void initWebView() {

        releaseWebView();
        webView = LiveWebView.getWebView(getContext());
        if (webView == null) {
            return;
        }
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        webView.requestFocus();


        // Registered under the name android, so page scripts reach the bridge as window.android.
        jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface(getActivity(), webView);
        jsInterface.setOnJSCallBack(createJsCallback());
        webView.addJavascriptInterface(jsInterface, "android");
        // The listener calls finish each time a page starts loading.
        this.webView.setListener(new SimpleWebViewClient() {
            @Override
            public void onPageStart() {
                finish();
            }
        });
    }

    @Override
    public boolean isShow() {
        return visible;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.act_activity, null);
        }

        return contentView;
    }

    /**
     * Clears the bridge callback and drops the interface, so the interface no longer points back
     * to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
        if (this.jsInterface != null) {
            this.jsInterface.setOnJSCallBack(null);
            jsInterface = null;
        }
    }

    /**
     * Each resume calls switchFontAndBack with null, as long as a bridge exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (jsInterface != null) {
            this.jsInterface.switchFontAndBack(null);
        }
    }

    /**
     * Argument values replace the fields set by newInstance, and a missing title argument sets
     * title to null. The order matters: initTile runs first, so the title bar works even without a
     * URL. The container is found before initWebView adds the view to it, and the touch mask is
     * found before initData attaches its listener.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            hideTitleBar = bundle.getBoolean("hide_title_bar", false);
            title = bundle.getString("title_text");
            hideCloseBar = bundle.getBoolean("hide_close_bar", false);
            bottomBtnType = bundle.getInt("bottom_btn_type", 0);
        }

        initTile();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        webContainer = (FrameLayout) contentView.findViewById(R.id.webViewContainer);

        initWebView();
        touchMask = contentView.findViewById(R.id.touch_mask);
        setupBottomButton();


        initData();

        addShareFragment();
    }
}
