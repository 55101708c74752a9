/*
 * Singleton facade that a host app uses to start and drive an embedded live-video SDK. initSdk
 * wires up config, storage, HTTP, image loading, chat, IM and reporting, queues background startup
 * tasks, and only then sets mHasInitSdk. Most other methods hand off to SDK managers such as
 * AccountManager, HttpManager, MsgPresenter and EventBus. Results come back through callback
 * wrappers that receive this instance, so the one shared object carries the mutable state: the
 * host interface, the in-flight request flags, the cached Fresco pipeline config and the live data
 * manager. createVideoListFragment and onLogout check mHasInitSdk, so initSdk must come first.
 * parseResult turns a video-list JSON response into LMVideoResponse entries, and profile edits
 * validate the nickname locally before a server-side existence check.
 */
package com.app.livesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import app.core.ResultInfo;

import com.app.letter.view.activity.LetterListActivity;
import com.app.FrescoPoolFactory;
import com.app.CalvaTraCommonFlavor;
import com.app.MyBitmapMemoryCacheParamsSupplier;
import com.app.authorize.AuthorizeManager;
import com.app.check.NetworkTypeBridge;
import com.app.cms_cloud_config.CloudConfigExtra;
import com.app.common.download.DownloadUtil;
import com.app.common.http.HttpManager;
import com.app.common.run.BackgroundThreadPool;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.sp.SharedPreferencesStore;
import com.app.common.util.BackgroundThread;
import com.app.common.util.LiveConfig;
import com.app.common.util.NetworkUtil;
import com.app.common.util.UIUtils;
import com.app.crash.RuntimeCheck;
import com.app.game.drawinggame.util.EvnoVikUtil;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.kdatareport.KDatareportCommon;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.kewlplayer.KewlPlayerDefaultSettings;
import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.util.ChatSDKUtil;
import com.app.letter.util.LetterReceiverBridge;
import app.letter.dispatch.LetterDispatcher;
import com.app.live.FlavorImpl;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.PreloadListMessage;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.event.VideoPlayerEvent;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.LiveGetConfigMessage;
import app.batch.BatchHttpQueue;
import app.batch.BatchQueue;
import app.net.NetworkModule;
import com.app.show.pages.photo.camera.face.StickerManager;
import com.app.user.HomePageFra;
import com.app.user.QueryMainPageMessage;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListFragment;
import com.app.user.account.AccountActionSdkUtil;
import com.app.user.account.AccountActionUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.account.AttribEditHelper;
import com.app.user.account.IsNickNameExistMessage;
import com.app.user.account.SessionManager;
import com.app.user.account.UserForbidBO;
import com.app.user.login.development.LoginGetTokenWrapper;
import com.app.user.login.presenter.ILoginRunner;
import com.app.user.login.presenter.util.LoginDataHelper;
import com.app.user.login.presenter.util.StringUtil;
import com.app.user.login.view.activity.UserAppealActivity;
import com.app.user.message.QueryFollowVideoMessage;
import com.app.user.switchsetting.SwitchSettingManager;
import com.app.util.BugReportUtil;
import com.app.util.CloudConfigDefine;
import com.app.util.FlavorUtils;
import com.app.util.HandlerUtils;
import com.app.util.LogUtils;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.im.imlogic.IMNetworkHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.lvvideo.chat.manager.LiveDataManager;
import com.torrovex.lvvideo.chat.wordcheck.WordChecker;
import com.live.imutil.IMManager;
import com.live.imutil.OnLoginSuccessEvent;
import com.live.imutil.OnRefreshGoldCountEvent;

import sdk.client.callback.NickNameCheckCallback;
import sdk.client.callback.EditProfileCallback;
import sdk.client.callback.GoldBalanceQueryCallback;
import sdk.client.callback.OrderNumberCallbackImpl;
import sdk.client.callback.NetworkTypeListener;
import sdk.client.callback.SessionCallbackImpl;
import sdk.client.callback.ImTaskRunnable;
import sdk.client.callback.AppInitTask;
import sdk.client.callback.DelayedStartupTask;
import sdk.client.callback.WordCheckerRefreshTask;
import sdk.client.callback.RedPointCallback;
import sdk.client.callback.LoginSuccessTask;
import sdk.client.callback.LiveDataCallback;
import sdk.client.callback.NetworkModuleImpl;
import sdk.client.callback.MainPageVideoCallback;
import sdk.client.callback.FollowVideoCallback;
import sdk.client.callback.PurchaseOrderCallback;
import sdk.client.callback.FaceImageUpdateCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalvaTraClient {

    public static final String TAG = "CalvaTraClient";

    /**
     * Static, so calling setTestInterface on any instance replaces the one listener shared by the
     * whole process.
     */
    public static TestInterface sTestInterface;

    /**
     * Set true only at the end of initSdk, after all synchronous setup has run and the background
     * tasks are queued. createVideoListFragment and onLogout return early while it is false. It is
     * public and has a setter, so host code can also change it directly.
     */
    public boolean mHasInitSdk = false;

    public boolean isHasInitSdk() {
        return mHasInitSdk;
    }

    public void setHasInitSdk(boolean hasInitSdk) {
        mHasInitSdk = hasInitSdk;
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile CalvaTraClient sInstance;

    public LiveDataManager mLiveDataManager;

    /**
     * Built lazily by getImagePipelineConfig and reused on later calls, so the first config built
     * stays in use for the life of the instance.
     */
    public ImagePipelineConfig mImagePipelineConfig = null;

    public interface OrderNumberCallback {
        /**
         * 订单查询回调
         *
         * @param resultCode 0成功，其它失败
         * @param msg        错误信息
         * @param orderId    订单号
         */
        void onOrderResult(int resultCode, String msg, String orderId);
    }

    public interface GoldBalanceCallback {
        /**
         * SDK余额查询回调
         * 当查询到余额后，返回给外部应用使用
         *
         * @param resultCode 0成功，其它失败
         * @param msg        错误描述
         * @param goldCount  金币个数
         */
        void onBalanceResult(int resultCode, String msg, int goldCount);
    }

    /**
     * Host-supplied interface. Every getter alias below returns this same reference, which is null
     * until setCalvaTraInterface is called.
     */
    public CalvaTraLiveInterface mLiveInterface;

    public interface TestInterface {
        void onTestReady();
    }

    public static CalvaTraClient getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (CalvaTraClient.class) {
                if (sInstance == null) {
                    sInstance = new CalvaTraClient();
                }
            }
        }
        return sInstance;
    }

    public void setCalvaTraInterface(CalvaTraLiveInterface interf) {
        mLiveInterface = interf;
    }

    public CalvaTraLiveInterface getCalvaTraInterface() {
        return mLiveInterface;
    }

    // The SDK's screens ask for the host's interface under these names too.
    public CalvaTraLiveInterface getLiveInterface() {
        return getCalvaTraInterface();
    }

    public CalvaTraLiveInterface getDelegate() {
        return getCalvaTraInterface();
    }

    public CalvaTraLiveInterface getHost() {
        return getCalvaTraInterface();
    }

    public CalvaTraLiveInterface getHostDelegate() {
        return getCalvaTraInterface();
    }

    public CalvaTraLiveInterface getActivityLauncher() {
        return getCalvaTraInterface();
    }

    public CalvaTraLiveInterface getDynamicDelegate() {
        return getCalvaTraInterface();
    }

    public CalvaTraLiveInterface getDataTrackListener() {
        return getCalvaTraInterface();
    }

    public void setTestInterface(TestInterface interf) {
        sTestInterface = interf;
    }


    // <editor-fold defaultstate="collapsed" desc="SDK管理">

    /**
     * 初始化SDK
     * SDK 初始化时需要传入用于向LiveMe申请注册的参数
     *
     * @param context 应用内容上下文
     * @param appId   申请的appid
     * @param appKey  申请的appkey
     * @param callback token回调
     */
    public void initSdk(final Application context, final String appId, String appKey, final TokenCallback callback) {
        LogHelper.d(TAG, "initSdk, appId: " + appId + ", mHasInitSdk = " + mHasInitSdk+", context = "+context+", thread = "+Thread.currentThread().getName());

        // Config is loaded and preferences are initialized first, so later steps that read them
        // find them ready, such as the show_red_key read near the end of this method.
        LVConfigManager.init(context);
        LVConfigManager.loadLocalConfig(appId, appKey);
        SharedPreferencesStore.initialize(context);

        HttpManager.getInstance().removeListener(new BatchQueue());
        HttpManager.getInstance().addListener(new BatchHttpQueue());
        HttpManager.getInstance().clearQueue();

        FlavorUtils.setDelegate(new FlavorImpl());

        // RuntimeCheck is initialized before CloudConfigExtra.init below, which asks RuntimeCheck
        // whether this is the UI process.
        RuntimeCheck.Init("");
        ApplicationDelegate.setApplication(context);

        ApplicationDelegate.setCloudConfig(new DefaultCloudDownloadConfig());

        ApplicationDelegate.setCommonInfo(new DefaultCommonInfoImpl());

        // Screen size is taken once here from the default display. If the window service is
        // unavailable, the ApplicationDelegate sizes keep whatever values they already had.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            ApplicationDelegate.screenWith = wm.getDefaultDisplay().getWidth();
            ApplicationDelegate.screenHeight = wm.getDefaultDisplay().getHeight();
        }

        // Cloud config is told whether this is the UI process and which server environment to use.
        // It is then primed from its saved file through DefaultCloudParamsConfig.
        CloudConfigExtra.init(context,
                RuntimeCheck.IsUIProcess(),
                CommonConflict.DEBUG_SERVER_ENV);
        CloudConfigExtra.loadDataFromFile(new DefaultCloudParamsConfig());

        // 处理数据上报
        DefaultDatareportommonImpl.init(context);
        KDatareportCommon.setReportEnable(true);

        // network monitor
        NetworkMonitor.start(context);
        // The network-type listener and the network module delegate both receive this instance, so
        // their callbacks can reach back into the singleton.
        NetworkTypeBridge.getInstance().setNetworkTypeInterface(new NetworkTypeListener(this));
        initNetworkModuleImpl();
        DownloadUtil.getInstance().init(context);

        LiveConfig.getInstance();
        // get mobile rssi
        IMNetworkHelper.getMobileRSSI(context);

        // isAutoInitFresco is read here. A host that initializes Fresco itself must set it to
        // false before calling initSdk; changing it afterwards has no effect on this call.
        if (isAutoInitFresco) {
            initFresco(context);
        }
        intChat();

        // The token callback passed to initSdk reaches the SDK only through this session callback
        // wrapper. The three-argument overload passes null here.
        SessionManager.getInst().setSessionCallback(new SessionCallbackImpl(this, callback));

        // 启动IM逻辑
        BackgroundThreadPool.executeInNewThread(new ImTaskRunnable(this, context), "UiProcessTask_IM");
        //执行启动的Task
        BackgroundThread.post(new AppInitTask(this, context));
        //延迟执行的初始化
        BackgroundThread.postDelayed(new DelayedStartupTask(this), 500);
        // Only a user already logged in at init time gets a word-checker refresh, delayed 3000 ms.
        // The IM thread, AppInitTask and the 500 ms DelayedStartupTask queued above run
        // asynchronously and may still be pending when initSdk returns.
        if (isUserLogin()) {
            refreshWordChecker(3000);
        }
        AppFrontBackHelper.getInstance().register(context, new FrontBackgroundStateImpl());


        // The init flag is set last, after everything above has been called or queued, and is
        // copied into BaseActivity's own static flag.
        setHasInitSdk(true);
        BaseActivity.setInitSdk(true);

        // Reads show_red_key with a default of true and writes true back when the result is true.
        // A missing key therefore gets stored as true, while a stored false stays false.
        boolean needShowRed = SharedPreferencesStore.getGlobal().getBoolean("show_red_key", true);
        if (needShowRed) {
            SharedPreferencesStore.getGlobal().put("show_red_key", true);
        }

        LogHelper.d(TAG, "initSdk, appId: " + appId + ", mHasInitSdk = " + mHasInitSdk+", context = "+context+", thread = "+Thread.currentThread().getName()+"--end");
    }

    private void initNetworkModuleImpl() {
        NetworkModule.setDelegate(new NetworkModuleImpl(this));
    }

    /**
     * Registers the chat bridge and the message presenter as listeners on LetterDispatcher. It
     * loads chat data right away only when a user is already logged in; onLoginSuccess calls
     * refreshChatData for users who log in later.
     */
    private void intChat() {
        ChatSDKUtil.getInstance().setChatInterface(new LetterChatInterfaceImpl());
        MsgPresenter.getInstance().registerDBObserver();
        LetterDispatcher.getInstance().addListener(new LetterReceiverBridge(MsgPresenter.getInstance()), false);
        LetterDispatcher.getInstance().addGroupListener(MsgPresenter.getInstance());
        if (isUserLogin()) {
            refreshChatData();
        }

    }

    /**
     * Fetches dynamic notices, then the major conversation list starting at the presenter's
     * current refresh offset.
     */
    private void refreshChatData() {
        MsgPresenter.getInstance().queryDynamicNotice();
        MsgPresenter.getInstance().getMajorListAsync(MsgPresenter.getInstance().getMajorRefreshOffset(), 2);
    }

    /**
     * Posts a WordCheckerRefreshTask on the background thread after delay milliseconds. initSdk
     * passes 3000 for a logged-in user.
     */
    public final void refreshWordChecker(long delay) {
        BackgroundThread.postDelayed(new WordCheckerRefreshTask(this), delay);
    }


    public void releaseSDK() {

    }


    public String SDK_VERSION() {
        return "1.7.13";
    }

    /**
     * Failures are caught, printed and sent to BugReportUtil with the exception message, so a
     * Fresco error does not abort initSdk.
     */
    private void initFresco(final Context ctx) {
        try {
            Fresco.initialize(ctx, getImagePipelineConfig(ctx));
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2016, 0, e.getMessage());
        }
    }

    /**
     * Sends a LiveGetConfigMessage through HttpManager. No result is returned or awaited here.
     */
    public final void initLiveConfig() {
        // 获取config文件
        {
            HttpManager.getInstance().send(new LiveGetConfigMessage());
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="账号相关">

    public void onLoginSuccess(final String twooUid, final String kewlUid, final String token) {
        LogHelper.d(TAG, "onLoginSuccess," + "twooUid: " + twooUid + " uid: " + kewlUid);

        // Builds a minimal AccountInfo holding only the kewl uid and a fixed login type before
        // saving it. twooUid is only logged.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.uid = kewlUid;
        accountInfo.loginType = new ILoginRunner.LOGIN_TYPE(111);
        AccountManager.getInst().save(accountInfo);

        // Order matters here: the account is saved, the token set and the chat database tables
        // created, all before the IM connection is opened.
        SessionManager.getInst().setToken(token);

        DatabaseHelper.getInstance(ApplicationDelegate.getApplication()).createTables();

        // When the imGuestEnable config flag is on, the IM client is reset first, so connect
        // starts from a reset client. Otherwise connect is called on the client as it is.
        if (LVConfigManager.configEnable.imGuestEnable) {
            IMManager.getClient().reset();
        }

        IMManager.getClient().connect();
        AccountActionSdkUtil.asyncRefreshCurrentAccount(null, null);

        // Other components learn of the login through OnLoginSuccessEvent on the default EventBus.
        // LoginSuccessTask then runs on the background thread with the AccountInfo saved above.
        EventBus.getDefault().post(new OnLoginSuccessEvent());

        BackgroundThread.post(new LoginSuccessTask(this, accountInfo));
        refreshChatData();
    }


    public void onLogout() {
        LogHelper.d(TAG, "onLogout mHasInitSdk = " + mHasInitSdk+", thread = "+Thread.currentThread().getName());

        // A logout that arrives before initSdk has finished is ignored entirely: nothing below
        // runs and no state is cleared.
        if(!mHasInitSdk){
            return;
        }

        // 先来清除账号相关的内容

        AccountManager.getInst().logout();

        // The token is cleared to an empty string rather than null, and the logout time is
        // recorded in AccountManager.sLogoutTimestamp.
        SessionManager.getInst().setToken("");
        AccountManager.sLogoutTimestamp = System.currentTimeMillis();

        //取消所有的HTTP请求
        HttpManager.getInstance().cancelAll();

        // 清除账号缓存的数据
        LoginDataHelper.getInstance().saveLoginInfo("");
        LoginDataHelper.getInstance().resetSid();

        // IM and message state are reset only after the account and token are cleared and all HTTP
        // requests are cancelled.
        IMManager.getClient().reset();
        MsgPresenter.getInstance().resetLoadStatus();
        MsgPresenter.getInstance().clearAllData();

        // 首页缓存的数据的也要清空
        ArrayList<String> arrayList = new ArrayList<>();
        // Only the home-page cache keyed "10" is cleared. Each key in this list has its cached
        // data cleared and its video list notified, so adding a key here extends the cleanup.
        arrayList.add("10");
        for (int i = 0; i < arrayList.size(); i++) {
            String position = arrayList.get(i);
            HomePageDataMgr.getInstance().clearAll(position);
            VideoListDownloadWrapper.notifyDataSetChanged(position);
        }


    }

    /**
     * 绑定token和uid
     *
     * @param userInfo
     * @param token                用户token
     * @param bindingTokenListener 绑定结果回调
     */
    public void bindingTokenWithUid(String userInfo, String token, final LoginGetTokenWrapper.OnBindingTokenListener bindingTokenListener) {
        // A new wrapper is created on each call, and the result arrives only through
        // bindingTokenListener.
        LoginGetTokenWrapper loginGetTokenWrapper = new LoginGetTokenWrapper();
        loginGetTokenWrapper.bindingTokenWithUid(userInfo, token, bindingTokenListener);
    }

    /**
     * Single-flight guard for getOrderNumber. This class sets it but never clears it, so it stays
     * true until something outside resets it.
     */
    public boolean isGetOrderIng = false;

    /**
     * 请求订单编号
     *
     * @param orderNumCallback
     */
    public void getOrderNumber(final OrderNumberCallback orderNumCallback) {
        // A second call while the flag is set is dropped silently, and its callback is never
        // invoked. A null callback also returns early, but before the flag is set, so it does not
        // block later calls.
        if (isGetOrderIng) {
            return;
        }
        if (orderNumCallback == null) {
            return;
        }
        isGetOrderIng = true;

        // OrderNumberCallbackImpl receives this instance and the caller's callback, and the order
        // result is delivered through it.
        GetOrderMessage msg = new GetOrderMessage(new OrderNumberCallbackImpl(this, orderNumCallback));
        HttpManager.getInstance().send(msg);
    }

    public boolean isQueryBalanceIng = false;

    /**
     * Same single-flight rule as getOrderNumber, using isQueryBalanceIng.
     */
    public void queryGoldBalance(final GoldBalanceCallback goldBalanceCallback) {
        if (isQueryBalanceIng) {
            return;
        }
        if (goldBalanceCallback == null) {
            return;
        }
        isQueryBalanceIng = true;

        // The balance is fetched by querying the current user's anchor info.
        // GoldBalanceQueryCallback receives this instance and the caller's callback.
        AccountActionSdkUtil.queryAnchorInfo(AccountManager.getInst().getCurrentUserId(), "", "3", new GoldBalanceQueryCallback(this, goldBalanceCallback), null);
    }

    /**
     * 刷新当前的余额
     * 如有支付，可以在充值成功后直接刷新余额
     *
     * @param balance
     */
    public void refreshCurrentGold(int balance) {
        // Does nothing when no account is logged in. Otherwise the stored balance is updated
        // before OnRefreshGoldCountEvent carries the same value to EventBus subscribers.
        if (AccountManager.getInst().isAccountLogIn()) {
            AccountManager.getInst().refreshCurrentGold(balance);
            // 通知IM
            EventBus.getDefault().post(new OnRefreshGoldCountEvent(balance));
        }
    }


    //</editor-fold>


    // <editor-fold defaultstate="collapsed" desc="公共内容提供">

    /**
     * 推送消息
     *
     * @param message 推送消息内容
     */
    public void onPushMessageReceived(final String message) {

    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="视频相关">

    /**
     * 视频列表
     * 获取视频列表
     *
     * @param type             视频列表的种类，推荐或者关注视频
     * @param pageIndex        获取视频的页数
     * @param pageSize
     * @param completeListener 结果回调
     */

    public void fetchVideoList(final int type, final int pageIndex, final int pageSize, final LMVideoResponseCompleteListener completeListener) {
        // A null listener makes the call a no-op, since results reach the caller only through it.
        if (completeListener == null) {
            return;
        }
        // Only the feature and follow types are handled. For any other type nothing is sent and
        // the listener is never called.
        if (LMVideoResponse.LMVideoFeature == type) {
            VideoListFragment.MainHandler handler = new VideoListFragment.MainHandler(Looper.getMainLooper());
            QueryMainPageMessage queryMainPageMessage;
            // The first argument is true only when pageIndex is 0. pageSize is passed as the fifth
            // argument here, while the follow query below takes no page size from the caller.
            queryMainPageMessage = new QueryMainPageMessage(pageIndex == 0 ? true : false, pageIndex, 15, 0, pageSize, new MainPageVideoCallback(this, handler, completeListener));
            HttpManager.getInstance().send(queryMainPageMessage);
        } else if (LMVideoResponse.LMVideoFollow == type) {

            if (completeListener == null) {
                return;
            }
            // The follow list needs a logged-in account. Without one, the listener is called
            // synchronously on the caller's thread with responseCode -1 and a "Need to login"
            // exception, and no request is sent.
            if (AccountManager.getInst().isAccountLogIn() == false) {
                LogUtils.d("fetchVideoList", "关注列表: Need to login");
                LMVideoResponse response = new LMVideoResponse();
                response.responseCode = -1;
                completeListener.Complete(response, new Exception("Need to login"));
                return;
            }

            // Both branches give their callback wrapper a handler bound to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            QueryFollowVideoMessage msg = new QueryFollowVideoMessage(pageIndex, 15, new FollowVideoCallback(this, handler, completeListener));
            HttpManager.getInstance().send(msg);
        }
    }

    /**
     * Case-sensitive substring match: "/video/queryinfo?id=1" returns true, but "QueryInfo" would
     * not match. Null or empty returns false.
     */
    public boolean needCallback(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.contains("queryinfo")
                || url.contains("createVideoInfo")
                || url.contains("createvideo");
    }

    /**
     * responseCode starts at -1 and is returned unchanged for a null response or an empty or
     * absent video_info array. A non-empty array sets 200, and a JSON or cast error sets -2.
     */
    public final LMVideoResponse parseResult(Object response) {
        LMVideoResponse result = new LMVideoResponse();

        result.responseCode = -1;
        if (response == null) {
            return result;
        }

        JSONObject jsonObject = null;
        try {
            JSONArray jsonArray = null;
            jsonObject = (JSONObject) response;
            // JSONObject.get throws JSONException when data is absent, which lands in the -2
            // branch. A data value that is not a JSONObject throws ClassCastException, which also
            // gives -2.
            if ((jsonObject = (JSONObject) jsonObject.get("data")) == null) {
                return result;
            }

            // hasNextPage is true for any non-empty next_page other than "0". For example, "2"
            // gives true, "0" gives false, and a missing key gives false because optString returns
            // "".
            String next_page = jsonObject.optString("next_page");
            if (!TextUtils.isEmpty(next_page)) {
                result.hasNextPage = !TextUtils.equals("0", jsonObject.optString("next_page"));
            } else {
                result.hasNextPage = false;
            }
            // A missing or non-array video_info is swallowed here and leaves jsonArray null, so
            // the method returns -1 rather than -2.
            try {
                jsonArray = (JSONArray) jsonObject.get("video_info");
            } catch (Exception e) {
            }
            if (jsonArray == null || jsonArray.length() == 0) {
                return result;
            }
            // responseCode becomes 200 before any item is parsed. An array whose entries all fail
            // VideoDataInfo.fromJSon therefore still yields 200 with an empty data list.
            result.data = new ArrayList<>();
            result.responseCode = 200;
            VideoDataInfo dataInfo;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries that VideoDataInfo.fromJSon cannot build are skipped. A JSONException
                // from getJSONObject stops the loop and sets -2, but the items added so far stay
                // in the list.
                if ((dataInfo = VideoDataInfo.fromJSon(jsonArray.getJSONObject(i))) == null)
                    continue;
                if (next_page == null) {
                    result.hasNextPage = true;
                }
                LMVideoData item = new LMVideoData();
                item.avatar = dataInfo.getCaptureUrl();
                item.uid = dataInfo.getUserId();
                item.vid = dataInfo.getVideoId();
                item.username = dataInfo.getUname();
                item.title = dataInfo.getTitle();
                String mGender = dataInfo.getmActorSex();
                // "1" maps to MALE, "0" to FEMALE and "-1" to UNKNOWN_GENDER. Any other string, or
                // null, leaves item.gender untouched.
                if (mGender != null) {
                    switch (mGender) {
                        case "1":
                            item.gender = LMVideoData.MALE;
                            break;
                        case "0":
                            item.gender = LMVideoData.FEMALE;
                            break;
                        case "-1":
                            item.gender = LMVideoData.UNKNOWN_GENDER;
                            break;
                    }
                }
                // Each item is added to the list as a ResultInfo, not as the LMVideoData itself.
                result.data.add(toResultInfo(item));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.responseCode = -2;
        } catch (ClassCastException e) {
            e.printStackTrace();
            result.responseCode = -2;
        }

        return result;
    }

    /**
     * The list entry in the fields LinkliveSDK.parseResult fills and the host reads.
     */
    private static ResultInfo toResultInfo(LMVideoData item) {
        // Fields map as follows: avatar to url, uid to name, vid to title, username to tag and
        // title to extra. code is STATUS_OK for MALE, counter for FEMALE, and STATUS_NONE for
        // everything else, including UNKNOWN_GENDER.
        ResultInfo info = new ResultInfo();
        info.url = item.avatar;
        info.name = item.uid;
        info.title = item.vid;
        info.tag = item.username;
        info.extra = item.title;
        info.code = item.gender == LMVideoData.MALE ? ResultInfo.STATUS_OK
                : item.gender == LMVideoData.FEMALE ? ResultInfo.counter : ResultInfo.STATUS_NONE;
        return info;
    }

    public void onBuyGoldForSdk(Activity ctx, int ScreenOrientation, int market, int requestCode) {
        // Does nothing unless the is_custom_purchase config flag is on. mRequestPayOrder then acts
        // as a single-flight guard like isGetOrderIng: it is set before the order message is sent,
        // and later calls are dropped while it is true.
        if (LVConfigManager.configEnable.is_custom_purchase) {
            if (!mRequestPayOrder) {
                mRequestPayOrder = true;
                // 通过获取订单号获得支付信息
                GetOrderMessage msg = new GetOrderMessage(new PurchaseOrderCallback(this, ctx, requestCode, ScreenOrientation));
                HttpManager.getInstance().send(msg);
            }
        }
    }

    /**
     * Set by onBuyGoldForSdk and never cleared anywhere in this class.
     */
    public boolean mRequestPayOrder = false;


    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="直播相关">

    /**
     * 创建视频列表
     * 获取视频列表，展示在自己的应用
     *
     * @return 返回创建的视频列表fragment
     */
    public Fragment createVideoListFragment(Context ctx, ViewGroup mainLayout) {
        LogHelper.d(TAG, "createVideoListFragment, thread = "+Thread.currentThread().getName());

        // Returns null until initSdk has finished, or when either argument is null. Otherwise
        // every call returns a new HomePageFra.
        if (!mHasInitSdk) {
            return null;
        }

        if (ctx == null || mainLayout == null) {
            return null;
        }

        return new HomePageFra();
    }

    public Fragment createVideoListFragment(Context ctx) {
        LogHelper.d(TAG, "createVideoListFragment, thread = "+Thread.currentThread().getName());

        // Same checks as the two-argument overload, without the layout argument.
        if (!mHasInitSdk) {
            return null;
        }

        if (ctx == null) {
            return null;
        }

        return new HomePageFra();
    }

    public void closeLiveRoom() {
        // Posts VideoPlayerEvent(1) to the default EventBus; whichever subscriber receives it does
        // the closing.
        EventBus.getDefault().post(new VideoPlayerEvent(1));
    }

    /**
     * 启动直播
     */
    public void startBroadcast(Context activity) {
        LogHelper.d(TAG, "startBroadcast");
        UpLiveActivity.launch(activity, 14);
    }

    // </editor-fold>

    public boolean isAutoInitFresco = true;

    /**
     * Builds a preload message for the current user and hands it to StickerManager along with the
     * cloud-configured preload time.
     */
    public final void stickerPreLoad() {
        PreloadListMessage pmsg = new PreloadListMessage(AccountManager.getInst()
                .getCurrentUserId(), null);
        StickerManager.getInstance().initialize(ApplicationDelegate.getApplication(), pmsg, CloudConfigDefine.getPreloadTime());
    }

    /**
     * First queries the user switch settings for the listed keys. It then replaces
     * mLiveDataManager with a new manager for the current user and requests three keys from it in
     * one batch, so each call discards the previous manager.
     */
    public final void queryUserSetting() {
        List<String> keys = new ArrayList<>();
        keys.add("userfollowtipsoff");
        keys.add("online_abtest");

        keys.add("twoo_status");
        keys.add("twoo_current_len");
        keys.add("twoo_config_len");
        //查询所有的用户开关配置
        SwitchSettingManager.querySwitches(keys);

        mLiveDataManager = new LiveDataManager("",
                true,
                AccountManager.getInst().getCurrentUserId(),
                new LiveDataCallback(this)
        );

        //预计要用到的Key值，可以加在一起一起通过接口拉回来
        ArrayList<Object> keyList = new ArrayList<>();
        keyList.add("prepare_beam");
        keyList.add("bottom_beauty");
        keyList.add("prepare_audio");

        mLiveDataManager.requestKeys(keyList);
    }

    public ImagePipelineConfig getImagePipelineConfig(final Context context) {
        // After the first build, the cached config is returned and the context passed to later
        // calls is ignored.
        if (mImagePipelineConfig != null) {
            return mImagePipelineConfig;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // The disk cache lives in fresco_cache under CommonsSDK's external directory and is capped
        // at 209715200 bytes, which is 200 × 1024 × 1024, or 200 MiB.
        File cacheDir = CommonsSDK.getExternalDir(null);
        DiskCacheConfig diskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryName("fresco_cache")
                .setBaseDirectoryPath(cacheDir)
                .setMaxCacheSize(209715200L)
                .build();

        // Downsampling is enabled. Two separate MyBitmapMemoryCacheParamsSupplier instances, built
        // from the ActivityManager, size the decoded bitmap cache and the encoded cache. Pools
        // come from FrescoPoolFactory with a default PoolConfig.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig
                .newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(
                        new MyBitmapMemoryCacheParamsSupplier(
                                activityManager)).setEncodedMemoryCacheParamsSupplier(
                        new MyBitmapMemoryCacheParamsSupplier(
                                activityManager))
                .setPoolFactory(
                        new FrescoPoolFactory(PoolConfig.newBuilder().build()))
                .build();
        mImagePipelineConfig = imagePipelineConfig;
        return imagePipelineConfig;
    }

    public AccountInfo getAccountInfo() {
        return AccountManager.getInst().getAccountInfo();
    }

    public void setUserInfo(Context context, UserModel user, AsyncUserMsgCallback callback) {
        // Checks run in order: login required, network available, user non-null, then nickname
        // validity. Each failure stops with a toast or a silent return, and the callback is not
        // called on any of these early exits.
        if (AuthorizeManager.checkLoginRequired(context)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(LVConfigManager.mContext)) {
            EvnoVikUtil.showToastText(UIUtils.getString(R.string.message_for_network_error));
            return;
        }

        if (user == null) {
            EvnoVikUtil.showToastText("accountInfo is null");
            return;
        }

        String nickName = user.getNickName();
        // Codes 1 and 2 both show the length hint, code 3 shows the sensitive-word hint, and 0
        // continues.
        int result = checkUserNameValid(nickName);
        if (result == 1 || result == 2) {// 长度问题
            EvnoVikUtil.showToastText(UIUtils
                    .getString(R.string.hint_username_length_invalid));
            return;
        } else if (result == 3) {// 敏感词
            EvnoVikUtil.showToastText(UIUtils
                    .getString(R.string.hint_username_sensitive_word_invalid));
            return;
        }
        // The new nickname is written into the object returned by clone(), not into
        // getAccountInfo()'s result directly.
        final AccountInfo targetInfo = AccountManager.getInst().getAccountInfo().clone();

        // Validation above ran on the raw nickname; the stored value is normalized here. It is
        // trimmed twice, newlines become spaces, and the result passes through
        // removeSequentialBlank. For example, " Ann\nLee " becomes "Ann Lee" before that last
        // step.
        targetInfo.nickname = StringUtil.removeSequentialBlank(StringUtil.trim(
                nickName.trim()).replace('\n', ' '));

        // The server-side name check comes next. NickNameCheckCallback holds this instance, the
        // edited info and the caller's callback, so handling continues there.
        IsNickNameExistMessage msg = new IsNickNameExistMessage(targetInfo, new NickNameCheckCallback(this, targetInfo, callback));

        HttpManager.getInstance().send(msg);
    }

    /**
     * 更新用户头像
     *
     * @param context
     * @param bitmap
     */
    public void setUserHead(Context context, Bitmap bitmap, AsyncUserMsgCallback callback) {
        // Login is checked first and returns without calling callback. A null bitmap reports code
        // 2 through callback. callback must be non-null on the bitmap paths, since it is called
        // directly.
        if (AuthorizeManager.checkLoginRequired(context)) {
            return;
        }
        if (bitmap == null) {
            LogHelper.d("更新头像", "bmp==null-1");
            callback.onResult(2, "Bitmap 为 null");
            return;
        }
        // A 200-pixel square thumbnail is cut first. If that fails, cropSquareScaleBitmap has
        // already reported code 2, so this method only logs and returns.
        Bitmap bmpCropped = cropSquareScaleBitmap(bitmap, 200, callback);
        if (bmpCropped == null) {
            LogHelper.d("更新头像", "bmp==null-2");
            return;
        }
        try {
            LogHelper.d(TAG, "updateAvatarCoverImage width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());
            Bitmap putBitmap = bitmap;
            // The full image is downscaled only when both sides exceed 720. A 1000x700 image is
            // sent unchanged, while a 1440x1080 image becomes 960x720 via smallCover. Both the
            // full image and the thumbnail go to updateFaceImage.
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                putBitmap = smallCover(bitmap);
            }
            AttribEditHelper.updateFaceImage(AccountManager.getInst()
                    .getAccountInfo(), putBitmap, bmpCropped, new FaceImageUpdateCallback(this, callback));

        } catch (Exception e) {
            // Any exception in this block, including one from smallCover, is reported as code 2
            // with the exception text.
            e.printStackTrace();
            callback.onResult(2, e.toString());
            LogHelper.d("更新头像", "bmp==null-6");
            LogHelper.d(TAG, "updateAvatarCoverImage Exception = " + e);
        }
    }

    /**
     * Scales the image so its short side equals size, keeping the aspect ratio, then cuts the
     * centered size×size square. For 800x600 with size 200: scaleHeight = 800*200/600 = 266 by
     * integer division, so the image becomes 266x200, deltaX = (266-200)/2 = 33, deltaY = 0, and
     * the square starts at (33, 0). An image with either side at or below size, such as 150x1000,
     * is returned unchanged and may not be square.
     */
    private Bitmap cropSquareScaleBitmap(Bitmap bitmap, int size, AsyncUserMsgCallback callback) {

        // A null bitmap or a non-positive size reports code 2 and returns null.
        if (bitmap == null || size <= 0) {
            callback.onResult(2, "Bitmap 为 null");
            LogHelper.d("更新头像", "bmp==null-3");
            return null;
        }

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        if (bmpWidth > size && bmpHeight > size) {
            int newWidth;
            int newHeight;

            int scaleHeight = Math.max(bmpWidth, bmpHeight) * size
                    / Math.min(bmpWidth, bmpHeight);

            if (bmpWidth > bmpHeight) {
                newWidth = scaleHeight;
                newHeight = size;
            } else {
                newWidth = size;
                newHeight = scaleHeight;
            }
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight,
                        true);
            } catch (Exception e) {
                callback.onResult(2, e.toString());
                LogHelper.d("更新头像", "bmp==null-4");
                return null;
            }

            int deltaX = (newWidth - size) / 2;
            int deltaY = (newHeight - size) / 2;
            try {
                bitmap = Bitmap.createBitmap(bitmap, deltaX, deltaY, size, size);
            } catch (Exception e) {
                callback.onResult(2, e.toString());
                LogHelper.d("更新头像", "bmp==null-5");
                return null;
            }
        }

        return bitmap;
    }

    /**
     * Scales proportionally so the shorter side becomes 720; images whose shorter side is 720 or
     * less come back as given. For 1440x1080, scale is 720/1080 ≈ 0.667, giving about 960x720.
     */
    private Bitmap smallCover(Bitmap bitmap) {
        //压缩(等比例压缩)
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        int minSize = Math.min(bmpWidth, bmpHeight);
        int flg = 720;
        if (minSize > flg) {
            float scale = (float) flg / minSize;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
        }

        LogHelper.d(TAG, "smallCover Before resizing, width:" + bmpWidth + ", height:" + bmpHeight);
        LogHelper.d(TAG, "smallCover After resizing, width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());

        return bitmap;
    }

    /**
     * Sends the profile edit through AccountActionUtil.editprofile. EditProfileCallback receives
     * this instance, the target info and the caller's callback.
     */
    public void editProfile(final AccountInfo targetInfo, final AsyncUserMsgCallback callback) {
        AccountActionUtil.editprofile(targetInfo, new EditProfileCallback(this, targetInfo, callback));
    }

    /**
     * 判断是否有用户登录
     *
     * @return
     */
    public boolean isUserLogin() {
        return AccountManager.getInst().isAccountLogIn();
    }


    /**
     * startWatchLive and jumpToLiveRoomWithVid build the same VideoDataInfo and start the player
     * the same way. startWatchReplay differs only by also calling access_status(1, 2) before
     * build.
     */
    public void startWatchLive(Context activity, String vid) {
        LogHelper.d(TAG, "startWatchLive, vid: " + vid);

        VideoDataInfo vf = new VideoDataInfo("");
        // The vid is set through the proxy before build(), and only the built object is passed to
        // LVVideoPlayerFragment.start.
        vf.proxy.access_vid(vid, 2);
        vf.build();
        LVVideoPlayerFragment.start(activity, vf, null, 113);
    }

    public void jumpToLiveRoomWithVid(Context activity, String vid) {
        LogHelper.d(TAG, "jumpToLiveRoomWithVid, vid: " + vid);

        VideoDataInfo vf = new VideoDataInfo("");
        vf.proxy.access_vid(vid, 2);
        vf.build();
        LVVideoPlayerFragment.start(activity, vf, null, 113);
    }

    public void startWatchReplay(Context activity, String videoId) {
        LogHelper.d(TAG, "startWatchReplay, vid: " + videoId);

        VideoDataInfo vf = new VideoDataInfo("");
        vf.proxy.access_vid(videoId, 2);
        vf.proxy.access_status(1, 2);
        vf.build();
        LVVideoPlayerFragment.start(activity, vf, null, 113);
    }

    public void closeLiveRoomWithVid(String vid) {
        LogHelper.d(TAG, "closeLiveRoomWithVid, vid: " + vid);
        // Unlike closeLiveRoom, this event carries the vid and is built with 2 instead of 1.
        VideoPlayerEvent event = new VideoPlayerEvent(2);
        event.setVid(vid);
        EventBus.getDefault().post(event);
    }

    public void startUserAppealActivity(Activity activity, String uid, int user_forbid, String forbid_reason) {
        UserForbidBO mUserForbidBO = new UserForbidBO();
        mUserForbidBO.setUid(uid);
        mUserForbidBO.setSubtype(user_forbid);
        mUserForbidBO.setForbidContent(forbid_reason);
        // user_forbid is stored as the subtype and also decides the last argument, which is true
        // only when it equals 1. userType is always 1.
        int userType = 1;
        UserAppealActivity.startAct(activity, mUserForbidBO, userType, user_forbid == 1 ? true : false);
    }

    public void routeWithUri(final Activity activity, String uri) {
        LogHelper.d(TAG, "routeWithUri, path: "+uri);
        // A null or empty uri returns before anything is posted. Parsing and matching run later on
        // the handler HandlerUtils gives for this activity, so routing never happens synchronously
        // inside this call.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Handler handler = HandlerUtils.getBaseHandlerForContext(activity);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri1 = Uri.parse(uri);
                // Only URIs that MatchUriUtils accepts as both valid and watch-live are routed,
                // using their vid query parameter; any other URI is ignored silently. A missing
                // vid passes null to jumpToLiveRoomWithVid.
                if (MatchUriUtils.isValidUri(uri1) && MatchUriUtils.isToWatchLive(uri1)) {
                    jumpToLiveRoomWithVid(activity, uri1.getQueryParameter("vid"));
                }
            }
        });
    }

    public void setChatUnReadNumListener(final UnReadListener listener) {
        // The unread count is recalculated before the listener is attached. RedPointCallback wraps
        // the listener together with this instance.
        MsgPresenter.getInstance().calculateUnReadNum();
        MsgPresenter.getInstance().setRedPointCallBack(new RedPointCallback(this, listener));
    }

    public void clearChatUnReadNumListener() {
        MsgPresenter.getInstance().cleanReference();
    }

    /**
     * Returns the count MsgPresenter currently holds without recalculating it.
     */
    public int getChatUnReadNum() {
        return MsgPresenter.getInstance().getUnReadNum();
    }

    public interface UnReadListener {
        /**
         * 调用方更新未读消息数的逻辑
         */
        void updateNum(int unreadNum);
    }

    /**
     * Returns 0 when valid, 1 when shorter than 2, 2 when longer than 20, and 3 when the blacklist
     * pattern or the sensitive-word check rejects the name; length is checked before words. name
     * must not be null, since trim is called on it. Length comes from calculateLengthTwoo for the
     * Match product type and calculateLength otherwise, so the same name can measure differently
     * per product.
     */
    public static int checkUserNameValid(String name) {
        name = StringUtil.trim(name.trim());
        int len = CalvaTraCommonFlavor.Product.Match == CalvaTraCommonFlavor.getProductType()
                ? UserUtils.calculateLengthTwoo(name) : UserUtils.calculateLength(name);
        if (len < 2) {
            return 1;
        }

        if (len > 20) {
            return 2;
        }

        if (!checkUserNameWord(name)) {
            return 3;
        }

        return 0;
    }

    public static boolean checkUserNameWord(String name) {

        // The pattern is compiled from BLACK_CHAR on every call, and matches() requires the whole
        // name to match, not just a part. A name that passes then goes through the sensitive-word
        // check.
        Pattern pattern = Pattern.compile(UserUtils.BLACK_CHAR.toString());
        java.util.regex.Matcher matcher = pattern.matcher(name);
        if (matcher.matches()) {
            return false;
        }
        if (WordChecker.getInstance().containsSensitiveWordFaster(name)) {
            return false;
        }
        return true;
    }

    /**
     * Same check as isUserLogin.
     */
    public boolean isAccountLogIn() {
        return AccountManager.getInst().isAccountLogIn();
    }


    /**
     * Toggles reporting in DualTracerImpl only. initSdk separately turns KDatareportCommon
     * reporting on, and this call does not change that.
     */
    public void setEnableDataReport(boolean enable) {
        DualTracerImpl.setEnableDataReport(enable);
    }

    public String getDeviceId(Context context) {
        return CommonsSDK.getAndroidIDstring(context);
    }

    public boolean isEnableBackgroundPlay() {
        if (KewlPlayerDefaultSettings.getInstance().isEnableBackgroundPlay()) {
            return true;
        }
        return false;
    }

    public void setEnableBackgroundPlay(boolean enable) {
        KewlPlayerDefaultSettings.getInstance().setEnableBackgroundPlay(enable);
    }

    public void openMessageList(Context context) {
        LetterListActivity.launch(context);
    }

    /**
     * Convenience overload that passes a null TokenCallback to the full initSdk.
     */
    public void initSdk(Application context, String appId, String appKey) {
        initSdk(context, appId, appKey, null);
    }

    public interface AsyncUserMsgCallback {
        void onResult(int resultCode, Object result);
    }

    public void showSdkHomePage(Context context, int source) {
        LogUtils.d("上报埋点", "kewl_twoo_active");

        // The active event records the caller's source as scene, and system as 1 when
        // notifications are enabled for the app or 2 otherwise, with sensors reporting enabled.
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();

        new DualTracerImpl("kewl_twoo_active")
                .enableSensors(true)
                .setV("scene", source)
                .setV("system", isEnabled ? 1 : 2)
                .report();
    }

    public void reportMainActive() {
        LogUtils.d("上报埋点", "lm_active");

        // Apart from the log line, the active report is left entirely to
        // AccountReportUtil.reportAliveForMatch.
        AccountReportUtil.reportAliveForMatch();
    }
}
