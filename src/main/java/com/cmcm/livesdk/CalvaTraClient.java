/*
 * Lazily created singleton that acts as the host app's entry point into the live SDK. initSdk must
 * run first: it sets up config, preferences, HTTP queues, delegates, cloud config, network
 * monitoring, Fresco and letter chat, schedules background init tasks, and then sets
 * sdkInitialized, which createVideoListFragment and logout2 check before doing anything. Login and
 * logout keep AccountManager, SessionManager, IMManager and MsgPresenter in step. Video list and
 * order requests go out through HttpManager with callback objects that receive this client.
 * parseVideoResponse turns the raw JSON into LMVideoResponse, and orderInProgress,
 * imagePipelineConfig and liveDataManager hold state shared between calls.
 */
package com.cmcm.livesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import core.sdk.callbacks.AppInitTask;
import core.sdk.callbacks.ClientNetworkImpl;
import core.sdk.callbacks.FollowVideoCallback;
import core.sdk.callbacks.ImInitTask;
import core.sdk.callbacks.LiveDataCallback;
import core.sdk.callbacks.LoginAccountTask;
import core.sdk.callbacks.LongDelayTask;
import core.sdk.callbacks.MainPageVideoCallback;
import core.sdk.callbacks.NetworkTypeChecker;
import core.sdk.callbacks.OrderCallback;
import core.sdk.callbacks.SessionTokenCallback;
import core.sdk.callbacks.ShortDelayTask;
import core.sdk.callbacks.UnreadCountCallback;

import com.LetterListActivity;
import com.cm.common.download.DownloadUtil;
import com.cm.common.http.HttpManager;
import com.cm.common.run.BackgroundThreadPool;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.sp.SharedPreferencesStore;
import com.cm.common.util.BackgroundThread;
import com.cm.common.util.LiveConfig;
import com.cm.crash.RuntimeCheck;
import com.cm.kinfoc.KInfocCommon;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cm.network.NetworkModule;
import com.cm.show.pages.photo.camera.face.StickerManager;
import com.cmcm.FrescoPoolFactory;
import com.cmcm.MyBitmapMemoryCacheParamsSupplier;
import com.cmcm.cmim.CMIMNetworkHelper;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.PreloadListMessage;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.http.check.NetworkTypeBridge;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.data.DatabaseHelper;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.util.LetterSender;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.LiveGetConfigMessage;
import com.cmcm.live.utils.http.BatchHttpQueue;
import com.cmcm.live.utils.http.HttpBatchBlockingQueue;
import com.cmcm.calvatra.FlavorImpl;
import com.cmcm.user.HomePageFra;
import com.cmcm.user.QueryMainPageMessage;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.VideoListFragment;
import com.cmcm.user.account.AccountActionSdkUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.account.UserForbidBO;
import com.cmcm.user.login.presenter.ILoginRunner;
import com.cmcm.user.login.presenter.util.LoginDataHelper;
import com.cmcm.user.login.view.activity.UserAppealActivity;
import com.cmcm.user.message.QueryFollowVideoMessage;
import com.cmcm.user.switchsetting.SwitchSettingManager;
import com.cmcm.util.BugReportUtil;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.FlavorUtils;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.configManager.LVConfigManager;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.cmvideo.chat.manager.LiveDataManager;
import com.calvatra.imutil.IMManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 1. SDK The main API class
 * 2. This class is the interface between SDK and SDK clients
**/
public class CalvaTraClient {
    /**
     * volatile makes the double-checked locking in getInstance work, because a thread that reads a
     * non-null reference also sees a fully constructed object.
     */
    public static volatile CalvaTraClient sInstance;

    /**
     * Set true only as the last step of initSdk, after the background tasks have been scheduled
     * but before they have run.
     */
    public boolean sdkInitialized;

    /**
     * Replaced with a new manager on every initLiveData call.
     */
    public LiveDataManager liveDataManager;
    public CalvaTraLiveInterface liveInterface;

	/**
	 * Cache for buildImagePipelineConfig; once set, later calls return this object and ignore
	 * their context.
	 */
	public ImagePipelineConfig imagePipelineConfig = null;

	/**
	 * The outer check skips locking once the instance exists; the inner check stops two threads
	 * that both saw null from each creating an instance.
	 */
	public static CalvaTraClient getInstance() {
		if (sInstance == null) {
			synchronized (CalvaTraClient.class) {
				if (sInstance == null) {
					sInstance = new CalvaTraClient();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Public, so code can construct instances outside the singleton; only getInstance guarantees
	 * sInstance.
	 */
	public CalvaTraClient() {
	}

    /**
     * Static forwarders take the client as an argument, so helper classes holding a CalvaTraClient
     * can reach these members.
     */
    public static boolean accessIsVideoQueryUrl(CalvaTraClient client, String url) {
        return client.isVideoQueryUrl(url);
    }

    public static void accessInitLiveData(CalvaTraClient client) {
        client.initLiveData();
    }

    public static void accessPreloadList(CalvaTraClient client) {
        client.preloadList();
    }

    public static void accessRequestLiveConfig(CalvaTraClient client) {
        client.requestLiveConfig();
    }

    public static LMVideoResponse accessParseVideoResponse(CalvaTraClient client, Object response) {
        return client.parseVideoResponse(response);
    }

    /**
     * Writes the flag and echoes the argument back; requestOrder drops calls while the flag is
     * true, so passing false lets the next order go out.
     */
    public static boolean accessSetOrderInProgress(CalvaTraClient client, boolean inProgress) {
        client.orderInProgress = inProgress;
        return inProgress;
    }

   /**
    * Set the live interface, the parent project recalls this interface to implement the call to the main project after the video live broadcast ends
    * @param liveInterface
    */
    public void setLiveInterface(CalvaTraLiveInterface liveInterface) {
		this.liveInterface = liveInterface;
	}

	public CalvaTraLiveInterface getLiveInterface() {
		return liveInterface;
	}

    /**
     * 初始化
     */
    public void initSdk(Application context, String appId, final TokenCallback
            callback) {
        LogHelper.d(TAG, "initSdk, appId: " + appId + ", mHasInitSdk = " +
                sdkInitialized
                + ", context = " + context + ", thread = " + Thread
                .currentThread().getName());
        // Config and SharedPreferences are initialised first, ahead of the HTTP queues and
        // delegates set up below.
        LVConfigManager.init(context);
        SharedPreferencesStore.initialize(context);
        // Both queues are installed before startQueues so the queues start with these
        // implementations.
        HttpManager.getInstance().setBatchQueue(new BatchHttpQueue());
        HttpManager.getInstance().setBlockingQueue(new HttpBatchBlockingQueue());
        HttpManager.getInstance().startQueues();
        FlavorUtils.setDelegate(new FlavorImpl());
        RuntimeCheck.recordProcessName("");
        ApplicationDelegate.setApplication(context);
        ApplicationDelegate.setCloudConfig(new DefaultCloudDownloadConfig());
        ApplicationDelegate.setCommonInfo(new DefaultCommonInfoImpl());

        // Screen size is captured once here; if the WindowManager is null, ApplicationDelegate
        // keeps its previous width and height.
        WindowManager wm = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        if (null != wm) {
            ApplicationDelegate.screenWidth = wm.getDefaultDisplay().getWidth();
            ApplicationDelegate.screenHeight = wm.getDefaultDisplay()
                    .getHeight();
        }

        CloudConfigExtra.init(context, RuntimeCheck.isMainProcessRunning(),
                CommonConflict.mainThreadCheckEnabled);
        CloudConfigExtra.setParams(new DefaultCloudParamsConfig());

        DefaultInfoCommonImpl.init(context);
        KInfocCommon.setFlagEnabled(true);
        NetworkMonitor.start(context);
        // The network type checker and, via registerNetworkListener, the network module
        // implementation both receive this client.
        NetworkTypeBridge.getInstance()
                .setNetworkChecker(new NetworkTypeChecker(this));
        registerNetworkListener();
        DownloadUtil.getInstance().init(context);

        LiveConfig.getInstance();
        DownloadUtil.getInstance().init(context);
        CMIMNetworkHelper.listenPhoneState(context);
        // frescoEnabled defaults to true; set it to false before initSdk so the host's own Fresco
        // setup is not replaced.
        if (frescoEnabled) {
            initFresco(context);
        }

        initLetterChat();

        // Wraps the host's TokenCallback so session token events reach the caller of initSdk.
        SessionManager.getInstance().setSessionCallback(new SessionTokenCallback(this, callback));
        // Startup work is split: IM setup on its own named thread, AppInitTask posted at once,
        // ShortDelayTask after 500 ms and LongDelayTask after 3000 ms on the background thread.
        BackgroundThreadPool.startNamedThread(new ImInitTask
                (this, context), "UiProcessTask_IM");
        BackgroundThread.post(new AppInitTask(this, context));
        BackgroundThread.postDelayed(new ShortDelayTask(this), 500);
        BackgroundThread.postDelayed(new LongDelayTask(this), 3000);
        // The flag goes true here, so initialized means scheduled, not finished: the tasks above
        // may still be pending.
        sdkInitialized = true;
    }

    public boolean frescoEnabled = true;

    /**
     * Any Exception from Fresco.initialize is printed and reported through BugReportUtil with code
     * 2016 and the message, so initSdk continues without image pipeline setup.
     */
    public final void initFresco(Context context) {
        try {
            Fresco.initialize(context, buildImagePipelineConfig(context));
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2016, 0, e.getMessage());
        }
    }

    public ImagePipelineConfig buildImagePipelineConfig(Context context) {
        if (imagePipelineConfig != null) {
            return imagePipelineConfig;
        }

        // First build only: a 200 MB disk cache (200 × 1,048,576 = 209,715,200 bytes) named
        // fresco_cache under the directory from CommonsSDK, downsampling on, and a memory cache
        // supplier built from ActivityManager for both bitmap and encoded caches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        File dir = CommonsSDK.getAvailableDir(null);
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryName("fresco_cache")
                .setBaseDirectoryPath(dir).setMaxCacheSize(200 * ByteConstants
                        .MB).build();
        imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(new
                        MyBitmapMemoryCacheParamsSupplier(am))
                .setEncodedMemoryCacheParamsSupplier(new
                        MyBitmapMemoryCacheParamsSupplier(am))
                .setPoolFactory(new FrescoPoolFactory(PoolConfig.newBuilder()
                        .build()))
                .build();

        return imagePipelineConfig;
    }

    public String getCommonSdkInfo(Context context) {
        // Returns the Android ID as looked up by CommonsSDK.
        return CommonsSDK.getAndroidId(context);
    }

    /* ==========================Calvatra Method============================ */
    /**
     * Creates the home page video list fragment
     */
    public Fragment createVideoListFragment(Context context, ViewGroup root) {
        LogHelper.d(TAG, "createVideoListFragment, thread = " + Thread
                .currentThread().getName());

        // Returns null before initSdk has finished setting its flag, or when context or root is
        // null; otherwise a new HomePageFra each call.
        if (!sdkInitialized) {
            return null;
        }

        if (null == context || null == root) {
            return null;
        }

        HomePageFra fra = new HomePageFra();
        return fra;
    }
    /**
     * 客户端退出登录态
     */
    public void logout2() {
        LogHelper.d(TAG, "onLogout mHasInitSdk = " + sdkInitialized
                + ", thread = " + Thread.currentThread().getName());

        // Does nothing before initSdk has completed.
        if (!sdkInitialized) {
            return;
        }
        // Account, token, pending HTTP requests and saved login data are all cleared before IM and
        // the message list are told about the logout.
        AccountManager.getInstance().logout();
        SessionManager.getInstance().setToken("");

        // Records the logout time as the account's last update time.
        AccountManager.lastUpdateTime = System.currentTimeMillis();
        HttpManager.getInstance().cancelAll();
        LoginDataHelper.getInstance().saveLoginInfo("");
        LoginDataHelper.getInstance().clearLoginData();

        IMManager.instance().onUserLogout();
        MsgPresenter.getInstance().postMajorRefresh();

        // Only tab "10" is listed, so the loop clears that tab's cached home page data once and
        // notifies its list wrappers.
        List<String> tabIds = new ArrayList<>();
        tabIds.add("10");
        for (int i = 0; i < tabIds.size(); i++) {
            String id = tabIds.get(i);
            // Clear the cached home page data of the tab
            HomePageDataMgr.getInstance().clear(id);
            VideoListDownloadWrapper.notifyDataChanged(id);
        }
    }
    /**
     * Call this interface after the parent project login is successful
     * @param twooUid
     * @param uid
     * @param token
     */
    public void onLoginSuccess(final String twooUid, final String uid, final String token) {

        LogHelper.d(TAG, "onLoginSuccess,twooUid: " + twooUid + " uid: " + uid);

        // The account holds only the uid and login type 111; twooUid is only logged.
        AccountInfo account = new AccountInfo();
        account.uid = uid;
        account.loginType = new ILoginRunner.LOGIN_TYPE(111);

        AccountManager.getInstance().updateAccount(account);

        // The token is stored before the database tables are created and IM is told about the
        // login.
        SessionManager.getInstance().setToken(token);

        DatabaseHelper.getInstance(ApplicationDelegate.getApplication
                ()).createTables();
        IMManager.instance().onUserLogin();

        AccountActionSdkUtil.queryCurrentAnchorInfo(null, null);

        // The remaining account work runs on the background thread with the same AccountInfo.
        BackgroundThread.post(new LoginAccountTask(this, account));

        MsgPresenter.getInstance().postRefresh();
        // Loads the major message list asynchronously, passing the presenter's current major count
        // and 2.
        MsgPresenter.getInstance().loadMajorListAsync(MsgPresenter
                .getInstance().getMajorCount(), 2);
    }

    /**
     * jump to user list
     * @param context
     */
    public void openLetterList(Context context) {
        LetterListActivity.start(context);
    }

    /**
     * Hooks the message presenter up to letter chat
     */
    public final void initLetterChat() {
        // Sets the chat interface, registers the presenter's data callback, then adds the same
        // presenter to the dispatcher as a receiver and as a sender.
        ChatSDKUtil.getInstance().setChatInterface(new LetterChatInterfaceImpl());
        MsgPresenter.getInstance().registerDataCallback();
        LetterDispatcher.getDefault().addReceiver(MsgPresenter.getInstance(), false);
        LetterDispatcher.getDefault().addSender((LetterSender)MsgPresenter.getInstance());
    }

    public void setUnReadListener(final UnReadListener unReadListener) {

        // Recomputes the unread number before the callback is set, so the callback only receives
        // later updates.
        MsgPresenter.getInstance().updateUnReadNum();
        MsgPresenter.getInstance().setCallback(new UnreadCountCallback(this, unReadListener));
    }

    /**
     * 获取未读条目数
     * @return int
     */
    public int getUnreadCount() {
        return MsgPresenter.getInstance().getUnReadCount();
    }

    public void clearMessageData() {
        // Only unregisters the presenter's observers; no stored messages are deleted here.
        MsgPresenter.getInstance().unregisterObservers();
    }

    public static CalvaTraClient.TestInterface testInterface;

    /**
     * Opens the appeal page for a forbidden user
     */
    public void openUserAppeal(Activity activity, String uid, int forbidType, String forbidReason) {
        UserForbidBO forbid = new UserForbidBO();
        forbid.setUid(uid);
        forbid.setForbidType(forbidType);
        forbid.setForbidReason(forbidReason);
        // The last argument is true only when forbidType is 1.
        UserAppealActivity.start(activity, forbid, 1, Boolean.valueOf(forbidType == 1));
    }

    /**
     * 直播广场列表刷新和加载，json数据对象化
     * @param type int  类型
     * @param page
     * @param sex
     * @param listener
     */
    public void requestVideoList(int type, final int page, int sex, final
    LMVideoResponseCompleteListener listener) {
        // A null listener means no request is sent at all.
        if (listener == null) {
            return;
        }
        // TYPE_FIRST loads the main page: page 0 marks a first load, 15 items per page, filtered
        // by sex, with results handed to a main-looper handler.
        if (LMVideoResponse.TYPE_FIRST == type) {
            final VideoListFragment.MainHandler handler = new VideoListFragment.MainHandler(Looper.getMainLooper());
            QueryMainPageMessage queryMainPageMessage = new QueryMainPageMessage(page == 0, page, 15, 0, sex,
                    new MainPageVideoCallback(this, handler, listener));
            HttpManager.getInstance().send(queryMainPageMessage);
            return;

        } else if (LMVideoResponse.TYPE_SECOND == type) {
            if (listener == null) {
                return;
            }
            // Not logged in: the listener is called at once on this thread with response code -1
            // and a "Need to login" exception.
            if (!isLoggedIn()) {
                LMVideoResponse response = new LMVideoResponse();
                response.responseCode = -1;
                listener.Complete(response, new Exception("Need to login"));
                return;
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            QueryFollowVideoMessage message = new QueryFollowVideoMessage
                    (page, 15, new FollowVideoCallback(this, handler, listener));
            HttpManager.getInstance().send(message);
            return;

        }


    }

    /**
     * Requests an order; only one request runs at a time
     */
    public void requestOrder(Activity activity, final int benefitsID,
                                final int orderNum, final int
                                        orderType) {
        // Only sends when CommonsSDK.isMatchProduct() is true. orderInProgress makes overlapping
        // calls return silently until the flag is cleared.
        if (CommonsSDK.isMatchProduct()) {
            if (orderInProgress) {
                return;
            }
            orderInProgress = true;
            // The callback receives the activity, order type and benefits ID.
            GetOrderMessage msg = new GetOrderMessage(new OrderCallback
                    (this, activity, orderType, benefitsID));

            HttpManager.getInstance().send(msg);
        }
    }

    public final void requestLiveConfig() {
        LiveGetConfigMessage msg = new LiveGetConfigMessage();
        HttpManager.getInstance().send(msg);
    }

   /**
    * 将消息里的Json字符串改为数据对象
    */
    public final LMVideoResponse parseVideoResponse(Object response) {
        // Response codes: -1 for a null response, a missing video_info or an empty list, 200 when
        // a non-empty list was read, and -2 when JSON access or a cast fails.
        LMVideoResponse result = new LMVideoResponse();
        result.responseCode = -1;

        if (response == null) {
            return result;
        }

        JSONArray videoList = null;
        try {
            // A response that is not a JSONObject, or a data value that is not one, throws
            // ClassCastException; a missing "data" key throws JSONException, and both give -2.
            JSONObject data = (JSONObject) ((JSONObject) response).get("data");
            String nextPage = data.optString("next_page");
            // A next_page of "0" or an empty or missing value gives hasMore false; any other
            // value, such as "2", gives true.
            if (!TextUtils.isEmpty(nextPage)) {
                result.hasMore = !TextUtils.equals("0", data.optString
                        ("next_page"));
            } else {
                result.hasMore = false;
            }

            // A missing or non-array video_info is swallowed here, so the result keeps code -1
            // instead of -2.
            try {
                videoList = (JSONArray) data.get("video_info");
            } catch (Exception e) {
                // No video list in the data; nothing more to parse
            }
            if (videoList == null || videoList.length() == 0) {
                return result;
            }
            result.data = new ArrayList<LMVideoData>();
            result.responseCode = 200;

            // One element that is not a JSON object throws JSONException, returning -2 and
            // dropping the items already parsed.
            for (int i = 0; i < videoList.length(); i++) {
                JSONObject videoJson = videoList.getJSONObject(i);
                VideoDataInfo videoData = VideoDataInfo.fromJson(videoJson);
				// Entries that VideoDataInfo.fromJson cannot build are skipped without changing
				// the response code.
				if (videoData != null) {
					if (nextPage == null) {
						result.hasMore = true;
					}
					LMVideoData data1 = new LMVideoData();
					data1.avatar = videoData.getVideoCapture();
					data1.uid = videoData.getUserId();
					data1.vid = videoData.getVideoId();
					data1.username = videoData.getUname();
					data1.title = videoData.getTitle();
					String sex = videoData.getSex();
					if (sex != null) {
						// Maps "0", "1" and "-1" to the three LMVideoData states; any other value
						// leaves gender unassigned here.
						switch (sex) {
						case "0":
							data1.gender = LMVideoData.STATE_DEFAULT;
							break;
						case "1":
							data1.gender = LMVideoData.STATE_ONE;
							break;
						case "-1":
							data1.gender = LMVideoData.STATE_NONE;
							break;
						}
					}
					result.data.add(data1);
				}
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.responseCode = -2;
            return result;
        } catch (ClassCastException e) {
            e.printStackTrace();
            result.responseCode = -2;
            return result;
        }
        return result;
    }

    private static final String TAG = "CalvaTraClient";
    /**
     * Set by requestOrder and by accessSetOrderInProgress.
     */
    public boolean orderInProgress = false;

    /**
     * Parses the path as a URI and dispatches it on the activity's handler
     * @param activity
     * @param path
     */
    public void routeUri(final Activity activity, final String path) {
        LogHelper.d(TAG, "routeWithUri, path: " + path);
        // An empty or null path returns at once; otherwise parsing and dispatch run later on the
        // activity's handler, not in this call.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        HandlerUtils.getHandlerFor(activity).post(() -> {
            Uri uri = Uri.parse(path);
            MatchUriUtils.dispatchUri(activity, uri);
        });
    }

    /**
     * 上报活动产生信息地接口
     */
    public void reportActiveTrace(Context context, int curScene) {
        // Reports "system" as 1 when app notifications are enabled and 2 when they are disabled,
        // along with the caller's scene.
        boolean s = NotificationManagerCompat.from(context)
                .areNotificationsEnabled();
        new DualTracerImpl("kewl_twoo_active")
                .setInfocEnabled(true)
                .setDirectEnabled(true)
                .put("scene", curScene)
                .put("system", s ? 1 : 2)
                .report();
    }

    public final void registerNetworkListener() {
        // Installs a ClientNetworkImpl bound to this client as the network module implementation.
        NetworkModule.setImpl(new ClientNetworkImpl(this));
    }

    /**
     *  用于测试的接口
     */
    public interface TestInterface {
        void onTest();
    }

    public interface UnReadListener {
        void updateNum(int num);
    }

    /**
     * 直播预加载
     */
    public final void preloadList() {
        // The preload message uses the current account uid, and StickerManager is given the
        // cloud-configured preload time.
        String uid = AccountManager.getInstance().getUid();
        PreloadListMessage msg = new PreloadListMessage(uid, null);

        StickerManager.getInstance().init(ApplicationDelegate.getApplication(),
                msg, CloudConfigDefine.getSectionPreloadTimeMs());
    }

    /**
     * 直播初始化
     */
    public final void initLiveData() {
        // Queries two switch settings first, then creates the live data manager for the current
        // uid and asks it for three modules.
        List<String> switches = new ArrayList<>();
        switches.add("userfollowtipsoff");
        switches.add("online_abtest");
        SwitchSettingManager.querySwitches(switches);
        liveDataManager = new LiveDataManager("", true,
                AccountManager.getInstance().getUid(), new LiveDataCallback(this));
        ArrayList<String> modules = new ArrayList<>();
        modules.add("prepare_beam");
        modules.add("bottom_beauty");
        modules.add("prepare_audio");
        liveDataManager.queryModules(modules);
    }

    /**
     * 直播间开启播放页
     */
    public void startWatchLive(Context context, String videoId) {
        LogHelper.d(TAG, "startWatchLive, vid: " + videoId);
        // Builds the video info from an empty string, sets the video ID through its proxy with 2,
        // and opens the player with 113.
        VideoDataInfo videoDataInfo = new VideoDataInfo("");
        videoDataInfo.proxy.access_vid(videoId, 2);
        videoDataInfo.build();
        CMVideoPlayerFragment.startPlayer(context, videoDataInfo, null, 113);
    }

    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    /**
     * Case-sensitive substring test: "/x/createVideoInfo" returns true, while "/x/queryInfo"
     * returns false because it does not contain "queryinfo".
     */
    public final boolean isVideoQueryUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            if (url.contains("queryinfo") || url.contains
                    ("createVideoInfo") || url.contains("createvideo")) {
                return true;
            } else {
                return false;
            }
        }
    }
}
