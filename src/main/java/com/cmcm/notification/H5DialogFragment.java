/*
 * Hosts a web page inside a dialog and bridges the page's JavaScript calls to native actions:
 * closing, sharing, opening gifts and syncing leaderboard data. Callers first configure the
 * fragment with showWithGift, showWithCallBack or the setters, then call showDialog. onCreate
 * picks the dialog theme from popularStyle, onCreateView inflates the layout and runs initView,
 * which builds the title bar, WebView, touch mask, bottom button and child share fragment. onStart
 * and onResume then size and place the window. The static gameReportEnabled flag is shared by
 * every instance and is cleared in onDestroy along with the WebView and JS bridge.
 */
package com.cmcm.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.GlobalEnv;
import com.cmcm.game.match.GameMatchReporter;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.JsInterfaceBase;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.CalvaTraShareInfo;
import com.cmcm.livesdk.R;
import com.cmcm.view.RTLDialogFragment;
import com.cmcm.view.RoundRectWebView;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.leaderboard.StarH5CallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title, close and share state live in public fields that onCreate, onCreateView and the JS
 * callbacks read, so they must be set before the fragment is shown.
 */
public class H5DialogFragment extends RTLDialogFragment {
    public static final String FAQ_URL = "http://www.faq.example/app/faq/?lang=" + GlobalEnv.getIsoCountryCode().toLowerCase();

    public boolean showTitle = true;
    public String titleString = "";
    public boolean shareShowing = false;
    public boolean hideClose = false;
    public int buttonType = 0;
    public boolean popularStyle = false;
    public H5ClickToOpenGift giftListener;
    public JSShareFragment shareFragment;
    public StarH5CallBack shareCallBack;
    public RechargeListener rechargeListener;
    public boolean giftMode = false;
    /**
     * Static, so enabling it on one instance affects every instance until some instance's
     * onDestroy resets it.
     */
    public static boolean gameReportEnabled = false;

    public View mRootView;
    public RoundRectWebView webView;
    public FrameLayout webViewContainer;
    public JsInterfaceBase jsInterface;
    public View closeBtn;
    public View touchMask;
    public String mUrl;
    public TextView titleText;

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        // Creates the WebView in code and adds it to webViewContainer, so initView must look up
        // the container before calling this. Rounded corners apply only outside popular style. The
        // JS bridge is registered under the name "android", and SSL errors cancel the load.
        webView = new RoundRectWebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webViewContainer.addView(webView);

        // Popular style skips this block, so its WebView keeps square corners; otherwise all eight
        // radius values are 10dp.
        if (!isPopularStyle()) {
            float[] rids = {DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F),
                    DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F),
                    DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F),};
            webView.setRadiusArray(rids);
        }
        webView.requestFocus();

        // The bridge's callbacks close over this fragment, so onDestroy clears them again with
        // setCallBack(null).
        jsInterface = CalvaTraClient.getInstance().getLiveInterface().getJsInterface(getActivity(), webView);
        if (jsInterface != null) {
            jsInterface.setCallBack(new JsInterfaceBase.JsJsCallback() {

                @Override
                public void hideKeyboard() {
                    H5DialogFragment.this.hideKeyboard();
                }

                @Override
                public void showShare(String json) {
                    shareFromJs(json);
                }

                @Override
                public void hideShare() {
                    if (shareFragment != null) {
                        shareFragment.animateShareBar(false);
                    }
                }

                @Override
                public void exitWithEmit(String json) {
                }

                @Override
                public void exit() {
                    // Dismisses first and then hides the keyboard; exitNoAnimation below only
                    // dismisses.
                    dismissDialog();
                    hideKeyboard();
                }

                @Override
                public void exitNoAnimation() {
                    dismissDialog();
                }

                @Override
                public void faqClick() {
                    ActivityActLocal.launch(getActivity(), FAQ_URL, getString(R.string.setting_faq_title));
                }

                @Override
                public void openGift(String giftId, String giftType) {
                    if (giftListener != null) {
                        giftListener.onOpenGift(giftId, giftType);
                    }
                }

                @Override
                public void starMeSyncEvent(String category) {
                    if (shareCallBack != null) {
                        shareCallBack.onStarData(category, gameReportEnabled);
                    }
                }

                @Override
                public boolean isShowTitle() {
                    // Answers with popularStyle rather than showTitle.
                    return isPopularStyle();
                }
            });
        }

        webView.addJavascriptInterface(jsInterface, "android");
        webView.setListener(new RoundRectWebView.WebViewListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // let the WebView load the page itself
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error aborts the page load instead of continuing.
                sslErrorHandler.cancel();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The title is chosen only once loading reaches 100. Gift mode blanks it, a
                // non-empty titleString wins next, and otherwise the page's own title is used,
                // e.g. an empty titleString and a page titled "Rank" shows "Rank".
                if (progress == 100) {
                    if (isGiftMode(H5DialogFragment.this)) {
                        titleText.setText("");
                    } else if (titleString != null && !TextUtils.isEmpty(titleString)) {
                        titleText.setText(titleString);
                    } else if (view != null && !TextUtils.isEmpty(view.getTitle())) {
                        titleText.setText(view.getTitle());
                    }
                }
            }
        });

    }

    /**
     * Uses the application context's input method service with the dialog's window token. If there
     * is no dialog or window, the resulting exception is caught and only printed.
     */
    public void hideKeyboard() {
        Log.d("search111", "hideStandardKeyboard ");
        try {
            InputMethodManager imm = (InputMethodManager)
                    ApplicationDelegate.getApplication().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads mUrl, forces a white page background and wires the touch mask. initView must have
     * found touchMask before this runs.
     */
    public final void loadPage() {
        webView.loadUrl(mUrl);
        setWebBackground();

        touchMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the share bar is up, a touch on the mask closes the bar and is consumed.
                // Otherwise the touch passes through to the page.
                if (H5DialogFragment.this.shareShowing) {
                    hideShareIfShown();
                    return true;
                }
                return false;
            }
        });
    }

    public boolean isPopularStyle() {
        return popularStyle;
    }

    /**
     * buttonType 0 and any value other than 1 leave the bottom button as the layout defines it. 1
     * shows it and makes it open the feedback list.
     */
    public final void setupBottomButton() {
        if (0 == buttonType) {
            return;
        } else if (1 == buttonType) {
            Button button = (Button) mRootView.findViewById(R.id.bottomBtn);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityActLocal.launch(getActivity(), "feedbacklist", getString(R.string.setting_feedback_title));
                    }
                });
            }
        }
    }

    /**
     * Replaces whatever sits in layout_share with a fresh small-size share fragment.
     * commitAllowingStateLoss lets the commit go through even if the host state is already saved.
     */
    public final void setupShareFragment() {
        shareFragment = new JSShareFragment();
        Bundle data = new Bundle();
        data.putInt(JSShareFragment.SIZE, JSShareFragment.SMALL);
        shareFragment.setArguments(data);
        getChildFragmentManager().beginTransaction().replace(R.id.layout_share, shareFragment).commitAllowingStateLoss();
    }

    /**
     * Returns true only when the bar was showing and a hide animation was started, and clears
     * shareShowing so later mask touches pass through.
     */
    public boolean hideShareIfShown() {
        if (shareShowing) {
            shareFragment.animateShareBar(false);
            shareShowing = false;
            return true;
        }
        return false;
    }

    /**
     * Must run before initWebView's progress callback fires, because that callback writes into
     * titleText. When showTitle is true the title bar is set to GONE, and it stays as laid out
     * otherwise.
     */
    public final void setupTitleBar() {
        View titleBar = mRootView.findViewById(R.id.title);
        titleText = (TextView) mRootView.findViewById(R.id.title_text);
        if (showTitle) {
            titleBar.setVisibility(View.GONE);
        }
        titleText.setText(titleString);

        mRootView.findViewById(R.id.left_area).setVisibility(View.GONE);
        // The left area is hidden but still gets a handler: it requests keyboard hide and
        // dismisses 200 ms later on the main thread.
        mRootView.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                MainThreadHandler.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, 200L);
            }
        });

        closeBtn = mRootView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();

                // When game reporting is on, the "gameid" query parameter of mUrl goes into an
                // entrance report. A URL without that parameter passes null, and any parse or
                // report exception is only logged.
                if (gameReportEnabled) {
                    try {
                        String gameId = Uri.parse(getUrl(H5DialogFragment.this)).getQueryParameter("gameid");
                        GameMatchReporter.reportEntrance((byte) 8, 1, gameId);
                    } catch (Exception e) {
                        Log.d("H5DialogFragment", e.toString());
                    }
                }
            }
        });
        if (hideClose) {
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses only when a dialog exists and is showing, so repeated calls are harmless.
     * Exceptions from dismiss are printed rather than thrown.
     */
    public void dismissDialog() {

        try {
            if (getDialog() != null && getDialog().isShowing())
                super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the WebView from its parent before destroy and nulls the field, so a second call
     * returns at the null check. The parent cast assumes the view is still attached.
     */
    public final void destroyWebView() {
        if (webView == null) {
            return;
        }
        webView.removeAllViews();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.setTag(null);
        webView.clearHistory();
        webView.destroy();
        webView = null;
    }

    /**
     * Writes the static field, so this changes the flag for all instances.
     */
    public void setGameReportEnabled(boolean gameReportEnabled) {
        H5DialogFragment.gameReportEnabled = gameReportEnabled;
    }

    /**
     * Needs all four keys url, content, image and callback. A missing key throws JSONException and
     * yields null, and so does empty or null input. For example
     * {"url":"u","content":"c","image":"i"} returns null because callback is absent. Type and
     * source are always 2.
     */
    public final CalvaTraShareInfo parseShareInfo(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        try {
            CalvaTraShareInfo shareInfo = new CalvaTraShareInfo();
            JSONObject obj = new JSONObject(message);
            String url = obj.getString("url");
            String content = obj.getString("content");
            String image = obj.getString("image");
            // required field, the value itself is not used
            obj.getString("callback");

            shareInfo.setUrl(url);
            shareInfo.Xh(image);
            shareInfo.setContent(content);
            shareInfo.setType(2);
            shareInfo.setSource(2);
            return shareInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setPopularStyle(boolean popularStyle) {
        this.popularStyle = popularStyle;
    }

    public void shareFromJs(String json) {
        // Match builds hand the share to the live interface and map its result type 1 to id 100
        // and 2 to id 101, with success sent as 1 or 0. Other result types send nothing. The
        // parsed info may be null if the JSON was incomplete.
        if(CommonsSDK.isMatchProduct()){
            CalvaTraShareInfo shareInfo = parseShareInfo(json);
            CalvaTraClient.getInstance().getLiveInterface().onShareClick(getActivity(), shareInfo, new LiveShareListener() {
                @Override
                public void onShareResult(boolean isSuccess, int type) {
                    switch (type){
                        case 1:
                            shareFragment.shareToPlatform(shareFragment.callbackName, 100, isSuccess? 1 : 0);
                            break;
                        case 2:
                            shareFragment.shareToPlatform(shareFragment.callbackName, 101, isSuccess?1 : 0);
                            break;
                    }
                }

                @Override
                public boolean intercept(int resid, CalvaTraShareInfo info) {
                    return false;
                }

            });
        }else {
            // Other builds show the in-dialog share bar only when the share fragment accepted the
            // JSON, and set shareShowing so the touch mask and hideShareIfShown can close it.
            if (shareFragment.shareFromJson(json)) {
                shareFragment.animateShareBar(true);
                shareShowing = true;
            }
        }
    }

    /**
     * Step order matters: the title bar comes first, then the container lookup before initWebView,
     * then the touch mask lookup before loadPage. An empty mUrl stops after the title bar, leaving
     * webView, touchMask and shareFragment unset.
     */
    public final void initView() {
        Log.d("H5DialogFragment", "begin initView()...");

        setupTitleBar();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        webViewContainer = (FrameLayout) mRootView.findViewById(R.id.webViewContainer);
        initWebView();

        touchMask = mRootView.findViewById(R.id.touch_mask);
        setupBottomButton();
        loadPage();
        setupShareFragment();

        if (getDialog() != null) {
            // Only the release of the back key dismisses and is consumed; every other key event
            // falls through to the dialog.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // back key closes the dialog
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dismissDialog();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("H5DialogFragment", "begin onCreate()...");
        // The theme is fixed here, so setPopularStyle has to be called before the fragment is
        // created to take effect.
        if (isPopularStyle()) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.popularDialog);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.christmasRewardDialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d("H5DialogFragment", "begin onCreateDialog()...");
        // getTheme() returns the style chosen in onCreate.
        return new MemoryDialog(getActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_h5, container, false);
        initView();
        return mRootView;
    }

    /**
     * Besides freeing the WebView and detaching the JS callbacks, resets the style flags and the
     * shared static report flag, so a reused instance must be configured again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();

        if (jsInterface != null) {
            jsInterface.setCallBack(null);
            jsInterface = null;
        }
        popularStyle = false;
        giftMode = false;
        H5DialogFragment.gameReportEnabled = false;
        Log.d("H5DialogFragment", "onDestroy...");
    }

    /**
     * Runs after onStart, so this setLayout replaces the MATCH_PARENT size set there. Height is
     * 440dp in portrait and 240dp in landscape. Popular style spans the full width, and otherwise
     * the width is 288dp. With game reporting on and popular style off, onStart's full-screen size
     * is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        int orientation = ApplicationDelegate.getApplication().getResources().getConfiguration()
                .orientation;
        final int DIALOG_FULL = DimenUtils.dp2px(440.0F);
        int height = DIALOG_FULL;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            height = DimenUtils.dp2px(240.0F);
        }
        if (getDialog() != null) {
            if (isPopularStyle()) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else if (!gameReportEnabled){
                getDialog().getWindow().setLayout(DimenUtils.dp2px(288.0F), height);
            }
        }

        if (jsInterface != null) {
            jsInterface.emptyHook(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        // Popular style anchors to the bottom and the other style centres. Both use a transparent
        // background so the layout's own shape shows, and the decor padding is removed so the
        // content can reach the edges.
        if (isPopularStyle()) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    public void setWebBackground() {
        webView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    }

    public void setmUrl(String url) {
        try {
            this.mUrl = url;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    public void showDialog(FragmentManager fm, String tag) {
        Log.d("H5DialogFragment", "show()....isAdded = " + isAdded());
        // Skips showing when already added or visible, or when a dialog is already showing. An
        // IllegalStateException from show, e.g. after the host saved its state, is printed and
        // swallowed.
        if (!isAdded() && !isVisible() && fm != null) {
            if (getDialog() == null || !getDialog().isShowing()) {
                try {
                    super.show(fm, tag);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only configures the fragment and does not show it; showDialog does that afterwards. The
     * popularStyle argument actually sets giftMode, while popular style itself is always turned
     * on.
     */
    public void showWithGift(String url, boolean popularStyle, H5ClickToOpenGift listener) {
        if (isAdded()) {
            dismissDialog();
        }
        this.giftListener = listener;
        this.giftMode = popularStyle;
        setPopularStyle(true);
        setmUrl(url);
        setShowTitle(true);
        setHideClose(true);
    }

    public static interface RechargeListener {
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setHideClose(boolean hideClose) {
        this.hideClose = hideClose;
    }

    /**
     * Always enables gift mode and popular style, and stores isGameReport in the shared static
     * flag read by onResume and the close button.
     */
    public void showWithCallBack(String url, StarH5CallBack shareCallBack,boolean isGameReport, H5ClickToOpenGift listener) {
        this.shareCallBack = shareCallBack;
        this.giftListener = listener;

        boolean popularStyle = true;
        this.giftMode = popularStyle;
        setPopularStyle(true);
        setmUrl(url);
        setGameReportEnabled(isGameReport);
        setShowTitle(true);
        setHideClose(true);
    }

    public static String getUrl(H5DialogFragment fragment) {
        return fragment.mUrl;
    }

    public static StarH5CallBack getShareCallBack(H5DialogFragment fragment) {
        return fragment.shareCallBack;
    }

    public static boolean isGiftMode(H5DialogFragment fragment) {
        return fragment.giftMode;
    }

    public static View getRootView(H5DialogFragment fragment) {
        return fragment.mRootView;
    }

    /**
     * Receives the gift id and gift type from the page's openGift call.
     */
    public static interface H5ClickToOpenGift {
        public void onOpenGift(String token, String extra);
    }

}
