/*
 * Shows a web page in an activity, configured entirely by intent extras that the static launch
 * helpers write and onCreate reads back. onCreate builds the title bar first. Only when a url was
 * supplied does it create the WebView, expose a JavaScript bridge named android, load the page and
 * attach a share fragment. Page callbacks post tasks to the main thread, and the static accessor
 * pairs let those task and listener classes read and write this activity's fields. onDestroy
 * removes the WebView and detaches the bridge callback.
 */
package com.cmcm.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.notification.ActivityJsCallBack;
import com.app.notification.ActivityWebViewListener;
import com.app.notification.ClosePageTask;
import com.app.notification.OpenLetterTask;
import com.app.notification.RefreshTask;
import com.app.notification.RobRedPacketTask;
import com.app.notification.ShareClickCallback;
import com.app.notification.SingleBackTask;
import com.app.notification.SnatchBonusCallback;
import com.app.notification.TitleBackTask;
import com.app.notification.TouchMaskTouchListener;

import com.cm.common.http.HttpManager;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.webview.CMWebView;
import com.cmcm.GlobalEnv;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.view.ui.FamilyPrivilegeConfig;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ShareCommonReport;
import com.cmcm.livesdk.JsInterfaceBase;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.CalvaTraShareInfo;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.view.AutoRtlImageView;
import com.google.gson.Gson;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.ChestManager;
import com.torrovex.cmvideo.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.cmvideo.chat.request.param.SnatchBonusMessage;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAct extends BaseActivity {

    /**
     * Set in initWebView from the live interface; null until then, and cleared again in onDestroy.
     */
    public JsInterfaceBase jsInterface;

    /**
     * Built once when the class loads, using GlobalEnv's ISO country code in lower case as the
     * lang value.
     */
    public static final String faqUrl = "http://www.videoapp.example/app/faq/?lang="
            + GlobalEnv.getIsoCountryCode().toLowerCase();

    public ImageView closeButton;
    public AutoRtlImageView shareButton;
    public CMWebView webView;
    public View touchMask;
    public TextView titleTextView;

    /**
     * Created in setupShareFragment, which runs only when a url exists; shareAndReport checks it
     * for null before sharing.
     */
    public JSShareFragment shareFragment;
    public String mUrl;
    /**
     * These defaults apply when the launching intent omits the matching extra.
     */
    public boolean hideTitleBar = false;
    public boolean singleBack = false;
    public String titleText = "";
    /**
     * True while the share bar is animated in; closeShareIfShown and share keep it in step with
     * the fragment.
     */
    public boolean shareShown = false;

    public FrameLayout webViewContainer;
    /**
     * Written through setShareUrl and sent to shareAndReport when the title bar's share button is
     * tapped.
     */
    public String shareUrl;
    public LinearLayout mTitle;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View mCustomView;
    public boolean hideCloseBar = false;
    /**
     * 0 shows no bottom button; 1 shows the feedback button (see setupBottomButton).
     */
    public int bottomBtnType = 0;
    public boolean purchaseMode = false;
    public String purchaseUid = "";
    public String purchaseName = "";
    /**
     * A value of 1 enables openLetterFromHost and the JsPageCallback registration.
     */
    public int source;
    public Parcelable hostInfo;
    /**
     * Both kingdom templates take the group id in place of %s; launchKingdomTask picks one of
     * them.
     */
    public static String kingdomTaskUrl = "https://www.videoapp" +
            ".example/app/kingdom-task/dist/index.html?gid=%s";
    public static String kingdomTaskTestUrl = "http://nqa" +
            ".videoapp.example/app/kingdom-task/dist/index.html?host=test&gid=%s";
    public BonusReceiveTaskDialog bonusDialog;

    // Static field and method accessors.
    public static void postRefresh(ActivityAct act) {
        act.postDelayedRefresh();
    }

    public static String getShareUrl(ActivityAct act) {
        return act.shareUrl;
    }

    public static FrameLayout getWebViewContainer(ActivityAct act) {
        return act.webViewContainer;
    }

    public static WebChromeClient.CustomViewCallback getCustomViewCallback(ActivityAct act) {
        return act.customViewCallback;
    }

    public static LinearLayout getTitleLayout(ActivityAct act) {
        return act.mTitle;
    }

    public static BonusReceiveTaskDialog getBonusDialog(ActivityAct act) {
        return act.bonusDialog;
    }

    public static Handler getBaseHandler(ActivityAct act) {
        return act.mBaseHandler;
    }

    public static String getJsCallback(ActivityAct act) {
        return act.jsCallback;
    }

    public static TextView getTitleTextView(ActivityAct act) {
        return act.titleTextView;
    }

    public static boolean isHideTitleBar(ActivityAct act) {
        return act.hideTitleBar;
    }

    public static AutoRtlImageView getShareButton(ActivityAct act) {
        return act.shareButton;
    }

    public static ImageView getCloseButton(ActivityAct act) {
        return act.closeButton;
    }

    public static boolean isHideCloseBar(ActivityAct act) {
        return act.hideCloseBar;
    }

    public static View getCustomView(ActivityAct act) {
        return act.mCustomView;
    }

    /**
     * Each setter returns the value it stores, so a caller can use the assignment as an
     * expression.
     */
    public static String setShareUrl(ActivityAct act, String url) {
        act.shareUrl = url;
        return url;
    }

    /**
     * Goes through shareAndReport, so nothing happens unless the share fragment exists and json is
     * non-empty.
     */
    public static void triggerShare(ActivityAct act, String json) {
        act.shareAndReport(json);
    }

    public static String setJsCallback(ActivityAct act, String callback) {
        act.jsCallback = callback;
        return callback;
    }

    public static WebChromeClient.CustomViewCallback setCustomViewCallback(ActivityAct act,
                                                                           WebChromeClient.CustomViewCallback callback) {
        act.customViewCallback = callback;
        return callback;
    }

    public static BonusReceiveTaskDialog setBonusDialog(ActivityAct act, BonusReceiveTaskDialog dialog) {
        act.bonusDialog = dialog;
        return dialog;
    }

    public static View setCustomView(ActivityAct act, View customView) {
        act.mCustomView = customView;
        return customView;
    }

    /**
     * True only when url begins with FamilyPrivilegeConfig.privilegeUrlPrefix; url must not be
     * null.
     */
    public static boolean isFamilyPrivilegeUrl(String url) {
        if (url.startsWith(FamilyPrivilegeConfig.privilegeUrlPrefix)) {
            return true;
        }
        return false;
    }

    /**
     * A null context is ignored. A non-activity context gets FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when starting an activity from outside an activity task.
     */
    public static void launchH5Activity(Context context, String url, boolean hideTitleBar) {
        if (null == context) {
            return;
        }
        final Intent i = new Intent(context, ActivityAct.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("url", url);
        i.putExtra("hide_title_bar", hideTitleBar);
        context.startActivity(i);

    }

    /**
     * Same as launchH5Activity, but it sets single_back instead of hide_title_bar, so initTitleBar
     * shows the standalone back button.
     */
    public static void launchH5ActivitySingleBack(Context context, String url,
                                                  boolean singleBack) {
        if (null == context) {
            return;
        }
        final Intent i = new Intent(context, ActivityAct.class);
        i.putExtra("url", url);
        i.putExtra("single_back", singleBack);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * Uses startActivityForResult so the caller gets a result under requestCode; an Activity is
     * required, so no NEW_TASK flag is needed.
     */
    public static void launchH5ActivityForResult(Activity activity, String url, boolean hideTitleBar,
                                                 int requestCode) {
        if (null == activity) {
            return;
        }
        final Intent i = new Intent(activity, ActivityAct.class);
        i.putExtra("url", url);
        i.putExtra("hide_title_bar", hideTitleBar);
        activity.startActivityForResult(i, requestCode);
    }

    public static void launchH5ActivityWithTitle(Context context, String url, String title) {
        if (null == context) {
            return;
        }
        final Intent i = new Intent(context, ActivityAct.class);
        i.putExtra("url", url);
        i.putExtra("hide_title_bar", false);
        i.putExtra("title_text", title);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * INVISIBLE hides the close button while keeping its space in the title bar.
     */
    public static void launchH5ActivityWithCloseBar(Context context, String url, String title,
                                                    boolean hideCloseBar) {
        if (null == context) {
            return;
        }
        final Intent i = new Intent(context, ActivityAct.class);
        i.putExtra("url", url);
        i.putExtra("hide_title_bar", false);
        i.putExtra("title_text", title);
        i.putExtra("hide_close_bar", hideCloseBar);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * The EXTRA_PURCHACE keys must match the spelling that onCreate reads back, or purchase mode
     * stays off.
     */
    public static void launchPurchaseActivity(Context context, String url, String title,
                                              String uid, String name) {
        if (null == context) {
            return;
        }
        final Intent i = new Intent(context, ActivityAct.class);
        i.putExtra("url", url);
        i.putExtra("hide_title_bar", false);
        i.putExtra("title_text", title);
        i.putExtra("EXTRA_PURCHACE", true);
        i.putExtra("EXTRA_PURCHACE_UID", uid);
        i.putExtra("EXTRA_PURCHACE_NAME", name);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * Returns without launching when hostInfo is null, because source 1 flows need it to open
     * letters. CommonConflict.useTestServer picks the test or production template; with gid 42,
     * the %s becomes 42. Locale.US keeps the formatting independent of the device locale.
     */
    public static void launchKingdomTask(Context context, String gid, Parcelable hostInfo,
                                         int source) {
        if (null == context || null == hostInfo) {
            return;
        }
        final Intent i = new Intent(context, ActivityAct.class);
        i.putExtra("url", CommonConflict.useTestServer
                ? String.format(Locale.US, kingdomTaskTestUrl, gid)
                : String.format(Locale.US, kingdomTaskUrl, gid));
        i.putExtra("hide_title_bar", true);
        i.putExtra("source", source);
        i.putExtra("hostinfo", hostInfo);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * Hides the soft keyboard for the decor view's window; any exception is printed and then
     * ignored.
     */
    public void hideKeyboard3() {
        Log.d("search111", "hideStandardKeyboard ");
        try {
            InputMethodManager imm = (InputMethodManager) (
                    getApplicationContext())
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs webView and touchMask assigned first, which onCreate does before calling this. It
     * loads mUrl, forces a white background and routes mask touches to TouchMaskTouchListener.
     */
    public final void initData() {
        String logInfo = "";
        logInfo += "mUrl: " + mUrl;
        KewlLiveLogger.log("ActivityAct::initData", logInfo);
        webView.loadUrl(mUrl);
        initWebViewBackground();
        touchMask.setOnTouchListener(new TouchMaskTouchListener(this));
    }

    /**
     * Only type 1 does anything: it reveals the bottomBtn, if the layout has one, and opens the
     * feedback list in ActivityActLocal with the feedback title. Any other non-zero type is
     * ignored.
     */
    public final void setupBottomButton() {
        if (bottomBtnType == 0) {
            return;
        } else if (1 == bottomBtnType) {

            Button bottomBtn = (Button) findViewById(R.id.bottomBtn);
            if (null != bottomBtn) {
                bottomBtn.setVisibility(View.VISIBLE);
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityActLocal.launch(ActivityAct.this, "feedbacklist",
                                getString(R.string.setting_feedback_title));
                    }
                });
            }
        }
    }

    /**
     * Each page request is posted to the main thread so the task it runs can touch views.
     */
    public class JsPageCallback extends JsInterfaceBase.OnJSCallBack {
        @Override
        public void closePage(String url) {
            MainThreadHandler.post2(new ClosePageTask(this));
        }

        @Override
        public void robRedPacket(String packetId) {
            MainThreadHandler.post2(new RobRedPacketTask(this, packetId));
        }

        @Override
        public void openLetterPage(String data) {
            MainThreadHandler.post2(new OpenLetterTask(this, data));
        }
    }

    /**
     * Acts only for source 1 with a non-null hostInfo; the result argument is not used.
     */
    public void openLetterFromHost(String result) {
        if (source == 1 && hostInfo != null) {
            CalvaTraClient.getInstance().getLiveInterface()
                    .openLetterAct(ActivityAct.this, 20, hostInfo, 6);
        }
    }

    /**
     * For source 1, this replaces the ActivityJsCallBack set in initWebView, so it must run after
     * initWebView.
     */
    public final void registerJsCallbacks() {
        if (source == 1) {
            if (jsInterface != null) {
                jsInterface.setCallBack(new JsPageCallback());
            }
        }
    }

    /**
     * Gives the fragment the page url and title as arguments. commitAllowingStateLoss lets the
     * commit go through even if the activity state has already been saved.
     */
    public final void setupShareFragment() {
        shareFragment = new JSShareFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("url", mUrl);
        bundle.putCharSequence("title_text", titleText);
        shareFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.layout_share, shareFragment)
                .commitAllowingStateLoss();

    }

    /**
     * Returns true only when a visible share bar was hidden, so a caller can treat the event as
     * consumed.
     */
    public boolean closeShareIfShown() {
        if (shareShown) {
            shareFragment.animateShareBar(false);
            shareShown = false;
            return true;
        }
        return false;
    }

    /**
     * Needs webViewContainer assigned first. The WebView is built in code and fills the container,
     * and page scripts reach the bridge under the name android.
     */
    @JavascriptInterface
    @TargetApi(19)
    private void initWebView() {
        webView = new CMWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webViewContainer.addView(webView);
        webView.requestFocus();
        jsInterface = CalvaTraClient.getInstance().getLiveInterface().getJsInterface(this, webView);
        jsInterface.setCallBack(new ActivityJsCallBack(this));
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setListener(new ActivityWebViewListener(this));
    }

    /**
     * Schedules a RefreshTask on the base handler 150 ms later, for example after onKeyDown
     * navigates back.
     */
    public final void postDelayedRefresh() {
        mBaseHandler.postDelayed(new RefreshTask(this), 150L);
    }

    /**
     * With singleBack, the title layout is hidden and a standalone back icon is shown. With
     * hideTitleBar, the title is hidden and closeButton and shareButton stay null, so their
     * accessors return null.
     */
    public final void initTitleBar() {
        mTitle = (LinearLayout) findViewById(R.id.title);
        titleTextView = (TextView) findViewById(R.id.title_text);
        if (CommonsSDK.isMatchProduct()) {
            titleTextView.setTextColor(Color.parseColor("#FE6C00"));
        }
        if (singleBack) {
            mTitle.setVisibility(View.GONE);
            final ImageView singleBack = (ImageView) findViewById(R.id.singleBack);
            singleBack.setVisibility(View.VISIBLE);
            singleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard3();
                    // The 200 ms delay after hideKeyboard3 gives the keyboard time to close before
                    // SingleBackTask runs.
                    MainThreadHandler.postDelayed2(new SingleBackTask(this), 200L);
                }
            });
        }
        if (hideTitleBar) {
            mTitle.setVisibility(View.GONE);
        } else {
            titleTextView.setText(titleText);
            findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard3();
                    // Same keyboard-then-delay order as the single back button, but it runs
                    // TitleBackTask.
                    MainThreadHandler.postDelayed2(new TitleBackTask(this), 200L);
                }
            });
            closeButton = (ImageView) findViewById(R.id.close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (hideCloseBar) {
                closeButton.setVisibility(View.INVISIBLE);
            }
            shareButton = (AutoRtlImageView) findViewById(R.id.share_btn);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityAct.this.shareAndReport(shareUrl);
                }
            });
        }
    }

    /**
     * Detaches the WebView from its parent before destroying it, then sets the field to null so
     * later null checks, such as the one in onKeyDown, skip it.
     */
    public final void destroyWebView() {
        if (null != webView) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Needs both a share fragment and non-empty json. Each share that passes those checks also
     * sends one share report with the current uid.
     */
    public final void shareAndReport(String json) {
        if (shareFragment != null && !TextUtils.isEmpty(json)) {
            share(json);
            String uid = AccountManager.getInstance().getUid();
            ShareCommonReport.reportShare(0, 0, 32, "", uid, 1, 0, 0, "");
        }
    }

    /**
     * getString throws when any of url, content, image or callback is missing, and that path
     * returns null. callback is read only to require it. The title is always empty, and type and
     * source are both 2.
     */
    public final CalvaTraShareInfo parseShareInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            CalvaTraShareInfo shareInfo = new CalvaTraShareInfo();
            JSONObject jsonObject = new JSONObject(json);
            final String url = jsonObject.getString("url");
            final String content = jsonObject.getString("content");
            final String image = jsonObject.getString("image");
            jsonObject.getString("callback");
            shareInfo.setUrl(url);
            shareInfo.setImageUrl(image);
            shareInfo.setTitle("");
            shareInfo.setContent(content);
            shareInfo.setType(2);
            shareInfo.setSource(2);
            return shareInfo;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a snatch-bonus request only when the json has a non-empty packetid; the callback
     * receives both the id and a chest bean carrying it. Invalid json is logged and ignored.
     */
    public void showRobPacketDialog(String json) {
        Log.e("ActivityAct", "showRobPacketDialog: json = " + json);
        try {
            final JSONObject info = new JSONObject(json);
            final String packetId = info.optString("packetid");
            Log.e("ActivityAct", "showRobPacketDialog: packetId = " + packetId);

            if (!TextUtils.isEmpty(packetId)) {
                final ChestManager.ChestItemBean bean = new ChestManager.ChestItemBean();
                bean.id = packetId;
                SnatchBonusMessage message = new SnatchBonusMessage(packetId, new SnatchBonusCallback(this,
                        packetId, bean));
                HttpManager.getInstance().sendRequest(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ActivityAct", "showRobPacketDialog: JSONException = ");
        }
    }

    /**
     * For the match product, the parsed info goes to the live interface's share handler; json that
     * fails to parse reaches it as null. Otherwise, the fragment parses the json itself, and the
     * bar is shown only when that parsing succeeds.
     */
    public void share(String json) {
        if (CommonsSDK.isMatchProduct()) {
            CalvaTraShareInfo info = parseShareInfo(json);
            CalvaTraClient.getInstance().getLiveInterface().onShareClick(this, info, new ShareClickCallback(this));
        } else {
            if (shareFragment.shareFromJson(json)) {
                shareFragment.setShareSource(mUrl);
                shareFragment.animateShareBar(true);
                shareShown = true;
            }
        }

    }

    /**
     * Stored and read through setJsCallback and getJsCallback.
     */
    public String jsCallback = "";

    /**
     * Wraps the result in JSON and calls the page function with it as a single-quoted string. For
     * example, function cb, result ok and success 1 give
     * javascript:cb('{"_lb":"ok","success":1}'). The white background is then applied again.
     */
    public void callJavascript(String function, String result, int success) {
        JsResult jsResult = new JsResult(result, success);
        Gson gson = new Gson();
        String json = gson.toJson(jsResult);
        String url = "javascript:" + function + "('" + json + "')";
        webView.loadUrl(url);
        initWebViewBackground();
    }

    /**
     * Its field names become the JSON keys the page receives, so renaming them changes what
     * scripts see.
     */
    class JsResult {
        public String _lb;
        public int success;

        public JsResult(String _lb, int success) {
            this._lb = _lb;
            this.success = success;
        }
    }

    public void initWebViewBackground() {
        webView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    }

    /**
     * The order here matters: intent extras first, then the title bar, then the WebView before
     * initData and setupShareFragment, and registerJsCallbacks last so it can override the default
     * bridge callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity);

        Intent intent = getIntent();
        if (null != intent) {
            mUrl = intent.getStringExtra("url");
            hideTitleBar = intent.getBooleanExtra("hide_title_bar", false);
            singleBack = intent.getBooleanExtra("single_back", false);
            // getStringExtra returns null when the extra is absent, which replaces the
            // empty-string default.
            titleText = intent.getStringExtra("title_text");
            hideCloseBar = intent.getBooleanExtra("hide_close_bar", false);
            bottomBtnType = intent.getIntExtra("bottom_btn_type", 0);

            purchaseMode = intent.getBooleanExtra("EXTRA_PURCHACE", false);
            purchaseUid = intent.getStringExtra("EXTRA_PURCHACE_UID");
            purchaseName = intent.getStringExtra("EXTRA_PURCHACE_NAME");

            source = intent.getIntExtra("source", 0);
            hostInfo = intent.getParcelableExtra("hostinfo");
        }
        initTitleBar();
        // Without a url, only the title bar is built, and webView, jsInterface and shareFragment
        // stay null.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        LogHelper.d("ActivityAct", "url : " + mUrl);
        webViewContainer = (FrameLayout) findViewById(R.id.webViewContainer);
        initWebView();
        touchMask = findViewById(R.id.touch_mask);
        setupBottomButton();
        initData();
        setupShareFragment();
        registerJsCallbacks();

    }

    /**
     * Clearing the bridge callback stops page calls from reaching this finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
        if (null != jsInterface) {
            jsInterface.setCallBack(null);
            jsInterface = null;
        }
        clearInputMethodViews(this);
    }

    /**
     * Back steps through the page history first and refreshes after 150 ms; it closes the activity
     * only when there is no history or no WebView.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (null != webView && webView.canGoBack())) {
            webView.goBack();
            postDelayedRefresh();
            return true;
        }
        // If it wasn't the Back key or there's no web page history,
        // bubble up to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != jsInterface) {
            jsInterface.emptyHook(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the window to fullscreen, and portrait forces it out of fullscreen;
        // other orientations leave the flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }
}
