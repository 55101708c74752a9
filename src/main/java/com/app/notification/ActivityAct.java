package com.app.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.http.HttpManager;
import com.app.common.webview.LiveWebView;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.dialog.ShowOtherAppDialog;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.OnActivityResultHandler;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;
import com.google.gson.Gson;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.util.Base64DecoderException;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

import app.live.gift2.Base64Util;
import app.chat.common.BonusDialogManager;
import app.video.topic.RedPacketGrabRequest;
import app.global.CountryCodes;
import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.config.ShareReporter;
import app.live.paid.PayForH5Manager;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.net22.SimpleWebViewClient;
import app.net22.WebViewUtils;
import app.kingdom.config.KingdomConfig;
import com.app.letter.view.BO.FamilyActContent;
import app.recharge.BaseRechargePayManager;
import app.recharge.GarteViaPayManager;
import app.core.ShareParams;
import app.core.SuccessCallback;
import app.user.session.UserSession;
import app.share2.SnsUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAct extends BaseActivity {

    private static final String TAG = "ActivityAct";

    public static final String HIDE_TITLEBAR = "hide_title_bar";

    public static final String EXTRA_PURCHACE = "EXTRA_PURCHACE";
    public static final String EXTRA_PURCHACE_UID = "EXTRA_PURCHACE_UID";
    public static final String EXTRA_PURCHACE_NAME = "EXTRA_PURCHACE_NAME";

    public static final String EULA_URL2 = "file:///android_asset/html/index.html";
    public static final String VERIFIED_PAGE = ServerUrls.h5BaseUrl() + "/activity/2016/verified-user-criteria/";
    public static final String FAQ_URL = ServerUrls.h5BaseUrl() + "/app/faq/index.html?lang="+CountryCodes.getIsoCode().toLowerCase();

    public static final String URL = "url";
    public static final String HIDE_CLOSE = "hide_close_bar";
    public static final String SHOW_LOADING = "show_loading";
    public static final String BOTTOM_BTN_TYPE = "bottom_btn_type";
    public static final String SINGLE_BACK = "single_back";
    public static final String TITLE_TEXT = "title_text";
    public static final String HOST_REPLACE_ENABLE = "host_replace_enable";

    public static final String SOURCE = "source";
    public static final String HOSTINFO = "hostinfo";

    public static final int BOTTOM_BTN_TYPE_HIDE = 0;
    public static final int BOTTOM_BTN_TYPE_FEEDBACK = 1;

    public LiveWebView mWebView;
    private String mUrl;
    private View mTouchMask;
    private TextView debugText;
    private AutoRtlImageView mShareBtn;
    private JSShareFragment mShareFragment;
    private TextView mTitlteTV;
    private ImageView mCloseBtn;
    private JsInterfaceBase actJavascriptInterface;
    private boolean mNeedHideTitleBar = false;
    private boolean mNeedShowSingleBack = false;
    private LinearLayout mTitle;
    private String mTitleTxt = "";
    private String mShareJsonParam;
    private boolean isShareToolbarShow = false;
    private boolean isHideClose = false;
    private boolean isShowLoading = false;
    private int mBottomBtnType = BOTTOM_BTN_TYPE_HIDE;
    private FrameLayout webViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    private OnActivityResultHandler mResultHandler;

    private boolean isGuardPurchace = false;
    private String guardUid = "";
    private String guardName = "";

    private BonusReceiveTaskDialog mBonusResultDialog;

    private int source;
    private Parcelable hostInfo;

    private static String KINGDOM_URL_DEBUD = ServerUrls.h5BaseUrl() + "/app/kingdom-task/dist/index.html?host=test&gid=%s";
    private static String KINGDOM_URL_RELEASE = ServerUrls.h5BaseUrl() + "/app/kingdom-task/dist/index.html?gid=%s";

    public static final int SOURCE_FROM_KINGDOM_TASK = 1;
    public static final int SOURCE_FROM_KINGDOM_CENTER = 2;

    public static final int FROM_GROUP_KINGDOM_TASK = 6;
    public static final int FROM_GROUP_KINGDOM_CENTER = 7;

    public static final int REQUEST_CODE_GROUP = 20;
    public static final int REQUEST_CODE_VIP_CENTER = 10001;

    private String mCurrUrl = "";
    private String mReloadCallback = "";

    private ViewGroup loadGroup;
    private ViewGroup contentContainer;

    public class JsCallPayload {
        public JsCallPayload(String jsonStr, int rspCode) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_activity);

        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(URL);
            mNeedHideTitleBar = intent.getBooleanExtra(HIDE_TITLEBAR, false);
            mNeedShowSingleBack = intent.getBooleanExtra(SINGLE_BACK, false);
            mTitleTxt = intent.getStringExtra(TITLE_TEXT);
            isHideClose = intent.getBooleanExtra(HIDE_CLOSE, false);
            isShowLoading = intent.getBooleanExtra(SHOW_LOADING, false);
            mBottomBtnType = intent.getIntExtra(BOTTOM_BTN_TYPE, BOTTOM_BTN_TYPE_HIDE);

            isGuardPurchace = intent.getBooleanExtra(EXTRA_PURCHACE, false);
            guardUid = intent.getStringExtra(EXTRA_PURCHACE_UID);
            guardName = intent.getStringExtra(EXTRA_PURCHACE_NAME);
            source = intent.getIntExtra(SOURCE, 0);
            hostInfo = intent.getParcelableExtra(HOSTINFO);
        }

        initTile();

        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        LogHelper.d(TAG, "url : " + mUrl);
        webViewContainer = (FrameLayout) findViewById(R.id.webViewContainer);
        initWebView();
        mTouchMask = findViewById(R.id.touch_mask);

        initBottomBtn();

        initData();

        initShareFragment();

        initKingdomJSCallBack();

        initLoadingView();
    }

    private Runnable payForRunnable;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10011
                && resultCode == RESULT_OK && data != null) {
            String action = data.getAction();

            if (TextUtils.equals(action, "action_pay")) {
                payForRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            PayForH5Manager.PayH5Helper.registerPayCallback(mWebView);
                        }
                    }
                };

                MainThreadExecutor.postDelayed(payForRunnable, 800);
            }
        }

        if (requestCode == REQUEST_CODE_VIP_CENTER) {
            try {
                WebViewUtils.evaluateJs(mWebView, "UpdateNewVIPCenter", null);
            } catch (Exception e) {

            }
        } else {
            if (mWebView != null && mWebView.isWebViewActivityResult(requestCode)) {
                mWebView.onActivityResult(this, requestCode, resultCode, data);
            } else {
                if (mResultHandler != null && mResultHandler.isRequestCodeMatch(requestCode)) {
                    mResultHandler.dispatchActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
        if (actJavascriptInterface != null) {
            actJavascriptInterface.setOnJSCallBack(null);
            actJavascriptInterface = null;
        }

        fixInputMethodManagerLeak(this);

        MainThreadExecutor.removeCallbacks(payForRunnable);
    }

    private void destroyWebView() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            tryReloadWebView();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (actJavascriptInterface != null) {
            actJavascriptInterface.switchFontAndBack(null);
        }

        if (!TextUtils.isEmpty(mReloadCallback)) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:" + mReloadCallback);
            }

            mReloadCallback = "";
        }
    }

    public static void launchH5Activity(Context context, String activityUrl, String titleTxt, int bottomBtnType) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityAct.class);

            intent.putExtra(URL, activityUrl);
            intent.putExtra(HIDE_TITLEBAR, false);
            intent.putExtra(TITLE_TEXT, titleTxt);
            intent.putExtra(BOTTOM_BTN_TYPE, bottomBtnType);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    public static void launchH5Activity(Context context, String activityUrl, String titleTxt, boolean hideCloseBar) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityAct.class);

            intent.putExtra(URL, activityUrl);
            intent.putExtra(HIDE_TITLEBAR, false);
            intent.putExtra(TITLE_TEXT, titleTxt);
            intent.putExtra(HIDE_CLOSE, hideCloseBar);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    public static void launchH5Activity(Context context, String activityUrl, String titleTxt) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityAct.class);

            intent.putExtra(URL, activityUrl);
            intent.putExtra(HIDE_TITLEBAR, false);
            intent.putExtra(TITLE_TEXT, titleTxt);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    public static void launchH5ActivityForKingdomTask(Context context, String gid, Parcelable userInfo, int source) {
        if (context != null && userInfo != null) {
            Intent intent = new Intent(context, ActivityAct.class);

            String url = FeatureFlags.isDebug ? String.format(Locale.US, KINGDOM_URL_DEBUD, gid) : String.format(Locale.US, KINGDOM_URL_RELEASE, gid);

            intent.putExtra(URL, url);
            intent.putExtra(HIDE_TITLEBAR, true);
            intent.putExtra(SOURCE, source);
            intent.putExtra(HOSTINFO, userInfo);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    public static void launchH5ActivityForGuardPurchase(Context context, String url, String titleTxt, String uid, String name) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityAct.class);

            intent.putExtra(URL, url);
            intent.putExtra(HIDE_TITLEBAR, false);
            intent.putExtra(TITLE_TEXT, titleTxt);
            intent.putExtra(EXTRA_PURCHACE, true);
            intent.putExtra(EXTRA_PURCHACE_UID, uid);
            intent.putExtra(EXTRA_PURCHACE_NAME, name);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    public static void launchH5ActivityWithoutAnimation(Context context, String activityUrl, boolean hideTitleBar) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityAct.class);

            intent.putExtra(URL, activityUrl);
            intent.putExtra(HIDE_TITLEBAR, hideTitleBar);
            intent.putExtra("extra_override_pending_transition_oncreate", false);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void launchH5Activity(Context context, String activityUrl, boolean hideTitleBar) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityAct.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(URL, activityUrl);
            intent.putExtra(HIDE_TITLEBAR, hideTitleBar);
            context.startActivity(intent);
        }
    }

    public static void launchH5ActivityShowLoading(Context context, String activityUrl, boolean showLoading) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityAct.class);
            intent.putExtra(URL, activityUrl);
            intent.putExtra(SHOW_LOADING, showLoading);
            intent.putExtra(HIDE_TITLEBAR, true);
            context.startActivity(intent);
        }
    }

    public static void launchH5ActivitySingleBack(Context context, String activityUrl, boolean singleBack) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityAct.class);
            intent.putExtra(URL, activityUrl);
            intent.putExtra(SINGLE_BACK, singleBack);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void launchH5ActivityForResult(Activity fromAct, String activityUrl, boolean hideTitleBar, int requestCode) {
        if (fromAct != null) {
            Intent intent = new Intent(fromAct, ActivityAct.class);
            intent.putExtra(URL, activityUrl);
            intent.putExtra(HIDE_TITLEBAR, hideTitleBar);
            fromAct.startActivityForResult(intent, requestCode);
        }
    }

    public static void launchH5KingDomActivity(Context context, String activityUrl, boolean hideTitleBar) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityAct.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(URL, activityUrl);
            intent.putExtra(SOURCE, SOURCE_FROM_KINGDOM_CENTER);
            intent.putExtra(HIDE_TITLEBAR, hideTitleBar);
            context.startActivity(intent);
        }
    }

    public static Intent getStartIntent(Context context, String activityUrl, boolean hideTitleBar) {
        Intent intent = getBaseIntent(context, ActivityAct.class);
        intent.putExtra(URL, activityUrl);
        intent.putExtra(HIDE_TITLEBAR, hideTitleBar);
        return intent;
    }

    public static void getH5ActivityIntent(Intent intent, String activityUrl, boolean hideTitleBar) {
        if (intent != null) {
            intent.putExtra(URL, activityUrl);
            intent.putExtra(HIDE_TITLEBAR, hideTitleBar);
        }
    }

    private void initTile() {
        mTitle = (LinearLayout) findViewById(R.id.title);
        debugText = (TextView) findViewById(R.id.debug_txt);
        mTitlteTV = (TextView) findViewById(R.id.title_text);

        if(CommonsSDK.isTwooFlavor()) {
            mTitlteTV.setTextColor(Color.parseColor("#FE6C00"));
        }

        if (mNeedShowSingleBack) {
            mTitle.setVisibility(View.GONE);
            ImageView backImg = (ImageView) findViewById(R.id.singleBack);
            backImg.setVisibility(View.VISIBLE);
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideStandardKeyboard();
                    MainThreadExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView != null && mWebView.canGoBack()) {
                                mWebView.goBack();

                                tryReloadWebView();
                            } else {
                                if (!ActivityAct.this.isFinishing()) {
                                    finish();
                                }
                            }
                        }
                    }, 200);
                }
            });
        }

        if (mNeedHideTitleBar) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitlteTV.setText(mTitleTxt);

            findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideStandardKeyboard();
                    MainThreadExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView != null && mWebView.canGoBack()) {
                                mWebView.goBack();

                                tryReloadWebView();
                            } else {
                                if (!ActivityAct.this.isFinishing()) {
                                    finish();
                                }
                            }
                        }
                    }, 200);
                }
            });

            mCloseBtn = (ImageView) findViewById(R.id.close_btn);
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (isHideClose) {
                mCloseBtn.setVisibility(View.INVISIBLE);
            }

            mShareBtn = (AutoRtlImageView) findViewById(R.id.share_btn);
            mShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShareFragment(mShareJsonParam);
                }
            });
        }
    }

    private void tryReloadWebView() {
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && isNeedReload(mCurrUrl)) {
                    mWebView.reload();
                }
            }
        }, 150);
    }

    public static boolean isNeedReload(String url) {
        if (url.startsWith(KingdomConfig.activeUrl)) {
            return true;
        }

        return false;
    }

    private void initBottomBtn() {
        if (BOTTOM_BTN_TYPE_HIDE == mBottomBtnType) {
            return;
        }

        if (BOTTOM_BTN_TYPE_FEEDBACK == mBottomBtnType) {
            Button bottomBtn = (Button) findViewById(R.id.bottomBtn);
            if (bottomBtn != null) {
                bottomBtn.setVisibility(View.VISIBLE);
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToastFromText(v.getContext(), "Feedback not available, pls contact app developers!", Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }

    public void callJSMethod(String functionName, String jsonStr, int rspCode) {

        JsCallPayload payload = new JsCallPayload(jsonStr, rspCode);
        Gson gson = new Gson();
        String method = "javascript:" + functionName + "('" + gson.toJson(payload) + "')";
        mWebView.loadUrl(method);
        setWebViewBackground();
    }


    private void initData() {
        KewlLiveLogger.log(TAG + "::initData", "mUrl: " + mUrl);
        if (mWebView == null) {
            return;
        }
        mWebView.loadUrl(mUrl);
        setWebViewBackground();
        mTouchMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchMaskView();
            }
        });
    }

    private void initKingdomJSCallBack() {
        if (source == SOURCE_FROM_KINGDOM_TASK || source == SOURCE_FROM_KINGDOM_CENTER) {
            if (actJavascriptInterface != null) {
                actJavascriptInterface.setOnJSCallBack(new JsCallbackHandler());
            }
        }
    }

    private void initLoadingView() {
        loadGroup = (ViewGroup) findViewById(R.id.game_loading_view);
        if (isShowLoading) {
            loadGroup.setVisibility(View.VISIBLE);
        }
    }

    public class JsCallbackHandler extends JsInterfaceBase.JsCallback {

        @Override
        public void openFamilyList2(final String args) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    openFamOrKingdomMerbers(args);
                }
            });
        }

        @Override
        public void openLetterPage2(final String identify) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    openLetterAct(identify);
                }
            });
        }

        @Override
        public void updateH5Page2(String fromIdentify) {

            mReloadCallback = fromIdentify;
        }

        @Override
        public void onClosePage(String closePage2) {

            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @Override
        public void robRedPacket2(final String args) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showRobPacketDialog(args);
                }
            });
        }
    }

    public void openFamOrKingdomMerbers(String args) {

        try {
            JSONObject json = new JSONObject(args);

            String identify = json.optString("gid");
            int myRole = json.optInt("role_id");
            int type = json.optInt("iskindom");

            if (!TextUtils.isEmpty(identify)) {
                GroupDetailBo groupDetailBo = new GroupDetailBo();
                groupDetailBo.setMyRole(myRole);
                groupDetailBo.setType(type);
                groupDetailBo.getUserInfo().userId = identify;
                AppState.getActions().startGroupMemeberListActForResult(this, groupDetailBo, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void openLetterAct(String identify) {

        if (source == SOURCE_FROM_KINGDOM_TASK && hostInfo != null) {
            LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(this, REQUEST_CODE_GROUP, hostInfo, FROM_GROUP_KINGDOM_TASK);
        } else if (source == SOURCE_FROM_KINGDOM_CENTER) {

            if (!TextUtils.isEmpty(identify)) {
                UserInfo fakeUserInfo = new UserInfo();
                fakeUserInfo.userType = 4;
                String[] xx = identify.split("=");
                if (xx != null && xx.length > 1 && !TextUtils.isEmpty(xx[1])) {
                    fakeUserInfo.userId = xx[1].replaceAll("[^0-9]", "");
                    LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(this, REQUEST_CODE_GROUP, fakeUserInfo, FROM_GROUP_KINGDOM_CENTER);
                }
            }
        }
    }


    public void showRobPacketDialog(String args) {

        String jsonMsg = "showRobPacketDialog: " + "json = " + args;

        try {
            JSONObject json = new JSONObject(args);
            final String packetId = json.optString("packetid");

            String packetIdMsg = "showRobPacketDialog: " + "packetId = " + packetId;

            if (TextUtils.isEmpty(packetId)) {
                return;
            }

            final BonusDialogManager.BonusItem bonusitem = new BonusDialogManager.BonusItem();
            bonusitem.bonusId = packetId;

            RedPacketGrabRequest to = new RedPacketGrabRequest(packetId, new ResultCallback() {
                @Override
                public void onResult(int responseCode, Object obj) {

                    if (isFinishing() || ActivityAct.this.isDestroyed()) {
                        return;
                    }

                    final BonusDialogManager.BonusResult result = new BonusDialogManager.BonusResult();
                    result.success = false;
                    result.status = 0;

                    if (responseCode == 1) {

                        try {
                            JSONObject json = (JSONObject) obj;
                            int status = json.getInt("status");

                            if (status == 200) {
                                JSONObject data = (JSONObject) json.get("data");
                                result.success = true;
                                result.status = data.optInt("grabType");

                                result.bonusType = data.optInt("gold");
                                result.amount = data.optInt("remainGold");

                                JSONObject sponsorObj = data.optJSONObject("sponsor_info");

                                if (sponsorObj != null) {
                                    sponsorObj.optInt("uid");

                                    result.content = sponsorObj.optString("face");
                                    result.buttonText = sponsorObj.optString("nickname");
                                    result.url = sponsorObj.optString("link");
                                }

                                result.tip = data.optString("link");
                                result.title = packetId;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (responseCode == 3000001) {
                        result.status = 3;
                    }

                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mBonusResultDialog != null && mBonusResultDialog.isShowing()) {
                                return;
                            }

                            mBonusResultDialog = BonusReceiveTaskDialog.showWithDismissListener(ActivityAct.this, null, null);

                            if (result.status == 2) {
                                mBonusResultDialog.showHistoryWebPage(result.tip, result.title, true);
                            } else {
                                mBonusResultDialog.setResultData(result, bonusitem, true, "");
                            }

                            mBonusResultDialog.show();
                        }
                    }, 0);

                }
            });
            HttpManager.getInstance().send(to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initShareFragment() {
        mShareFragment = new JSShareFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence(URL, mUrl);
        bundle.putCharSequence(TITLE_TEXT, mTitleTxt);
        mShareFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_share, mShareFragment).commitAllowingStateLoss();
    }

    private void initWebView() {
        mWebView = LiveWebView.getWebView(this);
        if (mWebView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);

        webViewContainer.addView(mWebView);
        mWebView.setBackgroundColor(Color.parseColor("#F0DAB4"));
        mWebView.requestFocus();


        if (LVConfigManager.configEnable.isToB) {
            WebSettings settings = mWebView.getSettings();
            // 设置自定义User-Agent
            String ua = settings.getUserAgentString();
            ua += LVConfigManager.configEnable.diyUserAgent;
            settings.setUserAgentString(ua);
        }

        actJavascriptInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface(this, mWebView);
        actJavascriptInterface.setOnJSCallBack(new JsInterfaceBase.JsCallback() {
            @Override
            public void onChangeTitle(String title2) {

                if (!TextUtils.isEmpty(title2)) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String title = new String(Base64Util.decode(title2));
                                mTitlteTV.setText(title);
                            } catch (Base64DecoderException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            public final void openGarteViaCommodity(final int source, final String card_id, final int pay_type) {
                try {
                    List<Activity> activityList = AppState.getActivities();
                    if (activityList != null && activityList.size() > 0) {
                        BaseRechargePayManager chargeManager = null;
                        if (activityList.size() > 1 && activityList.get(activityList.size() - 1) instanceof ActivityAct) {
                            if (pay_type == 1) {
                                chargeManager = new GarteViaPayManager(activityList.get(activityList.size() - 2), source, card_id);
                            }
                        } else {
                            if (pay_type == 1) {
                                chargeManager = new GarteViaPayManager(activityList.get(activityList.size() - 1), source, card_id);
                            }
                        }

                        if (chargeManager != null) {
                            chargeManager.setSource(source);
                            chargeManager.startPay();
                        }
                    }
                } catch (Exception e) {
                    KewlLiveLogger.log("js method exception: openGarteViaCommodity, "
                            + "message : " + e.toString());
                }
            }

            @Override
            public void onClosePage(String closePage2) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void openBoZhuPage2(final String user_id) {
                if (TextUtils.isEmpty(user_id)) {
                    return;
                }
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(ActivityAct.this, user_id, null, 0, true, -1);

                    }
                });
            }

            @Override
            public void onFamilyActStart2(String s) {

                EventBus.getDefault().post(new FamilyActContent(s, 0));
            }

            @Override
            public void onFamilyActEnd2(String s) {

                EventBus.getDefault().post(new FamilyActContent(s, 1));
            }

            @Override
            public void onClose() {
                EventBus.getDefault().post(new ShowOtherAppDialog.CloseEvent());
                finish();
            }

            @Override
            public void onRefresh(String msg) {
                try {
                    Integer.parseInt(msg);
                } catch (Exception e) {

                }
                openGarteViaCommodity(501, "h5首充", 1);

            }

            @Override
            public void openShareMenu2(final String s) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        openShareFragment(s);
                    }
                });
            }

            @Override
            public void showShareMenu2(String info) {
                if (mNeedHideTitleBar) {
                    // 不显示分享
                    return;
                }

                try {
                    if (!TextUtils.isEmpty(info)) {
                        mShareJsonParam = info;
                        JSONObject json = new JSONObject(info);
                        if (json.optBoolean("isShowShare")) {
                            MainThreadExecutor.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mShareBtn != null) {
                                        mShareBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 300);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        mWebView.addJavascriptInterface(actJavascriptInterface, "android");
        mWebView.setListener(new SimpleWebViewClient() {
            @Override
            public void onPageStart() {

                finish();
            }

            @Override
            public void onPageEnd() {

                mWebView.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);

                if (mCustomView == null)
                    return;

                mCustomView.setVisibility(View.GONE);
                webViewContainer.removeView(mCustomView);
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                mCustomView = view;
                webViewContainer.addView(mCustomView);
                mCustomViewCallback = callback;
                mWebView.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100 && loadGroup != null) {
                    loadGroup.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageFinished(android.webkit.WebView webView, String url) {
                if (webView != null && webView.canGoBack() && !mNeedHideTitleBar) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCloseBtn != null) {
                                mCloseBtn.setVisibility(isHideClose ? View.INVISIBLE : View.VISIBLE);
                            }
                        }
                    });
                }

                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                mCurrUrl = url;

                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        mShareJsonParam = null;
                        if (mShareBtn != null &&  mShareBtn.getVisibility() == View.VISIBLE) {
                            mShareBtn.setVisibility(View.INVISIBLE);
                        }

                    }
                });
            }
        });
    }

    private void openShareFragment(String shareJson) {
        if (mShareFragment != null && !TextUtils.isEmpty(shareJson)) {
            showShareToolbar(shareJson);
            ShareReporter.reportShareEvent(0, 0, 32, "", UserSession.getInstance().getUserId(), 1, 0, 0, "");
        }
    }

    public boolean onTouchMaskView() {
        if (isShareToolbarShow) {
            mShareFragment.show(false);
            isShareToolbarShow = false;
            return true;
        }
        return false;
    }

    public void setOnActivityResultHandler(OnActivityResultHandler handler) {
        mResultHandler = handler;
    }

    public void setWebViewBackground() {
        if (mWebView == null) {
            return;
        }

        mWebView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

    }

    @TargetApi(19)
    private void openWebViewDebug() {
    }

    public void showShareToolbar(String shareJson) {

        if (LVConfigManager.configEnable.is_copy_share) {
            ShareParams shareParams = parseShareInfo(shareJson);

            if (shareParams != null) {
                SnsUtils.copyToClipboard(shareParams.getShareUrl(), AppState.getApplication());
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.share_copy_link_success, Toast.LENGTH_SHORT);
            }
        }

        if (LVConfigManager.configEnable.is_custom_share) {

            ShareParams shareParams = parseShareInfo(shareJson);

            LinkliveSDK.getInstance().getCalvaTraInterface().shareWithContent(this, shareParams, new SuccessCallback() {
                @Override
                public void onSuccess() {

                }
            });
        } else {
            if (mShareFragment.initShareFromJson(shareJson)) {
                mShareFragment.onShareContentSet(mUrl);
                mShareFragment.show(true);
                isShareToolbarShow = true;
            }
        }
    }

    private ShareParams parseShareInfo(String shareJson) {
        if (TextUtils.isEmpty(shareJson)) {
            return null;
        }

        try {
            ShareParams shareParams = new ShareParams();
            JSONObject jsonObject = new JSONObject(shareJson);
            String shareLink = jsonObject.getString("url");
            String sharderDesc = jsonObject.getString("content");
            String shareImg = jsonObject.getString("image");
            jsonObject.getString("callback");

            shareParams.setShareUrl(shareLink);
            shareParams.setShareImg(shareImg);
            shareParams.setShareText(sharderDesc);
            shareParams.setShareDesc(sharderDesc);
            shareParams.setShareType(2);
            shareParams.setShareMode(2);
            return shareParams;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    public String getGuardUid() {
        return guardUid;
    }

    public String getGuardName() {
        return guardName;
    }

    public boolean isGuardPurchace() {
        return isGuardPurchace;
    }

    public void hideStandardKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View decorView = getWindow().getDecorView();
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
