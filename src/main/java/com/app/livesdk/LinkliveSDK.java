/*
 * Singleton facade through which a host app starts and drives an embedded live-streaming SDK.
 * initSDK wires the app-wide state in a fixed order: AppState and ApplicationDelegate, cloud
 * config through LVConfigManager and PelreTo, HTTP listeners, the network delegate, the image
 * pipeline, chat, IM and the player. It sets the init flag last. A RoomControl installed on
 * SessionManager builds request parameters from the session and sends auth failures back to the
 * host's TokenCallback. The remaining public methods are entry points for login and logout,
 * balance and order queries, video lists, opening rooms and profile edits. Most of them send a
 * request through HttpManager and hand the result back on the main thread, while busy flags on the
 * instance stop overlapping requests of the same kind.
 */
package com.app.livesdk;

import com.app.letter.util.ChatSDKUtil;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.app.common.runtime.ApplicationDelegate;
import com.app.CalvaTraCommonFlavor;
import com.app.cms_cloud_config.base.BaseParamsConfig;
import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.http.check.HostCheckManager;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.riskcontrol.RiskControl;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.UserForbidBO;
import com.app.user.login.presenter.ILoginRunner;
import com.app.user.login.view.activity.UserAppealActivity;
import com.app.util.BugReportUtil;
import com.app.util.CloudConfigDefine;
import com.app.util.LinkVCommonInfoImpl;
import com.app.util.HandlerUtils;
import com.app.util.LogUtils;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.google.gson.Gson;
import com.im.imlogic.IMNetworkHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.video.chat.wordcheck.WordChecker;
import com.live.imutil.IMManager;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import analytics.event.SuperPropertyReporter;
import app.account.login.LoginTokenFetcher;
import app.batch.BatchHttpQueue;
import app.batch.BatchQueue;
import app.chat.common.MessageTypeRegistrar;
import app.pelreto.PelreTo;
import app.common.thread.AppExecutors;
import app.common.thread.MainThreadExecutor;
import app.config.FeatureFlags;
import app.config.InitConfigRequest;
import app.config.SdkFlavor;
import app.context.AppState;
import app.core.AppLifecycleTracker;
import app.core.AppVersionProvider;
import app.core.CloudConfigImpl;
import app.core.CompletionCallback;
import app.core.ForegroundHandler;
import app.core.ResultInfo;
import app.download.DownloadUtil;
import app.evnovik.request2.EvnoVikUtil;
import app.game.pk.helper.RendaBexDissmissLiveControl;
import app.global.CountryCodes;
import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.util.LetterReceiverBridge;
import app.global.LetterModuleBridge;
import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.LetterDispatcher;
import app.global.MemoryCacheParamsSupplier;
import app.global.PoolFactoryImpl;
import app.home.request.FeatureListRequest;
import app.hostcheck.HostCheckDelegateImpl;
import app.hostcheck.HostCheckFacade;
import app.im.chat.EmptyMsgStub;
import app.linkv.NamedBase;
import app.live.avatar.AvatarUploader;
import app.live.config.FlagMap;
import app.live.config.HandlerPool;
import app.live.config.LiveConfig;
import app.live.config.Md5Utils;
import app.live.config.NtpClock;
import app.live.config.UIUtils;
import app.live.gender.LiveModuleApi;
import app.live.panel.LivePanelController;
import app.live.panel.PanelDataListener;
import app.chat.messagesupport.StickerListRequest;
import app.live.request2.FollowersVideoRequest;
import app.live.share.model.ShareTarget;
import app.location.LocationService;
import app.mmkv.MmkvStore;
import app.net.NetworkModule;
import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;
import app.offon.sync.OffonSync;
import app.prefs.ProcessCheck;
import com.app.crash.RuntimeCheck;
import app.sticker.StickerManager;
import app.user.session.AccountUtils;
import app.user.session.EventReporter;
import app.user.session.LiveApi;
import app.user.session.NickNameCheckRequest;
import app.user.session.RoomControl;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.util.common.TextUtil;
import app.net22.DefaultWebRequestInterceptor;
import de.greenrobot.event.EventBus;
import media.player.DefaultMediaControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-process SDK state on one lazily created instance from getInstance. The host must
 * register its CalvaTraLiveInterface and its LiveModuleApi through the setters, because several
 * methods here dereference them directly.
 */
public class LinkliveSDK {
    private static final String TAG = "CalvaTraClient";
    /**
     * Recreated by each queryUserSetting call. Every listener callback destroys it after one load,
     * so it only lives for a single panel fetch.
     */
    public  LivePanelController     mLiveDataManager;
    /**
     * Busy flag for getOrderNumber. It is set before the request and cleared on the main thread
     * once a result arrives, and while it is true further calls return without ever calling back.
     */
    private boolean                 isGetOrderIng                = false;
    /**
     * Becomes true only at the very end of initSDK through setHasInitSdk. If a step throws
     * partway, it stays false.
     */
    private boolean mHasInitSdk = false;
    /**
     * Computed once by generateUUID as the MD5 of the build fingerprint plus System.nanoTime(). It
     * is null until initSDK runs and keeps its first value across repeated initSDK calls.
     */
    private String  mOneshotId; // 启动SDK随机生成的id
    /**
     * Written only inside the synchronized block of getInstance.
     */
    private static LinkliveSDK sInstance;
    /**
     * Module API set by the host. initSDK and onLogout call it without a null check, so
     * setLinkVPrivateInterface must run before either of them; other methods skip their module
     * step when it is null.
     */
    private LiveModuleApi mLinkVPrivateInterface;
    /**
     * Host callbacks. When privacy is not yet agreed, jumpToLiveRoom and startBroadcast call this
     * interface directly, and onBuyGoldForSdk calls it after a successful order.
     */
    public CalvaTraLiveInterface          mLiveInterface;
    /**
     * Busy flag for onBuyGoldForSdk. It is cleared on the main thread as the first step of
     * handling the order result, whether the order succeeded or failed.
     */
    boolean mRequestPayOrder = false;
    /**
     * Busy flag for queryGoldBalance, with the same set-before-request and clear-on-main-thread
     * cycle as isGetOrderIng.
     */
    private boolean isQueryBalanceIng = false;
    /**
     * Created in initSDK. The feature branch of fetchVideoListData captures it at call time, so a
     * feature request made before initSDK never delivers its result.
     */
    private Handler mainHandler;
    /**
     * Cache for getImagePipelineConfig. It is built on the first call and returned as-is
     * afterwards; initFresco does not use it.
     */
    private ImagePipelineConfig mImagePipelineConfig = null;
    /**
     * Static, so setTestInterface on any instance replaces it for all callers. checkPermission
     * notifies it at the start of every call, before any status handling.
     */
    static SdkTestListener sTestInterface;
    /**
     * In getOrderNumber, result is the request's resultType. On success desp is null; on a String
     * error payload desp is that JSON's "msg" field and orderId is "-1".
     */
    public interface OrderResultCallback {
        void onOrderResult(int result,String desp,String orderId);
    }

    /**
     * On success tgold is the account's gold string and desp is null. On a String error payload
     * desp comes from "msg" and tgold is "-1".
     */
    public interface BalanceResultCallback {
        void onBalanceResult(int result,String desp,String tgold);
    }

    /**
     * Used by editProfile (reached from setUserInfo) and passed through to AvatarUploader by
     * setUserHead. obj is the raw request result.
     */
    public interface ProfileResultCallback {
        void onResult(int result, Object obj);
    }

    public void setHasInitSdk(boolean hasInitSdk) {
        this.mHasInitSdk = hasInitSdk;
        // The SDK's screens read the init state (and the host's interface) from CalvaTraClient.
        CalvaTraClient.getInstance().setHasInitSdk(hasInitSdk);
    }

    /**
     * Returns early when an id already exists, so a second initSDK keeps the first id. The
     * fingerprint read is wrapped in try, so if it fails the hash is taken over nanoTime alone.
     */
    private  void generateUUID() {
        if (!TextUtils.isEmpty(mOneshotId)) return;

        StringBuilder sb = new StringBuilder();
        try {
            sb.append(Build.FINGERPRINT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // nanoTime makes two starts on the same device produce different ids even though the
        // fingerprint is identical.
        sb.append(System.nanoTime());
        mOneshotId = Md5Utils.md5String(sb.toString());
    }

    /**
     * Double-checked creation: the field is read once into a local, and a second read inside the
     * lock stops two threads from each creating an instance.
     */
    public static LinkliveSDK getInstance() {
        LinkliveSDK instance = sInstance;
        if (instance == null) {
            synchronized (LinkliveSDK.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = new LinkliveSDK();
                    sInstance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Sources are tried in turn: Application.getProcessName() on API 28+ (the platform's own
     * answer), then /proc/self/cmdline, then the running-process list matched by pid. The
     * last resort is the application's declared process name, which does not tell secondary
     * processes apart.
     */
    public static String getProcessName(Context ctx) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                LogHelper.d(TAG, "getProcessName from Application, processName = " + processName);
                return processName;
            }
        }
        BufferedReader br = null;
        File cmdLine = new File("/proc/self/cmdline");
        // The cmdline file holds the process name followed by NUL-separated arguments. readLine
        // stops only at a newline, so NUL padding can come back with the name.
        if (cmdLine.exists() && !cmdLine.isDirectory()) {
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(cmdLine)));
                String line = br.readLine();
                if (!TextUtils.isEmpty(line)) {
                    LogHelper.d(TAG, "getProcessName from cmdline, processName = " + line.trim());
                    // String.trim strips every character up to U+0020, which includes trailing
                    // NULs. A raw value like "com.x:push\0\0" therefore comes back as
                    // "com.x:push".
                    return line.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return inside try, so the reader is
                // closed once it was opened.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                if (processInfos != null) {
                    int myPid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                        // Null entries are skipped, and the first entry whose pid equals this
                        // process's pid supplies the name.
                        if (info == null) continue;

                        if (info.pid == myPid) {
                            LogHelper.d(TAG, "getProcessName from ActivityManager, processName = " + info.processName);
                            return info.processName.trim();
                        }
                    }
                }
            }
        }
        // Reads AppState.getApplication() rather than ctx, so AppState.initialize must already
        // have run; initSDK does this before calling here.
        String processName = AppState.getApplication().getApplicationInfo().processName;
        LogHelper.d(TAG, "getProcessName from getApplicationInfo, processName = " + processName);
        return processName;
    }

    /**
     * Delegates with an empty AppKey, which is passed on to LVConfigManager.loadLocalConfig.
     */
    public void initSDK(Application app, String appid, TokenCallback callback) {
        initSDK(app, appid, "", callback);
    }

    /**
     * Handed to the module API by setChatUnReadNumListener; this class never calls updateNum
     * itself.
     */
    public interface UnReadListener{
        public void updateNum(int unReadNum);
    }

    public interface SdkTestListener {
        void onSdkRequest();
    }

    /**
     * Acts only when MatchUriUtils accepts the URI both as valid and as a watch-live route; any
     * other route is dropped silently. A missing "vid" parameter arrives as null and still goes
     * through jumpToLiveRoom.
     */
    private void openWatchRoute(String route,Context ctx) {
        Uri uri = Uri.parse(route);
        if (MatchUriUtils.isValidUri(uri) && MatchUriUtils.isToWatchLive(uri)) {
            jumpToLiveRoom(ctx, uri.getQueryParameter("vid"));
        }
    }

    /**
     * Null or empty routes return at once. Otherwise parsing and routing are deferred to the
     * handler that HandlerUtils returns for this context.
     */
    public void routeWithUri(final Context ctx, final String route){
        String log = "routeWithUri, path: " + route;
        if (TextUtils.isEmpty(route)) return;
        HandlerUtils.getBaseHandlerForContext(ctx).post(() -> openWatchRoute(route, ctx));
    }

    /**
     * Gated on the "authorize_key" flag in the default MMKV store. When it is set, the video query
     * starts on the main thread. When it is not, the host is asked to confirm privacy, which
     * requires ctx to be an Activity (it is cast) and a registered host interface. A declined
     * confirmation does nothing, and this method never writes the flag itself.
     */
    public void jumpToLiveRoom(final Context ctx,final String vid) {
        LogHelper.d(TAG,"jumpToLiveRoomWithVid, vid: " + vid);

        boolean authorized = MmkvStore.openDefault().getBoolean("authorize_key", false);
        if (authorized) {
            // 已经同意privacy
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    NetVideoStatUtils.startQueryVideo(ctx,vid);
                }
            });
        } else {
            // 请求确认privacy
            getInstance().getCalvaTraInterface().agreePrivacyPolicyWithCompletion((Activity) ctx, new OnTermConfirmCallback() {
                @Override
                public void onTermConfirm(boolean result) {
                    if (result) {
                        MainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                NetVideoStatUtils.startQueryVideo(ctx,vid);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread, and the steps that follow depend on their order.
     * Each initSDK call installs a new RoomControl that captures this call's TokenCallback, so
     * auth failures go to the most recent callback.
     */
    public void initSDK(final Application context, final String AppId, final String AppKey,final TokenCallback callback) {
        LogHelper.d(TAG, "initSdk, appId: " + AppId + ", context = " + context + ", thread = " + Thread.currentThread().getName());

        // Runs first so getOneshotId is non-null for everything that starts after this point.
        generateUUID();
        mainHandler = new Handler(Looper.getMainLooper());
        // Runs before anything that reads AppState, including the getProcessName fallback below.
        AppState.initialize(context);
        // The SDK's modules read the application (its content URIs), cloud config and common info
        // from ApplicationDelegate, as CalvaTraClient.initSdk sets them.
        ApplicationDelegate.setApplication(context);
        ApplicationDelegate.setCloudConfig(new DefaultCloudDownloadConfig());
        ApplicationDelegate.setCommonInfo(new DefaultCommonInfoImpl());
        RuntimeCheck.Init(""); // the main thread that RuntimeCheck.CheckMainUIThread/IsMainThread compare with
        // The SDK's answers to the app-wide actions (data reports, dialogs, pages) that its
        // modules reach through AppState.getActions(); LinkVCommonInfoImpl adds to CommonInfoImpl the
        // activity tracking (foreground activity) that BaseActivity's lifecycle hooks feed.
        AppState.setActions(new LinkVCommonInfoImpl());

        // The configEnable values read later (is_shop, isToB and imGuestEnable in RoomControl and
        // the IM thread) come from this local load.
        LVConfigManager.init(context);
        LVConfigManager.loadLocalConfig(AppId, AppKey);
        // The flavour calls below go to the host's Flavor; without one, the SDK's own.
        if (CalvaTraCommonFlavor.flavor == null) {
            CalvaTraCommonFlavor.flavor = new SdkFlavor();
        }
        // reset runs before refresh, so the host's or the SDK's flavor starts from a reset state
        // on every initSDK.
        CalvaTraCommonFlavor.reset();
        CalvaTraCommonFlavor.refresh();
        MmkvStore.initialize(context);

        // Swaps the HTTP listener to BatchHttpQueue and empties the pending queue before the
        // requests that later steps and deferred tasks start.
        HttpManager.getInstance().removeListener(new BatchQueue());
        HttpManager.getInstance().addListener(new BatchHttpQueue());
        HttpManager.getInstance().clearQueue();

        // Computed once and used twice: by ProcessCheck, and as the WebView data-directory suffix
        // for secondary processes.
        final String processName = getProcessName(context);
        // Must run before the PelreTo.init calls and the WebView check, which all read
        // ProcessCheck.isMainProcess().
        ProcessCheck.checkProcess(processName);

        AppState.setConfig(new CloudConfigImpl());

        CalvaTraCommonFlavor.init();

        AppState.setAppInfo(new DefaultWebRequestInterceptor());

        // Stores the default display's width in AppState.firstLaunchTime and its height in
        // AppState.lastLaunchTime. Both are left untouched when no WindowManager is returned.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            AppState.firstLaunchTime = wm.getDefaultDisplay().getWidth();
            AppState.lastLaunchTime = wm.getDefaultDisplay().getHeight();
        }
        // First PelreTo pass, with fresh params whose status code is never set, and no refresh is
        // requested.
        PelreTo.init(context, ProcessCheck.isMainProcess(), FeatureFlags.isLibra);
        BaseParamsConfig cloudParamsConfig = new DefaultCloudParamsConfig();
        PelreTo.setParams(cloudParamsConfig);

        // Installed before NetworkMonitor starts, so the first network-change callback already
        // finds a host-check delegate.
        HostCheckFacade.setDelegate(new HostCheckDelegateImpl());
        // On each network change the network module is notified first, then the host check is
        // re-triggered so hosts are re-evaluated on the new network.
        NetworkMonitor.start(context, () -> {
            NetworkModule.onNetworkChanged();
            // force to refresh
            HostCheckManager.INSTANCE.startCheckIfNeeded();
        });
        initNetworkModuleImpl();

        // Two DownloadUtil classes from different packages are each initialised with the same
        // context.
        DownloadUtil.getInstance().init(context);
        com.app.common.download.DownloadUtil.getInstance().init(context);
        // Dereferences the module API without a null check, so setLinkVPrivateInterface must have
        // been called before initSDK.
        LinkliveSDK.getInstance().getLinkVPrivateInterface().openLiveSettings(context);
        LinkliveSDK.getInstance().getLinkVPrivateInterface().initLiveSdk();

        // Called only to create the LiveConfig singleton at this point; the returned instance is
        // not kept.
        LiveConfig.getInstance();

        // The returned signal value is discarded.
        IMNetworkHelper.getMobileRSSI(context);
        // Fresco is initialised before initChat and the IM thread, both of which come later in
        // this method.
        initFresco(context);
        initChat();

        // Second PelreTo pass. Unlike the first one, the params carry status code 1 and a
        // refresh is requested. By now the network delegate and NetworkMonitor are in place, so
        // the refresh can go out over the configured stack.
        PelreTo.init(context, ProcessCheck.isMainProcess(), FeatureFlags.isLibra);
        BaseParamsConfig cloudParamsConfig1 = new DefaultCloudParamsConfig();
        cloudParamsConfig1.setStatusCode(1);
        PelreTo.setParams(cloudParamsConfig1);
        PelreTo.refresh();

        AppVersionProvider.init(context);
        // Risk control is optional per flavor; when the flavor returns null, both of its init
        // calls are skipped.
        RiskControl riskControl = CalvaTraCommonFlavor.getRiskControl();
        if (riskControl != null) {
            riskControl.initTMXManager();
            riskControl.initTDManger();
        }

        // register rendaBexDismissLiveControl
        RendaBexDissmissLiveControl.INSTANCE.registerEventBus();

        // getRoomId builds a URL query string from the session. For example, user 123 with token
        // "a b" on a non-shop build gives "tuid=123&token=a+b&netst=<network
        // type>&countryCode=<ISO code>".
        SessionManager.getInstance().setListener2(new RoomControl() {

            @Override
            public String getRoomId() {
                StringBuilder stringBuilder = new StringBuilder();
                String userId = UserSession.getInstance().getUserId();
                stringBuilder.append("tuid=" + userId);
                String token = SessionManager.getInstance().getToken();
                // URLEncoder turns spaces into '+' and '&' into %26, so a token cannot break the
                // parameter list.
                stringBuilder.append("&token=" + URLEncoder.encode(token));
                stringBuilder.append("&netst=" + CommonsSDK.getNetworkType());
                // Shop builds always send countryCode=US, whatever the device's ISO code.
                if (LVConfigManager.configEnable.is_shop) {
                    stringBuilder.append("&countryCode=US");
                } else {
                    stringBuilder.append("&countryCode=" + URLEncoder.encode(CountryCodes.getIsoCode()));
                }
                return stringBuilder.toString();
            }

            @Override
            public String getUserId() {
                return "";
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public void setMuted(String token, boolean isMuted) {
            }

            @Override
            public boolean checkPermission(final String url, final int status, final String response) {
                if(sTestInterface != null)sTestInterface.onSdkRequest();
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        String log = "url : " + url + " status: " + status + " rawResponse: " + response;
                        // Clears the activity stack and reports the block through onUserBlocked,
                        // then stops; onTokenExpire is not called.
                        if (status == 444) {
                            AppState.getActions().clearActivities();
                            // 手机号已封
                            if (callback != null) {
                                callback.onUserBlocked();
                            }
                            return;
                        }
                        // For example, status 410 on any url clears activities and calls
                        // onTokenExpire, without checking needCallback.
                        if (status == 410 || status == 402) {
                            AppState.getActions().clearActivities();
                            if (callback != null) {
                                callback.onTokenExpire(url, status, response);
                            }
                            return;
                        }
                        // For example, status 401 on ".../queryinfo" calls onTokenExpire, while
                        // the same status on ".../feed" does nothing on non-ToB builds.
                        if (callback != null && (needCallback(url) || LVConfigManager.configEnable.isToB)) {
                            callback.onTokenExpire(url, status, response);
                            // When already logged out, the host callback is the only effect.
                            if (!getInstance().isAccountLogIn()) {
                                return;
                            }

                            // ToB builds clear the local session through onLogout before any
                            // re-login prompt.
                            if (LVConfigManager.configEnable.isToB) {
                                getInstance().onLogout();
                            }
                            // The toast and startLogin happen only on the linkv flavor and only
                            // for a logged-in user.
                            if (CommonsSDK.isLinkvFlavor()) {
                                String text = "此账号已在别处登录,请重新登录";
                                Toast.makeText(AppState.getAppContext(),text,Toast.LENGTH_SHORT).show();
                                getInstance().getCalvaTraInterface().startLogin(AppState.getApplication(), 2, 5);
                            }
                        }
                    }
                });
                return true;
            }
        });

        // The player library is initialised here synchronously and once more inside the
        // HandlerPool task below.
        KewlPlayerVideoHolder.initPlayerLibrary(context, FeatureFlags.isLibra);

        // Runs on its own named thread. Message types are registered before IM init so that
        // incoming messages can be decoded. Guests connect here only when imGuestEnable is set;
        // logged-in users connect in onLoginSuccess.
        AppExecutors.startNamedThread(new Runnable() {
            @Override
            public void run() {
                MessageTypeRegistrar.registerMessageTypes();
                com.live.imutil.IMCommon.getInstance().init(new live.chat.room.helper.IMInitCallback());
                IMManager.getClient().init(context);
                if (LVConfigManager.configEnable.imGuestEnable && !isUserLogin()) {
                    IMManager.getClient().connect();
                }
            }
        },"UiProcessTask_IM");

        // Deferred through HandlerPool, so these starts (analytics super properties, the
        // live-state report, logging, location, NTP) do not run inside initSDK itself.
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                KewlPlayerVideoHolder.initPlayerLibrary(context, FeatureFlags.isLibra);

                SuperPropertyReporter.init(context);
                EventReporter.reportLiveState();
                LogHelper.getInstance().init();
                LocationService.getInstance().start();
                NtpClock.start();
            }
        });
        // A second live-state report 500 ms later. Its exceptions are logged and swallowed so that
        // they cannot escape the posted task.
        HandlerPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    EventReporter.reportLiveState();
                } catch (Exception e) {
                    LogHelper.d("AccountReportUtil", "AccountReportUtil reportAliveForMatch error:");
                    e.printStackTrace();
                }
            }
        }, 500);

        // For a user who is already logged in, the word list is prepared 3 s later; otherwise
        // onLoginSuccess schedules it at 5 s.
        if (isUserLogin()) refreshWordChecker(3000);

        AppLifecycleTracker.getInstance().init(context, new ForegroundHandler());
        // On Android 9+, each process that uses WebView needs its own data directory, so secondary
        // processes take their process name as the suffix. The suffix must be set before any
        // WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && !ProcessCheck.isMainProcess()) {
            WebView.setDataDirectorySuffix(processName);
        }

        // 初始化首次启动红点设置
        if (MmkvStore.openDefault().getBoolean("show_red_key", true)) {
            MmkvStore.openDefault().put("show_red_key", true);
        }
        // Set last, so the init flag (also mirrored to CalvaTraClient) is true only after every
        // step above has returned.
        setHasInitSdk(true);
        LogHelper.d(TAG, "initSdk, appId: " + AppId + ", mHasInitSdk = " + mHasInitSdk + ", context = " + context + ", thread = " + Thread.currentThread().getName() + "--end");
    }

    /**
     * Schedules WordChecker.prepare after delay ms through HandlerPool. Failures are logged and
     * not rethrown, so a bad word base leaves the checker as it was.
     */
    private void refreshWordChecker(final long delay) {
        HandlerPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    WordChecker.getInstance().prepare();
                } catch (Exception e) {
                    LogHelper.d("LetterChatAct", "WordChecker reloadWordBase,error: ");
                    e.printStackTrace();
                }
            }
        }, delay);
    }


    /**
     * Called once from initSDK, before the second PelreTo pass and its refresh.
     */
    private void initNetworkModuleImpl() {
        // Every getter reads PelreTo at call time, so values follow later config refreshes
        // without reinstalling the delegate. All keys live in section "network_http2". The last
        // argument is the default when the key is absent. Method names and key names differ, for
        // example isDnsEnabled reads http2_enabled and isTcpEnabled reads google_dns_enabled.
        // Change them by key, not by name.
        NetworkModule.setDelegate(new NetworkModule.NetworkDelegate() {
            @Override
            public boolean isAuthorized() {
                // Always reports authorized, whatever the config says.
                return true;
            }

            @Override
            public boolean isDnsEnabled() {
                return PelreTo.getBoolean(2, "network_http2","http2_enabled",true);
            }

            @Override
            public boolean isHeartbeatEnabled() {
                return PelreTo.getBoolean(2, "network_http2","local_dns_enabled",true);
            }


            @Override
            public boolean isFastFailEnabled() {
                return PelreTo.getBoolean(2, "network_http2","system_dns_enabled",true);
            }

            @Override
            public boolean isTcpEnabled() {
                return PelreTo.getBoolean(2, "network_http2","google_dns_enabled",true);
            }
            @Override
            public long getLocalDnsExpireSeconds() {
                // Falls back to 7200 when the key is absent.
                return PelreTo.getInt(2, "network_http2","local_dns_expire",7200);
            }

            @Override
            public boolean isLocalDnsEnabled() {
                return PelreTo.getBoolean(2, "network_http2","proxy_debug",false);
            }

            @Override
            public int getMaxFailCount() {
                return PelreTo.getInt(2, "network_http2","max_fail_per_ip",5);
            }

            @Override
            public int getPingTimeout() {
                return PelreTo.getInt(2, "network_http2","heart_beat_interval",50);
            }

            // Discards every log message it receives.
            @Override
            public void logInfo(String message) {
            }

            @Override
            public boolean isNetworkCheckEnabled() {
                return PelreTo.getBoolean(2, "network_http2","ga_enabled",true);
            }
            @Override
            public String getDomainGroup(String host) {
                // Hosts flagged in FlagMap get the "business" group; all other hosts get "common".
                boolean businessFlag = FlagMap.getFlag(host);
                return businessFlag ? "business" : "common";
            }

            @Override
            public void reportLaunch(String dest, boolean isHttp2Enabled, boolean isLocalDnsEnabled,
                                     boolean isSystemDnsEnabled, boolean isGaEnabled, boolean isTcpEnabled,
                                     int maxFailCount, long ttl) {
                // Booleans go out as 1 or 0, and a null or empty dest is sent as "". The
                // isTcpEnabled argument is the one reported under "googledns".
                EventBuilder event = BatchEvent.createBatch("kewl_network_dns");
                event.putString("userid2",UserSession.getInstance().getUserId());
                event.putString("hostname", TextUtils.isEmpty(dest) ? "" : dest);
                event.putInt("http2", isHttp2Enabled ? 1 : 0);
                event.putInt("localdns", isLocalDnsEnabled ? 1 : 0);
                event.putInt("systemdns", isSystemDnsEnabled ? 1 : 0);
                event.putInt("ga", isGaEnabled ? 1 : 0);
                event.putInt("googledns",isTcpEnabled?1:0);
                event.putInt("maxfail", maxFailCount);
                event.putLong("dnsexpire", ttl);

                event.send();
            }


            @Override
            public void reportExit(String dest, boolean isHttp2Enabled, boolean isLocalDnsEnabled,
                                   boolean isSystemDnsEnabled, boolean isGaEnabled, boolean isTcpEnabled,
                                   int maxFailCount, long ttl) {
                // Same fields and encoding as reportLaunch, sent under a different event name.
                EventBuilder event = BatchEvent.createBatch("kewl_network_poor");
                event.putString("userid2",UserSession.getInstance().getUserId());
                event.putString("hostname", TextUtils.isEmpty(dest) ? "" : dest);
                event.putInt("http2", isHttp2Enabled ? 1 : 0);
                event.putInt("localdns", isLocalDnsEnabled ? 1 : 0);
                event.putInt("systemdns", isSystemDnsEnabled ? 1 : 0);
                event.putInt("ga", isGaEnabled ? 1 : 0);
                event.putInt("googledns",isTcpEnabled?1:0);
                event.putInt("maxfail", maxFailCount);
                event.putLong("dnsexpire", ttl);

                event.send();
            }

            @Override
            public void reportFailure(String sslDomain, String sslIp, String errMsg) {
                // Fields are sent as passed, with no null or empty substitution.
                EventBuilder event = BatchEvent.createBatch("http2_ssl_failed");
                event.putString("ssl_host", sslDomain);
                event.putString("ssl_ip", sslIp);
                event.putString("failed_reason", errMsg);

                event.send();
            }
        });
    }

    /**
     * The chat interface and model are installed before the presenter registers its observers,
     * because the receiver bridge and group listener both attach through that model and
     * dispatcher. The live state is then refreshed only when a module API is set.
     */
    private void initChat() {
        ChatSDKUtil.getInstance().setChatInterface(new LetterChatInterfaceImpl());
        ChatModelHolder.getInstance().setModel(new LetterModuleBridge());
        // The letter list's presenter hears letters, sends and the letter store's writes on the
        // dispatcher that the IM path feeds.
        MsgPresenter.getInstance().registerDBObserver();
        ChatModelHolder.getInstance().getModel().setReceiverEnabled(new LetterReceiverBridge(MsgPresenter.getInstance()), false);
        LetterDispatcher.getInstance().addGroupListener(MsgPresenter.getInstance());
        if (mLinkVPrivateInterface != null) {
            mLinkVPrivateInterface.refreshLiveState();
            // For a user who is already logged in, this runs the module's release through
            // refreshChatData.
            if (isUserLogin()) refreshChatData();
        }
    }

    /**
     * Reads the same UserSession state as isAccountLogIn.
     */
    public boolean isUserLogin(){
        return UserSession.getInstance().isLoggedIn();
    }

    /**
     * Builds a 200 MB disk cache named "fresco_cache" under BaseUtils' preferred files dir, with
     * both memory caches sized by MemoryCacheParamsSupplier. This config is built fresh here and
     * is separate from the one that getImagePipelineConfig caches.
     */
    private void initFresco(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        File externalDir = BaseUtils.getPreferredFilesDir(null);
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryName("fresco_cache")
                .setBaseDirectoryPath(externalDir)
                .setMaxCacheSize(200 * ByteConstants.MB)
                .build();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setEncodedMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setPoolFactory(new PoolFactoryImpl(PoolConfig.newBuilder().build()))
                .build();
        // A failing Fresco.initialize is reported through BugReportUtil and not rethrown, so
        // initSDK goes on without images.
        try {
            Fresco.initialize(context, config);
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2016, 0, e.getMessage());
        }
    }

    /**
     * Sends InitConfigRequest; any result handling is up to the request itself.
     */
    private void initLiveConfig(){
        HttpManager.getInstance().send(new InitConfigRequest());
    }

    /**
     * Applies offon sync for five setting keys, then fetches three panel entries by name. Only
     * onNameDataLoaded persists anything: for each returned key among "prepare_beam",
     * "bottom_beauty" and "prepare_audio", it saves whether that panel is shown.
     */
    private void queryUserSetting() {
        List<String> settings = new ArrayList<>();
        settings.add("userfollowtipsoff");
        settings.add("online_abtest");
        settings.add("twoo_status");
        settings.add("twoo_current_len");
        settings.add("twoo_config_len");
        OffonSync.applyOffonSettings(settings);

        mLiveDataManager = new LivePanelController("", true, UserSession.getInstance().getUserId(), new PanelDataListener() {
            @Override
            public void onLoading(boolean justFocus) {
                // Each callback destroys the controller it belongs to, so whichever of them fires
                // first ends the fetch.
                if (mLiveDataManager != null) {
                    mLiveDataManager.destroy();
                }
            }

            @Override
            public void onIdDataLoaded(HashMap<Integer, JSONObject> result, int source) {
                if (mLiveDataManager != null) {
                    mLiveDataManager.destroy();
                }
            }

            @Override
            public void onNameDataLoaded(HashMap<String, JSONObject> result, int source) {
                // Keys outside the three requested names are ignored, even when the result
                // contains them.
                for (Map.Entry<String, JSONObject> entry : result.entrySet()) {
                    if (entry.getKey().equals("prepare_beam") || entry.getKey().equals("bottom_beauty")
                            || entry.getKey().equals("prepare_audio")) {
                        LivePanelController.saveEnabled(entry.getKey(), LivePanelController.isShown(entry.getValue()));
                    }
                }
                if (mLiveDataManager != null) {
                    mLiveDataManager.destroy();
                }
            }
        });

        ArrayList<Object> arrayList = new ArrayList();
        arrayList.add("prepare_beam");
        arrayList.add("bottom_beauty");
        arrayList.add("prepare_audio");

        mLiveDataManager.refreshFiltered(arrayList);
    }

    /**
     * Preloads the sticker list for the current user, using the preload time from
     * CloudConfigDefine.
     */
    private void stickerPreLoad(){
        StickerListRequest allMaterialRequest = new StickerListRequest(UserSession.getInstance().getUserId(), null);
        StickerManager.getInstance().initialize(AppState.getApplication(), allMaterialRequest, CloudConfigDefine.getPreloadTime());
    }

    /**
     * The context is used only on the first call. Later calls return the cached config even for a
     * different context, and the disk dir here comes from CommonsSDK.getExternalDir rather than
     * BaseUtils.
     */
    public ImagePipelineConfig getImagePipelineConfig(Context context){
        if(mImagePipelineConfig != null){
            return mImagePipelineConfig;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        File externalDir = CommonsSDK.getExternalDir(null);
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryName("fresco_cache")
                .setBaseDirectoryPath(externalDir)
                .setMaxCacheSize(200 * ByteConstants.MB)
                .build();

        mImagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setEncodedMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setPoolFactory(new PoolFactoryImpl(PoolConfig.newBuilder().build()))
                .build();
        return mImagePipelineConfig;
    }

    public CalvaTraLiveInterface getCalvaTraInterface() {
        return mLiveInterface;
    }

    /**
     * Mirrors the interface into CalvaTraClient, so the SDK's screens and this class use the same
     * host callbacks.
     */
    public void setLinkliveInterface(CalvaTraLiveInterface iLive) {
        mLiveInterface = iLive;
        CalvaTraClient.getInstance().setCalvaTraInterface(iLive);
    }

    public void setLinkVPrivateInterface(LiveModuleApi linkVPrivateInterface) {
        mLinkVPrivateInterface = linkVPrivateInterface;
    }

    public LiveModuleApi getLinkVPrivateInterface(){
        return mLinkVPrivateInterface;
    }

    public void reportMainActive() {
        // 主动上报活跃
        LogUtils.d("上报埋点", "lm_active");
        EventReporter.reportLiveState();
    }

    /**
     * Sends the "kewl_twoo_active" event right away rather than batched. "system" is 1 when
     * notifications are enabled for ctx and 2 otherwise.
     */
    public void showSdkHomePage(Context ctx, int scene) {
        LogUtils.d("上报埋点", "kewl_twoo_active");
        boolean enabled = NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        BatchEvent twooEvent = new BatchEvent("kewl_twoo_active");
        twooEvent.setReportNow(true);
        twooEvent.putInt("scene", scene);
        twooEvent.putInt("system", enabled ? 1 : 2);
        twooEvent.send();
    }

    /**
     * A null callback returns before the busy flag is set. The result is handled on the main
     * thread. A non-AccountInfo success, a non-String failure or a payload that fails to parse all
     * end without a callback, but the flag is still cleared.
     */
    public void queryGoldBalance(final BalanceResultCallback callback) {
        if(isQueryBalanceIng)return;

        if(callback == null)return ;
        isQueryBalanceIng = true;
        // The account task type is the integer 3.
        int type = Integer.parseInt("3");
        AccountUtils.postAccountTask(UserSession.getInstance().getUserId(), "", type, new ResultCallback() {
            @Override
            public void onResult(final int resultType, final Object obj) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, resultType 1 with an AccountInfo whose gold is "50" calls
                        // back with (1, null, "50").
                        if(resultType == 1 && obj instanceof AccountInfo) {
                            AccountInfo accountInfo = (AccountInfo)obj;
                            callback.onBalanceResult(resultType,null,accountInfo.gold);
                        }else if(obj instanceof String){
                            try {
                                JSONObject object = new JSONObject((String) obj);
                                String desp = object.optString("msg");
                                callback.onBalanceResult(resultType,desp,"-1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        isQueryBalanceIng = false;
                    }
                });
            }
        });
    }

    /**
     * Calls the module's release; it does nothing when no module API is set.
     */
    private void refreshChatData() {
        if (mLinkVPrivateInterface != null) mLinkVPrivateInterface.release();
    }

    /**
     * Same guard and main-thread delivery as queryGoldBalance. On success it also reports a
     * recharge with the new order id, the current account's gold and a fee of "0".
     */
    public void getOrderNumber(final OrderResultCallback callback) {
        if(isGetOrderIng)return;

        if(callback == null)return ;
        isGetOrderIng = true;

        GetOrderMessage getOrderMessage = new GetOrderMessage(new ResultCallback() {
            @Override
            public void onResult(final int resultType, final Object obj) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if(resultType == 1 && obj instanceof GetOrderMessage.Result) {
                            GetOrderMessage.Result result = (GetOrderMessage.Result)obj;
                            callback.onOrderResult(resultType,null,result.orderId);
                            String rid = result.orderId;
                            String fee = "0";
                            // Assumes a current account exists; it reads its gold after the
                            // callback has already fired.
                            String gold = UserSession.getInstance().getCurrentAccount().gold;
                            MatchUriUtils.reportRecharge(201, 1, rid, gold, fee);
                        }else if(obj instanceof String){
                            try {
                                JSONObject object = new JSONObject((String) obj);
                                String desp = object.optString("msg");
                                callback.onOrderResult(resultType,desp,"-1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        isGetOrderIng = false;
                    }
                });
            }
        });
        HttpManager.getInstance().send(getOrderMessage);
    }

    /**
     * SDK接口，关闭主播直播间。
     */
    public void closeLiveRoom() {
        // Posts ShareTarget(1) on the default EventBus; the room close itself is done by whichever
        // subscriber handles that event.
        EventBus.getDefault().post(new ShareTarget(1));
    }

    /**
     * SDK接口，启动主播端发起直播的页面。
     */
    public void startBroadcast(final Context ctx) {
        // Uses the same "authorize_key" privacy gate as jumpToLiveRoom: the broadcast page
        // launches on the main thread only once privacy is agreed, and a declined confirmation
        // launches nothing.
        LogHelper.d(TAG,"startBroadcast");

        boolean authorized = MmkvStore.openDefault().getBoolean("authorize_key", false);
        if (authorized) {
            // 已经同意privacy
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    UpLiveActivity.launch(ctx, 14);
                }
            });
        } else {
            // 请求确认privacy
            getInstance().getCalvaTraInterface().agreePrivacyPolicyWithCompletion((Activity) ctx, new OnTermConfirmCallback() {
                @Override
                public void onTermConfirm(boolean result) {
                    if (result) {
                        MainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                UpLiveActivity.launch(ctx, 14);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * SDK接口，打开消息列表。
     */
    public void openMessageList(Context context) {
        // The module prepares first when set, then CalvaTraClient opens the list either way.
        if (mLinkVPrivateInterface != null){
            mLinkVPrivateInterface.prepareLive(context);
        }
        CalvaTraClient.getInstance().openMessageList(context);
    }

    /**
     * SDK接口，获取当前登陆用户帐号信息。
     */
    public AccountInfo getAccountInfo() {
        return UserSession.getInstance().getCurrentAccount();
    }

    /**
     * Null until initSDK has run generateUUID.
     */
    public String getOneshotId(){
        return mOneshotId;
    }

    /**
     * Returns the module's getPlatformType value, or 0 when no module API is set.
     */
    public int getChatUnReadNum() {
        if (mLinkVPrivateInterface != null) {
            return mLinkVPrivateInterface.getPlatformType();
        }
        return 0;
    }

    public void setChatUnReadNumListener(UnReadListener listener) {
        if (mLinkVPrivateInterface != null) {
            mLinkVPrivateInterface.registerUnreadListener(listener);
        }
    }

    /**
     * Delegates to the module's stopLive; it does nothing without a module API.
     */
    public void clearChatUnReadNumListener() {
        if (mLinkVPrivateInterface != null) {
            mLinkVPrivateInterface.stopLive();
        }
    }
    /**
     * SDK接口，判断用户是否登陆，返回true，已经登陆，返回false，未登陆。
     */
    public boolean isAccountLogIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    /**
     * 服务端鉴权接入的接口
     */
    public void bindingTokenWithUid(final String appUid, final String appToken, final LoginTokenFetcher.LoginCallback callback) {
        // A new fetcher is created for each call, and its result goes straight to the caller's
        // callback.
        LoginTokenFetcher loginToken = new LoginTokenFetcher();
        loginToken.requestToken(appUid, appToken, callback);
    }

    /**
     * oauth appears only in a log string. oauthKey becomes the account uid, and oauthSecred
     * becomes the session token. The account is written to both UserSession and AccountManager
     * before the token, the letter tables and the IM connection, so everything after this point
     * sees a logged-in user. Config refreshes and preloads are deferred through HandlerPool, while
     * refreshChatData runs synchronously at the end.
     */
    public void onLoginSuccess(String oauth, String oauthKey, String oauthSecred) {
        String log = "onLoginSuccess,twooUid: "+oauth + " uid: " + oauthKey + " token: " + oauthSecred;
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.uid = oauthKey;
        accountInfo.loginType = new ILoginRunner.LOGIN_TYPE(111);
        UserSession.getInstance().updateAccount(accountInfo);
        // The SDK's screens read the account from AccountManager; it holds the same login.
        AccountManager.getInst().save(accountInfo);
        SessionManager.getInstance().setToken(oauthSecred);
        DatabaseHelper.getInstance(ApplicationDelegate.getApplication()).createTables();

        // With guest IM enabled, initSDK may already have connected as a guest, so the client is
        // reset before connecting as this user.
        if (LVConfigManager.configEnable.imGuestEnable) {
            IMManager.getClient().reset();

        }
        IMManager.getClient().connect();

        AccountUtils.refreshAccountInfo(null, null);
        EventBus.getDefault().post(new EmptyMsgStub());

        AccountUtils.refreshAccountInfo(null, null);
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                // Sends the same AccountInfo that was saved above, captured by this task.
                SuperPropertyReporter.onLogin(accountInfo);
                // Re-applies status code 1 params and refreshes PelreTo for the logged-in user
                // before the live config and settings requests go out.
                BaseParamsConfig cloudParamsConfig = new DefaultCloudParamsConfig();
                cloudParamsConfig.setStatusCode(1);
                PelreTo.setParams(cloudParamsConfig);
                PelreTo.refresh();
                initLiveConfig();
                queryUserSetting();
                stickerPreLoad();
                // A 5 s delay, against 3 s when initSDK starts with a user already logged in.
                refreshWordChecker(5000);
            }
        });
        refreshChatData();
    }

    /**
     * When logged out, it starts the host login and returns without calling back. Otherwise the
     * name must pass local checks first, then the server nickname check; only a 200 status reaches
     * editProfile and the callback.
     */
    public void setUserInfo(final Context context, UserModel userModel, final ProfileResultCallback callback) {
        boolean isLogin = UserSession.getInstance().isLoggedIn();
        if (!isLogin) {
            AppState.getActions().startLogin(AppState.getApplication(), 2, 8);
            return;
        }
        if (NetworkUtil.isNetworkConnected(context)) {
            if (userModel != null) {
                String name = userModel.getNickName();
                int result = checkUserNameValid(name);
                // Codes from checkUserNameValid: 1 or 2 mean a length out of range, 3 means a
                // blocked character or word, and 0 goes on.
                if (result == 1 || result == 2) {
                    EvnoVikUtil.showToast(UIUtils.getStringById(R.string.hint_username_length_invalid));
                    return;
                } else if (result == 3) {
                    EvnoVikUtil.showToast(UIUtils.getStringById(R.string.hint_username_sensitive_word_invalid));
                    return;
                }
                // Edits a clone, so the session account changes only after editProfile succeeds.
                AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount().clone();

                //去掉用户昵称首尾特殊空格
                name = TextUtil.trimSpecialSpaces(name.trim());

                //去除特殊换行，及重复空格
                name = TextUtil.collapseSpaces(name.replace('\n', ' '));
                accountInfo.nickname = name;

                NickNameCheckRequest nickNameCheckRequest = new NickNameCheckRequest(accountInfo, new ResultCallback() {
                    @Override
                    public void onResult(final int resultType, Object obj) {
                        // Stays -1 when obj is null or its "status" is missing or not a number,
                        // which shows the network-error toast.
                        int status = -1;
                        if (obj != null) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) obj);
                                status = Integer.parseInt(jsonObject.getString("status"));
                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            status = -1;
                        }

                        // Statuses other than -1, 200, 400, 602 and 603 show nothing and never
                        // call back.
                        switch (status) {
                            case -1:
                                MainThreadExecutor.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        EvnoVikUtil.showToast(UIUtils.getStringById(R.string.message_for_network_error));
                                    }
                                });
                                break;
                            case 200:
                                // Called on the request's callback thread; editProfile moves its
                                // own callback to the main thread.
                                editProfile(accountInfo, callback);
                                break;
                            case 400:
                                MainThreadExecutor.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        EvnoVikUtil.showToast(UIUtils.getStringById(R.string.nickname_empty));
                                    }
                                });
                                break;
                            case 602:
                                MainThreadExecutor.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        EvnoVikUtil.showToast(UIUtils.getStringById(R.string.nickname_sensitive));
                                    }
                                });
                                break;

                            case 603:
                                //显示已被其他用户使用
                                MainThreadExecutor.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        EvnoVikUtil.showToast(UIUtils.getStringById(R.string.nickname_exist));
                                    }
                                });
                                break;
                        }


                    }
                });
                HttpManager.getInstance().send(nickNameCheckRequest);
            }else {
                EvnoVikUtil.showToast("accountInfo is null");
            }
        } else
            EvnoVikUtil.showToast(UIUtils.getStringById(R.string.message_for_network_error));
    }

    /**
     * A case-sensitive substring test. "createVideoInfo" does not contain "createvideo", which is
     * why both are listed. For example, ".../user/queryinfo?uid=1" is true and ".../Queryinfo" is
     * false.
     */
    final boolean needCallback(String route) {
        if (TextUtils.isEmpty(route)) return false;

        return  route.contains("queryinfo")
                || route.contains("createVideoInfo")
                || route.contains("createvideo");
    }
    /**
     * Does nothing unless is_custom_purchase is enabled. While an order request is pending,
     * further calls return at once. A failed order is only logged and the host is not told.
     */
    public void onBuyGoldForSdk(final Activity activity, final int pageId, final int goldNum, final int chargeType) {
        if (LVConfigManager.configEnable.is_custom_purchase){
            if(mRequestPayOrder){
                return ;
            }
            mRequestPayOrder = true;
            GetOrderMessage getOrderMessage = new GetOrderMessage(new ResultCallback() {
                @Override
                public void onResult(int result, final Object obj) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRequestPayOrder = false;
                            if (result == 1 && obj instanceof GetOrderMessage.Result) {
                                GetOrderMessage.Result orderResult = (GetOrderMessage.Result) obj;
                                CalvaTraLiveInterface calvaTraLiveInterface = LinkliveSDK.getInstance().getCalvaTraInterface();
                                // Needs a CalvaTraLiveInterface to be registered. The host completes
                                // the purchase with the order id it receives here.
                                calvaTraLiveInterface.onBuyGoldWithOrderId(activity, goldNum, chargeType, orderResult.orderId);
                                // Reports the recharge with the caller's pageId, the order id and
                                // the current account's gold as it stands now, with a fee of "0".
                                MatchUriUtils.reportRecharge(pageId, 1, orderResult.orderId, UserSession.getInstance().getCurrentAccount().gold, "0");

                            } else {
                                LogHelper.d(TAG, "onBuyGoldForSdk get orderId failed, result: " + result);

                            }
                        }
                    });

                }
            });
            HttpManager.getInstance().send(getOrderMessage);
        }
    }

    /**
     * Undoes the registerEventBus call made in initSDK; none of the other init steps are reversed
     * here.
     */
    public void onTerminateSDK() {
        // unregister rendaBexDismissLiveControl
        RendaBexDissmissLiveControl.INSTANCE.unregisterAndDismiss();
    }

    public void setEnableBackgroundPlay(boolean enable){
        DefaultMediaControl.getInstance().setEnabled(enable);
    }

    public boolean isEnableBackgroundPlay(){
        return DefaultMediaControl.getInstance().isPlaying();
    }

    /**
     * Delegates the upload to AvatarUploader, which receives the caller's callback.
     */
    public void setUserHead(final Context context, final Bitmap bitmap, final ProfileResultCallback callback) {
        AvatarUploader.getInstance().uploadAvatar(context, bitmap, callback);
    }

    /**
     * Only when logged in: stores the argument through UserSession.setNickname and posts a
     * NamedBase carrying it; it does nothing when logged out.
     */
    public void refreshCurrentGold(String authorization) {
        boolean isLogin = UserSession.getInstance().isLoggedIn();
        if (isLogin) {
            UserSession.getInstance().setNickname(authorization);
            EventBus.getDefault().post(new NamedBase(authorization));
        }
    }

    /**
     * The session, token and pending HTTP work are cleared before IM is reset, so no request goes
     * out with the old account. The twoo flavor also empties home lists "1", "11" and "10" and
     * notifies their views. The final call needs a module API to be set.
     */
    public void onLogout() {
        UserSession.getInstance().resetAccount();
        AccountManager.getInst().logout();
        SessionManager.getInstance().setToken("");
        UserSession.lastSyncTime = System.currentTimeMillis();
        HttpManager.getInstance().cancelAll();
        IMManager.getClient().reset();
        if (CommonsSDK.isTwooFlavor()) {
            ArrayList<String> params = new ArrayList<>();
            params.add("1");
            params.add("11");
            params.add("10");
            for (int i = 0; i < params.size(); i++) {
                String type = params.get(i);
                HomePageDataMgr.getInstance().clearAll(type);
                VideoListDownloadWrapper.notifyDataSetChanged(type);
            }
        }
        getLinkVPrivateInterface().clearLiveData();
    }

    /**
     * Runs the fetch with the edited account. On result 1 it stores that account in UserSession
     * before calling back; otherwise it only calls back. Both paths run on the main thread, and
     * callback must be non-null.
     */
    public void editProfile(final AccountInfo accountInfo, final ProfileResultCallback callback) {
        LiveApi.fetchAccountInfo(accountInfo, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object o) {
                MainThreadExecutor.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            UserSession.getInstance().updateAccount(accountInfo);
                            callback.onResult(result, o);
                        } else callback.onResult(result, o);
                    }
                });
            }
        });
    }

    /**
    * 获取视频列表数据
    *
    *@param page 页数
    */
    public void fetchVideoListData(int type, int page, int sex, final CompletionCallback callback) {
        // A null callback or an unknown type does nothing, and such a callback is never called.
        // Both list types ask for 15 items per page.
        if (null == callback) return;
        if (LMVideoResponse.LMVideoFeature == type) {
            final Handler mainHandler = this.mainHandler;
            ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(final int result, final Object o) {
                    LogUtils.d("fetchVideoList", "热门列表:    result    " + result + "        " + new Gson().toJson(o));
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mainHandler) {
                                    if (result != 1) {
                                        LMVideoResponse responseBean = new LMVideoResponse();
                                        responseBean.responseCode = -1;
                                        // Failure gives responseCode -1, with the String payload
                                        // as the exception message or "unknown" otherwise.
                                        callback.Complete(responseBean, o instanceof String ? new Exception((String) o) : new Exception("unknown"));
                                    } else {
                                        LMVideoResponse responseBean = parseResult(o);
                                        callback.Complete(responseBean, null);
                                    }
                                }
                            }
                        });
                    }
                }
            };
            // The first argument is true only for page 0; for example, page 0 asks for a fresh
            // first page of 15 items.
            FeatureListRequest featureListRequest = new FeatureListRequest(page == 0, page, 15, 0, sex, "", resultCallback);
            HttpManager.getInstance().send(featureListRequest);

        } else if (LMVideoResponse.LMVideoFollow == type) {
            if (null == callback) return;
            // Logged-out users get an immediate -1 response with the "Need to login" exception,
            // and no request is sent.
            if (!UserSession.getInstance().isLoggedIn()) {
                LogUtils.d("fetchVideoList", "关注列表: " + "Need to login");
                LMVideoResponse responseBean = new LMVideoResponse();
                responseBean.responseCode = -1;
                callback.Complete(responseBean, new Exception("Need to login"));
                return;
            }
            // This branch makes its own main-thread handler, so it delivers results even before
            // initSDK has run.
            final Handler handler = new Handler(Looper.getMainLooper());
            ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(final int result, final Object o) {
                    LogUtils.d("fetchVideoList", "关注列表:    result    " + result + "        " + new Gson().toJson(o));
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result != 1) {
                                    LMVideoResponse responseBean = new LMVideoResponse();
                                    responseBean.responseCode = -1;
                                    callback.Complete(responseBean, o instanceof String ? new Exception((String) o) : new Exception("unknown"));
                                } else {
                                    LMVideoResponse responseBean = parseResult(o);
                                    callback.Complete(responseBean, null);
                                }
                            }
                        });
                    }
                }
            };
            FollowersVideoRequest followersVideoRequest=new FollowersVideoRequest(page,15,resultCallback);
            HttpManager.getInstance().send(followersVideoRequest);
        }
    }

    /**
     * Response codes: -1 for a null input or an empty or missing video list, 200 for a non-empty
     * list, and -2 for a JSON or cast error. For example,
     * {"data":{"next_page":"2","video_info":[three videos]}} gives 200, hasNextPage true and up to
     * three entries.
     */
    final LMVideoResponse parseResult(Object o) {
        LMVideoResponse responseBean = new LMVideoResponse();
        responseBean.responseCode = -1;
        if (null == o) {
            return responseBean;
        }
        try {
            JSONArray videoList = null;
            // o must be a JSONObject holding a "data" object. Anything else throws a
            // ClassCastException or JSONException and ends in -2.
            JSONObject data = (JSONObject) ((JSONObject) o).get("data");
            String nextPage = data.optString("next_page");
            if (!TextUtils.isEmpty(nextPage)) {
                // A "next_page" of "0" means no more pages; any other non-empty value means more.
                // A missing key gives false.
                responseBean.hasNextPage = !TextUtils.equals("0", data.optString("next_page"));
            } else {
                responseBean.hasNextPage = false;
            }
            // A missing or non-array "video_info" is swallowed here and treated as an empty list,
            // so the result is -1 with hasNextPage already set.
            try {
                videoList = (JSONArray) data.get("video_info");
            } catch (Exception e) {
            }
            if (null == videoList || videoList.length() == 0) {
                return responseBean;
            }
            responseBean.data = new ArrayList<>();
            responseBean.responseCode = 200;
            for (int i = 0; i < videoList.length(); i++) {
                VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(videoList.getJSONObject(i));
                // Entries that VideoDataInfo.fromJson cannot build are skipped, so data can be
                // shorter than video_info.
                if (null != videoDataInfo) {
                    if (nextPage == null) responseBean.hasNextPage = true;
                    ResultInfo result = new ResultInfo();
                    // Maps capture to url, user id to name, vid to title, uname to tag and video
                    // title to extra.
                    result.url = videoDataInfo.getVideoCapture();
                    result.name = videoDataInfo.getUserId();
                    result.title = videoDataInfo.getVid();
                    result.tag = videoDataInfo.getUname();
                    result.extra = videoDataInfo.getVideoTitle();
                    if (null != videoDataInfo.getSex()) {
                        // Sex "1", "0" and "-1" map to the three ResultInfo codes; any other
                        // value, or a null sex, leaves code at its default.
                        switch (videoDataInfo.getSex()) {
                            case "1":
                                result.code = ResultInfo.STATUS_OK;
                                break;
                            case "0":
                                result.code = ResultInfo.counter;
                                break;
                            case "-1":
                                result.code = ResultInfo.STATUS_NONE;
                                break;
                        }
                    }
                    responseBean.data.add(result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseBean.responseCode = -2;
            return responseBean;
        } catch (ClassCastException e) {
            e.printStackTrace();
            responseBean.responseCode = -2;
            return responseBean;
        }
        return responseBean;
    }

    /**
     *  SDK对外提供查看视频列表的页面
     */
    public Fragment fetchVideoListFragment(Context context) {
        LogHelper.d(TAG,"createVideoListFragment, thread = " + Thread.currentThread().getName());

        if (context == null) return null;

        if (mLinkVPrivateInterface != null) {
            return mLinkVPrivateInterface.createLiveFragment(context);
        }

        return null;
    }

    /**
     * Same as the one-argument version, but also returns null for a null container, and asks the
     * module for its share fragment.
     */
    public Fragment fetchVideoListFragment(Context context, ViewGroup container) {
        LogHelper.d(TAG,"createVideoListFragment, thread = " + Thread.currentThread().getName());

        if (context == null || container == null) return null;

        if (mLinkVPrivateInterface != null) {
            return mLinkVPrivateInterface.createShareFragment(context,container);
        }

        return null;
    }

    /**
     * Sets the vid and a status of 1 on the proxy, reloads, then opens the player with source 113.
     * startWatchLive below does the same without setting a status.
     */
    public void startWatchReplay(Context context, String vid) {
        LogHelper.d(TAG,"startWatchReplay, vid: " + vid);
        VideoDataInfo videoData = new VideoDataInfo("");
        videoData.proxy.access_vid(vid,2);
        videoData.proxy.access_status(1,2);
        videoData.reload();
        LiveVideoPlayerFragment.startWatchVideo(context, videoData, null, 113);
    }

    public void startWatchLive(Context context, String vid) {
        LogHelper.d(TAG,"startWatchLive, vid: " + vid);
        VideoDataInfo videoData = new VideoDataInfo("");
        videoData.proxy.access_vid(vid,2);
        videoData.reload();
        LiveVideoPlayerFragment.startWatchVideo(context, videoData, null, 113);
    }

    public String SDK_VERSION(){
        return "2.0.28";
    }

    /**
     * Returns 0 when valid, 1 when the calculated length is under 2, 2 when it is over 20, and 3
     * when a blocked character or word is found. The length checks run first, so for example a
     * length of 21 returns 2 without any word check. name must be non-null.
     */
    public static int checkUserNameValid(String name) {
        //先去掉用户名特殊空格
        name = TextUtil.trimSpecialSpaces(name.trim());
        int length = UserUtils.calculateLength(name);
        if (length < 2)
            return 1;
        if (length > 20)
            return 2;

        /**
         * 限制特殊字符
         */
        if (!checkUserNameWord(name))
            return 3;
        return 0;
    }

    /**
     * Pattern.matches needs the whole name to match BLACK_CHAR; a match, or a WordChecker hit,
     * makes the name invalid. The pattern is compiled again on every call.
     */
    public static boolean checkUserNameWord(String name) {
        Pattern pattern = Pattern.compile(UserUtils.BLACK_CHAR.toString());
        Matcher blackCharMatcher = pattern.matcher(name);
        if (blackCharMatcher.matches()) {
            return false;
        }

        if (WordChecker.getInstance().check(name)) {
            return false;
        }
        return true;
    }

    /**
     * Writes the static field through the instance, so the listener is shared by every caller and
     * by every RoomControl.
     */
    public void setTestInterface(SdkTestListener testInterface) {
        this.sTestInterface = testInterface;
    }

    public String getDeviceId(Context context) {
        return CommonsSDK.getAndroidId(context);
    }

    /**
     * 启动投诉页面的入口
     */
    public void startUserAppealActivity(Activity activity, String forbidId, int subtype, String forbidContent){
        UserForbidBO userForbidBO = new UserForbidBO() ;
        userForbidBO.setUid(forbidId);
        userForbidBO.setSubtype(subtype);
        userForbidBO.setForbidContent(forbidContent);
        UserAppealActivity.startAct(activity,userForbidBO, 1,subtype == 1);
    }
}
