package com.app.live.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import app.live.request.CloudPlayerConfigImpl;
import media.player.PlaybackStats;
import media.player.PlayerInfo;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import media.player.PlaybackStats;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveManager;
import com.app.live.utils.LivePlayQosMsg;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.PostALGDataUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import app.stats.AudienceVcallPlayer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.view.SizeChangeFrameLayoutLayout;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;
import com.live.security.util.MyAlertDialog;
import video.live.player.callback.RetryTimeoutTask;
import video.live.player.callback.MoreActionListener;
import video.live.player.callback.ShowLoadingRunnable;
import video.live.player.callback.LiveStatusCheckTask;
import video.live.player.callback.VideoClickListener;
import video.live.player.callback.FacebookTrackRunnable;
import video.live.player.callback.FragmentMessageHandler;
import java.util.concurrent.atomic.AtomicInteger;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.fragment.LiveResultStat;
import com.app.live.activity.fragment.VideoEndShopFragment;
import com.app.live.activity.fragment.WatchReplayEndFragment;
import com.app.live.pay.PaidLiveRequestManager;
import com.app.live.utils.BitmapUtils;
import com.app.live.utils.Blur;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.app.livesdk.R;
import com.app.notification.NotifiShowManager;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.guide.ExitFollowDialog;
import com.app.user.view.RoundImageView;
import com.app.util.MonitorManager;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.request.param.NewUserGuideMessage;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;
import live.player.ui.callback.StartPlayerRunnable;
import live.player.ui.callback.DelayedStartRunnable;
import live.player.ui.callback.NewUserGuideCallback;
import live.player.ui.callback.PendingActionRunnable;
import live.player.ui.callback.CanScrollRunnable;
import live.player.ui.callback.ExitFollowListener;
import live.player.ui.callback.LiveQuitPositiveListener;
import live.player.ui.callback.LiveQuitNegativeListener;
import live.player.ui.callback.QuitDialogDismissListener;
import live.player.ui.callback.VideoStateCallback2;
import live.player.ui.callback.VideoStateCallback;
import live.player.ui.callback.HeadImageLoadCallback;
import live.player.ui.callback.PaidBroadcastCallback;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import androidx.fragment.app.FragmentManager;
import com.app.common.util.StringUtil;
import com.app.kewlplayer.VideoCacheMgr;
import com.app.live.pay.PaidLiveDecipher;
import com.app.live.pay.PaidLiveFetchPrivateKeyRequest;
import com.app.live.utils.DimenUtils;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.GlobalParamsUtil;
import com.app.util.LogUtils;
import java.util.Random;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import com.app.common.util.NetworkUtil;
import com.app.crash.ServiceConfigManager;
import com.app.user.config.ConfigManager;
import com.app.util.FlavorUtils;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.LogHelper;
import app.live.player.callback.AccountInfoCallback;
import app.live.player.callback.ImagePreloadCallback;
import com.app.common.util.BackgroundThread;
import com.app.kdatareport.base.DatareportUtil;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.pay.PaidBroadcastReport;
import com.app.util.ReportUtil;
import com.app.util.UaHelper;
import com.torrovex.lvvideo.chat.stats.IMStats;
import com.live.imutil.IMManager;
import live.player.fragment.tasks.PaidFetchCallback;
import io.linkv.imlib.LinkVIMClient;
import android.net.ConnectivityManager;
import android.view.Gravity;
import com.app.livesdk.CalvaTraClient;
import com.app.util.BugReportUtil;
import com.app.util.SimCardUtil;
import com.im.imlogic.IMNetworkHelper;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import live.video.player.callbacks.ScreenChangedListener;
import android.os.SystemClock;
import com.app.user.account.AccountActionSdkUtil;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.util.CloudConfigDefine;
import com.app.util.ConfigurationHelper;
import com.app.util.PermissionUtil;
import com.torrovex.tasksystem.TaskManager;
import com.torrovex.tasksystem.TaskRequestManager;
import video.player.fragment.callbacks.PaidLiveDialogCallback;
import video.player.fragment.callbacks.PlayerLayoutChangeListener;
import video.player.fragment.callbacks.HidePlayInfoRunnable;
import video.player.fragment.callbacks.PlayerScrollListener;
import video.player.fragment.callbacks.AccountRefreshCallback;
import android.graphics.Color;
import app.net.callback.BaseUtils;
import com.app.live.utils.UTCTimeHelper;
import com.app.network.dns.LiveDnsCache;
import com.app.user.guardin.GuardStage;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.VcallDimensUtils;
import live.player.ui.listener.HangupPositiveListener;
import live.player.ui.listener.HangupNegativeListener;
import live.player.ui.listener.HangupDismissListener;
import live.player.ui.listener.VideoResizeUpdateListener;
import de.greenrobot.event.EventBus;
import androidx.fragment.app.FragmentTransaction;
import com.app.live.utils.CommonConflict;
import com.app.livesdk.CalvaTraLiveInterface;
import com.app.util.NearbyJoinManager;
import com.ralviria.recordlib.service.core.BeamClient;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.video.chat.activity.ChatFraBase;
import app.live.bulletin.BulletinPresenter2;
import app.live.player.callback.PlayerFraDelegate;
import app.live.player.callback.ScreenshotTask;
import app.live.player.callback.VCallLayoutListener;
import app.live.player.callback.VCallUiListener;
import app.live.player.callback.DelayedStartTask;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import androidx.annotation.Nullable;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.event.VideoPlayerEvent;
import com.app.util.VideoSmallManagerUtils;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.live.immsgmodel.JoinChatroomMsgContent;
import live.video.player.support.NetworkUnavailableTask;
import live.video.player.support.NextVideoStartTask;
import live.video.player.support.LiveRefreshCallback;
import android.view.Window;
import androidx.annotation.NonNull;
import com.torrovex.video.chat.activity.ChatFraReplay;
import video.player.fragment.support.ContributeQueryCallback;
import video.player.fragment.support.VideoWatchStatCallback;
import video.player.fragment.support.ReportIMStatsTask;
import video.player.fragment.support.StartWatchReportTask;
import video.player.fragment.support.BottomFragmentShowListener;
import com.app.letter.util.ChatSDKUtil;
import com.app.livesdk.KEWLDataTrackModel;
import com.app.util.StartupController;
import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.lvvideo.chat.util.DelayManager;
import live.video.player.callbacks.ChestResultDialogCallback;
import live.video.player.callbacks.EndDelayRunnable;
import live.video.player.callbacks.PlayerStatCallback;
import live.video.player.callbacks.VcallStatCallback;
import com.app.common.http.HttpMsg;
import app.live.GetBeamRequest;
import com.live.imutil.OnPauseVideoEvent;
import live.video.player.callback.PositionMessageCallback;
import java.util.List;

public class LVVideoPlayerFragment extends BaseFra
implements IKewlPlayerCallback,
IKewlPlayerLoadingCallback,
IConnectInterface,
ChatFraSdk.ChatFraCMCallBack, IVCallDelegate,
ChatFraSdk.ChatFraCMForwardIntent,
ChatFraSdk.ChatRoomMsgListener,
VideoUtil.CommandDelegate,
ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback, app.live.room.chat.common.VCallListener {

    /**
     * Log tag used by the static holder helpers. The instance methods pass the same text as a
     * literal, so a new value here would split the log stream in two.
     */
    public static final String TAG = "CMVideoPlayerFragment";

    public static final int REQUEST_CODE_mVideoInfoTO_ANCHORACT = 101;

    /**
     * The same value, 102, is sent as a literal message code by chatFragmentCommit once the chat
     * fragment has been committed. Keep this constant and that literal equal.
     */
    public static final int ASYNC_QUERY_VIDEO_STATE = 102;

    public static final int DELAY_CLOSE_KCOIN_TIP = 103;

    public static final int MSG_INIT_USER_TITLE = 1;

    /**
     * Sent as the literal 201 from onPlayerPlayingTick. arg1 and arg2 carry the current and total
     * position in whole seconds, for example 65400 ms of 120000 ms gives 65 and 120.
     */
    public static final int MSG_UPDATE_MEDIA_CONTROLLER = 201;

    /**
     * Sent as the literal 301 from onPlayerPrepared, from every playing tick, and when the call
     * player stops loading. The debug text it refreshes is built by updatePlayerInfo.
     */
    public static final int MSG_UPDATE_PLAYER_INFO = 301;

    public static final String EXTRA_START_FLAG = "extra_start_flag";

    public static final int CM_VIDEO_PLAYER_ACT_FLAG = 2;

    public static final String EXTRA_VIDEO_INFO = "extra_video_info";

    public static final String EXTRA_KEY_WORD = "extra_key_word";

    public static final String EXTRA_NOTIFICATION_AUDIO_LIVE = "extra_notification_audio_live";

    public static final String PAID_TAG = "PaidLiveBroadcast";

    /**
     * Static, so every instance and every start helper shares it. The short-video start helpers
     * overwrite it on each call, and a non-null value makes them add "extra_has_previous" = true
     * to the new Intent.
     */
    public static Intent mPreviousIntent;

    /**
     * Set in onCreateView by casting the host activity. Its backPressed flag is raised on close or
     * end and cleared in onResume, and stop() reads it to decide whether the floating window
     * should open.
     */
    public CMVideoPlayerActivity activity;

    /**
     * Supplied by the SDK interface in initChatView and committed into
     * input_view_container_layout. It is null before that and after removeChatFragment or
     * triggerStartPlayer, so nearly every use checks for null first.
     */
    public ChatFraSdk chatFragment;

    /**
     * Built for each room in initChatRoom and released and nulled in unInitChatRoom. onStart
     * registers it on EventBus again when it is missing, because unInitChatRoom unregisters it.
     */
    public IMStateMachine imStateMachine;

    /**
     * Created only in onCreateView for shop builds. It also drives the floating small window that
     * stop() and setPauseVideo consult.
     */
    public VideoSmallManager videoSmallManager;

    /**
     * Milliseconds from mTickPlayStartRequest to onPlayerPrepared. It stays 0 until prepare, so
     * destroy and triggerStopPlayer measure elapsed time instead when loading never finished.
     */
    public long tickWait;

    /**
     * Set when the first loading spinner hides (or at once for audio lives) and passed as the
     * start time to the end-of-watch report.
     */
    public long mLiveStartTime;

    /**
     * The pager that holds this page. Scroll permission and the usable scroll height are pushed
     * into it, always behind a null check.
     */
    public DirectionalViewPager mContainer = null;

    public ViewGroup mPlayingViewRoot = null;

    /**
     * The blurred cover shown while loading. It and mPrepare_animation_floor always get the same
     * bitmap from initLoadingBackgroudView.
     */
    public LowMemImageView mPrepare_animation = null;

    public LowMemImageView mPrepare_animation_floor = null;

    /**
     * The room now bound to this page. onNextVideoCome, triggerStartPlayer and switchVideoType
     * replace it, and many methods read it without a null check, so they must only run once a room
     * is set.
     */
    public VideoDataInfo mVideoInfo;
    public ProgressBar loadingParyer;
    /**
     * Filled by reportStartWatchView and read back by reportEndTracer, so the end report sends the
     * same identifiers as the start report.
     */
    public String vid;
    public String uid;
    public String mIcon;
    public byte vtype;
    public String mMyUserId;

    /**
     * Parent of mPlayingViewRoot. initPlayView adds the play view to it only when the view has no
     * parent yet, so the same view is reused from room to room.
     */
    public PlayerViewRoot mPlay_view_root_container = null;
    public String mMyname;

    /**
     * Set by goStop when the player is left running in the background. onResume then calls start()
     * on the holder and clears the flag, and onPlayerEnd will not restart a short video while it
     * is set.
     */
    public boolean mLeaveLiveRoom;

    /**
     * True when the last reported video size was at least as wide as tall, for example 1280x720;
     * see onScreenChanged.
     */
    public boolean mIsland;

    public ViewGroup mLandPlayerView;

    public FrameLayout mTopContributionContainer;

    public BaseFra mTopContributionFra;

    /**
     * Bottom edge in pixels of the landscape player box, computed by setLandPlayerParams. A value
     * of 0 means no box was computed, and setLandPlayerBottom then sends nothing to the chat
     * fragment.
     */
    public int mLandPlayerBottom;

    /**
     * Parsed from the source string of an onLiveStop with type 7 and sent with the disconnect
     * report. It stays 0 when the string is not a number.
     */
    public int mServerCode = 0;

    /**
     * Reset when a URL is played through toPlay and when loading first hides. askForExitFollow
     * measures the watch time from it, and reportPlayerError and reportEndWatch derive durations
     * from it.
     */
    public long mStartLiveTime;

    public View mClose;

    /**
     * mTickPlayStartLive stamps prepare time; mTickPlayStartRequest stamps the moment
     * delayStartPlayerAndChatRoom asks for playback, which is the base for every wait-time report.
     */
    public long mTickPlayStartLive;
    public long mTickPlayStartRequest;

    /**
     * The end page. When it exists and is showing, isShowFragWatchEnd is true, and that blocks a
     * second switch to the end state and most live-stop handling.
     */
    public WatchVideoEndFragment mFragWatchEnd;

    /**
     * Raised by onHDClick and cleared on the next hide of the loading view, which then shows the
     * "quality switched" toast.
     */
    public boolean mHDSwitchClicked;


    /**
     * A non-null dialog field means the dialog is up. askForCancelLive and askForHangupVCall
     * return at once while theirs is set, so a second tap cannot stack dialogs.
     */
    public MyAlertDialog mDialogQuit;
    public MyAlertDialog mDialogVCallQuit;


    /**
     * One-shot guard for reportWatchLiveDisconnect. It is set only when a report is actually sent
     * with a video, and every later call returns at once.
     */
    public boolean hasReportDisconnect = false;
    /**
     * Entry source read from "extra_stem_from" in initPage, one of the STEM_FROM_* codes. Value 2
     * on an offline replay selects the replay end page, and 24 turns on the task share toast in
     * the chat fragment.
     */
    public int mStemFrom = 0;

    /**
     * The broadcaster's account, loaded through AccountInfoCallback after initUserTitle. Reports
     * that need it (reportStartWatch, reportEndWatch, reportStartWatchView) return quietly while
     * it is still null.
     */
    public AccountInfo mAuthorInfo;

    public AccountInfo mMyaccountInfo;
    public TextView mPlayerInfoView;

    public KewlPlayerVideoHolder mPlayerHolder;

    public boolean mbMustReplay = false;
    public LiveRefreshPresenter mLiveRefreshPresenter;

    public CircleRotateLoadingView mWatchLoadingView;

    /**
     * Copied from VideoEndInfo.normalEnd when the room ends, and exposed through getBLive.
     */
    public boolean mBLive;
    public boolean mbRegisterPhone;
    public byte swip, source;
    public long mJionTime;
    /**
     * While true, back press on an online room asks for confirmation instead of leaving.
     * switchToEndState clears it.
     */
    public boolean mbIsLiving = false;
    /**
     * Set when the server reports the live stop. destroy then fires the live-finish monitor event.
     */
    public boolean mbIsLiveStoppedSuccess = false;

    /**
     * A copy of the buffering count and time made by setShortVideoReportStats. destroy prefers it
     * to the holder's own stats for the short-video stop report.
     */
    public PlaybackStats mStats;

    /**
     * mQosNeverUpdate stays true until the QoS message first records a positive update stamp.
     * mQosLastReportTime is the elapsedRealtime of the last send, and 0 means nothing has been
     * sent yet.
     */
    public boolean mQosNeverUpdate = true;
    public LivePlayQosMsg mQosMsg;
    public long mQosLastReportTime = 0;

    /**
     * Makes delayStartPlayerAndChatRoom run once per room, whichever of initPage,
     * onGetVideoInfoSuccess or whenVideoSrcEmpty gets there first. onExitLiveRoom and
     * triggerStartPlayer reset it.
     */
    public boolean mStartPlayerAndChatRoomCalled = false;
    public static final int RECONNECT_TIMES = 3;

    /**
     * Set after the "switch to SD" tip has been shown, so showQualitySwitch offers it only once
     * per room; destroy clears it.
     */
    public boolean mBufferingReport;
    public long mLiveStartTick;

    public int mVideoKcoinCount;

    /**
     * elapsedRealtime at the start of the current buffering, 0 when not buffering. onBufferingEnd
     * resets it after measuring.
     */
    public long mLastBufferingStartTime;
    /**
     * mWatchViewTime accumulates visible watch time in ms. mWatchViewStartTime is 0 when no
     * interval is open and -1 after onStop paused one, which onStart turns back into a fresh
     * stamp.
     */
    public long mWatchViewTime;
    public long mWatchViewStartTime;
    /**
     * Stamped in onActivityCreated and again in triggerStartPlayer. It is the fallback base for
     * leave durations and the first-load debug time.
     */
    public long mDebugCreateTime;
    public long mDebugWaitTime;
    /**
     * Buffering episodes since the room started or the last HD switch. showQualitySwitch compares
     * it with the cloud-configured limit.
     */
    public int mBufferCount;

    /**
     * Page and source bytes read from "lm_view_start_page" and "lm_view_start_source", passed
     * through to the start and end watch reports.
     */
    public byte mStartWatchPage;

    public byte mStartWatchSource;

    public boolean isChatFraFinish = false;
    /**
     * Last loading state applied. showLoading returns when asked for the same state, so a flag
     * left stale here would swallow the next show or hide.
     */
    public boolean mbLoadingViewShow = false;
    /**
     * Wall time at which loading last started, read by reportOnLoading when loading ends.
     */
    public long mLoadingTick = 0;
    // 上次点击飞屏时间
    public long mLastKickVal = 0;

    /**
     * Report codes: reportStartWatchView parses isfans from isFollowed and turns 2 into 99,
     * isguard is the guard type with 0 turned into 99, and reportEndTracer forces isfans to 2 when
     * fanLevel is above 0.
     */
    public short isfans;
    public short isguard;
    public int fanLevel;
    public int guardType;
    /**
     * Makes the first hide of the loading view per room start the watch timers and the task check
     * once; triggerStartPlayer resets it.
     */
    public boolean isAskFollowSend;
    /**
     * True while this page is not the selected one, which is the default. In that state initPage
     * only prepares the cover and cache, and callbacks, loading and end handling all return early.
     */
    public boolean mDimissState = true;
    /**
     * Set when the player was stopped for background. onResume restarts the matching player and
     * clears it.
     */
    public boolean isStop;
    /**
     * Once true, setIsCanScroll refuses to enable scrolling; it can still disable it. setNoSound
     * sets it.
     */
    public boolean prohibirScroll = false;

    /**
     * Entry source codes stored under "extra_stem_from" and returned by getComeFrom. The numbers
     * are not contiguous and several sit far apart (99, 106, 108, 111 to 114), so look a value up
     * by its constant, never by its position.
     */
    public static final int STEM_FROM_NULL = 0;

    public static final int STEM_FROM_HMOEPAGE = 1;

    public static final int STEM_FROM_ANCHORPAGE = 2;

    public static final int STEM_FROM_NOTIFICATION = 3;

    public static final int STEM_FROM_SLIP = 4;

    public static final int STEM_FROM_WEB = 5;

    public static final int STEM_FROM_TAGPAGE = 6;

    public static final int STEM_FROM_DISCOVER_CATEGORY = 7;

    public static final int STEM_FROM_BANNER = 8;

    public static final int STEM_FROM_NEW = 9;

    public static final int STEM_FROM_FOLLOW = 10;

    public static final int STEM_FROM_NEARBY = 11;

    public static final int STEM_FROM_DISCOVER_GUESS = 12;

    public static final int STEM_FROM_HOT_NEW = 13;

    public static final int STEM_FROM_LETTER = 14;

    public static final int STEM_FROM_LIVE_RECOMMEND = 15;

    public static final int STEM_FROM_GLOBAL = 16;

    public static final int STEM_FROM_DYNAMIC_NOTICE = 17;

    public static final int STEM_FROM_GAME_CHANNEL = 18;


    public static final int STEM_FROM_DYNAMIC_DETAIL = 19;

    public static final int STEM_FROM_GLOBAL_SELECTION = 20;

    public static final int STEM_FROM_FEATURE_CHECK_IN = 111;

    public static final int STEM_FROM_AUDIO_LIST = 112;

    public static final int STEM_FROM_WATCH_LIVE_END = 113;

    /**
     * 私信列表
     */
    public static final int STEM_FROM_IM_LIST = 114;
    public static final int STEM_FROM_IM_RECENT = 114;
    public static final int STEM_FROM_WORLD_PAGE = 106;
    public static final int STEM_FROM_GLOBAL_THREE = 31;
    public static final int STEM_FROM_H5 = 21;
    public static final int STEM_FROM_HOME_SHORT_VIDEO = 22;
    public static final int STEM_FROM_HOME_GAME = 23;
    public static final int STEM_FROM_TASK_LIST = 24;
    public static final int STEM_FROM_BOY_LIST = 25;
    public static final int STEM_FROM_GIRL_LIST = 26;
    public static final int STEM_FROM_TALENT_LIST = 27;
    public static final int STEM_FROM_USER_SHORT_VIDEO = 28;
    public static final int STEM_FROM_MY_MOMENT_SHORT_VIDEO = 29;
    public static final int STEM_FROM_PROFILE_SHORT_VIDEO = 30;
    public static final int STEM_FROM_NOTICE_GIFT = 32;
    public static final int STEM_FROM_FOLLOW_VIDEO = 33;
    public static final int STEM_FROM_SHORT_VIDEO_TAG = 34;
    public static final int STEM_FROM_SHORT_VIDEO_RECOMMEND = 35;
    public static final int STEM_FROM_SHORT_VIDEO_ACTIVITY = 37;

    public static final int STEM_FROM_LEVEL = 38;
    public static final int STEM_FROM_LEVEL_DETAIL = 39;
    public static final int STEM_FROM_GIFT_WORLD = 40;
    public static final int STEM_FROM_MY_ATTRBUTE = 41;
    public static final int STEM_FROM_PLAYGROUND = 42;
    public static final int STEM_FROM_SEARCH_PLAY_GROUND = 43;
    public static final int STEM_FROM_SEARCH_GLOBAL = 44;
    public static final int STEM_FROM_SEARCH_GAME = 45;
    public static final int STEM_FROM_SEARCH_HOTNESS = 46;
    public static final int STEM_FROM_SEARCH_HIGH_BROADCASTER = 47;
    public static final int STEM_FROM_SEARCH_TOPIC = 48;
    public static final int STEM_FROM_SEARCH_INTEREST = 49;
    public static final int STEM_FROM_SEARCH_PAGE = 50;
    public static final int STEM_FROM_HOT_LIVE_PAGE = 51;
    public static final int STEM_FROM_INTEREST_PAGE = 52;
    public static final int STEM_FROM_CATCH_DOLL = 53;
    public static final int STEM_FROM_SEARCH_TRIVIA = 54;// 搜索问题页面
    public static final int STEM_FROM_PLAYGROUND_TRIVIA = 55;// playground进入
    public static final int STEM_FROM_PUSH_DIALOG_TRIVIA = 56;// 通知弹窗进入
    public static final int STEM_FROM_SEARCH_TOPIC_GAME = 57;//话题游戏
    public static final int STEM_FROM_GAME_TOPIC_ACT = 58;//游戏话题
    public static final int STEM_FROM_FOLLOW_TOPIC_VIDEO = 59;//关注频道话题
    public static final int STEM_FROM_TOPIC_DETAIL_VIDEO_LIST = 60;//话题详情视频列表的PK
    public static final int STEM_FROM_PK_GAME_LIST = 61;//PK游戏列表
    public static final int STEM_FROM_FEATURE_TOPIC_VIDEO = 62;
    public static final int STEM_FROM_NEW_PROFILE = 63;
    public static final int STEM_FROM_FOLLOW_OPERATE = 64;
    public static final int STEM_FROM_NEARBY_PROFILE = 65;
    public static final int STEM_FROM_SEVEN_VCALL = 66;
    public static final int STEM_FROM_REPLAY_END_PAGE = 67;

    public static final int STEM_FROM_LIVE_POPULAR_OR_RISING = 68; //排行榜
    public static final int STEM_FROM_SOCIAL_PK_VIDEO_LIST = 69; //海星BEAM HOT
    public static final int STEM_FROM_SOCIAL_BEAM_VIDEO_LIST = 70;//海星BEAM 视频列表

    public static final int STEM_FROM_SOCIAL_MAIN_PAGE = 71;
    public static final int STEM_FROM_WORLD_MSG = 73;//世界消息
    public static final int STEM_FROM_FEATURE_GAME_BANNER = 74;//游戏页面判断进入观播页面的来源
    public static final int STEM_FROM_WORLD_FIND_PAGE = 75; //世界寻宝
    public static final int STEM_FROM_WATCH_LIVE_END_SHOW = 78; //关注主播房间未开播
    public static final int STEM_FROM_HOME_DOUBLE_COLUMN = 99;//双列表
    public static final int STEM_FROM_HOME_GIRL_LIST = 108;//首页女神列表


    /**
     * Foreground time bookkeeping with the same convention as the watch-view pair: a positive
     * value is the start of an open interval, 0 means not started, -1 means paused by onStop.
     */
    public long mStartForeground = 0;
    public long mTotalForeground = 0;

    public static final String EXTRA_CARD_VIDEO_INDEX = "card_video_index";

    public static final String EXTRA_PLAYER_VIDEO_HOLDER = "extra_player_video_holder";

    public static final String EXTRA_VCALLPLAYER_VIDEO_HOLDER = "extra_vcallplayer_video_holder";

    public static final String EXTRA_PLAYER_VIDEO_DOWNLOAD = "extra_player_video_download";

    public static final String EXTRA_PLAYER_VIDEO_AD = "extra_player_video_ad";

    public static final String EXTRA_REPLAY_VIDEO_ID = "extra_replay_video_id";

    public static final String EXTRA_HAS_PREVIOUS = "extra_has_previous";

    public static final String EXTRA_MAYBE_ONLINE = "extra_maybe_online";

    public static final String EXTRA_VIDEO_FROM = "extra_video_from";

    public static final String EXTRA_STEM_FROM = "extra_stem_from";

    public static final String EXTRA_CHECKIN_RESULT = "extra_checkin_result";

    public static final String EXTRA_STEM_COUNTRY = "extra_start_country";

    // 查全球的消息传的性别
    public static final String EXTRA_STEM_SEX = "extra_stem_sex";

    // 话题id
    public static final String EXTRA_TOPIC_ID = "extra_topic_id";

    public static final String EXTRA_VIDEO_CAPTURE = "extra_video_capture";

    public static final String EXTRA_SHORT_VIDEO_MP4_PATH = "extra_short_video_mp4_path";

    public static final String EXTRA_SHORT_VIDEO_AUTO_PLAY_NEXT = "extra_short_video_auto_play";
    public String b_country, b_area;
    public byte b_blevel, b_ulevel, b_bverify, needpay;
    public int needpaygold;

    public boolean mCanScrollBeforeVCall;

    public boolean mEndedByPhone = false;
    /**
     * Main-thread handler for this page. destroy removes every message and runnable from it, which
     * is what stops delayed starts and the spinner from firing after the room is gone.
     */
    public Handler mHandler = new FragmentMessageHandler(this);

    /**
     * Given to releasePlayer by retryVideo so the next source is tried once the old player is
     * released; stop() removes it from mBaseHandler.
     */
    public LVVideoPlayerFragment.ReconnectRunnable reConnectRunnable = new LVVideoPlayerFragment.ReconnectRunnable();

    /**
     * One-shot flag for setTitleInfo, set once the author info is known; triggerStartPlayer clears
     * it.
     */
    public boolean isUserFinish = false;

    /**
     * True from onSaveInstanceState until onStart or onResume. While it is set, switchToEndState
     * saves the end info into mEndCache instead of committing fragments.
     */
    public boolean mHaveCalledSavestate = false;

    /**
     * Static and shared by every holder made here or in startPlayHolder, so player configuration
     * is process-wide.
     */
    public static PlayerInfo sPlayerConfiguration = new CloudPlayerConfigImpl();



    /**
     * Ad pause flags: onPlayerPrepared pauses an offline video only when mCanPauseForAd and
     * mHaveAdFinished are both set, and mIsWentToPause stops startPlayer from arming the pause a
     * second time.
     */
    public boolean mCanPauseForAd = false;
    public boolean mHaveAdFinished = false;
    public boolean mIsWentToPause = false;

    public short sn;

    public BaseFra mWebViewFragment = null;
    public FrameLayout mH5Framlayout = null;

    /**
     * Queue created by delayStartPlayerAndChatRoom and run by runPendingRunnable. addToPending
     * silently drops work while it is null or the page is dismissed.
     */
    public UIInitPendingAction mUIInitPendingAction;





    public AnchorDialogQueryManager mAnchorDialogQueryManager;

    public FrameLayout mTriviaShareLayout = null;
    public BaseFra mTriviaShareFragment = null;
    public boolean canShowTreasureboxDialog = true;

    /**
     * Countdown of three callers that must all finish before reportStartWatchView reports; stop()
     * sets it back to 3 so a later visit counts again.
     */
    public AtomicInteger ati = new AtomicInteger(3);

    /**
     * Follow state as text. reportStartWatchView parses it with Short.parseShort, so it must stay
     * a numeric string such as "0" or "2".
     */
    public String isFollowed = "0";

    public ValueAnimator videoResizeAnim;

    public static final int STEM_FROM_SHORT_VIDEO_FOLLOW_HEAD = 36;

    public ViewGroup mRootView = null;

    public SizeChangeFrameLayoutLayout mPlayerRoot = null;

    /**
     * Kept so that an end page created after the coin info arrived still receives it in
     * enterLiveEnd.
     */
    public KCoinInfo mKCoinInfo = null;

    /**
     * End info saved while instance state was saved, under the keys "bLive", "error" and
     * "stopStatus". onStart replays it with end code 11 and then drops it.
     */
    public Bundle mEndCache = null;

    /**
     * Marks a user-initiated stop. stopPlayer uses it to pick onUserStop over
     * reportForegroundStop, and goStop and onPause behave differently when it is set.
     */
    public boolean mUserStop = false;

    /**
     * The activity's selected page index plus one, taken at the end of initPage and sent as the
     * position in start and end reports.
     */
    public int mCurrentSelectedPage = 0;





    /**
     * One minute in ms. onPlayerPlayingTick applies the same window with the literal 60000 when it
     * refreshes and sends the QoS message.
     */
    public static final int QOS_REPORT_INTERVAL = 60 * 1000;

    /**
     * Result of the paid-live fetch. Its gold amount feeds every purchase report, and
     * reCheckWhetherNeedPay handles it directly instead of fetching again when it is set.
     */
    public PaidLiveFetchRequest.Result mPaidFetchResult;
    public PaidLiveManager mPaidLiveManager;
    public ViewGroup mPaidLiveDanmakuContainerView;


    /**
     * Read and cleared by onVCallStop: the first closes the page after the co-host call ends, the
     * second restarts normal playback. Callers set them before ending a call.
     */
    public boolean mShouldFinishOnVCallStop = false;

    public boolean mShouldRestartPlayerOnVCallStop = false;

    public boolean mShouldCancelVCallApplyOnLiveEnd = true;


    /**
     * Recreated when missing in destroy and reportLeaveWatch before leave, like and message counts
     * are posted.
     */
    public PostALGDataUtil mPostUtil = new PostALGDataUtil();

    public PostALGDataUtil.LmBroadcasterData mLmBroadcasterData = new PostALGDataUtil.LmBroadcasterData();


    /**
     * One layout-query state per fragment. restore() clears it at every page init, stop and exit
     * so a layout answer for an old room is not applied to the new one.
     */
    public MultiBeamInit multiBeamInit = new MultiBeamInit();

    /**
     * Overlay with empty-seat and host placeholders for multi-seat rooms, filled by
     * addSevenPrepareView and cleared by removeMaskVcall.
     */
    public FrameLayout sevenMaskView = null;

    /**
     * Size the player is shown at. It goes to the floating window and to the beam layout request.
     */
    public int mPlayerShowWidth = 0;
    public int mPlayerShowHeight = 0;

    /**
     * Values returned by playQuality: 0 for the main (HD) source family and 1 for the small (SD)
     * one.
     */
    public static final int QUALITY_HD = 0;
    public static final int QUALITY_SD = 1;

    /**
     * The same 10 s and 30 s bounds are written as literals in getLiveStatusCheckDelay.
     */
    public static final long sLiveStatusCheckIntervalWhenBuffering = 30000L;
    public static final long sLiveStatusCheckMaxDelayWhenBuffering = 30000L;
    public static final long sLiveStatusCheckMinDelayWhenBuffering = 10000L;

    public boolean isQueryInfoFinish;
    public boolean isToPlayed;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public Beam9DimensUtils.NineBeamMode mBeamModel;
    public int mEndError;
    public BaseFra mGroupShareFragment;
    public boolean mPlayerHasPrepared;
    public ViewGroup mPlayerView;
    public ShortLoadingView mShortLoadingView;
    public boolean mStopPlayerCalled;
    public ViewGroup mVCallContainer;
    public boolean reportStart;
    public ScrollFrameLayout scrollFrameLayout;
    public UpLiveHeartBeatStat upLiveHeartBeatStat;

    /**
     * Key from the last paid-live answer, used to decrypt the source lists. An empty string means
     * no key has been received.
     */
    public String mPrivateKey = "";
    /**
     * Wall time of the first retry in the current run of failures, 0 when none is running.
     * needReconnect measures the retry budget from it and onPlayerPrepared resets it.
     */
    public long startRetryTime = 0L;
    public boolean isLandscape = false;
    /**
     * Last video size handled by onScreenChanged; -1 means unknown, so the first real size always
     * passes the repeat check. destroy sets both back to -1.
     */
    public int videoWidth = -1;
    public int videoHeight = -1;
    public volatile boolean isClickLearnMore = false;
    public boolean mIsAdHaveShow = false;
    /**
     * One-shot guard that keeps destroy from posting the short-video leave data twice.
     */
    public boolean isReportShorVLeave = false;
    public int mRetry = 0;
    /**
     * Makes reportLeaveWatch send once; destroy and switchToEndState both call it.
     */
    public boolean mLeaveWatchReported = false;
    /**
     * Set when any chat-room join succeeds and sent as the "joined group" field of the leave
     * report.
     */
    public boolean mEverJoinedChatroom = false;
    public PopupWindow mKCoinTipPopupWindow = null;
    /**
     * Selects the player for this room: true means AudienceVcallPlayer, false means
     * KewlPlayerVideoHolder. vcallPlayEnable sets it from isRelVcallPlay, and onVCallStop and
     * vcallPlayToIJKPlayer can change it mid-room.
     */
    public boolean isUseVcallPlayer = false;
    /**
     * elapsedRealtime of the first display, set once by setShowTime and used as the base of
     * "user_frame_time".
     */
    public long initSHowTime = 0L;
    public ChestManager.OnMoreActionListener onMoreActionListener = new MoreActionListener(this);
    public Runnable mLiveStatusChecker = new LiveStatusCheckTask(this);
    /**
     * True while only the default cover is shown. initVideoCoverBackground returns at once after a
     * real cover was set, so the cover is never loaded twice.
     */
    public boolean videoCoverIsDef = true;
    public LowMemImageView anchorLeaveImageView = null;
    public FrameLayout anchorleaveLoadingRoot = null;
    /**
     * Set by removeMaskVcall; addSevenPrepareView does nothing afterwards, so a late prepare
     * cannot bring the removed overlay back.
     */
    public boolean isVcallMaskRemove = false;
    public Runnable facebookTrackRunnable = new FacebookTrackRunnable(this);
    public boolean showWebViewFragment = false;
    /**
     * The last URL handed to startPlayer, stored before any uid is appended. getCurrentVideoUrl
     * and playQuality both compare against it.
     */
    public String mVideoUrl = "";
    public Runnable retryTimeoutRunnable = new RetryTimeoutTask(this);
    public Runnable showLoadingRunnable = new ShowLoadingRunnable(this);
    /**
     * True once the end page has been requested. showWatchLoading keeps the spinner hidden, and
     * needReconnect refuses retries, while it is set.
     */
    public boolean mIsEndState = false;
    /**
     * Current compact layout state; changePlayerConfig does nothing when asked for the same state
     * again.
     */
    public boolean smallVideo = false;
    /**
     * isVcallToIJK marks a fallback from the call player to the stream player, which stops
     * onVCallStop from choosing the call player again; toIJKErrType keeps the error code that
     * caused it for the end report.
     */
    public boolean isVcallToIJK = false;
    public int toIJKErrType = 0;
    public VideoSmallManager.FloatActionListener mOnVideoClickListener = new VideoClickListener(this);


    /**
     * Wraps the action in PendingActionRunnable and queues it until runPendingRunnable raises the
     * signal. Actions offered before delayStartPlayerAndChatRoom built the queue, after
     * clearPendingRunnable, or while the page is dismissed are dropped, not deferred.
     */
    public final void addToPending(Object runnable) {
        if (mUIInitPendingAction == null || mDimissState) {
            return;
        }
        mUIInitPendingAction.add(new PendingActionRunnable(this, runnable));
    }

    private void addSevenPrepareView(int anchorType) {
        // subType is the layout index of the host seat, 1 when no room info exists; the mode comes
        // from the room's tqav type, nine-seat by default.
        int subType = mVideoInfo == null ? 1 : mVideoInfo.getBeamHostIndex();
        mBeamModel = mVideoInfo == null ? Beam9DimensUtils.NineBeamMode.NINE_MODE : Beam9DimensUtils.getModeByKey(mVideoInfo.getTqavtype());
        if (sevenMaskView != null && !isVcallMaskRemove) {
            sevenMaskView.removeAllViews();
            // Walks all nine layout cells and maps each through fromLayoutIndex into a position of
            // the current mode, so the cell rectangle is taken from the matching two, four, six,
            // three or nine seat grid.
            for (int i = 0; i < 9; i++) {
                Beam9DimensUtils.getNineGridRect(i, ApplicationDelegate.getApplication());
                Rect rect = null;
                int newPosition = Beam9DimensUtils.fromLayoutIndex(mBeamModel, i);
                if (mBeamModel == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
                    rect = Beam9DimensUtils.getTwoModeRect(newPosition, ApplicationDelegate.getApplication());

                } else if (mBeamModel == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
                    rect = Beam9DimensUtils.getFourModeRect(newPosition, ApplicationDelegate.getApplication());
                } else if (mBeamModel == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
                    rect = Beam9DimensUtils.getSixModeRect(newPosition, ApplicationDelegate.getApplication());
                } else if (mBeamModel == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                    rect = Beam9DimensUtils.getThreeModeRect(newPosition, ApplicationDelegate.getApplication());
                } else {
                    rect = Beam9DimensUtils.getNineGridRect(newPosition, ApplicationDelegate.getApplication());
                }
                // A mode can return no rectangle for a cell; that cell gets no placeholder.
                if (rect == null) {
                    continue;
                }
                // The rectangle's left and top become margins inside the FrameLayout, so every
                // placeholder sits exactly over its seat.
                FrameLayout.LayoutParams frameLayoutParams2 = new FrameLayout.LayoutParams(rect.width(), rect.height());
                frameLayoutParams2.setMarginStart(rect.left);
                frameLayoutParams2.topMargin = rect.top;
                // Seats other than the host's that fall inside the mode's seat count get the
                // empty-seat image. For example, with host index 1 and a four-seat mode, cells
                // mapping to positions 0, 2 and 3 are filled and anything mapped to 4 or more is
                // left blank.
                if (i != subType && newPosition < mBeamModel.getMaxNum()) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(frameLayoutParams2);
                    imageView.setImageResource(R.drawable.nine_free_nouser);
                    imageView.setBackgroundResource(R.drawable.bg_nine_audience_border);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    sevenMaskView.addView(imageView);
                } else if (mVideoInfo != null && mVideoInfo.getSubtype() == 1 && newPosition < mBeamModel.getMaxNum()) {
                    View userView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seven_host, null);
                    LowMemImageView imgBackGround = userView.findViewById(R.id.img_background_gauss);
                    RoundImageView imgHead = userView.findViewById(R.id.img_head);
                    userView.setLayoutParams(frameLayoutParams2);
                    CommonsSDK.loadImage(mVideoInfo.getUface(), new HeadImageLoadCallback(this, imgBackGround, imgHead));
                    sevenMaskView.addView(userView);
                }
            }
            sevenMaskView.setVisibility(View.VISIBLE);
        }
    }

    private void askForCancelLive() {
        if (mDialogQuit != null) {
            return;
        }
        // Builds the leave-live confirmation. The yes and no listeners decide the outcome;
        // mDialogQuit stays set while it is up and hideAskQuitDialog cancels and clears it.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
        builder.setMessage(getResources().getString(R.string.watch_stop_confirm_msg));
        builder.setPositiveButton(R.string.yes, new LiveQuitPositiveListener(this));
        builder.setNegativeButton(R.string.no, new LiveQuitNegativeListener(this));
        mDialogQuit = builder.create();
        mDialogQuit.setOnDismissListener(new QuitDialogDismissListener(this));
        mDialogQuit.setCanceledOnTouchOutside(true);
        mDialogQuit.show();
    }

    /**
     * Returns true when it has taken over the exit, by showing the follow prompt or quitting at
     * once; false tells the caller to go on with its own exit path.
     */
    private boolean askForExitFollow() {
        if (act == null) {
            return false;
        }
        if (mVideoInfo != null && mAuthorInfo != null && null != chatFragment && !((ChatFraBase) chatFragment).mFollowed) {
            // All of these must pass before prompting: the remote minimum watch time since
            // mStartLiveTime, the remote on switch equal to 1, and the remote show-count and
            // interval rule.
            if (System.currentTimeMillis() - mStartLiveTime < RemoteConfig.getWatchShowExitFollowTime()) {
                return false;
            }
            if (RemoteConfig.getIsExitShowFollow() != 1) {
                return false;
            }
            if (!RemoteConfig.isShowFollowGuideJudgeCount(RemoteConfig.exitFollowGuideTimeKey,
                    RemoteConfig.exitFollowGuideShowCountKey)) {
                return false;
            }
            ExitFollowDialog dialog = ExitFollowDialog.newInstance(act, mAuthorInfo.face);
            dialog.setClickListener(new ExitFollowListener(this));
            dialog.setCanceledOnTouchOutside(true);
            // without the follow feature the viewer leaves at once
            if (!LVConfigManager.configEnable.is_live_follow) {
                reportWatchLiveDisconnect(0);
                quit();
            } else {
                dialog.show();
            }
            // The show is recorded and the follow report sent in both branches, including the
            // direct quit when follow is off, so the counter advances even though no dialog
            // appeared.
            RemoteConfig.saveFollowGuideShowTimeAndCount(RemoteConfig.exitFollowGuideTimeKey,
                    RemoteConfig.exitFollowGuideShowCountKey);
            AccountReportUtil.reportFollowAll(1, 18, mVideoInfo.getUserId(),
                    AccountManager.getInst().getCurrentUserId());
            return true;
        }
        return false;
    }

    private void asyncQueryVideoState(String videoId, int type, boolean flag) {
        // Requests are tagged with getHttpMsgTag(), which links them to this page's request life
        // cycle. VideoStateCallback receives the id and flag as given.
        NetVideoStatUtils.asyncQueryVideoState(videoId, type, new VideoStateCallback(this, videoId, flag), getHttpMsgTag());
    }

    private void asyncQueryVideoState2(String videoId, int type, boolean flag) {
        // Same as asyncQueryVideoState but through the second endpoint and VideoStateCallback2;
        // initPage uses this one for online rooms that have a source.
        NetVideoStatUtils.asyncQueryVideoState2(videoId, type, new VideoStateCallback2(this, videoId, flag), getHttpMsgTag());
    }

    /**
     * Returns null for a missing, recycled or empty bitmap. Otherwise the blur uses radius 8, on a
     * quarter-size copy when that copy is at least 1x1: a 720x1280 capture becomes 180x320, while
     * a 3x3 one is blurred at full size.
     */
    public final Bitmap blurLoadingBg(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        // blur a quarter-size copy when it is still at least one pixel wide and high
        if ((int) (bitmap.getWidth() * 0.25) > 0 && (int) (bitmap.getHeight() * 0.25) > 0) {
            Bitmap scaledBitmap = BitmapUtils.scale(bitmap, 0.25F, 0.25F);
            Blur.blurBitmap(scaledBitmap, 8, true);
            return scaledBitmap;
        }
        return Blur.blurBitmap(bitmap, 8, true);
    }

    private void canScrollWhenLoading2Long() {
        // Scrolling is turned off while loading shows; this posts CanScrollRunnable one second
        // later on each show.
        mHandler.postDelayed(new CanScrollRunnable(this), 1000L);
    }

    private void chatFragmentCommit() {
        if (act == null) {
            return;
        }

        // Commits only while this page is active and still attached, and allows state loss because
        // the call can come after the activity saved its state. The 102 message then tells the
        // handler the chat view is in place.
        if (!mDimissState && !isFragmentUnAvailable()) {
            KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace start");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.input_view_container_layout, chatFragment).commitAllowingStateLoss();
            KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace end");
            Message message = mHandler.obtainMessage();
            message.what = 102;
            mHandler.sendMessage(message);
        }
    }

    private void checkWhetherIsPaidBroadcast() {
        // When no paid handling is needed, the start-view countdown is advanced at once; otherwise
        // the paid fetch runs on mBaseHandler and PaidBroadcastCallback receives its answer.
        if (isNeedInterrupt()) {
            reportStartWatchView();
            return;
        }
        String videoId = mVideoInfo.getVideoId();
        new PaidLiveRequestManager(mBaseHandler).fetchPaidLive(videoId, new PaidBroadcastCallback(this));
    }

    private void clearNoti() {
        if (mVideoInfo != null) {
            // Clears the notifications of kinds 0 and 7 that point at the room just opened.
            NotifiShowManager.getInstance().clearByVid(0, mVideoInfo.getVideoId());
            NotifiShowManager.getInstance().clearByVid(7, mVideoInfo.getVideoId());
        }
    }

    /**
     * Empties and drops the pending queue so later addToPending calls are ignored.
     */
    private void clearPendingRunnable() {
        if (null != mUIInitPendingAction) {
            mUIInitPendingAction.clear();
            mUIInitPendingAction = null;
        }
    }

    /**
     * Dismisses only a tip that is still showing, then forgets it, so calling it twice does
     * nothing extra.
     */
    public final void closeKCoinTipPopWindow() {
        if (mKCoinTipPopupWindow != null && mKCoinTipPopupWindow.isShowing()) {
            mKCoinTipPopupWindow.dismiss();
            mKCoinTipPopupWindow = null;
        }
    }

    private void closePaidDialog() {
        if (null != mPaidLiveManager) {
            mPaidLiveManager.cancelDialog();
        }
    }

    private void delayStartPlayerAndChatRoom(boolean flag) {
        // act must be non-null here, since the log line reads act.isFinishing().
        KewlLiveLogger.log("CMVideoPlayerFragment", " delayStartPlayerAndChatRoom act.isFinish2() " + isFinish2()
                + "  act.isFinishing() =" + act.isFinishing());
        setPlayCallBack();
        // reportStart is never reset in the shown code, so the start-live stat is sent once per
        // fragment even across rooms.
        if (!reportStart) {
            reportStart = true;
            String videoId = mVideoInfo != null ? mVideoInfo.getVideoId() : "";
            LiveResultStat.reportStartLive(1, videoId, mVideoInfo != null ? mVideoInfo.getVtype() : 0, 0);
        }
        // Stamps the request time for later wait-time reports, creates the pending queue that
        // addToPending needs, then posts the start runnable now and DelayedStartRunnable 850 ms
        // later.
        mTickPlayStartRequest = System.currentTimeMillis();
        mUIInitPendingAction = new UIInitPendingAction(mBaseHandler);
        mHandler.post(new StartPlayerRunnable(this, flag));
        mHandler.postDelayed(new DelayedStartRunnable(this), 850L);
    }

    /**
     * Tears the room down in a fixed order: reports that read player stats run before the holders
     * lose their callbacks, and the per-room counters are reset last so the next room starts
     * clean.
     */
    private void destroy() {
        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }
        reportStopCount();

        // Both players are released before the stats-based short-video report below, so that
        // report reads stats already bound to the stopped player.
        releaseVcallPlayer();
        if (null != mPlayerHolder) {
            mPlayerHolder.release();
        }

        if (null != upLiveHeartBeatStat) {
            upLiveHeartBeatStat.stop();
            upLiveHeartBeatStat = null;
        }

        ChatRecordManager.getInstance().release();
        hideAskQuitDialog();
        unInitChatRoom();

        // Sends the leave report only when both the user id and the video id exist;
        // reportLeaveWatch itself also returns at once when it has already reported.
        if (null != mVideoInfo && !TextUtils.isEmpty(mVideoInfo.getUserId())
                && !TextUtils.isEmpty(mVideoInfo.getVideoId())) {
            reportLeaveWatch(false);
        }

        // switchToEndState reports the end tracer itself and sets mIsEndState, so this check keeps
        // an ended room from being reported twice.
        if (!mIsEndState && mVideoInfo != null) {
            reportEndTracer();
        }

        if (mbIsLiveStoppedSuccess) {
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, null, null);
        }

        if (null != mAnchorDialogQueryManager) {
            mAnchorDialogQueryManager.clear();
            mAnchorDialogQueryManager = null;
        }

        // Cancels the live status checker and Facebook tracker and clears every queued message, so
        // nothing scheduled for this room runs after teardown.
        mBaseHandler.removeCallbacks(mLiveStatusChecker);
        setLiveState(false);
        mBaseHandler.removeCallbacks(facebookTrackRunnable);
        mHandler.removeCallbacksAndMessages(null);
        clearPendingRunnable();
        stopReplayComment();

        if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
            // When playback never prepared, tickWait is still 0 and the wait is measured as the
            // time since the start request.
            long waitTime = tickWait;
            if (waitTime == 0L) {
                waitTime = System.currentTimeMillis() - mTickPlayStartRequest;
            }
            PlaybackStats stats;
            if (null != mPlayerHolder) {
                // A copy from setShortVideoReportStats wins over the holder's live stats, since
                // the copy may hold counts from before a release.
                if (null != mStats) {
                    stats = mStats;
                } else {
                    stats = mPlayerHolder.getStats();
                }
                new BaseTracerImpl("kewl_video_stopcount")
                        .setV("videoid", mVideoInfo.getVideoId())
                        .setV("times", stats.getBufferingCount())
                        .setV("loadingtime", waitTime)
                        .setV("isloading", !mPlayerHasPrepared)
                        .setV("service", getHostName(getCurrentVideoUrl()))
                        .setV("stoptime", stats.getTotalBufferingTime())
                        .setV("vurl", getCurrentVideoUrl())
                        .report();
                if (!isReportShorVLeave) {
                    if (null != chatFragment) {
                        chatFragment.reportSendGift();
                    }
                    if (mPostUtil == null) {
                        mPostUtil = new PostALGDataUtil();
                    }
                    // The leave time posted here is whole seconds since mDebugCreateTime, for
                    // example 93500 ms gives 93; isReportShorVLeave keeps it from being posted
                    // again.
                    mPostUtil.postLeave(mVideoInfo.getC(), (int) ((System.currentTimeMillis() - mDebugCreateTime) / 1000));
                    isReportShorVLeave = true;
                }
            }

        }

        if (null != mPlayerHolder) {
            mPlayerHolder.setCallback(null);
        }

        // Runs before the buffering callback is dropped; it is a no-op when an end or close path
        // already reported the disconnect.
        reportWatchLiveDisconnect(0);
        if (null != mPlayerHolder) {
            mPlayerHolder.setBufferingCallback(null);
        }

        // Resets the per-room buffering, quality and size state so the next room's tips and size
        // checks begin fresh.
        mBufferCount = 0;
        mBufferingReport = false;
        mHDSwitchClicked = false;
        videoWidth = -1;
        videoHeight = -1;
        isQueryInfoFinish = false;
    }

    public static void doCommandCallback(VideoUtil.CommandDelegate.Callback callback, boolean availableCmd, Object data) {
        // Passes the result to the callback only when one was given.
        if (null != callback) {
            callback.onResult(availableCmd, data);
        }
    }

    public void doNewUserGuide() {
        // Asks the server for the new-user guide state; NewUserGuideCallback receives the answer.
        NewUserGuideMessage message = new NewUserGuideMessage(AccountManager.getInst().getCurrentUserId(),
                new NewUserGuideCallback(this));
        HttpManager.getInstance().send(message);
    }

    private void enterLiveEnd(CMVideoPlayerActivity activity) {
        // a finished replay opened from source 2 gets the replay end page
        boolean isReplayEnd = mVideoInfo != null && !mVideoInfo.isOnline() && activity.getVideoInfo() != null
                && !activity.getVideoInfo().isOnline() && mStemFrom == 2;
        // A replay opened from source 2 whose intent video is also offline gets
        // WatchReplayEndFragment; every other case uses WatchVideoEndFragment. The entry info is
        // set only when the chat fragment still exists.
        mFragWatchEnd = isReplayEnd ? new WatchReplayEndFragment() : new WatchVideoEndFragment();
        mFragWatchEnd.setKCoinInfo(mKCoinInfo);
        if (null != chatFragment) {
            mFragWatchEnd.setEntryInfo(mEndError, chatFragment.getHeadCount(), mVideoInfo, mAuthorInfo);
        }
        // The end page no longer needs the screen kept on, so the window flag is dropped here.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null != videoSmallManager) {
            videoSmallManager.hide();
        }
        if (LVConfigManager.configEnable.is_shop) {
            if (this.activity != null) {
                // Raising backPressed keeps stop() from opening the floating window once the room
                // has ended.
                this.activity.backPressed = true;
            }
            // Shop builds show the shop end fragment in frag_watch_end instead of mFragWatchEnd;
            // mFragWatchEnd is still built above and keeps the coin info.
            Fragment fragment = new VideoEndShopFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "WATCH_LIVE");
            bundle.putInt("args_error", mEndError);
            bundle.putParcelable("videoInfo", mVideoInfo);
            bundle.putString("nickname", getUserNickName());
            bundle.putString("icon", getUserHeadUrl());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_watch_end, fragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_watch_end, mFragWatchEnd)
                    .commitAllowingStateLoss();
        }
        showWatchLoading(false);
    }
    /**
     * Fills the common start extras into the given Intent without setting its target class, so
     * callers must call setClass or build the Intent with one. Returns null for a null room, in
     * which case nothing is written.
     */
    public static Intent getStartLiveIntent(
            Context context,
            Intent intent,
            VideoDataInfo info,
            Bitmap bitmap,
            int stemFrom) {
        if (info == null) {
            return null;
        }
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, info.getVideoId(), null);

        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", info);
        intent.putExtra("extra_stem_from", stemFrom);

        // Builds the player ahead of time and stores its key in the Intent before the activity
        // starts, so the new page can take over a stream that is already loading.
        startPlay(context, info, intent, true);
        if (bitmap != null) {
            // The bitmap itself is not put in the Intent: GlobalParamsUtil keeps it and the
            // returned tag is stored, which initVideoCoverBackground later uses to fetch it.
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(bitmap));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent getStartIntent(Intent intent, String videoFromTabTitle, int openType, boolean isNoLive) {
        // The second argument lands in "extra_replay_video_id", openType in "extra_stem_from" and
        // isNoLive in "extra_maybe_online"; the video-from extra is left empty.
        getStartIntent(intent, videoFromTabTitle, openType, isNoLive, "");
        return intent;
    }

    public static Intent getShortVideoIntent(
            Context context,
            Intent intent,
            VideoDataInfo info,
            VideoListDownloadWrapper dlWrapper,
            Bitmap bitmap,
            int stemFrom, String currentTab) {
        // Returns null for a null context, room or Intent; in those cases the room is not changed.
        if (context == null) {
            return null;
        }

        if (info == null || intent == null) {
            return null;
        }
        // Forces status 1 through the proxy and rebuilds before the room is marked as a short
        // video, so getStartLiveIntent sees the changed room.
        info.proxy.access_status(1, 2);
        info.build();
        info.setShortVideo(true);
        // No bitmap goes to getStartLiveIntent here; the capture is pushed below, so it is stored
        // only once.
        getStartLiveIntent(context, intent, info, null, stemFrom);
        intent.putExtra("extra_video_from", currentTab);
        intent.putExtra("extra_dynamic_comment_like", 0);
        if (dlWrapper != null) {
            intent.putExtra("extra_player_video_download", dlWrapper.marshall());
        }
        if (bitmap != null) {
            String tag = GlobalParamsUtil.getInstance().push(bitmap);
            intent.putExtra("extra_video_capture", tag);
        }
        return intent;
    }

    private String getCurrentVideoUrl() {
        // The URL last given to startPlayer wins; before any play, the room's main source is used,
        // and "" when there is neither.
        if (!TextUtils.isEmpty(mVideoUrl)) {
            return mVideoUrl;
        } else if (mVideoInfo != null) {
            return mVideoInfo.getVideosrc();
        }
        return "";
    }

    /**
     * Picks the hang-up prompt text: an audio seat in a nine-seat room gets the audio quit text,
     * ordinary rooms and three-seat rooms the plain confirm, other union or nine-seat rooms the
     * co-broadcast text, and a missing room the plain confirm.
     */
    private int getHangupVcallTip() {
        if (mVideoInfo == null) {
            return R.string.vcall_hangup_confirm;
        }
        if (mVideoInfo.isNineVideo() && isBeamAudio()) {
            return R.string.nine_beam_audio_quit_tip;
        }
        if (!mVideoInfo.isUnionVideo() && !mVideoInfo.isNineVideo()) {
            return R.string.vcall_hangup_confirm;
        }
        if (mBeamModel == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            return R.string.vcall_hangup_confirm;
        }
        return R.string.co_broadcast_finish_by_self;
    }

    private String getHostName(String url) {
        String hostName = "";
        // Uri.parse throws NullPointerException for a null URL, which is caught so the result
        // stays "". For a URL without an authority Uri.getHost returns null, so callers can get
        // null as well.
        try {
            Uri uri = Uri.parse(url);
            hostName = uri.getHost();
        } catch (NullPointerException e) {
        }
        return hostName;
    }

    private Intent getIntent() {
        // Throws when the fragment has no activity, since act is used without a check.
        return act.getIntent();
    }

    public final FragmentManager getSupportFragmentManager() {
        // Nested fragments (chat, end page, overlays) are all placed through the child manager, so
        // they go away with this fragment.
        return getChildFragmentManager();
    }

    private void hideAskQuitDialog() {
        // cancel() also runs the dismiss listener; the field is cleared so askForCancelLive can
        // build a new dialog later.
        if (mDialogQuit != null) {
            mDialogQuit.cancel();
            this.mDialogQuit = null;
        }
    }
 // 切换ijk时，保存的用户操作状态码

    // 在10秒到30秒之间随机取一个延时
    private long getLiveStatusCheckDelay() {
        // For example, factor 0.25 gives 10000 × 0.25 + 0.75 × 30000 = 25000 ms; the delay moves
        // linearly between 30000 ms at factor 0 and close to 10000 ms as the factor nears 1.
        double factor = new Random().nextDouble();
        return (long) (10000.0 * factor + (1.0 - factor) * 30000.0);
    }

    private String getUserNickName() {
        // The room's name wins even when it is empty; the author's nickname is used only when
        // there is no room info.
        if (mVideoInfo != null) {
            return mVideoInfo.getUname();
        } else if (mAuthorInfo != null) {
            return mAuthorInfo.nickname;
        }
        return null;
    }

    private String getCoverUrl() {
        // Cover lookup order: room face, room small cover, author face, author cover, then null.
        // getUserHeadUrl checks the author first, so the two can differ.
        if (mVideoInfo != null) {
            if (!TextUtils.isEmpty(mVideoInfo.getUface())) {
                return mVideoInfo.getUface();
            } else if (!TextUtils.isEmpty(mVideoInfo.getSmallCover())) {
                return mVideoInfo.getSmallCover();
            }
        }
        if (mAuthorInfo != null) {
            if (!TextUtils.isEmpty(mAuthorInfo.face)) {
                return mAuthorInfo.face;
            } else if (!TextUtils.isEmpty(mAuthorInfo.cover)) {
                return mAuthorInfo.cover;
            }
        }
        return null;
    }

    private void goStop() {
        // When the user stopped or the holder is in a playback state, the player is released and
        // isStop makes onResume rebuild it. Otherwise nothing is stopped: the inner test returns
        // early except for short videos and a few playing states, and in those cases
        // mLeaveLiveRoom makes onResume call start() on the kept holder.
        if (!mUserStop && (mPlayerHolder == null || !mPlayerHolder.isInPlaybackState())) {
            if ((mPlayerHolder == null || mbIsLiving || !isInPlayerPlayIng() || mPlayerHolder.isPlaying())
                    && (mPlayerHolder == null || !mbIsLiving || !isInPlayerPlayIng())) {
                VideoDataInfo vdi = mVideoInfo;
                if (vdi == null || !vdi.isShortVideo()) {
                    return;
                }
            }
            mLeaveLiveRoom = true;
        } else {
            isStop = true;
            stopPlayer(1);
        }
    }

    public final void initLoadingBackgroudView(Bitmap bitmap) {
        // Ignores null, recycled and empty bitmaps, so a bad capture leaves the previous cover in
        // place.
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            mPrepare_animation.setImageBitmap(bitmap);
            mPrepare_animation_floor.setImageBitmap(bitmap);
        }
    }

    private void initPage() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPage, mVideoInfo : " + mVideoInfo + " mDimissState = " + mDimissState);
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMFRA initPage start   vid:  "
                + (mVideoInfo != null ? mVideoInfo.getVideoId() : "") + "   this  : " + this
                + " mDimissState = " + mDimissState);
        // Resets the fallback state and the beam layout state first, so nothing from the previous
        // room leaks into this one.
        initVideoCoverBackground();
        initSHowTime = 0L;
        isVcallToIJK = false;
        toIJKErrType = 0;
        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }
        // A dismissed page only warms the short-video cache and shows the cover and close button;
        // the spinner and its delayed show are cancelled so a neighbour page never shows loading.
        if (mDimissState) {
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                VideoCacheMgr.getInstance(act.getApplicationContext()).preload(mVideoInfo.getVideosrc());
            }
            if (mPrepare_animation != null) {
                mPrepare_animation.setVisibility(View.VISIBLE);
            }
            if (mClose != null) {
                mClose.setVisibility(View.VISIBLE);
            }
            mHandler.removeCallbacks(showLoadingRunnable);
            if (mWatchLoadingView != null) {
                mWatchLoadingView.setVisibility(View.GONE);
            }
        } else {
            Log.d(AudienceVcallPlayer.logTag, "initPage:  start");
            // Must run before initPlayerHolder: it sets isUseVcallPlayer, which decides whether
            // the stream holder or the call player gets built.
            vcallPlayEnable();
            // The active page cancels the cache preload for its own source, since the holder will
            // fetch that stream itself.
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                VideoCacheMgr.getInstance(act.getApplicationContext()).cancel(mVideoInfo.getVideosrc());
            }
            initPlayView();
            mLandPlayerView = (ViewGroup) mPlayingViewRoot.findViewById(R.id.land_player_view);
            mVCallContainer = (ViewGroup) mPlayingViewRoot.findViewById(R.id.vcall_container);
            mPlayerInfoView = (TextView) mPlayingViewRoot.findViewById(R.id.player_info);
            anchorLeaveImageView = (LowMemImageView) mPlayingViewRoot.findViewById(R.id.anchor_leave_loading);
            anchorleaveLoadingRoot = (FrameLayout) mPlayingViewRoot.findViewById(R.id.anchorleave_loading_root);
            mPlayerInfoView.setVisibility(isShowVideoInfoDebug() ? View.VISIBLE : View.GONE);
            if (anchorleaveLoadingRoot != null) {
                anchorleaveLoadingRoot.setVisibility(View.GONE);
            }
            initPlayerHolder(false);
            mPaidLiveDanmakuContainerView = (ViewGroup) mPlayingViewRoot.findViewById(R.id.linlay_play_root_view_danmaku_container);
            if (mPaidLiveManager != null) {
                mPaidLiveManager.registerDanmakuManager(mPaidLiveDanmakuContainerView);
            }
            // Remembers whether the pager could scroll before any co-host call, so onVCallStop can
            // restore exactly that.
            mCanScrollBeforeVCall = mContainer.isScrollable();
            mTopContributionContainer = (FrameLayout) mPlayingViewRoot.findViewById(R.id.layout_top_contribution);
            scrollFrameLayout = (ScrollFrameLayout) mPlayingViewRoot.findViewById(R.id.input_view_container_layout);
            mH5Framlayout = (FrameLayout) mPlayingViewRoot.findViewById(R.id.layout_show_h5);
            mTriviaShareLayout = (FrameLayout) mPlayingViewRoot.findViewById(R.id.layout_share_trivia);
            sevenMaskView = (FrameLayout) mPlayingViewRoot.findViewById(R.id.image_seven_mask);
            isVcallMaskRemove = false;
            // Scrolling is locked until loading finishes; showWatchLoading unlocks it.
            setIsCanScroll(false);
            setButtomFragmentShowListener();
            // Short videos may scroll over the full window height, other rooms over the window
            // height less 42 dp for the bottom bar.
            if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
                setAvailableScrollHeight(DimenUtils.getWindowHeight());
            } else {
                setAvailableScrollHeight(DimenUtils.getWindowHeight() - DimenUtils.dp2px(42.0F));
            }
            setViewScrollListener();
            mMyaccountInfo = AccountManager.getInst().getAccountInfo();
            showPlayInfo(true);
            // Without a signed-in account the page cannot run and the activity closes; the rest of
            // the setup is skipped.
            if (mMyaccountInfo == null) {
                if (act instanceof BaseActivity) {
                    ((BaseActivity) act).finishActWithAnim();
                }
                return;
            }
            mIcon = mMyaccountInfo.face;
            mMyname = mMyaccountInfo.nickname;
            mMyUserId = mMyaccountInfo.uid;
            mAnchorDialogQueryManager = new AnchorDialogQueryManager();
            mAnchorDialogQueryManager.setVideoId(mVideoInfo.getVideoId());
            mAnchorDialogQueryManager.setHttpMsgTag(getHttpMsgTag());
            mStemFrom = act.getIntent().getIntExtra("extra_stem_from", 0);
            mStartWatchPage = act.getIntent().getByteExtra("lm_view_start_page", (byte) 0);
            mStartWatchSource = act.getIntent().getByteExtra("lm_view_start_source", (byte) 0);
            clearNoti();
            // With no source yet the room's state is queried first, and the start-view countdown
            // is advanced for this path.
            if (TextUtils.isEmpty(mVideoInfo.getVideosrc())) {
                whenVideoSrcEmpty();
                reportStartWatchView();
                return;
            }
            initUserTitleAndReport();
            // For a page reached by moving forward from list "1" or "9", the refresh presenter
            // supplies the id to query instead of the room's own id.
            if (!mVideoInfo.isShortVideo()) {
                boolean notOfficialLive = !isOfficialChannelLive(mVideoInfo);
                String videoId = mVideoInfo.getVideoId();
                CMVideoPlayerActivity playerActivity = (CMVideoPlayerActivity) getActivity();
                // 刷新入口进入时使用刷新后的视频id查询
                asyncQueryVideoState2(mLiveRefreshPresenter != null && playerActivity != null && playerActivity.isMovedForward()
                        && (TextUtils.equals(playerActivity.getVideoFrom(), "1") || TextUtils.equals(playerActivity.getVideoFrom(), "9"))
                        ? mLiveRefreshPresenter.getRequestVidList2(videoId) : videoId, mVideoInfo.getProgramme_id(), notOfficialLive);
            }
            // Official channel rooms are not started here; they start from onGetVideoInfoSuccess
            // once the queried state arrives.
            if (!TextUtils.isEmpty(mVideoInfo.getVideosrc()) && !mStartPlayerAndChatRoomCalled
                    && !isOfficialChannelLive(mVideoInfo)) {
                mStartPlayerAndChatRoomCalled = true;
                delayStartPlayerAndChatRoom(false);
            }
            if (imStateMachine != null) {
                imStateMachine.setSource(getSource2());
                imStateMachine.setEnterSource(getSource());
                imStateMachine.setLiveRoomTag(mVideoInfo == null ? "" : mVideoInfo.getIdscore());
            }
            checkWhetherIsPaidBroadcast();
            // Clears any paid result kept from an earlier room so reCheckWhetherNeedPay does not
            // reuse it.
            mPaidFetchResult = null;
        }
        // Assumes the host is CMVideoPlayerActivity; the stored value is its page index plus one.
        mCurrentSelectedPage = ((CMVideoPlayerActivity) act).mCurrentSelectedPage + 1;
        Log.d("CMVideoPlayerFragment", " CMFRA initPage end   vid:  "
                + (mVideoInfo != null ? mVideoInfo.getVideoId() : "") + "   this  : " + this
                + " mDimissState = " + mDimissState);
    }

    public final void handleFetchPaidResult(Object retObj) {
        // A key in the answer means access is already granted: the source lists are decrypted and
        // play starts at once. The danmaku strip used for paid rooms is hidden.
        PaidLiveFetchRequest.Result result = (PaidLiveFetchRequest.Result) retObj;
        String privateKey = result.mPassword;
        if (false == TextUtils.isEmpty(privateKey)) {
            mPrivateKey = privateKey;
            mPaidLiveDanmakuContainerView.setVisibility(View.GONE);

            mVideoInfo.decryptVideoMutliSourcesPrivate(privateKey);
            mVideoInfo.decryptSmallMutliSourcesPrivate(privateKey);
            String decryptVideoSrc = PaidLiveDecipher.decrypt(mVideoInfo.getVideosrc(), privateKey);
            // An empty decrypted source means nothing is played, but the method still returns
            // without showing the paid dialog.
            if (false == TextUtils.isEmpty(decryptVideoSrc)) {
                startPlayer(decryptVideoSrc, true, true);
                reportWatchAndQueryContribute();
            }
            Log.d("PaidLiveBroadcast", "handleFetchPaidResult, private key is not empty, start to play, url: " + decryptVideoSrc);
            return;
        }

        // No paid dialog appears for an ended room or a page that is not selected.
        if (mIsEndState) {
            Log.d("PaidLiveBroadcast", "the live broadcast is end, return");
            return;
        }

        if (mDimissState) {
            return;
        }

        // The treasure box is held back while the paid dialog is up; handlePaidResult allows it
        // again after a purchase.
        canShowTreasureboxDialog = false;
        LogUtils.d("Treasurebox", "【handleFetchPaidResult】set canShowTreasureboxDialog = " + canShowTreasureboxDialog);

        showPaidDialog(result);
    }

    public final void handlePaidResult(Object retObj) {
        Log.d("PaidLiveBroadcast", "handlePaidResult, result: " + retObj);

        // Handles the answer to a purchase: not enough gold reports purchase result 3 and opens
        // the gold purchase flow, an empty key just logs, and a key closes the dialog and plays
        // the decrypted stream.
        PaidLiveFetchPrivateKeyRequest.Result result = (PaidLiveFetchPrivateKeyRequest.Result) retObj;

        if (result.mIsGoldNotEnough) {
            if (null != chatFragment) {
                reportPay((byte) 3);
                chatFragment.onBuyGold();
            }
            return;
        }

        String privateKey = result.mPassword;
        if (TextUtils.isEmpty(privateKey)) {
            KewlLiveLogger.log("PaidLiveBroadcast", "handlePaidResult, private key is empty");
            return;
        }

        closePaidDialog();
        mPaidLiveDanmakuContainerView.setVisibility(View.GONE);

        mPrivateKey = privateKey;
        mVideoInfo.decryptVideoMutliSourcesPrivate(privateKey);
        mVideoInfo.decryptSmallMutliSourcesPrivate(privateKey);

        String decryptVideoSrc = PaidLiveDecipher.decrypt(mVideoInfo.getVideosrc(), privateKey);
        // A key that still yields no source ends the room through the replay end path.
        if (TextUtils.isEmpty(decryptVideoSrc)) {
            onReplayEnd();
            return;
        }
        canShowTreasureboxDialog = true;
        LogUtils.d("Treasurebox", "【handlePaidResult】set canShowTreasureboxDialog = " + canShowTreasureboxDialog);

        // needPlayVCall is true so startPlayer does not refuse this private stream; the purchase
        // is then reported with result 1.
        startPlayer(decryptVideoSrc, true, true);
        if (null != scrollFrameLayout) {
            scrollFrameLayout.doViewFlipper(false);
        }
        setLiveState(true);
        reportPay((byte) 1);
        reportWatchAndQueryContribute();
    }
    private void initPlayView() {
        // Inflated once and kept; attached to the container only when it has no parent, so moving
        // to the next room reuses the same views.
        if (mPlayingViewRoot == null) {
            mPlayingViewRoot = (ViewGroup) act.getLayoutInflater().inflate(R.layout.play_view_root, mPlay_view_root_container, false);
        }
        Log.d(AudienceVcallPlayer.logTag, "initPage:  end");
        if (mPlayingViewRoot.getParent() == null) {
            mPlay_view_root_container.addView(mPlayingViewRoot);
        }
        mPlayerRoot = (SizeChangeFrameLayoutLayout) mRootView.findViewById(R.id.play_view_root);
        mPlayerView = (ViewGroup) mPlayingViewRoot.findViewById(R.id.player_view);
        // Sizes the play view for a landscape screen when rotation is enabled.
        setScreenSatus();
    }

    private void initUserTitle() {
        // A fresh manager per call, tagged like the other requests; AccountInfoCallback fills
        // mAuthorInfo when the account answer arrives.
        mAnchorDialogQueryManager = new AnchorDialogQueryManager();
        mAnchorDialogQueryManager.setVideoId(mVideoInfo.getVideoId());
        mAnchorDialogQueryManager.setHttpMsgTag(getHttpMsgTag());
        mAnchorDialogQueryManager.getAccountInfo(mVideoInfo.getUserId(),
                new AccountInfoCallback(this));
    }

    public final void initUserTitleAndReport() {
        initUserTitle();
        // 上报
        if (!mVideoInfo.isOnline() && !mVideoInfo.isShortVideo()) {
            (new BaseTracerImpl("kewl_90001")).setV("liveid2", mVideoInfo.getVideoId()).report();
        }
    }

    private void initVcallPlayer(VideoDataInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        // The stream player is stopped first so the two players never play at once.
        stopPlayer(1);
        String key = "extra_vcallplayer_video_holder_" + videoInfo.getVideoId();
        // The key is looked up in the Intent; startVcallPlay stored it as its own value, so for
        // room "v1" the Intent maps "extra_vcallplayer_video_holder_v1" to that same string and
        // takePlayer gets the pre-built player.
        key = getIntent().getStringExtra(key);
        mAudienceVcallPlayer = AudienceVcallPlayer.takePlayer(key);
        KewlLiveLogger.log(AudienceVcallPlayer.logTag, "initVcallPlayer:  key:  " + key + "   mAudienceVcallPlayer:  " + mAudienceVcallPlayer + " - " + videoInfo.getVtype());
        if (mAudienceVcallPlayer == null) {
            mAudienceVcallPlayer = new AudienceVcallPlayer(videoInfo.getUserId());
        }

        // The player is attached to the co-host container; callbacks go to this fragment only when
        // the call player is the one in use.
        mAudienceVcallPlayer.attachView(getActivity(), mVCallContainer);
        if (getUseVcallPlayer()) {
            setPlayCallBack();
        }
        // 直播SDK类型
        int sdkType = videoInfo.getisTCLine();
        // Only SDK types 1, 3 and 4 are supported; any other value becomes -1 and no live SDK
        // object is created below.
        if (sdkType != 1 && sdkType != 4 && sdkType != 3) {
            sdkType = -1;
        }
        // Room type sent to the SDK: nine-seat 8, normal 0, union 3, audio 10, and 0 when none of
        // these matches.
        int roomType = 0;
        if (videoInfo.isNineVideo()) {
            roomType = 8;
        } else if (videoInfo.isNormalVideo()) {
            roomType = 0;
        } else if (videoInfo.isUnionVideo()) {
            roomType = 3;
        } else if (videoInfo.isAudioLive()) {
            roomType = 10;
        }

        if (getUseVcallPlayer()) {
            setPlayCallBack();
        }
        if (mAudienceVcallPlayer != null) {
            // 初始化播放VCALL SDK
            AudienceVcallPlayer.InitPlayConfig playConfig = new AudienceVcallPlayer.InitPlayConfig();
            playConfig.roomId = videoInfo.getTCRoomId();
            playConfig.sdkType = sdkType;
            playConfig.roomType = roomType;
            playConfig.viewer = isUseVcallPlayer;
            playConfig.hostId = videoInfo.getUserId();
            playConfig.pullServer = videoInfo.getIsVcallPlayServer();
            playConfig.vid = vid;
            playConfig.decodeType = RemoteConfig.getLiveFilterType();
            playConfig.ijkDecode = videoInfo.getIsVcallPlayIJKDeCode() ? 1 : 0;
            boolean isSucess = true;
            CommonIMLive commonIMLive = null;
            // Type 1 needs a numeric room id; a non-numeric id reports player error -1003 and
            // leaves the SDK object null.
            if (playConfig.sdkType == 1) {
                try {
                    Integer.parseInt(playConfig.roomId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    isSucess = false;
                    onPlayerError(-1003, 0);
                }
                if (isSucess) {
                    String currentUserId = AccountManager.getInst().getCurrentUserId();
                    commonIMLive = FlavorUtils.createQavLive("1", getActivity(), currentUserId,
                            Integer.parseInt(playConfig.roomId), playConfig.roomType, playConfig.vid, false, 2, false);
                }
            } else if (playConfig.sdkType == 4) {
                commonIMLive = FlavorUtils.createZegoLive(getActivity(),
                        AccountManager.getInst().getCurrentUserId(), playConfig.roomId,
                        playConfig.roomType, false, 2, videoInfo.getIsVcallPlayIJKDeCode(), videoInfo.getIsPvt());
            } else if (playConfig.sdkType == 3) {
                commonIMLive = FlavorUtils.createCMBeanLive(getActivity(),
                        AccountManager.getInst().getCurrentUserId(), playConfig.roomId,
                        playConfig.roomType, false, 2, videoInfo.getIsVcallPlayIJKDeCode(), false, videoInfo.getIsPvt());
            }

            if (commonIMLive != null) {
                // 开始拉主播的流
                commonIMLive.startPlayOneStream(videoInfo.getHostStreamId(), videoInfo.getUserId());
            }

            // The config and SDK object go to the player even when the object is null.
            mAudienceVcallPlayer.initBeamClient(playConfig, commonIMLive);
            Log.d(AudienceVcallPlayer.logTag, "initVcallPlayer:  end");
        }
        if (mAudienceVcallPlayer != null) {
            // For nine-seat rooms the play index is the host's beam index mapped through the
            // nine-seat mode, or through the room's own mode when the room plays by joining.
            mAudienceVcallPlayer.startPlay(videoInfo.getHostStreamId());
            int playIndex = 0;
            Log.d(AudienceVcallPlayer.logTag, "initVcallPlayer:devdev    getBeamHostIndex:  " + videoInfo.getBeamHostIndex());
            if (mVideoInfo.isNineVideo()) {
                Beam9DimensUtils.NineBeamMode playMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                if (mVideoInfo.getIsJoinRoomVcallPlay()) {
                    playMode = Beam9DimensUtils.getNineBeamMode(mVideoInfo.getTqavtype(), -1);
                }
                playIndex = Beam9DimensUtils.fromLayoutIndex(playMode, videoInfo.getBeamHostIndex());
                mAudienceVcallPlayer.switchNineBeamMode(playMode);
            }

            mAudienceVcallPlayer.setPlayIndex(videoInfo.getUserId(), playIndex);
            mAudienceVcallPlayer.switchRoomType(roomType);

            // Union rooms get the rendabex_bg bitmap as background.
            if (roomType == 3 || roomType == 6) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.rendabex_bg);
                getAudienceVcallPlayer().setBitmap(bitmap);
            }
        }
        // The stream view and debug text are hidden, and the stream player restarts when the
        // co-host call stops.
        if (mPlayerView != null) {
            mPlayerView.setVisibility(View.GONE);
        }
        mShouldRestartPlayerOnVCallStop = true;
        if (mPlayerInfoView != null) {
            mPlayerInfoView.setVisibility(View.GONE);
        }
    }

    private void initVideoCoverBackground() {
        // Order of covers: the default image, then the blurred capture passed in by the opener,
        // then a cover URL; the first real cover clears videoCoverIsDef.
        if (!videoCoverIsDef) { // 已经设置过就退出
            return;
        }
        int def = R.drawable.video_shot_default;

        Bitmap defBmp = ((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(def)).getBitmap();
        // 设置默认封面
        initLoadingBackgroudView(defBmp);
        // 加载用户头像
        loadUserHeadForLoading();
        // 显示快照
        if (!mDimissState) {
            // The capture tag exists only on the active page; a dismissed page never reads it.
            String captureFlag = act.getIntent().getStringExtra("extra_video_capture");
            if (!TextUtils.isEmpty(captureFlag)) {
                //设置快照
                long temp = System.currentTimeMillis();
                Bitmap bm = (Bitmap) GlobalParamsUtil.getInstance().get(captureFlag);
                Log.d("waste", "  wastetime = " + (System.currentTimeMillis() - temp));
                if (bm != null) {
                    Bitmap capImg = blurLoadingBg(bm);
                    if (capImg != null) {
                        initLoadingBackgroudView(capImg);
                        videoCoverIsDef = false;
                        loadUserHeadForLoading();
                        return;
                    }
                }
            }
        }

        if (mVideoInfo != null) {
            String fullCoverUrl;
            // Short videos use the face image, other rooms the capture URL, and the author's big
            // face when that is empty; ImagePreloadCallback receives the loaded image.
            if (mVideoInfo.isShortVideo()) {
                fullCoverUrl = mVideoInfo.getUface();
            } else {
                fullCoverUrl = mVideoInfo.getCaptureUrl();
            }
            if (TextUtils.isEmpty(fullCoverUrl) && mAuthorInfo != null) {
                fullCoverUrl = mAuthorInfo.bigFace;
            }
            if (!TextUtils.isEmpty(fullCoverUrl)) {
                CommonsSDK.preloadImage(fullCoverUrl, true, true, new ImagePreloadCallback(this));
                loadUserHeadForLoading();
                videoCoverIsDef = false;
            }
        }
    }

    /**
     * 通过底层值判断当前是否横竖屏
     */
    public final boolean isLandScreen() {
        return mIsland;
    }

    /**
     * 是否中断付费直播的处理
     */
    private boolean isNeedInterrupt() {
        // Returns true to skip paid handling: a deleted room, a playable non-private source, no
        // network, or missing room info or id. False means the paid fetch should run.
        if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideoId())) {
            if (mVideoInfo.isDelete()) {
                Log.d("PaidLiveBroadcast", "not online video, return");
                return true;
            }
            if (!TextUtils.isEmpty(mVideoInfo.getVideosrc()) && mVideoInfo.getIspvt() == 0) {
                Log.d("PaidLiveBroadcast", "not paid live broadcast, return");
                return true;
            }
            if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplicationContext())) {
                Log.d("PaidLiveBroadcast", "network not available, return");
                return true;
            }
            return false;
        }
        Log.d("PaidLiveBroadcast", "videoDataInfo or video id is empty, return");
        return true;
    }

    /**
     * 是否使用VCALL播放器播放
     */
    public static boolean isRelVcallPlay(VideoDataInfo info) {
        if (info != null && (info.getisTCLine() == 4 || info.getisTCLine() == 3) && info.isOnline()) {
            if (info.isAudioLive()) {
                return true;
            }
            if (Beam9DimensUtils.getModeByKey(info.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                return true;
            }
            if (!info.isGameLive() && info.getIspvt() != 1 && info.getVcallPlyeyMode() != -1
                    && !StringUtil.isEmpty(info.getTCRoomId()) && !CommonsSDK.isRunOnSimulator()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay1:  " + info.getIsJoinRoomVcallPlay());
                return info.getIsJoinRoomVcallPlay();
            }
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  false");
        return false;
    }

    private boolean isReplay() {
        if (mVideoInfo == null) {
            return false;
        }
        return !mVideoInfo.isOnline();
    }

    public final boolean isShortVideo() {
        if (mVideoInfo == null) {
            return false;
        }
        return mVideoInfo.isShortVideo();
    }

    private boolean isTrivia() {
        return mVideoInfo != null && mVideoInfo.getTrivia() == 1;
    }

    /**
     * Answers false while the chat fragment is missing or not attached.
     */
    private boolean isVCalling() {
        return chatFragment != null && chatFragment.isAdded() ? chatFragment.isVCalling() : false;
    }

    /**
     * 播放器未开始播放时，定时触发重试超时
     */
    private void markVideoPreparedRetryTimeout() {
        // Arms a retry timeout only while the chosen player is not yet playing, and never for
        // audio rooms.
        if (!isUseVcallPlayer) {
            if (mPlayerHolder == null || mPlayerHolder.isPlaying()) {
                retryLog("markVideoPrepared isPlaying return!");
                return;
            }
        }
        if (mVideoInfo.isAudioLive()) return;
        if (isUseVcallPlayer) {
            if (mAudienceVcallPlayer == null || mAudienceVcallPlayer.isPlaying()) {
                retryLog("markVideoPrepared mAudienceVcallPlayer isPlaying return!");
                return;
            }
        }
        long millis = 0;
        // Timeouts: the call player uses the configured init timeout in seconds × 1000, replays a
        // fixed 10 s, live streams the configured single-retry timeout. Any earlier timeout is
        // removed first so only one is pending.
        if (isUseVcallPlayer) {
            // 请求多人播放SDK的超时时间
            millis = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                    .getMultiVcallPlayInitTimeOut() * 1000L;
        } else {
            if (mVideoInfo != null && !mVideoInfo.isOnline()) {
                millis = 10 * 1000;
            } else {
                millis = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                        .getSingleRetryTimeOut();
                KewlLiveLogger.log("createZegoLive", "createZegoLive=====time=  " + millis);
            }
        }
        retryLog("markVideoPrepared" + millis + "  isUseVcallPlayer:  " + isUseVcallPlayer);
        mBaseHandler.removeCallbacks(retryTimeoutRunnable);
        mBaseHandler.postDelayed(retryTimeoutRunnable, millis);
    }

    /**
     * 判断逻辑，是否去调服务器拉直播地址
     */
    public final boolean needCheckUrl(VideoDataInfo mVideoInfo, VideoDataInfo mNewVideoInfo) {
        // True asks the caller to fetch the address again: a room is missing, the old room had no
        // source, or the video ids differ.
        if (mVideoInfo == null || mNewVideoInfo == null) {
            return true;
        }
        if (TextUtils.isEmpty(mVideoInfo.getVideosrc())) {  //视频地址为空
            return true;
        }
        if (!TextUtils.equals(mVideoInfo.getVideoId(), mNewVideoInfo.getVideoId())) {
            return true;
        }
        return false;
    }

    /**
     * 是否需要重连
     */
    public final boolean needReconnect() {
        // 需要弹出请求失败的结束界面的情况
        if (mIsEndState) {
            return false;
        }
        if (startRetryTime == 0) {
            return true;
        }
        long retryLimit = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getAllRetryTimeout();
        if (mVideoInfo != null) {
            if (!mVideoInfo.isOnline()) {
                retryLimit = 60 * 1000;
            }
        }
        // For example, with a 60000 ms limit, a failure 45 s after the first retry still retries
        // and one 61 s after ends the room.
        if (System.currentTimeMillis() - startRetryTime > retryLimit) {
            return false;
        }
        return true;
    }

    /**
     * 退出直播间
     */
    private void onExitLiveRoom() {
        // Leaves the room in order: the chat stops, then stop() and destroy() release players and
        // report, and the player, end page and flags are cleared so the next room builds its own.
        mStartPlayerAndChatRoomCalled = false;
        if (chatFragment != null) {
            chatFragment.setPlayerState(false);
            chatFragment.dismiss();
        }
        mUserStop = true;
        stop();
        destroy();
        showPlayInfo(false);
        mFragWatchEnd = null;
        mPlayerHolder = null;
        mAudienceVcallPlayer = null;
        mIsEndState = false;
        isToPlayed = false;
    }

    /**
     * 获取直播间详情成功时执行
     */
    public final void onGetVideoInfoSuccess(boolean fromCache) {
        // 初始化封面
        initVideoCoverBackground();
        // The first success starts player and chat; later successes only refresh the chat header
        // with the new info. Official channel state and the audio screen-clear lock are applied
        // every time.
        if (!mStartPlayerAndChatRoomCalled) {
            mStartPlayerAndChatRoomCalled = true;
            delayStartPlayerAndChatRoom(fromCache);
        } else {
            if (chatFragment != null) {
                refreshChatInfo();
            }
        }
        setOfficialChannelState();
        // 语音房禁止清屏
        if (isBeamAudio() || isAudioLive()) {
            setCanScreenClear(false);
        }
    }

    private void onReplayEnd() {
        // End info (false, 0, 1) with end code 0, applied only when the end page is not already
        // shown.
        if (!isShowFragWatchEnd()) {
            switchToEndState(new VideoEndInfo(false, 0, 1), 0);
        }
    }

    /**
     * 短视频是否显示loading
     *
     * @param showLoading true-显示 false-不显示
     */
    private void isShowShortLoading(boolean showLoading) {
        // Dismissed pages show nothing. The view is looked up when first needed and released when
        // hidden, so each show finds it again in mRootView.
        if (mDimissState) {
            return;
        }
        if (showLoading) {
            if (mShortLoadingView == null) {
                mShortLoadingView = (ShortLoadingView) mRootView.findViewById(R.id.loading_short);
            }
            mShortLoadingView.setVisibility(View.VISIBLE);
            mShortLoadingView.startAnimating();
        } else {
            if (mShortLoadingView != null) {
                mShortLoadingView.setVisibility(View.GONE);
                mShortLoadingView.stopAnimating();
                mShortLoadingView = null;
            }
        }
    }

    private boolean isShowVideoInfoDebug() {
        if (ConfigManager.getIns().getVideoInfoSwitch()) {
            return true;
        }
        return false;
    }

    private boolean isAudioLive() {
        return mVideoInfo != null && mVideoInfo.isAudioLive();
    }

    private boolean isBeamAudio() {
        return mVideoInfo != null && mVideoInfo.isNineBeamAudio();
    }

    public final boolean isGameLive() {
        if (mVideoInfo == null) {
            return false;
        } else {
            return mVideoInfo.isGameLive();
        }
    }

    public final boolean isFragmentUnAvailable() {
        return !isAdded() || isFinish2();
    }

    public final boolean isPauseOrStop() {
        // Returns the activity's background flag, and true when the activity is gone or is another
        // type.
        if (isActivityAlive() && act instanceof CMVideoPlayerActivity) {
            return ((CMVideoPlayerActivity) act).mInBackground;
        }
        return true;
    }

    private boolean isShowFragWatchEnd() {
        return mFragWatchEnd != null && mFragWatchEnd.isShow();
    }

    /**
     * 根据宽高比例判断横竖屏，然后进行操作
     */
    public final void onScreenChanged(int width, int height) {
        // Size changes are acted on only in shop builds, game rooms and short videos; other rooms
        // keep their layout.
        if (!LVConfigManager.configEnable.is_shop && !isGameLive()) {
            if (mVideoInfo == null || !mVideoInfo.isShortVideo()) // 适配全景游戏直播间、变现主播
                return;
        }

        // A repeat of the last size is ignored, so the layout is not redone on every frame
        // callback.
        if (videoWidth == width && videoHeight == height) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        mIsland = width >= height;
        LogHelper.d("VideoSize", "width : " + width + ", height : " + height);
        if (mIsland) {
            setLandPlayerParams(width, height);
            // Outside shop builds only online rooms get the screen switch button.
            if (!LVConfigManager.configEnable.is_shop) {
                if (mVideoInfo.isOnline()) {
                    if (chatFragment != null) {
                        chatFragment.setmIsLandScreenEnable(this.mIsland);
                        chatFragment.setScreenSwitchBtnVisiable();
                    }
                }
            } else {
                if (chatFragment != null) {
                    chatFragment.setmIsLandScreenEnable(this.mIsland);
                    chatFragment.setScreenSwitchBtnVisiable();
                }
            }
        } else {
            // Portrait video fills the page with no top offset.
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
            flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            flp.topMargin = 0;
            mLandPlayerView.setLayoutParams(flp);
        }
    }


    public final void reCheckWhetherNeedPay() {
        // Does nothing when paid handling does not apply or the paid dialog already shows. A kept
        // result is handled directly, otherwise a new fetch answers through PaidFetchCallback.
        if (isNeedInterrupt()) {
            return;
        }
        if (mPaidLiveManager != null && mPaidLiveManager.isBroadcastDialogShowing()) {
            Log.d("PaidLiveBroadcast", "current paid dialog is showing, return");

            return;
        }

        if (mPaidFetchResult != null) {
            Log.d("PaidLiveBroadcast", "paid result has fetched, directly handle it");

            handleFetchPaidResult(mPaidFetchResult);
        } else {
            PaidLiveRequestManager requestManager = new PaidLiveRequestManager(mBaseHandler);
            requestManager.fetchPaidLive(mVideoInfo.getVideoId(), new PaidFetchCallback(this));
        }
    }


    public void refreshChatInfo() {
        // Needs both chatFragment and mVideoInfo. The "own room" flag compares the room's user id
        // with the signed-in user.
        chatFragment.setVideoInfo(mVideoInfo);
        chatFragment.onGetVideoInfoSuccess();
        chatFragment.setProperty(getUserNickName(),
                getUserHeadUrl(), mVideoInfo.getVideoId(), mVideoInfo.isOnline(),
                mVideoInfo.getUserId(),
                TextUtils.equals(mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId()),
                mVideoInfo.getUser_verify_type(), mVideoInfo.getBadgeUrl());
        chatFragment.setHasPelmeNia(mVideoInfo.getCoin_task() == 1);
        chatFragment.updatePelmeNiaView();
        if (mAuthorInfo != null && !TextUtils.isEmpty(mAuthorInfo.shortId)) {
            chatFragment.setUpliveVersion(mAuthorInfo.version);
            chatFragment.setHostShortId(mAuthorInfo.shortId);
        }
        chatFragment.setHeaderData();
    }


    public final void removeChatFragment() {
        if (chatFragment != null && isActivityAlive()) {
            ((ChatFraBase) chatFragment).mIsRemovd = true;
            getSupportFragmentManager().beginTransaction().remove(chatFragment).commitAllowingStateLoss();
            chatFragment = null;
            KewlLiveLogger.log("CMVideoPlayerFragment", "removeChatFragment:    CMPlayFra:  " + this);
        }
    }

    public final void reportClose(byte close_type) {
        // Purchase type 1 for online rooms and 2 for replays; other rooms send nothing, and the
        // gold is 0 without a paid result.
        int gold = 0;
        if (null != mPaidFetchResult) {
            gold = mPaidFetchResult.mGold;
        }
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isOnline()) {
            PaidBroadcastReport.reportPurchase(gold,
                    (byte) 1,
                    mVideoInfo.getVideoId(),
                    close_type,
                    mVideoInfo.getUserId());

        } else if (mVideoInfo.isReplay()) {
            PaidBroadcastReport.reportPurchase(gold,
                    (byte) 2,
                    mVideoInfo.getVideoId(),
                    close_type,
                    mVideoInfo.getUserId());
        }

    }


    private void reportEndTracer() {
        if (mVideoInfo != null) {
            long now = System.currentTimeMillis();
            // The name says seconds but the value is milliseconds since mLiveStartTick.
            long staySeconds = now - mLiveStartTick;

            // Close any open foreground or watch-view interval into its running total. A start
            // value of 0 or -1 means no interval is open.
            if (mStartForeground > 0) {
                mTotalForeground += System.currentTimeMillis() - mStartForeground;
            }
            if (mWatchViewStartTime != 0 && mWatchViewStartTime != -1) {
                mWatchViewTime += System.currentTimeMillis() - mWatchViewStartTime;
            }
            mStartForeground = 0;
            mWatchViewStartTime = 0;
            if (mVideoInfo.isOnline()) {

                VideoPlayerReport.postPlayerReport(mVideoInfo.getVideoId(),
                        2, getSource(), getSource2(),
                        staySeconds,
                        mTotalForeground, mCurrentSelectedPage,
                        (chatFragment != null) ? (((ChatFraBase) chatFragment).mFollowed ? "1" : "2") : isFollowed,
                        mVideoInfo.getUser_verify_type(), mVideoInfo.getVtype(),
                        mVideoInfo.isOfficialChannelLive() ? 3 : (mVideoInfo.isUnionVideo() ? 2 : 1),
                        200, mVideoInfo.getTrivia() == 1 ? 1 : 2,
                        0, 0, 0, 0L, mVideoInfo.getProgramme_id(), (isUseVcallPlayer ? 2 : 1), mVideoInfo.isBirthdayLive());

                // The detailed report is skipped when loading never finished (tick 0) or the stay
                // is shorter than the counted watch time.
                if (mLiveStartTick == 0 || staySeconds < mWatchViewTime) {
                    return;
                }

                if (fanLevel > 0) {
                    isfans = 2;
                }

                // <editor-fold desc="数据上报">
                String res = "0";
                String protocal = "0";
                boolean firstFrame = false;
                // The call player gives no resolution, protocol or first-frame data, so those stay
                // "0", "0" and false.
                if (isUseVcallPlayer) {
                } else if (mPlayerHolder != null) {
                    res = mPlayerHolder.getmVideoWidth() + "x" + mPlayerHolder.getmVideoHeight();
                    protocal = mPlayerHolder.getStats().getSourceTag();
                    firstFrame = mPlayerHolder.getIsFirstFrame();
                }
                // Three-seat rooms are reported with view type 30 in place of the computed type.
                byte vtypeTemp = (Beam9DimensUtils.getModeByKey(mVideoInfo.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE ? (byte) 30 : vtype);
                DatareportUtil.reportEndWatchView(vtypeTemp, vid,
                        needpay, needpaygold, uid,
                        b_blevel, b_bverify, b_ulevel,
                        b_country, b_area,
                        isfans, isguard, mStartWatchSource,
                        mStartWatchPage, sn, swip,
                        mWatchViewTime, staySeconds, protocal, res, toIJKErrType, firstFrame, mVideoInfo.isBirthdayLive(), mLiveStartTime);
                // </editor-fold>
            } else if (mVideoInfo.isReplay()) {
                // Replays send the detailed report only in shop builds, and always the replay
                // length tracer.
                if (LVConfigManager.configEnable.is_shop) {
                    // <editor-fold desc="数据上报">
                    String res = "0";
                    String protocal = "0";
                    boolean firstFrame = false;
                    if (isUseVcallPlayer) {
                    } else if (mPlayerHolder != null) {
                        res = mPlayerHolder.getmVideoWidth() + "x" + mPlayerHolder.getmVideoHeight();
                        protocal = mPlayerHolder.getStats().getSourceTag();
                        firstFrame = mPlayerHolder.getIsFirstFrame();
                    }
                    byte vtypeTemp = (Beam9DimensUtils.getModeByKey(mVideoInfo.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE ? (byte) 30 : vtype);
                    DatareportUtil.reportEndWatchView(vtypeTemp, vid,
                            needpay, needpaygold, uid,
                            b_blevel, b_bverify, b_ulevel,
                            b_country, b_area,
                            isfans, isguard, mStartWatchSource,
                            mStartWatchPage, sn, swip,
                            mWatchViewTime, staySeconds, protocal, res, toIJKErrType, firstFrame, mVideoInfo.isBirthdayLive(), mLiveStartTime);
                    // </editor-fold>
                }
                new BaseTracerImpl("kewl_90002")
                        .setV("liveid2", mVideoInfo.getVideoId())
                        .setV("length", staySeconds).report();

            }
        }
    }


    public final void reportIMStatsInner() {
        Log.d("CMVideoPlayerFragment", "reportIMStatsInner");
        if (mVideoInfo == null || !mVideoInfo.isOnline() || TextUtils.isEmpty(mVideoInfo.getVideoId())) return;
        String videoId = mVideoInfo.getVideoId();
        boolean isCMIM = IMStateMachine.isCMIM();
        // The RongCloud-style client counts as connected only in the CONNECTED state; both
        // clients' states are recorded before the durations are worked out.
        boolean isRCConnect = LinkVIMClient.getInstance().getCurrentConnectionStatus() == LinkVIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;

        IMStats.getInstance().recordConnect(IMStats.IMType.Rongyun, videoId, isRCConnect);
        IMStats.getInstance().recordConnect(IMStats.IMType.CMIM, videoId, IMManager.getClient().isAuthorized());

        long length = 0;    //进入直播间 到IM建联完成、或IM 加入成功的总时长
        long length_join = 0; //进入直播间 到IM 加入成功的总时长

        long cmTime = IMStats.getInstance().getInitValue();

        // With an init stamp, the earlier positive join time of the two clients is used. For
        // example, init 1000, CMIM join 1500 and the other 0 gives 1500 and a length of 500; ties
        // pick CMIM.
        if (cmTime > 0) {
            long cmimJoinTime = IMStats.getInstance().getJoinTime(IMStats.IMType.CMIM, videoId);
            long rcJoinTime = IMStats.getInstance().getJoinTime(IMStats.IMType.Rongyun, videoId);
            long minJoinTime = Math.min(cmimJoinTime, rcJoinTime);
            long maxJoinTime = Math.max(cmimJoinTime, rcJoinTime);
            long tempSuccTime = minJoinTime > 0 ? minJoinTime : maxJoinTime;

            length_join = IMStats.getInstance().getJoinSuccTime(tempSuccTime == cmimJoinTime ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, videoId);
            // A negative join duration from the stats becomes 0.
            if (length_join < 0) length_join = 0;

            if (tempSuccTime > cmTime) length = tempSuccTime - cmTime;
        }

        boolean isConnect = isCMIM ?
                IMStats.getInstance().isConnectedAtEntrance(IMStats.IMType.CMIM, videoId)
                : IMStats.getInstance().isConnectedAtEntrance(IMStats.IMType.Rongyun, videoId);

        // The entry connection is read from the client this room uses; flags below report 2 for
        // yes and 1 for no, except connect_status, which reports 1 for connected.
        int connectStatus = isConnect ? 1 : 2;

        DualTracerImpl.createSensorTracer("kewl_im_status")
                .setV("liveid2", videoId)
                .setV("imtype", isCMIM ? 1 : 2 /*1 : cmim，2 : rongyun*/)
                .setV("conn", IMStats.getInstance().isConnected(IMStats.IMType.CMIM, videoId) ? 2 : 1)
                .setV("join2", IMStats.getInstance().isJoined(IMStats.IMType.CMIM, videoId) ? 2 : 1)
                .setV("rcconn", IMStats.getInstance().isConnected(IMStats.IMType.Rongyun, videoId) ? 2 : 1)
                .setV("rcjoin", IMStats.getInstance().isJoined(IMStats.IMType.Rongyun, videoId) ? 2 : 1)
                .setV("length", length)
                .setV("length_join", length_join)
                .setV("connect_status", connectStatus) /*1 : 成功，2 : 失败*/
                .report();

        // The send counts come from the client in use, tagged rc 1 for CMIM and 2 for the other.
        if (isCMIM) {
            DualTracerImpl.createSensorTracer("kewl_im_send")
                    .setV("liveid2", videoId)
                    .setV("rc", 1)
                    .setV("total", IMStats.getInstance().getSendCount(IMStats.IMType.CMIM, videoId))
                    .setV("succ", IMStats.getInstance().getSendResultCount(IMStats.IMType.CMIM, videoId, true))
                    .setV("fail", IMStats.getInstance().getSendResultCount(IMStats.IMType.CMIM, videoId, false))
                    .report();
        } else {
            DualTracerImpl.createSensorTracer("kewl_im_send")
                    .setV("liveid2", videoId)
                    .setV("rc", 2)
                    .setV("total", IMStats.getInstance().getSendCount(IMStats.IMType.Rongyun, videoId))
                    .setV("succ", IMStats.getInstance().getSendResultCount(IMStats.IMType.Rongyun, videoId, true))
                    .setV("fail", IMStats.getInstance().getSendResultCount(IMStats.IMType.Rongyun, videoId, false))
                    .report();
        }

    }


    private void reportLeaveWatch(boolean isDelaySend) {
        // Reports once per room and never for short videos.
        if (mLeaveWatchReported || mVideoInfo == null || mVideoInfo.isShortVideo()) {
            return;
        }

        mLeaveWatchReported = true;

        boolean firstFrameRendered = true;
        long recvStartTime = -1;
        long recvStopTime = -1;
        long recvEndTime = -1;
        long duration = -1;
        String serverIp = "";

        PlaybackStats stats = null;

        // Stats come from whichever player is in use, the call player's reporter or the holder's
        // stats.
        if (mPlayerHolder != null && (!isUseVcallPlayer)) {
            stats = mPlayerHolder.getStats();
        }
        if (mAudienceVcallPlayer != null && isUseVcallPlayer) {
            stats = mAudienceVcallPlayer.getStatsReporter();
        }
        if (stats != null) {
            recvStartTime = stats.getStartTime();
            recvStopTime = stats.getStopTime();
            recvEndTime = stats.getEndTime();

            // The duration is stop minus start, else end minus start. The first frame counts as
            // rendered only when render began after receive start.
            if (recvStartTime > 0) {
                if (recvStopTime > recvStartTime) {
                    duration = recvStopTime - recvStartTime;
                } else if (recvEndTime > recvStartTime) {
                    duration = recvEndTime - recvStartTime;
                }

                long firstframeTime = stats.getVideoRenderStartTime();
                if (firstframeTime <= recvStartTime) {
                    firstFrameRendered = false;
                }
            } else {
                firstFrameRendered = false;
            }

            serverIp = stats.getIp();
        } else {
            firstFrameRendered = false;
        }

        // Without player timing the duration falls back to the time since mDebugCreateTime.
        if (duration < 0) {
            duration = System.currentTimeMillis() - mDebugCreateTime;
        }

        // in seconds
        duration = (duration + 500) / 1000;

        boolean everJoinGroup = mEverJoinedChatroom;
        boolean isOnline = mVideoInfo.isOnline();


        // report now, or after a random delay of up to three minutes
        if (!isDelaySend) {
            NetVideoStatUtils.reportLeaveVideoWatch(mVideoInfo.getUserId(),
                    mVideoInfo.getVideoId(), mVideoInfo.getVtype(), mVideoInfo.getVcallPlyeyMode(),
                    duration, everJoinGroup, firstFrameRendered, isOnline, serverIp, getSource2(), getSource(),
                    (mVideoInfo != null ? mVideoInfo.getIdscore() : ""), getHttpMsgTag());
        } else {
            long time = new Random().nextInt(180000);
            String userId = mVideoInfo.getUserId();
            String videoId = mVideoInfo.getVideoId();
            int videoType = mVideoInfo.getVtype();
            int videoMode = mVideoInfo.getVcallPlyeyMode();
            Log.d("CMVideoPlayerFragment", "reportLeaveVideoWatch: scheduled at " + time + " ms later.");
            BackgroundThread.getHandler().postDelayed(new ReportLeaveTask(userId, videoId, videoType, videoMode, duration, everJoinGroup,
                            firstFrameRendered, isOnline, serverIp, getSource2(), getSource(), (mVideoInfo != null ? mVideoInfo.getIdscore() : ""), null)
                    , time);
        }
        if (mPostUtil == null) {
            mPostUtil = new PostALGDataUtil();
        }
        // Like, message and leave data go to the algorithm service only for online rooms the user
        // does not own.
        if (mVideoInfo.isOnline() && !TextUtils.equals(mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId()) && !mVideoInfo.isShortVideo()) {
            if (chatFragment != null) {
                int msgNum = chatFragment.getUserMsgCount();
                int likeNum = chatFragment.getAllLikeCount();
                mPostUtil.postLike(mVideoInfo.getC(), likeNum, false);
                mPostUtil.postMsg(mVideoInfo.getC(), msgNum);
            }
            mPostUtil.postLeave(mVideoInfo.getC(), (int) duration);

        }


    }


    private void reportEndWatch() {
        if (mVideoInfo == null || mAuthorInfo == null) {
            return;
        }
        // Stay time is measured from mStartLiveTime; a new PostALGDataUtil posts it with the
        // "out.." tag.
        long staytime = System.currentTimeMillis() - mStartLiveTime;
        mLmBroadcasterData.setViewerEndInfo(mVideoInfo, mAuthorInfo, mStemFrom, staytime, mTotalForeground);
        PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
        postALGDataUtil.post(mLmBroadcasterData, "out..");
    }


    public final void reportFromPage() {
        // Sent only for online rooms while the activity is alive; the Facebook tracker is
        // scheduled 10 minutes later and removed again in destroy.
        if (mVideoInfo.isOnline()) {
            Activity activity = (CMVideoPlayerActivity) getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                VideoPlayerReport.reportPlayerStats(mVideoInfo.getVideoId(),
                        2, ConfigManager.getIns().getFilterType(), mMyUserId,
                        getSource(), getSource2(), mCurrentSelectedPage, isFollowed,
                        mVideoInfo.getTrivia() == 1 ? 1 : 2, mVideoInfo.getVtype(),
                        mVideoInfo.isOfficialChannelLive() ? 3 : (mVideoInfo.isUnionVideo() ? 2 : 1),
                        mVideoInfo.getTrivia() == 1 ? 1 : 2, 200, mVideoInfo.isBirthdayLive());
                ReportUtil.trackByDifferentChannel(8, "Audience", null, null);

                mBaseHandler.postDelayed(facebookTrackRunnable, 60 * 1000 * 10);
                UaHelper.getInstance(ApplicationDelegate.getApplication()).trackEventWatchLiveNum();
            }
        }
    }

    private void reportOnLoading(boolean isStart) {
        // Start stamps the time; end reports the elapsed time only for online rooms that are not
        // short videos.
        if (isStart) {
            mLoadingTick = System.currentTimeMillis();
        } else {
            long currentTick = System.currentTimeMillis();
            long loadingTime = currentTick - mLoadingTick;
            if (mVideoInfo == null || mVideoInfo.isShortVideo()) {
                return;
            }

            if (mVideoInfo.isOnline()) {
                DualTracerImpl.createDatareportTracer("kewl_70028")
                        .setV("liveid2", mVideoInfo.getVideoId())
                        .setV("length", loadingTime)
                        .report();
                Log.e("CMVideoPlayerFragment", "reportOnLoading: time: " + loadingTime);
            }
        }
    }

    private void reportOnVideoEnd(int showViewTime) {
        // off Live or Replay
        if (mVideoInfo != null && mVideoInfo.isOnline() && mPlayerHolder != null && !mVideoInfo.isShortVideo() && !isUseVcallPlayer) {
            PlaybackStats playStats = mPlayerHolder.getStats();
            long startTime = playStats.getStartTime();
            long videoPckTime = Math.max(playStats.getFirstVideoPacketTime() - startTime, 0);
            long audioPckTime = Math.max(playStats.getFirstAudioPacketTime() - startTime, 0);
            long firstPckTime;//首包时延 = min(音频首包时间、视频首包时间)
            // First packet delay is the smaller of the two when both are positive, otherwise the
            // larger: video 300 and audio 0 gives 300, video 200 and audio 250 gives 200.
            if (videoPckTime > 0 && audioPckTime > 0) {
                firstPckTime = Math.min(videoPckTime, audioPckTime);
            } else {
                firstPckTime = Math.max(videoPckTime, audioPckTime);
            }
            videoPckTime = Math.max(playStats.getRtmpFirstVideoTime() - startTime, 0);
            audioPckTime = Math.max(playStats.getRtmpFirstAudioTime() - startTime, 0);
            long rtmpFirstPckTime;//rtmp首包时延 = min(音频首包时间、视频首包时间)
            if (videoPckTime > 0 && audioPckTime > 0) {
                rtmpFirstPckTime = Math.min(videoPckTime, audioPckTime);
            } else {
                rtmpFirstPckTime = Math.max(videoPckTime, audioPckTime);
            }
            long tries = playStats.getReadTries();
            long eagains = playStats.getReadEagainCount();
            long eagainRatio = 0;
            // EAGAIN share in units of 1/10000: 30 EAGAINs in 1200 reads gives 250.
            if (tries > 0) {
                eagainRatio = Math.round((eagains * 10000.0) / tries);
            }
            String server = getCurrentVideoUrl();
            String[] svs = server.split(":/");
            String protocol = "";
            if (svs != null && svs.length > 0) {
                protocol = svs[0];
            }

            long duration = System.currentTimeMillis() - playStats.getStartWallTime();

            String videoResolution = mPlayerHolder.getmVideoWidth() + "x"
                    + mPlayerHolder.getmVideoHeight();
            // Callers pass 0 on a normal stop and 1 when a retry swaps sources; only 0 sends the
            // two full end reports.
            if (showViewTime == 0) {
                new BaseTracerImpl("kewl_140004")//播放结束
                        .setV("liveid2", mVideoInfo.getVideoId())//直播间号
                        .setV("playtime", playStats.getStartWallTime()/1000)//播放开始时间
                        .setV("firsttime", Math.max(playStats.getVideoRenderStartTime() - startTime, 0))//首帧时间
                        .setV("quittime", Math.max(playStats.getStopTime() - startTime, 0))//退出直播间时间
                        .setV("playendtime", Math.max(playStats.getEndTime() - startTime, 0))//播放结束时间
                        .setV("serverip", playStats.getIp())//服务器IP
                        .setV("vrecvsize", playStats.getVideoPacketSize())//视频数据响应量
                        .setV("arecvsize", playStats.getAudioPacketSize())//音频数据响应量
                        .setV("vrecvpack", playStats.getVideoPacketCount())//视频包数量
                        .setV("arecvpack", playStats.getAudioPacketCount())//音频包数量
                        .setV("blockcnt", playStats.getBufferingCount())//卡顿次数
                        .setV("blocktime", playStats.getTotalBufferingTime())//总卡顿时间
                        .setV("streamname", playStats.getHost())//流名称
                        .setV("dnstime", Math.max(playStats.getDnsEndTime() - startTime, 0))//DNS查询时间
                        .setV("connecttime", Math.max(playStats.getTcpConnectTime() - startTime, 0))//连接建立时延
                        .setV("firstpkgtime", firstPckTime)//首包时延
                        .setV("blockquittime", playStats.getLastBufferingDuration())//结束时卡顿状态
                        .setV("rtmpfirstpkg", rtmpFirstPckTime)//rtmp首包时延
                        .setV("eagain", eagainRatio)//EAGAIN占比
                        .setV("status", mVideoInfo.getVtype())  //状态
                        .setV("video_width", mPlayerHolder.getmVideoWidth())  //视频宽度
                        .report();
                DualTracerImpl.createSensorTracer("lm_stream_play")//播放结束
                        .setV("start_time", playStats.getStartWallTime())
                        .setV("end_time", System.currentTimeMillis())
                        .setV("vid", mVideoInfo.getVideoId())
                        .setV("liveroom_type", mVideoInfo.getVtype())
                        .setV("liveroom_subtype",mVideoInfo.getSubtype())//直播间类型
                        .setV("play_type", mVideoInfo.isOnline() ? 0 : 1)//播放类型
                        .setV("enter_type", (short) mStartWatchSource)//观看来源
                        .setV("average_fps", playStats.getSeekCount() == 0?0L: playStats.getExtraLatency()/playStats.getSeekCount())//平均帧率
                        .setV("first_frame_time", Math.max(playStats.getVideoRenderStartTime() - startTime, 0))//首帧时间
                        .setV("block_count", playStats.getBufferingCount())//卡顿次数
                        .setV("block_time", playStats.getTotalBufferingTime())//总卡顿时间
                        .setV("protocol_new", playStats.getSourceTag())
                        .setV("dns_time", Math.max(playStats.getDnsEndTime() - startTime, 0))//DNS查询时间
                        .setV("connect_time", Math.max(playStats.getTcpConnectTime() - startTime, 0))//连接建立时延
                        .setV("server_agent", mVideoInfo.getServerAgent())
                        .setV("server_host", playStats.getHost())//流名称
                        .setV("server_ip", playStats.getIp())
                        .setV("server_port", playStats.getPort())
                        .setV("bitrate_avg", playStats.getSeekCount() == 0?0L:playStats.getPlaybackTimeOffset()/playStats.getSeekCount())//平均码率
                        .setV("bitrate_min", playStats.getSeekCount())
                        .setV("bitrate_max", playStats.getDecodeStartTime())
                        .setV("errtype", playStats.getErrorCode())
                        .setV("errmsg", playStats.getDecodedFrames()+"")
                        .setV("user_frame_time", playStats.getVideoRenderStartTime() - initSHowTime)
                        .setV("rtt_avg", playStats.getSeekCount() == 0 ? 0L : playStats.getTrafficTotalBytes() / playStats.getSeekCount())
                        .setV("rtt_max", playStats.getFirstFrameLatency())
                        .setV("pull_pkt_lost_rate0", playStats.getSeekDuration())
                        .setV("pull_pkt_lost_rate1", playStats.getLastPlayStartTime())
                        .setV("pull_pkt_lost_rate2", playStats.getLastSeekStartTime())
                        .setV("pull_pkt_lost_rate3", playStats.getLastSeekEndTime())
                        .setV("first_frame_delay", playStats.getFirstKeyframeDelay())
                        .setV("avg_delay", Math.round(playStats.getAverageKeyframeDelay()))
                        .setV("block_1st_time", playStats.getFirstBufferingDuration())
                        .setV("block_2nd_time", playStats.getSecondBufferingDuration())
                        .setV("block_3rd_time", playStats.getThirdBufferingDuration())
                        .setV("duration", duration < 0 ? 0 : duration)
                        .setV("pull_video_resolution", videoResolution)
                        .report();
                if (playStats.getFirstKeyframeDelay() != 0 && playStats.getAverageKeyframeDelay() != 0)
                {
                    new BaseTracerImpl("kewl_140003")
                            .setV("keid", playStats.getFirstKeyframeDelay() + "," + Math.round(playStats.getAverageKeyframeDelay()))//首个关键帧时延和关键帧平均时延
                            .setV("liveid2", mVideoInfo.getVideoId())//直播间号
                            .setV("userid2", mMyUserId == null ? "" : mMyUserId)
                            .setV("streamname", playStats.getHost())//流名称
                            .report();
                }
            }
            // Error code -110 is reported as 2 and any other negative code as 1; other values pass
            // unchanged.
            int errtype = playStats.getErrorCode();
            if (errtype == -110) {
                errtype = 2;
            }
            if (errtype < 0) {
                errtype = 1;
            }
            DualTracerImpl.createSensorTracer("lm_stream_play_start")
                    .setV("vid", mVideoInfo.getVideoId())
                    .setV("play_url", getCurrentVideoUrl())
                    .setV("enter_type", (short) mStartWatchSource)//观看来源
                    .setV("start_time", playStats.getStartWallTime())
                    .setV("end_time", System.currentTimeMillis())
                    .setV("liveroom_type", mVideoInfo.getVtype())
                    .setV("liveroom_subtype", mVideoInfo.getSubtype())//直播间类型
                    .setV("play_type", mVideoInfo.isOnline() ? 0 : 1)//播放类型
                    .setV("average_fps", playStats.getSeekCount() == 0?0L: playStats.getExtraLatency()/playStats.getSeekCount())//平均帧率
                    .setV("first_frame_time", Math.max(playStats.getVideoRenderStartTime() - startTime, 0))//首帧时间
                    .setV("block_count", playStats.getBufferingCount())//卡顿次数
                    .setV("block_time", playStats.getTotalBufferingTime())//总卡顿时间
                    .setV("protocol_new", playStats.getSourceTag())
                    .setV("dns_time", Math.max(playStats.getDnsEndTime() - startTime, 0))//DNS查询时间
                    .setV("connect_time", Math.max(playStats.getTcpConnectTime() - startTime, 0))//连接建立时延
                    .setV("server_agent", mVideoInfo.getServerAgent())
                    .setV("server_host", playStats.getHost())//流名称
                    .setV("server_ip", playStats.getIp())
                    .setV("server_port", 0)
                    .setV("bitrate_avg", playStats.getSeekCount() == 0?0L:playStats.getPlaybackTimeOffset()/playStats.getSeekCount())//平均码率
                    .setV("bitrate_min", playStats.getSeekCount())
                    .setV("bitrate_max", playStats.getDecodeStartTime())
                    .setV("errtype", errtype)
                    .setV("errmsg", playStats.getDecodedFrames()+"")
                    .setV("user_frame_time", playStats.getVideoRenderStartTime() - initSHowTime)
                    .setV("rtt_avg", playStats.getSeekCount() == 0 ? 0L : playStats.getTrafficTotalBytes() / playStats.getSeekCount())
                    .setV("rtt_max", playStats.getFirstFrameLatency())
                    .setV("pull_pkt_lost_rate0", playStats.getSeekDuration())
                    .setV("pull_pkt_lost_rate1", playStats.getLastPlayStartTime())
                    .setV("pull_pkt_lost_rate2", playStats.getLastSeekStartTime())
                    .setV("pull_pkt_lost_rate3", playStats.getLastSeekEndTime())
                    .setV("first_frame_delay", playStats.getFirstKeyframeDelay())
                    .setV("avg_delay", Math.round(playStats.getAverageKeyframeDelay()))
                    .setV("block_1st_time", playStats.getFirstBufferingDuration())
                    .setV("block_2nd_time", playStats.getSecondBufferingDuration())
                    .setV("block_3rd_time", playStats.getThirdBufferingDuration())
                    .setV("duration", duration < 0 ? 0 : duration)
                    .setV("pull_video_resolution", videoResolution)
                    .report();
        }
    }
    private void reportPaidShow() {
        // Show report with type 1 for online rooms and 2 for replays; other rooms send nothing.
        int gold = 0;
        if (mPaidFetchResult != null) {
            gold = mPaidFetchResult.mGold;
        }
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isOnline()) {
            PaidBroadcastReport.reportAction((byte) 1,
                    mVideoInfo.getVideoId(), gold, mVideoInfo.getUserId());
        } else if (mVideoInfo.isReplay()) {
            PaidBroadcastReport.reportAction((byte) 2,
                    mVideoInfo.getVideoId(), gold, mVideoInfo.getUserId());
        }
    }

    public final void reportPay(byte from) {
        // The from value is the purchase outcome: 1 after a paid unlock, 3 when gold ran short.
        int gold = 0;
        if (mPaidFetchResult != null) {
            gold = mPaidFetchResult.mGold;
        }
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isOnline()) {
            PaidBroadcastReport.reportPurchaseResult(gold,
                    (byte) 1, from,
                    mVideoInfo.getVideoId(), mVideoInfo.getUserId());
        } else if (mVideoInfo.isReplay()) {
            PaidBroadcastReport.reportPurchaseResult(gold,
                    (byte) 2, from,
                    mVideoInfo.getVideoId(), mVideoInfo.getUserId());
        }
    }

    private void reportPlayerError(int errCode, int extra, int from, boolean needRetry) {
        try {
            // IM status 0 means no state machine, 1 connected, 2 disconnected. Failures while
            // building the report are caught so error handling cannot crash.
            int imStatus = 0;
            if (imStateMachine != null) {
                if (imStateMachine.getConnection().isConnected()) {
                    imStatus = 1;
                } else {
                    imStatus = 2;
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("vid=").append(mVideoInfo != null ? mVideoInfo.getVideoId() : "")
                    .append(", error=").append(errCode).append(", extra=").append(extra)
                    .append(", from=").append(from)
                    .append(", live_time=")
                    .append((System.currentTimeMillis() - mStartLiveTime) / 1000)
                    .append(", need_reconnect=").append(needRetry).append(", im=").append(imStatus)
                    .append(", url=").append(mVideoInfo != null ? mVideoInfo.getVideosrc() : "");
            BugReportUtil.reportBug(2024,
                    0, stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 观看接口调用
     */
    public final void reportStartWatch() {
        if (mVideoInfo == null || mAuthorInfo == null) {
            return;
        }

        PostALGDataUtil.LmBroadcasterData broadcasterData = new PostALGDataUtil.LmBroadcasterData();
        broadcasterData.setViewerStartInfo(mVideoInfo, mAuthorInfo, mStemFrom);
        PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
        postALGDataUtil.post(broadcasterData, "in..");
        mLmBroadcasterData.recordOldIsFollow(mAuthorInfo.isFollow);
    }

    private void reportStopCount() {
        // Sent only when at least one buffering happened. Signal strength is reported as a
        // positive number, and SIM data is added when not on Wi-Fi.
        if (null != mPlayerHolder && null != mPlayerHolder.getStats() && mPlayerHolder.getStats().getBufferingCount() > 0) {
            try {
                int strength = 0;
                String simOperator = "";
                String simOperatorName = "";
                String simCountryIso = "";
                IMNetworkHelper.IMNetworkInfo info = IMNetworkHelper.getCurrentNetworkInfo(false);
                if (info != null && info.isAvailable()) {
                    if (info.type == ConnectivityManager.TYPE_WIFI) {
                        strength = Math.abs(info.wifiStrengths);
                    } else {
                        strength = Math.abs(info.mobileStrengths);
                        SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
                        if (simInfo != null) {
                            simOperator = simInfo.simOperator;
                            simOperatorName = simInfo.simOperatorName;
                            simCountryIso = simInfo.simCountryIso;
                        }
                    }
                } else {
                    SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
                    if (simInfo != null) {
                        simOperator = simInfo.simOperator;
                        simOperatorName = simInfo.simOperatorName;
                        simCountryIso = simInfo.simCountryIso;
                    }
                }
                String liveID = "";
                if (null != mVideoInfo) {
                    liveID = mVideoInfo.getVideoId();
                }
                new BaseTracerImpl("kewl_live_caton")//播放卡顿
                        .setV("liveid2", liveID)//liveid
                        .setV("signalstrength", strength)
                        .setV("userid2", AccountManager.getInst().getCurrentUserId())
                        .setV("simoperator", simOperator)
                        .setV("simoperatorname", simOperatorName)
                        .setV("simcountryiso", simCountryIso)
                        .setV("stopcount", mPlayerHolder.getStats().getBufferingCount())
                        .setV("stoptime", mPlayerHolder.getStats().getTotalBufferingTime())
                        .report();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final void retryVideo() {
        retryLog("retryVideo");
        // Only the first retry of a run stamps the time, so needReconnect measures the budget from
        // that first failure.
        if (startRetryTime == 0) {
            retryLog("retry init time");
            startRetryTime = System.currentTimeMillis();
        }

        // The pending timeout is removed and loading shown; the holder's release then runs
        // reConnectRunnable, and without a holder no reconnect starts.
        mBaseHandler.removeCallbacks(retryTimeoutRunnable);
        showLoading(true);

        if (mPlayerHolder != null) {
            mPlayerHolder.releasePlayer(true, reConnectRunnable);
        }
    }

    public final void runPendingRunnable() {
        // Lets the queued UI actions run now.
        if (mUIInitPendingAction != null) {
            mUIInitPendingAction.raiseUpSignal(true);
        }
    }

    /**
     * 更新chat页面的信息
     */

    public final void setFragmentVideoInfo(boolean isExceptionFinish) {

        // An exceptional finish also marks the info query as finished.
        if (isExceptionFinish) {
            markQueryInfoFinish();
        }
        if (chatFragment != null) {
            setLandPlayerBottom();
            chatFragment.setVideoInfo(mVideoInfo);
        }

    }

    /**
     * 设置容器可滚动的高度
     *
     * @param height
     */
    private void setAvailableScrollHeight(int height) {
        if (mContainer != null) {
            mContainer.setAvailableScrollHeight(height);
        }
    }


    /**
     * 设置播放器视图参数
     *
     * @param width
     * @param height
     */
    private void setLandPlayerParams(final int width, final int height) {
        // Keeps the video's aspect at full window width with a third of the leftover height above.
        // For 1280x720 in a 1080x1920 window: height 607, top 437, bottom 1044.
        final float widthHeightRatio = height * 1.0f / width;
        int windowHeight = DimenUtils.getWindowHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
        params.height = (int) (DimenUtils.getWindowWidth() * widthHeightRatio);
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.topMargin = (int) ((windowHeight - DimenUtils.getWindowWidth() * widthHeightRatio) / 3f);
        params.gravity = Gravity.NO_GRAVITY;
        mLandPlayerBottom =  (int) (DimenUtils.getWindowWidth() * widthHeightRatio) + (int)((windowHeight - DimenUtils
                .getWindowWidth() * widthHeightRatio) / 3f) ;
        setLandPlayerBottom();
        mLandPlayerView.setLayoutParams(params);
    }

    private void setLooping() {
        if (mPlayerHolder != null) {
            // Only official channel rooms loop their stream.
            if (isOfficialChannelLive(mVideoInfo)) {
                mPlayerHolder.setLooping(true);
            }
        }
    }

    private void setOfficialChannelState() {
        if (imStateMachine != null && mVideoInfo != null) {
            imStateMachine.setOfficialChannel(isOfficialChannelLive(mVideoInfo));
        }
    }


    /**
     * 设置播放器回调横竖屏状态的监听是否滚动
     */
    private void setOnScreenChanged() {
        // Listens for size changes, then applies the known size at once; with a size of 0 the view
        // is left for the listener to set.
        if (mPlayerHolder != null) {

            mPlayerHolder.setmScreenChangedListener(new ScreenChangedListener(this));
            if (mPlayerHolder.getmVideoWidth() == 0 || mPlayerHolder.getmVideoHeight() == 0) {
                return;
            }
            onScreenChanged(mPlayerHolder.getmVideoWidth(), mPlayerHolder.getmVideoHeight());
            if (mLandPlayerView != null) {
                mLandPlayerView.removeAllViews();
            }
            mPlayerHolder.setParentView(mLandPlayerView);
            // Game rooms get a purple background, short videos in landscape a black one.
            if (isGameLive()) {
                mPlayingViewRoot.setBackgroundColor(0xff23094f);
            } else if (mVideoInfo.isShortVideo() && isLandScreen()) {
                mPlayingViewRoot.setBackgroundColor(0xff000000);
            }
        } else {
            if (mPlayerView != null) {
                mPlayerView.removeAllViews();
                mPlayerView.setVisibility(View.VISIBLE);
                if (mPlayerHolder != null) {
                    mPlayerHolder.setParentView(mPlayerView);
                }
            }
        }
    }


    private void setPauseVideo() {
        // With background play on, the stream is always stopped or kept per goStop; otherwise only
        // when watching live with no floating window.
        if(CalvaTraClient.getInstance().isEnableBackgroundPlay()){
            goStop();
        }else{
            if (chatFragment instanceof ChatFraWatchLive && videoSmallManager != null && !videoSmallManager.isSmallWindowShown()) {
                goStop();
            }
        }
        // vcall player
        if (isUseVcallPlayer && !CalvaTraClient.getInstance().isEnableBackgroundPlay()) {
            isStop = true;
            if (chatFragment instanceof ChatFraWatchLive && videoSmallManager != null && !videoSmallManager.isSmallWindowShown()) {
                Log.e("isUseVcallPlayer  sStop", "" + isStop);
                if (mAudienceVcallPlayer != null) {
                    mAudienceVcallPlayer.setPasuse();
                }
                onPlayerLoadingShouldShow(true);
            }
        }
    }

    /**
     * 设置播放器回调
     */
    private void setPlayCallBack() {
        // The call player takes the callbacks when it is in use and exists; otherwise the holder
        // does.
        if (getUseVcallPlayer()) {
            if (mAudienceVcallPlayer != null) {
                mAudienceVcallPlayer.setPlayerCallback(this);
                mAudienceVcallPlayer.setLoadingCallback(this);
                return;
            }
        }
        if (mPlayerHolder != null) {
            mPlayerHolder.setLoadingCallback(this);
            mPlayerHolder.setCallback(this);
            mPlayerHolder.setBufferingCallback(this);
        }
    }

    public static void start(Context context, VideoDataInfo videoInfo, Bitmap bitmap, int startSource) {
        // Delegates with no download wrapper.
        start(context, videoInfo, null, bitmap, startSource);
    }

    public static void startFromGlobal(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap bmp
            , int startSource, String key, int pos) {
        start(context, videoInfo, downloadWrapper, bmp, startSource, key, pos);
    }

    /**
     * entrance from pk result
     */
    public static void startFromPK(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap bmp
            , int startSource, int replayCardPos, byte lmStartPage, byte lmStartSource) {
        // getStartLiveIntent returns null for a null room, and then nothing starts.
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, bmp, startSource);
        if (intent == null) {
            return;
        }
        intent.setClass(context, CMVideoPlayerActivity.class);
        intent.putExtra("card_video_index", replayCardPos);
        intent.putExtra("lm_view_start_page", lmStartPage);
        intent.putExtra("lm_view_start_source", lmStartSource);
        if (downloadWrapper != null) {
            intent.putExtra("extra_player_video_download", downloadWrapper.marshall());
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    /**
     * entrance from topic detail
     */
    public static void startFromTopic(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap bmp
            , int startSource, int topicId, byte lmStartPage, byte lmStartSource) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, bmp, startSource);
        if (intent == null) {
            return;
        }
        intent.setClass(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_topic_id", topicId);
        intent.putExtra("lm_view_start_page", lmStartPage);
        intent.putExtra("lm_view_start_source", lmStartSource);
        if (downloadWrapper != null) {
            intent.putExtra("extra_player_video_download", downloadWrapper.marshall());
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    /**
     * entrance from tag detail
     */
    public static void startFromTag(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap bmp
            , int startSource, String key) {
        // The bitmap is not given to getStartLiveIntent but pushed below, so it is stored once.
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, null, startSource);
        if (intent == null) {
            return;
        }
        intent.setClass(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_key_word", key);
        if (downloadWrapper != null) {
            intent.putExtra("extra_player_video_download", downloadWrapper.marshall());
        }
        if (bmp != null) {
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(bmp));
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    public static void startCheckin(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper download
            , CheckInResult checkInResult, int startSource, byte lmViewStartSource) {
        if (videoInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.logTag, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_checkin_result", checkInResult);
        intent.putExtra("extra_stem_from", startSource);
        intent.putExtra("lm_view_start_source", lmViewStartSource);
        startPlay(context, videoInfo, intent, true);
        intent.putExtra("extra_stem_sex", -1);
        if (download != null) {
            intent.putExtra("extra_player_video_download", download.marshall());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A non-Activity context gets FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    public static void startPlay(Context context, VideoDataInfo videoInfo, Intent intent, boolean bCanStartVcall) {

        // The log line records a stack trace on every call.
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlay:   " + isRelVcallPlay(videoInfo) + "    " + Log.getStackTraceString(new Throwable ()));
        // Call-player rooms are prepared only when allowed and the SDK is not ready yet; other
        // rooms get a stream holder.
        if (isRelVcallPlay(videoInfo)) {
            if (bCanStartVcall && !AudienceVcallPlayer.sdkReady) {
                startVcallPlay(videoInfo, intent);
            }
        } else {
            startPlayHolder(context, videoInfo, intent);
        }
    }

    private void showQualitySwitch() {
        // Offers the SD tip once buffering is frequent or long: for example, with a configured
        // count of 3 the third episode qualifies, or one episode lasting the configured seconds.
        boolean bufferTooMuch = mBufferCount >= CloudConfigDefine.getBufferCount();
        boolean bufferTooLong = mLastBufferingStartTime > 0
                && SystemClock.elapsedRealtime() - mLastBufferingStartTime >= CloudConfigDefine.getBufferTimeOnce() * 1000;
        if (!bufferTooMuch && !bufferTooLong) {
            return;
        }

        if (mBufferingReport) {
            return;
        }

        // The tip needs a played URL, a room with several sources, HD currently playing, and a
        // live-watch chat fragment; it shows once per room.
        if (mVideoInfo == null || TextUtils.isEmpty(mVideoUrl)) {
            return;
        }

        if (!mVideoInfo.hasMultiVideoSource()) {
            return;
        }

        if (playQuality() != 0) {
            return;
        }

        if (!isActivityAlive())
            return;

        if (chatFragment != null && chatFragment.isWatchLive()) {
            chatFragment.showHDSwitchToast(ApplicationDelegate.getApplication().getString(R.string.audience_quality_sd_net_tip));
            mBufferingReport = true;
        }
    }

    private void showHDSwitchSuccessToast() {
        // Announces the quality now playing after a switch, HD for 0 and SD for 1.
        if (!isActivityAlive())
            return;
        if (chatFragment != null && chatFragment.isWatchLive()) {
            if (mVideoInfo == null || TextUtils.isEmpty(mVideoUrl)) {
                return;
            }

            if (playQuality() == 0) {
                chatFragment.showOfficialToast(ApplicationDelegate.getApplication().getString(R.string.audience_quality_hd_status_enabled));
            } else if (1 == playQuality()) {
                chatFragment.showOfficialToast(ApplicationDelegate.getApplication().getString(R.string.audience_quality_sd_status_enabled));
            }
        }
    }


    private void setViewScrollListener() {
        // Assumes scrollFrameLayout is set, which initPage guarantees before calling.
        scrollFrameLayout.setViewScrollListener(new PlayerScrollListener(this));
    }

    private void setSrollFrameLayoutLand(boolean isLand) {
        if (scrollFrameLayout != null) {
            scrollFrameLayout.setLandScreen(isLand);
        }
    }

    public final void setTitleInfo() {
        // Does no work beyond marking the title as set once the author info exists.
        if (isUserFinish)
            return;

        if (mAuthorInfo == null)
            return;

        isUserFinish = true;
    }

    private void showLoading(boolean bShow) {
        Log.d("IJKPlay", " multiBeamInit = showLoading " + bShow + "   " + Log.getStackTraceString(new Throwable ()));
        KewlLiveLogger.log("CMVideoPlayerFragment", "showLoading bShow + " + bShow + " isShowFragWatchEnd == " + isShowFragWatchEnd());
        // A repeat of the current state, a chat fragment that forbids loading, a dismissed page
        // and a shown end page all return before any change.
        if (mbLoadingViewShow == bShow) {
            return;
        }
        if (this.chatFragment!=null && !this.chatFragment.isAllowShowPlayerLoading()) {
            return;
        }
        if (mDimissState) {
            return;
        }
        if (isShowFragWatchEnd()) {
            return;
        }

        // Audio rooms start the watch timers at once, since they never hide a spinner.
        if (mVideoInfo != null && mVideoInfo.isAudioLive() && 0 == mLiveStartTick) {
            mLiveStartTick = System.currentTimeMillis();
            mStartForeground = System.currentTimeMillis();
            mWatchViewStartTime = System.currentTimeMillis();
            mLiveStartTime = System.currentTimeMillis();
        }

        mbLoadingViewShow = bShow;

        // The first hide per room starts all watch timers and, for online rooms with task 4 open,
        // asks for task progress and refreshes the account.
        if (!isAskFollowSend && bShow == false) {
            isAskFollowSend = true;
            mLiveStartTick = System.currentTimeMillis();
            mStartForeground = System.currentTimeMillis();
            mWatchViewStartTime = System.currentTimeMillis();
            mLiveStartTime = System.currentTimeMillis();
            if (mVideoInfo.isOnline() && TaskManager.getInstance().isNeedDoTheTask(4)) {
                TaskRequestManager.getInstance().getTaskConsumed(AccountManager.getInst().getCurrentUserId(),
                        "4", this.hashCode(), this.getHttpMsgTag());
                AccountActionSdkUtil.asyncRefreshCurrentAccount(new AccountRefreshCallback(this), this.getHttpMsgTag());
            }
        }

        if (mbLoadingViewShow) {
            // The stream spinner shows only while the stream is not playing; the call player
            // always shows it.
            if (mPlayerHolder != null && !isInPlayerPlayIng()) {
                showWatchLoading(true);
            }
            if (isUseVcallPlayer && mAudienceVcallPlayer != null) {
                showWatchLoading(true);
            }
        } else {
            showWatchLoading(false);
            onNetRequestEnd();
        }
        // The chat fragment is told the room is live when loading hides.
        setLiveState(!bShow);
    }


    public final void showWatchLoading(boolean isShow) {
        // Audio rooms never show the spinner. mVideoInfo must be set here.
        if (mVideoInfo != null && mVideoInfo.isAudioLive()) {
            isShow = false;
        }
        mbLoadingViewShow = isShow;
        Log.d("CMVideoPlayerFragment", " showWatchLoading isShow = " + isShow);
        Log.d("CMVideoPlayerFragment", " showWatchLoading = " + Log.getStackTraceString(new Throwable()));
        if (!mVideoInfo.isShortVideo()) {
            boolean Show = isShow;
            if(mIsEndState) {
                Show = false;
            }
            // Rooms that are not short videos show the spinner after an 800 ms delay, so quick
            // loads never flash it; the cover and close button follow at once.
            if (Show) {
                mHandler.postDelayed(showLoadingRunnable, 800);
            } else {
                mHandler.removeCallbacks(showLoadingRunnable);
                mWatchLoadingView.setVisibility(View.GONE);
            }
            mPrepare_animation.setVisibility(Show? View.VISIBLE : View.GONE);
            mClose.setVisibility(Show? View.VISIBLE : View.GONE);
        } else {
            mWatchLoadingView.setVisibility(View.GONE);
            mPrepare_animation.setVisibility((isShow && !mIsEndState) ? View.VISIBLE : View.GONE);
            isShowShortLoading(isShow && !mIsEndState);
            mClose.setVisibility((isShow && !mIsEndState) ? View.VISIBLE : View.GONE);
        }
        // no scroll switching while loading, enable it again afterwards.
        if (isShow) {
            setIsCanScroll(false);
            canScrollWhenLoading2Long();
        } else {
            setIsCanScroll(true);
        }
        reportOnLoading(isShow);
        // A new user sees the check-in result, and in live rooms the gift guide, once loading
        // ends.
        if (!isShow && chatFragment != null && chatFragment.getIsNew()) {
            chatFragment.showCheckInResultDialog();
        }
        if (!isShow && chatFragment != null && chatFragment.getIsNew() && chatFragment.isWatchLive()) {
            chatFragment.showWhatchLiveGiftGuide();
        }
    }

    private void setPlayerParentView() {
        // Game rooms, short videos and shop builds follow the video size; other rooms play in the
        // fixed player view.
        if (isGameLive() || isShortVideo()) {
            setOnScreenChanged();
        } else if (LVConfigManager.configEnable.is_shop) {
            setOnScreenChanged();
        } else {
            if (mPlayerView != null) {
                mPlayerView.removeAllViews();
                mPlayerView.setVisibility(View.VISIBLE);
                if (mPlayerHolder != null) {
                    mPlayerHolder.setParentView(mPlayerView);
                }
            }
        }
        // A layout change listener is added on every call.
        if (mPlayerHolder != null) {
            mPlayerHolder.addOnLayoutChangeListener(new PlayerLayoutChangeListener(this));
        }
    }

    private void setScreenSatus() {

        // Only builds with rotation enabled resize here.
        if (!LVConfigManager.configEnable.is_rotation)
            return;

        int width = DimenUtils.getScreenWidth();
        int height = DimenUtils.getScreenHeight();
        LogHelper.d("samlee", width + "-----1---");
        LogHelper.d("samlee", height + "-----2---");
        boolean isLand = ConfigurationHelper.isLandscape(getContext());
        if (isLand) {
            isLandscape = true;
            FrameLayout.LayoutParams paras = (FrameLayout.LayoutParams) mPlay_view_root_container.getLayoutParams();
            FrameLayout.LayoutParams playViewPara = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
            if (paras == null) {
                paras = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            if (playViewPara == null) {
                playViewPara = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            paras.gravity = Gravity.CENTER;
            playViewPara.gravity = Gravity.CENTER;
            // In landscape the player takes a 9:16 portrait box centered in the screen height:
            // height 1080 gives a width of 607.
            playViewPara.width = height * 9 / 16;
            playViewPara.height = ViewGroup.LayoutParams.MATCH_PARENT;

            paras.width = playViewPara.width;
            paras.height = playViewPara.height;
            mPlay_view_root_container.setLayoutParams(paras);
            mPlayerView.setLayoutParams(playViewPara);
            mPlay_view_root_container.requestLayout();
            LogHelper.d("samlee----00--", mPlay_view_root_container.getMeasuredHeight() + "----0000");
        }
    }

    private boolean showVideoSmallView() {

        // Without overlay permission it asks for it and returns true, which makes stop() skip
        // pausing; otherwise it shows the window and returns false, and stop() goes on to pause.
        if (!VideoSmallManager.hasOverlayPermission()) {
            PermissionUtil.showMissingPermissionDialog(act, PermissionUtil.PERMISSIONS_ACTION_MANAGE_OVERLAY, false, 13, null);
            return true;
        }

        if (null != videoSmallManager) {
            final int width = getPlayerShowWidth();
            final int height = getPlayerShowHeight();
            videoSmallManager.showSmallWindow(getUseVcallPlayer(), this.getMediaPlayerHolder(),
                    this.getAudienceVcallPlayer(), width,
                    height);

        }
        return false;
    }

    private void showPlayInfo(boolean show) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "showPlayInfo show: " + show);
        // The spinner is shown unless the holder already rendered its first frame. Hiding is
        // posted as HidePlayInfoRunnable.
        if (show) {

            mPlayingViewRoot.setVisibility(View.VISIBLE);
            if (mPlayerHolder != null && mPlayerHolder.getIsFirstFrame()) {
                showWatchLoading(false);
            } else {
                showWatchLoading(true);
            }

        } else {
            mBaseHandler.post(new HidePlayInfoRunnable(this));
        }
    }

    public final void setTriviaState() {
        // Trivia mode follows the room's trivia flag; nothing happens without a state machine or
        // room.
        if (imStateMachine != null) {
            if (mVideoInfo != null) {
                if (mVideoInfo.getTrivia() == 1) {
                    imStateMachine.setTriviaMode(true);
                } else {
                    imStateMachine.setTriviaMode(false);
                }
            }
        }
    }

    /**
     * Needs the paid manager. The scroll layout is flipped, the spinner hidden and the show
     * reported before the dialog opens; PaidLiveDialogCallback receives the user's choice.
     */
    private void showPaidDialog(PaidLiveFetchRequest.Result result) {
        if (mPaidLiveManager == null) {
            Log.d("PaidLiveBroadcast", "mPaidLiveManager == null, return");
            return;
        }
        Log.d("PaidLiveBroadcast", "handleFetchPaidResult, private key is empty, begin to show paid live dialog");
        if (scrollFrameLayout != null) {
            scrollFrameLayout.doViewFlipper(true);
        }
        this.showWatchLoading(false);
        this.reportPaidShow();
        mPaidLiveManager.showBroadcastDialog(mVideoInfo, mAuthorInfo, result.mDescription
                            , result.mGold, new PaidLiveDialogCallback(this));
    }

    public final void skipEndLive(VideoDataInfo info, String[] stemInfos) {

        if (mLiveRefreshPresenter != null){
            mLiveRefreshPresenter.removeReplaysBetween(stemInfos[0], info.getVideoId());
            Activity act = this.act;
            if (act != null && (act instanceof CMVideoPlayerActivity)) {
                ((CMVideoPlayerActivity)act).loadMoreVideos();
            }
        }
        onNextVideoCome(info);
    }
    public static final int PLAYER_ERROR_END_TYPE = 12;

    public static final int PLAYER_ERROR_VCALL_END_TYPE = 13;
    private static final String EXTRA_NEW_VIDEO_HOLDER = "extra_player_video_holder_";

    public void changePlayerConfig(boolean smallVideo) {
        // Animates the resize over 250 ms; VideoResizeUpdateListener moves the view per frame. It
        // needs a holder and views, and ignores repeats.
        if (mPlayerHolder == null) {
            return;
        }
        if (mRootView == null || mPlayingViewRoot == null) {
            return;
        }
        if (this.smallVideo == smallVideo) {
            return;
        }

        this.smallVideo = smallVideo;

        mPlayerHolder.requestLayout();

        mPlayingViewRoot.setBackgroundColor(Color.parseColor("#24165F"));

        final int mWindowViewWidth = mPlayingViewRoot.getWidth();
        final int mWindowViewHeight = mPlayingViewRoot.getHeight();

        final int smallVideoHeight = VcallDimensUtils.getScaledSmallThreeQuarterHeight(ApplicationDelegate.getApplication());
        final int videoHeight = VcallDimensUtils.getScaledSmallHeight(ApplicationDelegate.getApplication());
        final int smallX = VcallDimensUtils.getSmallOffset(false, ApplicationDelegate.getApplication());
        final int right = VcallDimensUtils.getScaledSmallX(ApplicationDelegate.getApplication());

        videoResizeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        videoResizeAnim.setDuration(250);
        videoResizeAnim.addUpdateListener(new VideoResizeUpdateListener(this,
                smallVideo,
                smallVideoHeight,
                videoHeight,
                smallX,
                right,
                mWindowViewWidth,
                mWindowViewHeight));
        videoResizeAnim.start();
    }

    private void whenVideoSrcEmpty() {
        // A room with no id closes the activity; other rooms query the state, except short videos,
        // which start at once.
        String vid = mVideoInfo.getVideoId();
        if (TextUtils.isEmpty(vid)) {
            act.finish();
        } else {
            if (!mVideoInfo.isShortVideo()) {
                CMVideoPlayerActivity cmVideoPlayerActivity = (CMVideoPlayerActivity) getActivity();
                if (mLiveRefreshPresenter != null && cmVideoPlayerActivity != null && cmVideoPlayerActivity.isMovedForward()) {
                    if (TextUtils.equals(cmVideoPlayerActivity.getVideoFrom(), "1") ||
                            TextUtils.equals(cmVideoPlayerActivity.getVideoFrom(), "9")) {
                        vid = mLiveRefreshPresenter.getRequestVidList2(vid);
                    }
                }
                asyncQueryVideoState(vid, mVideoInfo.getProgramme_id(), false);
            } else {
                if (!mStartPlayerAndChatRoomCalled) {
                    mStartPlayerAndChatRoomCalled = true;
                    delayStartPlayerAndChatRoom(true);
                }
            }
        }
    }

    public final void vcallPlayEnable() {
        // Leaves the flag unchanged when there is no room or when mode -1 comes with no source.
        if (mVideoInfo == null) {
            return;
        }

        if (mVideoInfo != null && mVideoInfo.getVcallPlyeyMode() == -1 &&
                StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
            return;
        }

        isUseVcallPlayer = isRelVcallPlay(mVideoInfo);
        Log.e("isUseVcallPlayer", "" + isUseVcallPlayer);
        KewlLiveLogger.log(AudienceVcallPlayer.logTag, "vcallPlayEnable  getVcallPlayer:  " + isUseVcallPlayer + " getVcallPlyeyMode: " + mVideoInfo.getVcallPlyeyMode()
                + "  isJoinRoom:  " + mVideoInfo.getIsJoinRoomVcallPlay() + "  exitVcall:  " + mVideoInfo.getIsExitBeamVcallPlay()
                + "  VcallPlayServer :  " + mVideoInfo.getIsVcallPlayServer() + "  IsIJKDecode : " + mVideoInfo.getIsVcallPlayIJKDeCode());
    }

    public void changeVideoType(int videoType) {
        // Maps room types to the type stored: 1 and 6 become 1, 4 stays 4, 8 and 9 become 8; other
        // values change nothing.
        switch (videoType) {
            case 1:
            case 6:
                switchVideoType(1);
                break;
            case 4:
                switchVideoType(4);
                break;
            case 8:
            case 9:
                switchVideoType(8);
                break;
        }
    }

    private void startPlayer(String url, boolean bReload, boolean needPlayVCall) {
        // Private streams play only when needPlayVCall is true; toPlay and onHDClick pass false.
        if (mVideoInfo != null && mVideoInfo.getIspvt() != 0 && !needPlayVCall) {
            return;
        }
        retryLog("startPlayer old:" + mVideoUrl + " new:" + url);
        mVideoUrl = url;
        markVideoPreparedRetryTimeout();

        if (!isUseVcallPlayer) {
            // Appends the current user id to "calvatra" URLs that do not already carry it. mVideoUrl
            // was stored above without it, so it keeps the URL exactly as passed in.
            if (!TextUtils.isEmpty(url) && url.startsWith("calvatra") && !url.contains("" + AccountManager.getInst().getCurrentUserId())) {
                url = url + "&uid=" + AccountManager.getInst().getCurrentUserId();
            }
            if (mPlayerHolder != null) {
                mPlayerHolder.setSrtConfig(false, AccountManager.getInst().getCurrentUserId());
                // The path is reset only when reloading a different URI; otherwise the holder
                // keeps its current stream.
                if (bReload && !mPlayerHolder.isCurrentUri(url)) {
                    String url2 = mVideoUrl;
                    if (!TextUtils.isEmpty(mVideoUrl) && mVideoUrl.startsWith("calvatra:")) {
                        url2 = mVideoUrl + "&uid=" + AccountManager.getInst().getCurrentUserId();
                    }
                    mPlayerHolder.setVideoPath(url2);
                    setPlayerParentView();
                    showLoading(true);
                    KewlLiveLogger.log("startPlayer :  uri:  " + url2);
                }
                // Online rooms play in live mode; offline ones get the chat fragment as media
                // controller.
                mPlayerHolder.setLiveMode(mVideoInfo != null && mVideoInfo.isOnline());
                if (mVideoInfo != null && !mVideoInfo.isOnline()) {
                    mPlayerHolder.setMediaController(chatFragment);
                }

            }
        }

        // Ads are not shown, since canShowAd returns false.
        if (canShowAd() && !mIsWentToPause) {
            mCanPauseForAd = true;
            showAdvertisement();
        }
        // The call player restarts the host stream and index; otherwise the holder starts.
        if (getAudienceVcallPlayer() != null && isUseVcallPlayer) {
            if (chatFragment != null) {
                getAudienceVcallPlayer().startPlay(mVideoInfo.getHostStreamId());
                int playIndex = 0;
                if (mVideoInfo.isNineVideo()) {
                    Beam9DimensUtils.NineBeamMode mode = Beam9DimensUtils.getModeByKey(mVideoInfo.getTqavtype());
                    if (!mVideoInfo.getIsJoinRoomVcallPlay()) {
                        // 九人的普通单人直播
                        mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                    }
                    playIndex = Beam9DimensUtils.fromLayoutIndex(mode, mVideoInfo.getBeamHostIndex());
                }
                getAudienceVcallPlayer().setPlayIndex(mVideoInfo.getUserId(), playIndex);
            }
        } else {
            if (mPlayerHolder != null) {
                mPlayerHolder.start();
            }
        }
        // A fresh QoS message is made for online rooms, and its state is reset so the next tick
        // refreshes it.
        if (mVideoInfo != null && mVideoInfo.isOnline() && mPlayerHolder != null) {
            mQosMsg = new LivePlayQosMsg(BaseUtils.getVersionName(act),
                    TextUtils.isEmpty(mMyUserId) ? "" : mMyUserId,
                    mVideoInfo.getVideoId(),
                    getCurrentVideoUrl(),
                    LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl())),
                    mPlayerHolder.getStats());
            mQosNeverUpdate = true;
            mQosLastReportTime = 0;
        }
    }

    public static void startShortVideo(Context context, Intent mIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper video, Bitmap bitmap, int currentpage,
                                       String from, byte showGoodsTip, byte hasHeader, int hasJumpPlay) {
        startShortVideo(context, mIntent, null, videoDataInfo, video, bitmap, currentpage, from, "",
                showGoodsTip, hasHeader, hasJumpPlay);
    }

    public static void startPlayHolder(Context activity, VideoDataInfo videoInfo, Intent it) {

        // All registered holders are released first, so only the holder for this room stays
        // registered.
        KewlPlayerVideoHolder.releaseAllHolders();

        KewlPlayerVideoHolder playerHolder = null;

        //  将当前播放的流给到新的页面显示
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideosrc()) && (videoInfo.getIspvt() == 0) && !isRelVcallPlay(videoInfo)) {
            playerHolder = new KewlPlayerVideoHolder(activity, sPlayerConfiguration, videoInfo.isShortVideo());
            if (videoInfo != null && videoInfo.getIsUseSrt()) {
                KewlLiveLogger.log(TAG, "startPlayHolder use srt");
                playerHolder.setSrtConfig(true, AccountManager.getInst().getCurrentUserId());
            }
            String uri = videoInfo.getVideosrc();
            if (videoInfo.getVideosrc().startsWith("calvatra:")) {
                uri = videoInfo.getVideosrc() + "&uid=" + AccountManager.getInst().getCurrentUserId();
            }
            playerHolder.setVideoPath(uri);
            KewlLiveLogger.log("startPlayHolder :  uri:  " + uri);
        }

        String key = "";
        if (playerHolder != null) {
            // The registered key goes into the Intent under "extra_player_video_holder_" plus the
            // video id, which is where initPlayerHolder looks for it.
            key = playerHolder.registerHolder();
            it.putExtra(EXTRA_NEW_VIDEO_HOLDER + videoInfo.getVideoId(), key);
        }
        KewlLiveLogger.log(TAG, " startPlayHolder:      playerHolder:  " + playerHolder + "   key:  " + key);
    }

    public static void startVcallPlay(VideoDataInfo videoInfo, Intent it) {
        AudienceVcallPlayer mAudienceVcallPlayer = new AudienceVcallPlayer(videoInfo.getUserId());

        int vcallMode;

        if (videoInfo.isUnionVideo()) {
            vcallMode = 3;
        } else if (videoInfo.isNineVideo()) {
            vcallMode = 8;
        } else if (videoInfo.isAudioLive()) {
            vcallMode = 10;
        } else {
            vcallMode = 0;
        }

        CommonIMLive liveSdk = null;
        if (videoInfo.getisTCLine() == 3) {
            liveSdk = FlavorUtils.createCMBeanLive(ApplicationDelegate.getApplication().getApplicationContext(),
                    AccountManager.getInst().getCurrentUserId(), videoInfo.getTCRoomId(),
                    vcallMode, false, 2, videoInfo.getIsVcallPlayIJKDeCode(), false, videoInfo.getIsPvt());
        } else {
            liveSdk = FlavorUtils.createZegoLive(ApplicationDelegate.getApplication().getApplicationContext(),
                    AccountManager.getInst().getCurrentUserId(), videoInfo.getTCRoomId(),
                    vcallMode, false, 2, videoInfo.getIsVcallPlayIJKDeCode(), videoInfo.getIsPvt());
        }

        if (liveSdk != null) {
            liveSdk.setViewerMode(true);
            liveSdk.startPlayOneStream(videoInfo.getHostStreamId(), videoInfo.getUserId());
        }

        mAudienceVcallPlayer.initAndStartSdk(liveSdk, videoInfo.getTCRoomId(),
                videoInfo.getUserId(), videoInfo.getHostStreamId(), videoInfo.getIsVcallPlayServer(),
                videoInfo.getIsVcallPlayIJKDeCode());

        String key;
        // The key is the holder prefix, "_" and the video id, stored under itself; initVcallPlayer
        // builds the same string to find it.
        key = EXTRA_VCALLPLAYER_VIDEO_HOLDER + "_" + videoInfo.getVideoId();
        mAudienceVcallPlayer.register(key);
        it.putExtra(key, key);
        KewlLiveLogger.log(TAG, " startVcallPlay:      mAudienceVcallPlayer:  " + mAudienceVcallPlayer);
    }

    private void stop() {
        // The pending reconnect is removed first. In shop builds the floating window may take
        // over, and stop() then returns without pausing.
        mBaseHandler.removeCallbacks(reConnectRunnable);
        if (LVConfigManager.configEnable.is_shop
                && activity != null
                && !activity.backPressed && showVideoSmallView()) {
            return;
        }
        setPauseVideo();
        // Resets the start-view countdown so the next visit reports again.
        ati.set(3);
    }

    private void stopReplayComment() {
        if (isActivityAlive()) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                // Clears the comment-like flag in the host Intent.
                intent.putExtra("extra_dynamic_comment_like", 0);
            }
        }
    }

    public final void switchToEndPage(int errorCode, int what, int extra, boolean bPlayOnline) {
        reportPlayerError(errorCode, what, extra, bPlayOnline);
        // Reports the error and, unless the end page shows already, ends once: end code 13 for the
        // call player's default error, otherwise 12.
        if (!isShowFragWatchEnd()) {
            //只能切换一次
            int type = (errorCode == AudienceVcallPlayer.errorDefault) ?
                    PLAYER_ERROR_VCALL_END_TYPE : PLAYER_ERROR_END_TYPE;
            switchToEndState(new VideoEndInfo(false, 1, 3), type);
        }
    }

    public final void vcallStop() {
        // Ends the user's own call through the chat fragment.
        if (chatFragment != null) {
            chatFragment.stopMyVcall(VCall.StopReason.USER_QUIT);
        }
    }

    private void unInitChatRoom() {

        // IM stats are cleared and the state machine unregistered and released before the video
        // stop notice.
        IMStats.getInstance().clear();

        if (imStateMachine != null && EventBus.getDefault().isRegistered(imStateMachine)) {
            EventBus.getDefault().unregister(imStateMachine);
        }
        if (imStateMachine != null) {
            imStateMachine.release();
        }
        imStateMachine = null;

        if (mVideoInfo != null) {
            VideoUtil.getInstance().notifyVideoStop(mVideoInfo.getVideoId());
        }
    }

    public final void updatePlayerInfo() {

        // Shown only with the debug switch on; the call player shows just its flag.
        if (isShowVideoInfoDebug() && mPlayerInfoView != null) {
            if (!isUseVcallPlayer && mPlayerHolder != null && mVideoInfo != null) {
                String accessId = "vid: " + mVideoInfo.getVideoId() + "\n";
                String parameter = "firstload: " + mDebugWaitTime + "\n";
                String version = "vcallPlay: " + isUseVcallPlayer + "\n";
                String time = "time: " + UTCTimeHelper.getStartTime(mVideoInfo.getStartTick()) + "\n";
                mPlayerInfoView.setText(accessId + parameter + version + time + mPlayerHolder.getPlayerInfoText());
            } else if (isUseVcallPlayer) {
                String version = "vcallPlay: " + isUseVcallPlayer + "\n";
                mPlayerInfoView.setText(version);
            }
        }
    }

    public final void updateWhatLiveGuideState(boolean userNewFlag) {
        // 刷新账户信息
        AccountActionSdkUtil.asyncRefreshCurrentAccount(null, getHttpMsgTag());
        // 如果此时ChatFragment起来了，更新对应的显示
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.setIsNewUser(userNewFlag);
            if (userNewFlag) {
                if (chatFragment.isWatchLive()) {
                    chatFragment.showWhatchLiveGiftGuide();
                }
            }
        }
    }

    @Override
    public boolean canAcceptVCall() {
        return mPlayerHolder != null && isInPlayerPlayIng();
    }

    public boolean canShowTreasureboxDialog() {
        LogUtils.d("Treasurebox", "【canShowTreasureboxDialog】canShowTreasureboxDialog = " + canShowTreasureboxDialog);
        return canShowTreasureboxDialog;
    }

    public void beGuardian(GuardStage.ChargeStage stage) {
        if (imStateMachine != null) {
            int type;
            // Guard types 2 and 3 are kept; every other stage becomes 1.
            switch (stage.getType()) {
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                default:
                    type = 1;
                    break;
            }
            imStateMachine.setGuardType(type);
        }
    }

    @Override
    public void onSwitchLandscape(boolean isAddKmb) {
        if (activity != null) {
            activity.backPressed = true;
        }
        if (isVCalling()
                && !isShowFragWatchEnd() && chatFragment.isWatchLive()) {
            mShouldFinishOnVCallStop = true;
            // 已经在连麦中，发送挂机消息
            chatFragment.clickVcallCloseButton();
            return;
        }
        // The close guide shows instead of leaving only in non-shop live rooms in portrait with
        // loading done.
        if (!LVConfigManager.configEnable.is_shop &&
                ConfigManager.getIns().getLiveCloseGuideShow()
                && !isShortVideo()
                && !isReplay()
                && !isShowFragWatchEnd()
                && !mbLoadingViewShow
                && chatFragment != null
                && !chatFragment.isLandScreen()
                && !isAudioLive()
        ) {
            chatFragment.showCloseGuide();
            return;
        }

        mUserStop = true;

        if (mVideoInfo != null && !mVideoInfo.isShortVideo()) {
            if (isShowFragWatchEnd()) {
                new BaseTracerImpl("kewl_90012").setV("liveid2", mVideoInfo.getVideoId()).setV("end", 2).report();
            } else {
                new BaseTracerImpl("kewl_90012").setV("liveid2", mVideoInfo.getVideoId()).setV("end", 1).report();
            }
        }

        // The exit follow prompt may take over the close.
        if (mVideoInfo != null && !mVideoInfo.isShortVideo()) {
            if (askForExitFollow()) {
                return;
            }
        }

        reportIMStats();

        Log.d("player_close", String.format("closeClick: "));
        if (act instanceof CMVideoPlayerActivity) {
            int currentPos = ((CMVideoPlayerActivity) act).getNewPosition();
            Log.d("player_close", String.format("closeClick: newpos =%d", currentPos));
            Intent intent = new Intent();
            intent.putExtra("param_currentpage", currentPos);
            act.setResult(Activity.RESULT_OK, intent);
        }
        // When isAddKmb is false a second result with "delect_last_data" replaces the page result,
        // since setResult keeps only the last value.
        if (!isAddKmb) {
            Intent liveIntent = new Intent();
            liveIntent.putExtra("delect_last_data", true);
            act.setResult(Activity.RESULT_OK, liveIntent);
        }
        act.finish();
        if (act instanceof CMVideoPlayerActivity) {
            act.overridePendingTransition(0, 0);
        }
        reportWatchLiveDisconnect(0);
    }

    public void askForHangupVCall() {
        // Shows the hang-up prompt with the text from getHangupVcallTip; mDialogVCallQuit stays
        // set while it is up.
        if (mDialogVCallQuit != null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
        builder.setMessage(getHangupVcallTip());
        builder.setPositiveButton(R.string.yes, new HangupPositiveListener(this));
        builder.setNegativeButton(R.string.no, new HangupNegativeListener(this));
        mDialogVCallQuit = builder.create();
        mDialogVCallQuit.setOnDismissListener(new HangupDismissListener(this));
        mDialogVCallQuit.setCanceledOnTouchOutside(true);
        mDialogVCallQuit.show();
    }

    public boolean enableViewPagerScroll() {
        // The pager may move only while no call runs.
        return !isVCalling();
    }

    public AnchorDialogQueryManager getAnchorDialogCacheManager() {
        return mAnchorDialogQueryManager;
    }

    @Override
    public void doCommand(VideoUtil.Command cmd, VideoUtil.CommandDelegate.Callback callback) {
        // Commands run only while the stream plays; screenshots are posted as ScreenshotTask,
        // other commands fail.
        if (mPlayerHolder == null || !isInPlayerPlayIng()) {
            doCommandCallback(callback, false, null);
            return;
        }
        switch (cmd) {
            case CMD_SCREENSHOT:
                mBaseHandler.post(new ScreenshotTask(this, callback));
                break;
            default:
                doCommandCallback(callback, false, null);
                break;
        }
    }

    public boolean getLoadingViewStatus() {
        return mbLoadingViewShow;
    }

    public ViewGroup getAnchorLoading() {
        return anchorleaveLoadingRoot;
    }

    // is paid live and show broadcast dialog
    public boolean isPaidDialogShowing() {
        return mPaidLiveManager != null && mPaidLiveManager.isBroadcastDialogShowing();
    }

    public LowMemImageView getmPrepareAnimation() {
        return mPrepare_animation;
    }

    public ScrollFrameLayout getScrollFrameLayout() {
        return scrollFrameLayout;
    }

    public boolean isQueryInfoFinish() {
        return isQueryInfoFinish;
    }

    public boolean getBLive() {
        return mBLive;
    }

    public int getComeFrom() {
        return mStemFrom;
    }

    public int getDiamondCount() { return mVideoKcoinCount; }

    public KewlPlayerVideoHolder getMediaPlayerHolder() {
        return mPlayerHolder;
    }


    public boolean getIsEndState() {
        return mIsEndState;
    }

    public boolean getDismissState() {
        return mDimissState;
    }

    public int getEndError() {
        return mEndError;
    }

    public boolean getUseVcallPlayer() {
        return isUseVcallPlayer;
    }

    public ChestManager.OnMoreActionListener getOnMoreActionListener() {
        return onMoreActionListener;
    }

    @Override
    public ViewGroup getVCallContainer() {
        return mVCallContainer;
    }

    public Bitmap getCurrentVideoFrame() {
        // Last rendered frame, or null without a holder.
        if (mPlayerHolder == null) {
            return null;
        }
        return mPlayerHolder.getLastFrame();
    }

    public Double getPalyCurrentTime() {
        // Current position from the holder, 0.0 without one.
        if (mPlayerHolder != null) {
            return mPlayerHolder.getCurrentTime();
        }
        return 0.0;
    }

    public int getFanLevel() {
        // Reads from the state machine, 0 or "" without one.
        if (imStateMachine != null) {
            return imStateMachine.getFanLevel();
        }
        return 0;
    }

    public int getGuardType() {
        if (imStateMachine != null) {
            return imStateMachine.getGuardType();
        }
        return 0;
    }

    public String getMyRewardPrivilege() {
        if (imStateMachine != null) {
            return imStateMachine.getRewardPrivilege();
        }
        return "";
    }

    public void finishStopPlayer() {
        // Stops the player as a user stop and ends any call without restarting or finishing
        // afterwards.
        if (mDimissState) {
            return;
        }
        mUserStop = true;
        stopPlayer(1);
        if (isVCalling()) {
            mShouldRestartPlayerOnVCallStop = false;
            mShouldFinishOnVCallStop = false;
            vcallStop();
        }
    }

    public boolean isShowWebViewFragment() {
        return showWebViewFragment;
    }

    public void hideWebViewFragment() {
        // Does nothing while the page or activity is going away. Closing the web view restores
        // live state and scrolling.
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        showWebViewFragment = false;
        setLiveState(true);
        setIsCanScroll(true);
        if (mWebViewFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mWebViewFragment);
            ft.commitAllowingStateLoss();
            mWebViewFragment = null;
            mH5Framlayout.setVisibility(View.GONE);
        }

        if (chatFragment != null) {
            chatFragment.hideWebView();
        }
    }

    public void hideTriviaShare() {
        // Removes the trivia share overlay and restores live state.
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(true);
        if (mTriviaShareFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mTriviaShareFragment);
            ft.commitAllowingStateLoss();
            mTriviaShareFragment = null;

            mTriviaShareLayout.setVisibility(View.GONE);
        }
        if (chatFragment != null) {
            chatFragment.hideTriviaShare();
        }
    }

    public void hideTopContributionFragment() {
        // Removes the contribution list and restores live state.
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(true);
        if (mTopContributionFra != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mTopContributionFra);
            ft.commitAllowingStateLoss();
            mTopContributionFra = null;
            mTopContributionContainer.setVisibility(View.GONE);
        }
    }

    public void hideGroupShareFragment() {
        // Removes the share picker, and scrolling is enabled even when no picker was shown.
        if (mGroupShareFragment != null) {
            mGroupShareFragment.finish();
            getSupportFragmentManager().beginTransaction().remove(mGroupShareFragment).commitAllowingStateLoss();
            mGroupShareFragment = null;
            setLiveState(true);
        }
        setIsCanScroll(true);
    }

    public AccountInfo getAuthorInfo() {
        return mAuthorInfo;
    }

    /**
     * Head lookup order: author face, author cover, room face, room small cover, then null.
     */
    public String getUserHeadUrl() {
        if (mAuthorInfo != null) {
            if (!TextUtils.isEmpty(mAuthorInfo.face)) {
                return mAuthorInfo.face;
            } else if (!TextUtils.isEmpty(mAuthorInfo.cover)) {
                return mAuthorInfo.cover;
            }
        }
        if(mVideoInfo != null) {
            if(!TextUtils.isEmpty(mVideoInfo.getUface())) {
                return mVideoInfo.getUface();
            } else if(!TextUtils.isEmpty(mVideoInfo.getSmallCover())) {
                return mVideoInfo.getSmallCover();
            }
        }
        return null;
    }

    public int getUserAnchorLevel() {
        // Author level, 0 without author info.
        if (mAuthorInfo != null) {
            return mAuthorInfo.anchorLevel;
        }
        return 0;
    }

    public IMStateMachine getImStateMachine() {
        return imStateMachine;
    }

    public void initPlayerHolder(boolean useHolder) {
        // The call player path builds or takes the call player and shows loading. Otherwise a
        // holder handed over under "extra_player_video_holder_" plus the id is taken from the
        // registry before a new one is made.
        onNetRequestStart();

        KewlLiveLogger.log("CMVideoPlayerFragment", "initPlayerHolder   isUseVcallPlayer\uff1a  "+String.valueOf(isUseVcallPlayer));
        if (isUseVcallPlayer) {
            initVcallPlayer(mVideoInfo);
            onPlayerLoadingShouldShow(true);
            mVCallContainer.addOnLayoutChangeListener(new VCallLayoutListener(this));
        } else {
            releaseVcallPlayer();
            // a holder handed over from the previous screen is reused when present
            String playeHolderName = getIntent().getStringExtra("extra_player_video_holder_"
                    + mVideoInfo.getVideoId());
            if(playeHolderName != null){
                mPlayerHolder = KewlPlayerVideoHolder.removeManagedHolder(playeHolderName);
            }
            KewlLiveLogger.log("CMVideoPlayerFragment"," CMFRA  initPlayerHolder start   playeHolderName:  "+String.valueOf(playeHolderName)
                    +" holder this : "+String.valueOf(mPlayerHolder)+"   Fragment this  : "+String.valueOf(this));

            if (mPlayerHolder == null) {
                mPlayerHolder = new KewlPlayerVideoHolder(act, sPlayerConfiguration,
                        mVideoInfo != null && mVideoInfo.isShortVideo());
            }
            // initPage passes false and the callbacks are set later; the call-stop restart passes
            // true.
            if (useHolder) {
                setPlayCallBack();
            }
            if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideosrc()) &&
                    mVideoInfo.getIspvt() == 0 ){
                String uri = null;
                // For "calvatra:" sources the current user id is appended. For example,
                // "calvatra:abc?x=1" with uid 42 becomes "calvatra:abc?x=1&uid=42".
                if(mVideoInfo.getVideosrc().startsWith("calvatra:")){
                    uri = mVideoInfo.getVideosrc() + "&uid=" + AccountManager.getInst().getCurrentUserId();
                }else{
                    uri = mVideoInfo.getVideosrc();
                }
                if(!mPlayerHolder.isCurrentUri(uri)) {
                    mPlayerHolder.setVideoPath(uri);
                }
                KewlLiveLogger.log("initPlayerHolder :  uri:  "+String.valueOf(uri));
            }
            setPlayerParentView();

        }
    }

    public void initChatView() {

        // The chat fragment comes from the SDK interface; without one the activity closes.
        KewlLiveLogger.log("CMVideoPlayerFragment", " initChatView mVideoInfo = " + mVideoInfo + "  mVideoInfo.captureUrl "+mVideoInfo.getCaptureUrl());
        CalvaTraLiveInterface calvaTraInterface = CalvaTraClient.getInstance().getCalvaTraInterface();
        if(calvaTraInterface != null){
            chatFragment = calvaTraInterface.getChatFra(mVideoInfo);
        }
        if(chatFragment == null){
            //error
            getActivity().finish();
            return;
        }

        // Online rooms that are not short videos get the call delegate and listeners; the new-user
        // guide runs only without a check-in result and with the gift guide off.
        if (!mVideoInfo.isShortVideo() && mVideoInfo.isOnline()) {
            chatFragment.setVCallDelegate(this);
            chatFragment.setmIsLandScreenEnable(isLandScreen());
            chatFragment.setShowTaskShareToast(mStemFrom == 24);
            chatFragment.setIVCallUIListener(new VCallUiListener(this));
            chatFragment.setHasPelmeNia(mVideoInfo.getCoin_task() == 1);

            // test account on the debug server: simulate a delayed request
            if(AccountManager.getInst().getCurrentUserId().equals("100000000000000000")&&CommonConflict.DEBUG_SERVER_ENV && !mVideoInfo.isNineVideo()&& !mVideoInfo.isUnionVideo()) {
                Random random = new Random();
                int delay = random.nextInt(2000);
                Log.i("xyz","\u6a21\u62df\u8bf7\u6c42\u63a5\u53e3\u65f6\u95f4 "+delay);
                mHandler.postDelayed(new DelayedStartTask(this), delay);
            }else if(mVideoInfo.isNineVideo()|| mVideoInfo.isUnionVideo()){
                // nine and union videos skip the new user guide
            }else {
                boolean whatchLiveGiftGuide = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                        .getWhatchLiveGiftGuide();
                Activity act = this.act;
                if (act instanceof CMVideoPlayerActivity
                        && ((CMVideoPlayerActivity) act).getCheckInResult() == null && !whatchLiveGiftGuide) {
                    doNewUserGuide();
                }
            }
        } else if (LVConfigManager.configEnable.is_shop) {
            chatFragment.setmIsLandScreenEnable(isLandScreen());
        }

        // The callbacks and header are set before the commit so the fragment starts with full room
        // info.
        setFragmentVideoInfo(false);
        chatFragment.setChatFraCMCallBack(this);
        chatFragment.setChatRoomMsgListener(this);
        chatFragment.setChatFraCMForwardIntent(this);
        chatFragment.setChatFraBaseCallBack(this);
        refreshChatInfo();
        chatFragment.setAnchorDialogCacheManager(mAnchorDialogQueryManager);
        chatFragment.setCMVideoPlayerFraDelegate(new PlayerFraDelegate(this));
        chatFragmentCommit();
        // Chat fragments of the base type get a bulletin presenter.
        if (chatFragment instanceof ChatFraBase) {
            new BulletinPresenter2((ChatFraBase) chatFragment, mBaseHandler);
        }
    }

    /**
     * Rebuilds the IM session for this room: stats are cleared, any old machine released, then a
     * new one started with the user and room ids. The online room join happens only if already
     * connected.
     */
    public void initChatRoom() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine = " + imStateMachine+" mVideoInfo = "+mVideoInfo);

        IMStats.getInstance().clear();
        IMStats.getInstance().registerInit();

        if (imStateMachine != null) {
            imStateMachine.release();
            imStateMachine = null;
        }
        if (chatFragment == null) {
            getActivity().finish();
            return;
        }
        imStateMachine = new IMStateMachine(act, chatFragment, this,
                mVideoInfo.isOnline(), false,usingCMIM());
        imStateMachine.init();
        setTriviaState();
        // screen clearing is disabled for audio lives
        if (isBeamAudio() || isAudioLive()) {
            setCanScreenClear(false);
        }
        imStateMachine.startLiveSession(AccountManager.getInst().getAccountInfo().uid,
                mVideoInfo.getVideoId(),
                AccountManager.getInst().getAccountInfo().nickname,
                AccountManager.getInst().getAccountInfo().face,
                mVideoInfo.getUserId(),
                mVideoInfo.getUname(),
                AccountManager.getInst().getAccountInfo().isVerified,
                usingCMIM(),
                mVideoInfo.getProgramme_id());
        imStateMachine.setAnchorVideo(mVideoInfo.getUserId(), mVideoInfo.getVideoId(), true);
        imStateMachine.setSceneType(NearbyJoinManager.getInstance().isVideoNearby(mVideoInfo) ? 1 : 0);
        imStateMachine.setSource(getSource2());
        imStateMachine.setLiveMode(getSource());
        imStateMachine.setLiveRoomTag(mVideoInfo == null ? "" : mVideoInfo.getIdscore());
        setOfficialChannelState();

        if(mVideoInfo.isOnline()){
            if (imStateMachine.getIMClient().isConnected()) {
                IMStats.getInstance().recordConnectedAtEntrance(usingCMIM() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun,
                        mVideoInfo.getVideoId(), true);
                imStateMachine.initLive(AccountManager.getInst().getAccountInfo().uid, mVideoInfo.getVideoId(),
                        AccountManager.getInst().getAccountInfo().nickname, AccountManager.getInst().getAccountInfo().face,
                        AccountManager.getInst().getAccountInfo().isVerified,usingCMIM());
            }else {
                IMStats.getInstance().recordConnectedAtEntrance(usingCMIM() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun,
                        mVideoInfo.getVideoId(), false);
            }
        }
        VideoUtil.getInstance().notifyVideoStart(mVideoInfo.getVideoId(), mVideoInfo.getUserId(),
                mVideoInfo.isOnline(), this);
    }

    public boolean isInPlayerPlayIng() {
        // Asks the player in use whether it plays.
        if (isUseVcallPlayer) {
            return getAudienceVcallPlayer() != null && getAudienceVcallPlayer().isPlaying();
        }

        return mPlayerHolder != null && mPlayerHolder.isPlaying();
    }

    public int getShowCategory() {
        if (mVideoInfo != null) {
            return mVideoInfo.getShowCategory();
        }
        return 0;
    }

    /**
     * Switch state 4 reports 4; otherwise a positive show category, else mStemFrom. getSource2
     * skips the switch check.
     */
    public int getSource() {
        CMVideoPlayerActivity playerActivity = (CMVideoPlayerActivity)getActivity();
        if (playerActivity != null && playerActivity.mSwitchState == 4) {
            return 4;
        }
        int showCategory = getShowCategory();
        if (showCategory > 0) {
            return showCategory;
        }
        return mStemFrom;
    }

    public int getSource2() {
        int showCategory = getShowCategory();
        if (showCategory > 0) {
            return showCategory;
        }
        return mStemFrom;
    }

    public ILiveContext getLiveContextImpl() {
        if (chatFragment != null) {
            return chatFragment.liveContext;
        }
        return null;
    }

    public int getPlayerShowWidth() {
        return mPlayerShowWidth;
    }

    public int getPlayerShowHeight() {
        return mPlayerShowHeight;
    }

    public Intent getPreviousIntent() {
        return this.getIntent();
    }

    public boolean isOfficialChannelLive(VideoDataInfo info) {
        return (info != null && info.isOfficialChannelLive());
    }

    public void markQueryInfoFinish() {
        isQueryInfoFinish = true;
    }

    public AudienceVcallPlayer getAudienceVcallPlayer() {
        return mAudienceVcallPlayer;
    }

    public ChatFraSdk getChatFragment() {
        return chatFragment;
    }

    public UpLiveHeartBeatStat getUpLiveHeartBeatStat() {
        return upLiveHeartBeatStat;
    }

    public VideoDataInfo getPlayerVideoInfo() {
        return mVideoInfo;
    }

    public MultiBeamInit getBeamInitData() {
        return multiBeamInit;
    }

    public BeamClient getBeamClient() {
        // Needs the call player; throws without one.
        return mAudienceVcallPlayer.getBeamClient();
    }

    public void notifyVcallUiInitialized() {
        if (multiBeamInit != null) {
            multiBeamInit.notifyUiInitialized();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Stamps creation before the base class runs.
        mDebugCreateTime = System.currentTimeMillis();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Fragment fragment = chatFragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onAudioMsg(GroupAudioOperMsgContent groupAudioOperMsgContent) {
        ChatFraSdk chatFraSdk = chatFragment;
        if (chatFraSdk != null) {
            chatFraSdk.getAudioMsg(groupAudioOperMsgContent);
        }
    }


    // The chat layer's back press goes the page's back way.
    @Override
    public void onBackPressed() {
        // Sends the chat layer's back to the page's back handling.
        onBackPressedFragment();
    }

    /*
     * --------------------------处理back事件--------------------------
     * */
    public void onBackPressedFragment() {

        // Back closes the innermost layer first: whisper panel, trivia share, web view, plate,
        // then a running call, before lists and the leave prompt.
        if (chatFragment != null) {
            //如果私聊弹窗是打开的
            if (chatFragment.isWhisperPanelShowing()) {
                //如果ChatFragment存在，那么就关闭私聊弹窗
                if (chatFragment != null) {
                    chatFragment.onWhisperFraBackPress();
                }
                return;
            } else if (chatFragment.isShowTriviaShare()) {
                //关闭答题的分享
                hideTriviaShare();
                return;
            } else if (isShowWebViewFragment()) {
                hideWebViewFragment();
                return;
            } else if (chatFragment.isPlateShow()) {
                chatFragment.hidePlateH5();
                chatFragment.hidePlateH5();
                return;
            } else if (isVCalling()) {
                //视频通话，退出视频通话
                mShouldFinishOnVCallStop = true;
                chatFragment.clickVcallCloseButton();
                return;
            }
        }
        //如果我的礼物贡献榜
        if (mTopContributionFra != null && mTopContributionFra.isShow()) {
            hideTopContributionFragment();
            return;
        }
        //如果是分享组件的弹窗
        if (mGroupShareFragment != null && mGroupShareFragment.isShow()) {
            hideGroupShareFragment();
            return;
        }
        // 判断是否展示退出询问框
        //如果视频不为空，并且正在直播，提示退出直播，不管是关闭直播还是退出直播
        if (mVideoInfo != null && mVideoInfo.isOnline() && mbIsLiving) {
            if (!askForExitFollow()) {
                askForCancelLive();
            }
            return;
        } else {//非直播的，可被退回退出的逻辑
            //如果聊天框存在
            if (chatFragment != null) {
                //如果动态布局存在并且处于模式1或2
                if (chatFragment.getDynamicBottomLayout() != null && (chatFragment.getDynamicBottomLayout().inputState == 1 || chatFragment.getDynamicBottomLayout().inputState == 2)) {
                    //关闭动态布局
                    chatFragment.getDynamicBottomLayout().setInputState(0);
                    return;
                } else if (chatFragment.getCommentsParent() != null && chatFragment.getCommentsParent().getVisibility() == View.VISIBLE) {
                    //如果聊天列表显示
                    chatFragment.onCommentLayoutBack();
                    return;
                } else if (chatFragment.isGiftRankParentShow()) {
                    //如果打赏排行榜显示
                    chatFragment.onGiftRankBack();
                    return;
                }
            }
            //关闭H5
            if (mWebViewFragment != null && mWebViewFragment.isShow()) {
                hideWebViewFragment();
                return;
            }
        }
        //标记为用户主动退出
        mUserStop = true;
        //退出直播
        if (act != null) {
            act.setResult(Activity.RESULT_OK);
            act.onBackPressed();
        }
    }


    @Override
    public void onBeforeStartVCall() {
        // show vcall url stream
        KewlLiveLogger.log("CMVideoPlayerFragment", "onBeforeStartVCall()");
        //禁止滚动
        if (mContainer != null) {
            mContainer.setIsCanScroll(false);
        }
        if (mPlayerView != null) {
            mPlayerView.setVisibility(View.GONE);
            mPlayerView.removeAllViews();
        }
        stopPlayer(1);
        //显示VCall播放器容器
        mVCallContainer.setVisibility(View.VISIBLE);
        mShouldRestartPlayerOnVCallStop = true;
        //隐藏播放器信息
        if (mPlayerInfoView != null) {
            mPlayerInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBufferingEnd() {
        Log.e("buffer_stat", "onBufferingEnd");
        if (mLastBufferingStartTime > 0) {
            Log.e("buffer_stat", "onBufferingEnd bufferTime: " + (SystemClock.elapsedRealtime() - mLastBufferingStartTime));
            showQualitySwitch();
            mLastBufferingStartTime = 0;
        }
    }

    @Override
    public void onBufferingStart() {
        Log.e("buffer_stat", "onBufferingStart");
        if (mLastBufferingStartTime > 0) {
            //连续两次开始缓冲时，先结束上一次
            onBufferingEnd();
            return;
        }
        mBufferCount++;
        Log.e("buffer_stat", "onBufferingStart mBufferCount :" + mBufferCount);
        mLastBufferingStartTime = SystemClock.elapsedRealtime();
        showQualitySwitch();
    }

    @Override
    public void onJoinChatroomMsg(JoinChatroomMsgContent chatroomMsgInfo) {
        Log.d("CMVideoPlayerFragment","onChatRoomMsg name: " + chatroomMsgInfo.getName() + ", logo: " + chatroomMsgInfo.getLogo() + ", uid: " + chatroomMsgInfo.getUid());
        if(mPaidLiveDanmakuContainerView == null || mPaidLiveManager == null) {
            return;
        }
        //付费直播时显示进场弹幕
        if(mVideoInfo != null && mVideoInfo.getIspvt() == 1
                && mPaidLiveManager.isBroadcastDialogShowing() && mVideoInfo.isOnline()) {
            mPaidLiveManager.addGuestJoinDanmaku(chatroomMsgInfo);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLandPlayerView == null || mPlayerHolder == null || !(LVConfigManager.configEnable.is_shop || isGameLive())) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
            if (LVConfigManager.configEnable.is_shop) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ApplicationDelegate.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                final int screenWidth = params.height = displayMetrics.heightPixels;
                params.width = screenWidth *16/9;
                params.topMargin = 0;
                params.gravity = Gravity.CENTER;
            } else {
                params.height = LayoutParams.MATCH_PARENT;
                params.width = LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
            }
            mLandPlayerView.setLayoutParams(params);
            setSrollFrameLayoutLand(true);
        } else {
            // Portrait goes back to the aspect-fit box.
            setLandPlayerParams(mPlayerHolder.getmVideoWidth(), mPlayerHolder.getmVideoHeight());
            setSrollFrameLayoutLand(false);
        }
    }

    public void onConnect(boolean connect) {
        // Reconnects the IM for online rooms; needs the room and the state machine.
        if (connect && mVideoInfo.isOnline()) {
            imStateMachine.reconnect();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The normal-exit flag is false while the page lives and set true in onDestroy.
        super.onCreate(savedInstanceState);
        mPaidLiveManager= new PaidLiveManager(mBaseHandler, getActivity());
        mLiveRefreshPresenter = new LiveRefreshPresenter(new LiveRefreshCallback(this));
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setWatchLiveNormalExit(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /*
     * -----------------------------processing on onCreateView------------------------------
     * */

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //宿主activity为CMVideoPlayerActivity
        activity = (CMVideoPlayerActivity) getActivity();
        //activity_player 布局
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.activity_player, container, false);
            mPrepare_animation = (LowMemImageView) mRootView.findViewById(R.id.img_watch_loading_preview);
            mPrepare_animation_floor = (LowMemImageView) mRootView.findViewById(R.id.img_watch_loading_floor);
            mPlay_view_root_container = (PlayerViewRoot) mRootView.findViewById(R.id.play_view_root_container);

            mWatchLoadingView = (CircleRotateLoadingView) mRootView.findViewById(R.id.loading_watch);
            loadingParyer = (ProgressBar) mRootView.findViewById(R.id.loading_paryer);

            mClose = mRootView.findViewById(R.id.img_close);
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSwitchLandscape(true);
                }
            });
            initPage();
            if(LVConfigManager.configEnable.is_shop) {
                videoSmallManager =  new VideoSmallManager(getContext().getApplicationContext(), mVideoInfo,mOnVideoClickListener);
                VideoSmallManagerUtils.getInstance().setVideoSmallManager(videoSmallManager);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // A dismissed page only cancels its short-video cache.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "onDestroy, mDimissState = " + mDimissState);
        mPrepare_animation_floor.setImageBitmap(null);
        mPrepare_animation.setImageDrawable(null);

        if (mDimissState) {
            // cancel the short video cache.
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                VideoCacheMgr.getInstance(act.getApplicationContext()).cancel(mVideoInfo.getVideosrc());
            }
            return;
        }

        // The chat callbacks are removed, the room destroyed, and the floating window hidden.
        if (chatFragment != null) {
            chatFragment.setChatFraCMCallBack(null);
            chatFragment.setChatFraCMForwardIntent(null);
        }

        destroy();
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setWatchLiveNormalExit(true);

        if (videoSmallManager != null) {
            videoSmallManager.hide();
        }
        VideoSmallManagerUtils.getInstance().setVideoSmallManager(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the danmaku manager and drops the paid manager.
        if (mPaidLiveManager != null) {
            mPaidLiveManager.releaseDanmakuManager();
            mPaidLiveManager = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /*
       ================================================监听关闭当前页面的事件=================================================
    * */
    public void onEventMainThread(VideoPlayerEvent event) {
        // Type 1 closes any page; type 2 only the page showing that video id.
        if (event == null) {
            return;
        }
        if (event.getType() == 1) {
            reportWatchLiveDisconnect(0);

            quit();
        } else if (event.getType() == 2 && !TextUtils.isEmpty(event.getVid())) {
            if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideoId())) {
                if (event.getVid().equals(mVideoInfo.getVideoId())) {
                    reportWatchLiveDisconnect(0);
                    quit();
                }
            }
        }
    }


    @Override
    public long onGetPlayDelay() {
        return getMediaPlayerHolder().getCurrentKeyFrameDelayMS();
    }

    public boolean onHDClick(final boolean hdClicked) {
        // Without network the room ends with code 12. Otherwise HD switches to the small source
        // and SD to the main, after the old stream's end stats are sent.
        if (!NetworkMonitor.networkConnected()) {
            reportPlayerError(-1, -1, -1, false);
            switchToEndState(new VideoEndInfo(false, 1, 3), 12);
            return false;
        }
        String url = null;

        if (playQuality() == 0) {
            url = mVideoInfo.getSmallsource();
        } else if (1 == playQuality()) {
            url = mVideoInfo.getVideosrc();
        }
        if (StringUtil.isEmpty(url)) {//failed
            return false;
        }
        mBufferCount = 0;
        mHDSwitchClicked = true;
        reportOnVideoEnd(0);
        startPlayer(url, true, false);
        return true;
    }


    @Override
    public void onIMUpdataBeamInfo(String msg, int version) {
        //获取连麦的版本号
        ChatFraSdk chatFraSdk = chatFragment;
        if (chatFraSdk != null) {
            if (chatFraSdk.onHeartNeedReQuestBeamInfo(msg, version, "", 0, true)) {
                MultiBeamInit.queryFromOuter(multiBeamInit);
            }
        }
    }

    @Override
    public void onJoin(boolean result) {
        if (result) {
            mEverJoinedChatroom = true;
        }
    }

    @Override
    public void onLiveStop(int event, String source, int type) {
        if (mVideoInfo != null && mVideoInfo.isOnline() && !isShowFragWatchEnd()) {
            if (imStateMachine != null) {
                imStateMachine.exitRoom(mVideoInfo.getUserId(), mVideoInfo.getVideoId(), false);
            }
            if (type == 7 && !TextUtils.isEmpty(source)) {
                try {
                    mServerCode = Integer.parseInt(source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mbIsLiveStoppedSuccess = true;
            int reason = 3;
            if (event == 0) {
                reason = 1;
            }
            switchToEndState(new VideoEndInfo(true, event, reason), type);
        }
    }

    public void onNextVideoCome(VideoDataInfo videoDataInfo) {
        // Ignored during a call. Landscape returns to portrait, the old room exits, the programme
        // id carries over, and NextVideoStartTask starts the new room.
        if (!isVCalling() && isActivityAlive()) {
            if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            onExitLiveRoom();

            mAuthorInfo = null;
            isChatFraFinish = false;
            mAnchorDialogQueryManager = null;

            int programmeId = mVideoInfo.getProgramme_id();
            if (programmeId > 0) {
                videoDataInfo.proxy.access_programme_id(programmeId, 2);
                videoDataInfo.build();
            }

            // update new video data
            mVideoInfo = videoDataInfo;
            mBaseHandler.post(new NextVideoStartTask(this));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPause ");

        // A user stop releases the call player.
        if (mDimissState) {
            return;
        }

        if (mUserStop) {
            if (isUseVcallPlayer && mAudienceVcallPlayer != null) {
                mAudienceVcallPlayer.releasePlayer();
            }
        }
    }

    @Override
    public void onPlayerEnd() {
        //点播视频结束，展示结束界面
        if (mVideoInfo != null && !mVideoInfo.isOnline() && !mVideoInfo.isShortVideo()) {
            onReplayEnd();
        }
        //直播结束，检测
        if (mVideoInfo != null && mVideoInfo.isOnline()) {
            mBaseHandler.postDelayed(mLiveStatusChecker, getLiveStatusCheckDelay());
        }
        //短视频，重新播放
        if (mVideoInfo != null && !mVideoInfo.isOnline() && mVideoInfo.isShortVideo()) {
            if (!NetworkUtil.isNetworkAvailable(act)) {
                mBaseHandler.post(new NetworkUnavailableTask(this));
            } else {
                if (!mLeaveLiveRoom) {
                    if (mPlayerHolder != null && !mPlayerHolder.isPlaying()) {
                        mPlayerHolder.start();
                        if (act != null && !act.isFinishing() && !act.isDestroyed() && act instanceof CMVideoPlayerActivity
                                && ((CMVideoPlayerActivity) act).isAutoPlayShortVideo()) {
                            ((CMVideoPlayerActivity) act).autoPlayAndLoop();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerError(int i, int i2) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerError = what " + i + " extra == " + i2);
        retryLog("onPlayerError = what " + i + " extra == " + i2);
        KewlPlayerVideoHolder kewlPlayerVideoHolder = this.mPlayerHolder;
        if (!(kewlPlayerVideoHolder == null || kewlPlayerVideoHolder.getStats() == null)) {
            this.mPlayerHolder.getStats().setErrorWhat(i);
            this.mPlayerHolder.getStats().setErrorExtra(i2);
        }
        if (!this.mDimissState) {
            VideoDataInfo videoDataInfo = this.mVideoInfo;
            if (videoDataInfo == null || !videoDataInfo.isShortVideo()) {
                // Call player errors: default or closed room fall back to the stream player,
                // timeouts too unless the host left, others end the room.
                if (isUseVcallPlayer) {
                    if (i == AudienceVcallPlayer.errorDefault || i == AudienceVcallPlayer.errorRoomClosed) {
                        vcallPlayToIJKPlayer(true, i);
                    } else if (i == AudienceVcallPlayer.errorTimeout && this.chatFragment != null) {
                        if (!this.chatFragment.mIsAnchorLeave) {
                            vcallPlayToIJKPlayer(true, AudienceVcallPlayer.errorTimeout);
                        }
                    } else {
                        switchToEndPage( i, i2, 1, needReconnect());
                    }
                    return;
                } else {
                    // Stream errors: -110 retries when reconnect is allowed and IM is connected;
                    // -10000 retries when allowed; others end the room.
                    IMStateMachine imStateMachine;
                    if (!(i != -110 || isShowFragWatchEnd() || !needReconnect() || (imStateMachine = this.imStateMachine) == null || !imStateMachine.getConnection().isConnected())) {
                        retryVideo();
                    } else if (i == -10000 && needReconnect()) {
                        retryVideo();
                    } else {
                        switchToEndPage( i, i2, 1, needReconnect());
                    }
                }
            }
            else{
                showLoading(true);
                return;
            }
        }else {
            return;
        }
        // The failure report with kid 1 online, 2 replay, 3 short is sent only on the stream
        // player path.
        long currentTimeMillis = System.currentTimeMillis() - this.mTickPlayStartRequest;
        if (this.mVideoInfo != null) {
            DualTracerImpl.createSensorTracer("kewl_140002").setV("kid", this.mVideoInfo.isOnline() ? "1" : !this.mVideoInfo.isShortVideo() ? "2" : "3").setV("status", "2").setV("wtime", currentTimeMillis).setV("errno", i).setV("errmsg", i + "," + i2).setV("liveid2", this.mVideoInfo.getVideoId()).setV("streamname", getHostName(getCurrentVideoUrl())).setV("serverip", LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl()))).report();
        }
    }

    @Override
    public void onPlayerInfo(int i, int i2) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerInfo = what " + i + " extra == " + i2);
        if (this.chatFragment == null) {
            return;
        }
        if (i == 701) {
            if (this.chatFragment instanceof ChatFraReplay) {
                ProgressBar progressBar = this.loadingParyer;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            ChatFraSdk chatFragment = this.chatFragment;
            if (chatFragment != null ) {
                VideoDataInfo videoinfo =this.mVideoInfo;
                if(videoinfo!=null) {
                    chatFragment.notifyStatusEvent("buffering_begin", videoinfo.getUserId());
                }
            }
            mBaseHandler.postDelayed(mLiveStatusChecker, getLiveStatusCheckDelay());
        } else if (i == 702) {
            if (this.chatFragment instanceof ChatFraReplay) {
                ProgressBar progressBar2 = this.loadingParyer;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(View.GONE);
                }
            }
            mBaseHandler.removeCallbacks(mLiveStatusChecker);
            ChatFraSdk chatFragment2 = this.chatFragment;
            if (chatFragment2 != null ) {
                VideoDataInfo videoinfo =this.mVideoInfo;
                if(videoinfo!=null) {
                    chatFragment2.notifyStatusEvent("buffering_end", videoinfo.getUserId());
                }
            }
        }
    }


    @Override
    public void onPlayerLoadingShouldShow(boolean bShow) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onPlayerLoadingShouldShow bShow = "+bShow);
        Log.d("IJKPlay", " onPlayerLoadingShouldShow = bShow" + bShow + "  CMPlayFra:  " + this);
        if (isUseVcallPlayer && !bShow) {
            Log.d(" multiBeamInit", "onPlayerLoadingShouldShow = isUseVcallPlayer" + isUseVcallPlayer + "  multiBeamInit.objParam:  " + multiBeamInit.positionResult);
            this.mVCallContainer.setVisibility(View.VISIBLE);
            this.mHandler.sendMessage(this.mHandler.obtainMessage(301));
        }
        showLoading(bShow);
        // A finished HD switch shows its toast.
        if (mHDSwitchClicked && !bShow) {
            mHDSwitchClicked = false;
            showHDSwitchSuccessToast();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        Fragment fragment = this.chatFragment;
        if (fragment != null) {
            fragment.onRequestPermissionsResult(i, strArr, iArr);
        }
    }
    @Override
    public void onPlayerPlayingTick(long current, long total) {
        // Skipped for dismissed pages, pager scrolling, or the call player.
        if (!(this.mDimissState || (this.mContainer != null && this.mContainer.isScrolling()) || isUseVcallPlayer)) {
            CMVideoPlayerActivity activity;
            if (getActivity() == null) {
                activity = null;
            } else {
                activity = (CMVideoPlayerActivity) getActivity();
            }
            VideoDataInfo vi = activity != null ? activity.getVideoInfo() : null;
            UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).tickWatchLiveTimeAndTrack(current, getSource2(),vi == null ? "" : vi.getUserId());
            Log.d("CMVideoPlayerFragment", " onPlayerPlayingTick current = " + current + " total = " + total);
            long oldVal = this.mLastKickVal;
            // The play time sent to IM is the start tick in seconds × 1000 plus the position: 1000
            // s and 5000 ms give 1005000, sent only when it changes.
            long val= this.mVideoInfo.getStartTick() * 1000L + current;
            if(oldVal != val){
                if(this.imStateMachine !=null) {
                    this.imStateMachine.onPlayTimeUpdate(val);
                }
            }
            this.mLastKickVal = val;
            if (this.mPlayerHolder.isPlaying()&& current >=0 && total > 0) {
                this.mHandler.sendMessage(this.mHandler.obtainMessage(201, (int) (current / 1000), (int) (total / 1000)));
            }
            this.mHandler.sendMessage(this.mHandler.obtainMessage(301));
            if (this.mPlayerHolder != null && this.mPlayerHolder.isPlaying()) {
                this.mPlayerHolder.bindStatsToPlayer();
                PlaybackStats stats = this.mPlayerHolder.getStats();
                if (stats == null) {
                    return;
                }
                // Each tick adds one to the tick counter, the frame rate to the rate sum, and the
                // bitrate to the bitrate sum, while tracking the highest and lowest bitrate (0
                // means unset).
                stats.setSeekCount(stats.getSeekCount() + 1);
                stats.setExtraLatency((long) (stats.getExtraLatency() + stats.getVideoOutputFps()));
                stats.setPlaybackTimeOffset(stats.getPlaybackTimeOffset() + stats.getTrafficBitrate());
                if (stats.getTrafficBitrate() > stats.getDecodeStartTime()) {
                    stats.setDecodeStartTime(stats.getTrafficBitrate());
                }
                if (stats.getTrafficBitrate() <= stats.getLastEventTime() || stats.getLastEventTime() == 0) {
                    stats.setLastEventTime(stats.getTrafficBitrate());
                }
                // Summed and max SRT round-trip time go into the traffic total and first-frame
                // latency fields.
                long tmp=stats.getSrtRtt();
                stats.setTrafficTotalBytes(stats.getTrafficTotalBytes() + tmp);
                if (stats.getSrtRtt() > stats.getFirstFrameLatency()) {
                    stats.setFirstFrameLatency(stats.getSrtRtt());
                }
                // Loss rate is bucketed into four counters: below 100, below 500, below 1000, and
                // the rest. For example, 250 counts in the last play start field.
                long lossRate= stats.getSrtLossRate();
                if (((double) lossRate )< 100.0d) {
                    stats.setSeekDuration(stats.getSeekDuration() + 1);
                } else if (((double) lossRate) < 500.0d) {
                    stats.setLastPlayStartTime(stats.getLastPlayStartTime() + 1);
                } else if (((double) lossRate) < 1000.0d) {
                    stats.setLastSeekStartTime(stats.getLastSeekStartTime() + 1);
                } else {
                    stats.setLastSeekEndTime(stats.getLastSeekEndTime() + 1);
                }
                Log.e("SRTLOG", "rttTotal:" + stats.getTrafficTotalBytes() + "  lost_rate0:" + stats.getSeekDuration() + "  lost_rate1:" + stats.getLastPlayStartTime() + "   lost_rate2:" +stats.getLastSeekStartTime()+"   lost_rate3:"+stats.getLastSeekEndTime()+"  lossRate:"+lossRate+"   rtt:"+tmp);
            }
            if (this.mQosMsg == null || !this.mPlayerHolder.isPlaying()) {
                return;
            }
            long currentTimeMillis = SystemClock.elapsedRealtime();
            // QoS refreshes when never updated, lacking a stamp, or a minute after the last send,
            // and sends when ready, a minute after the last send, and spanning over 30 s.
            if (this.mQosNeverUpdate || this.mQosMsg.getLastUpdateStamp() <= 0 || currentTimeMillis - this.mQosLastReportTime > 60000) {
                this.mQosMsg.update();
                if (this.mQosNeverUpdate && this.mQosMsg.getLastUpdateStamp() > 0) {
                    this.mQosNeverUpdate = false;
                }
            }
            if (this.mQosMsg.isReady() && this.mQosMsg.getLastUpdateStamp() - this.mQosLastReportTime > 60000) {
                this.mQosLastReportTime = currentTimeMillis;
                Log.d("onResponse", "qosmsg.getStatsDuration:" + this.mQosMsg.getTimeSpan());
                if (this.mQosMsg.getTimeSpan() > 30000) {
                    this.mQosMsg.setTag(getHttpMsgTag());
                    HttpManager.getInstance().send(this.mQosMsg);
                }
            }
        }
    }

    @Override
    public void onPlayerPrepared() {
        Log.d("CMVideoPlayerFragment","onPlayerPrepared");
        this.toBTrackStream();
        if(!isUseVcallPlayer){
            if(this.isShortVideo()||this.isGameLive()){
                this.setPlayerParentView();
            }
            setLooping();
        }
        mHandler.sendMessage(mHandler.obtainMessage(301));
        if (chatFragment != null) {
            chatFragment.setPlayerState(true);
        }
        if(isUseVcallPlayer && this.mVideoInfo!=null && this.mVideoInfo.isNineVideo()) {
            VideoDataInfo mVideoInfo1 = this.mVideoInfo;
            int subtype = mVideoInfo1 == null ? 0 : mVideoInfo1.getSubtype();
            this.addSevenPrepareView(subtype);
        }else{
            this.removeMaskVcall();
        }
        // Marks prepare and resets the retry timeout and run.
        mPlayerHasPrepared = true;
        this.mBaseHandler.removeCallbacks(retryTimeoutRunnable);
        this.startRetryTime = 0;
        this.retryLog("onPlayerPrepared: "+getCurrentVideoUrl());
        mTickPlayStartLive = System.currentTimeMillis();
        tickWait = System.currentTimeMillis() - mTickPlayStartRequest;
        mDebugWaitTime = System.currentTimeMillis() - mDebugCreateTime;
        if(this.mVideoInfo != null) {
            DualTracerImpl.createSensorTracer("kewl_140002")
                    .setV("kid", this.mVideoInfo.isOnline() ? "1" : (this.mVideoInfo.isShortVideo() ? "3" : "2"))
                    .setV("status", "1")
                    .setV("wtime", tickWait)
                    .setV("errno", 0)
                    .setV("errmsg", "")
                    .setV("liveid2", this.mVideoInfo.getVideoId())
                    .setV("streamname", getHostName(getCurrentVideoUrl()))
                    .setV("serverip", LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl())))
                    .report();
        }
        boolean shortVideo = this.mVideoInfo != null && this.mVideoInfo.isShortVideo();
        // Offline videos may pause for ads.
        if (mVideoInfo != null && !mVideoInfo.isOnline()) {
            this.mIsWentToPause = true;
            if (this.mPlayerHolder != null && this.mPlayerHolder.canPause() && mCanPauseForAd) {
                Log.d("AllAd", "Pause Video function....the mHaveAdFinished is: " + this.mHaveAdFinished);
                if (this.mHaveAdFinished) {
                    this.mPlayerHolder.pause();
                }
            }
        }
    }
    @Override
    public void onResume() {
        this.mHaveCalledSavestate = false;
        if (this.isClickLearnMore || this.mLeaveLiveRoom) {
            if (this.mPlayerHolder != null && (this.chatFragment == null || !this.chatFragment.isCommentLikeFragmentShowing())) {
                this.mPlayerHolder.start();
            }
            this.isClickLearnMore = false;
            this.mLeaveLiveRoom = false;
        }
        if (mVideoInfo != null) {
            if (this.isPaidDialogShowing()) {
                reportPaidShow();
            }
        }
        //vcall 直播恢复时重新拉流
        if(this.isUseVcallPlayer && !CalvaTraClient.getInstance().isEnableBackgroundPlay()&&isStop){
            if((this.chatFragment instanceof ChatFraWatchLive) && videoSmallManager != null && !videoSmallManager.isSmallWindowShowing()){
                this.onPlayerLoadingShouldShow(true);
                if(this.mAudienceVcallPlayer!=null){
                    this.mAudienceVcallPlayer.start();//vcall重新进入时重新拉流
                }
            }
            isStop = false;
        }
        if (mPlayerHolder != null && !mPlayerHolder.isPlaying() && isStop) {
            //这一部分创建视频直播的player,恢复时重新创建player
            if((this.chatFragment instanceof ChatFraWatchLive) && videoSmallManager != null && !videoSmallManager.isSmallWindowShowing()){
                startPlayer(getCurrentVideoUrl(), true ,true);
            }
            isStop = false;
        }
        // Shop landscape goes fullscreen and the floating window hides.
        if (LVConfigManager.configEnable.is_shop) {
            CMVideoPlayerActivity activity = ((CMVideoPlayerActivity) getActivity());
            if(activity.getCurrentScreen() == ChatFraBase.SCREEN_LAND){
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(option);
            }
            if (activity != null) {
                activity.backPressed = false;
            }
            if (videoSmallManager != null) {
                videoSmallManager.hide();
            }
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Log.d("CMVideoPlayerFragment", " onSaveInstanceState = " + bundle);
        this.mHaveCalledSavestate = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("CMVideoPlayerFragment", " onStart mVideoInfo = this == " + this + " mVideoInfo == " + this.mVideoInfo + " mDimissState = " + this.mDimissState);
        Log.d("CMVideoPlayerFragment", "  mVideoInfo.videosrc = " + (this.mVideoInfo == null ? null : this.mVideoInfo.getVideosrc()));
        Log.d("CMVideoPlayerFragment", " " + Log.getStackTraceString(new Throwable()));
        if (!this.mDimissState) {
            this.mHaveCalledSavestate = false;
            if (this.mEndCache != null) {
                switchToEndState(new VideoEndInfo(this.mEndCache.getBoolean("bLive"), this.mEndCache.getInt("error"), this.mEndCache.getInt("stopStatus")), 11);
                this.mEndCache = null;
            }
            if (this.imStateMachine != null && !EventBus.getDefault().isRegistered(this.imStateMachine)) {
                EventBus.getDefault().register(this.imStateMachine);
            }
            if (this.mStartForeground != 0) {
                this.mStartForeground = System.currentTimeMillis();
            }
            if (mWatchViewStartTime == -1) {
                mWatchViewStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        KewlLiveLogger.log("CMVideoPlayerFragment", "onStop, mUserStop = " + this.mUserStop);
        if (!this.mDimissState) {
            // Adds the visible spans to the totals; onStart restarts the timers when it sees -1.
            if (mWatchViewStartTime > 0) {
                mWatchViewTime += System.currentTimeMillis() - mWatchViewStartTime;
                mWatchViewStartTime = -1;
            }
            if (mStartForeground > 0) {
                mTotalForeground += System.currentTimeMillis() - mStartForeground;
                mStartForeground = -1;
            }
            stop();
        }
    }
    @Override
    public void onUpdateVideoEndKcoin(KCoinInfo kCoinInfo) {
        if (this.mFragWatchEnd != null) {
            this.mFragWatchEnd.updateKCoinInfo(kCoinInfo);
        }
        this.mKCoinInfo = kCoinInfo;
    }
    @Override
    public  void onVCallError(int errorCode, Exception e){
        KewlLiveLogger.log("CMVideoPlayerFragment", " onVCallError: "+" [errorCode:  "+errorCode+" e: "+(e==null?"":e.getMessage())+" ]");
    }
    // The chat layer's co-host events (VCallListener), taken as the newest player takes them.
    @Override
    public void onGiftNotice(int errorCode, String replay, int errorWhat) {
        // A live room ended under the co-host session goes to the end page (source 1 for code 0).
        if (mVideoInfo != null && mVideoInfo.isOnline() && !isShowFragWatchEnd()) {
            switchToEndState(new VideoEndInfo(true, errorCode, errorCode == 0 ? 1 : 3), errorWhat);
        }
    }

    @Override
    public void onGiftBalance(app.live.gift2.GiftBalance balance) {
        if (mFragWatchEnd != null) {
            mFragWatchEnd.setWatchData(balance);
        }
    }

    @Override
    public void onMicStateChanged(boolean muted) {
        KewlLiveLogger.log("LVVideoPlayerFragment", "onMicStateChanged: " + muted);
    }

    @Override
    public void onHostStateChanged(String uid, boolean online) {
        if (chatFragment != null) {
            chatFragment.onFollowUser(uid, online);
        }
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent content) {
        onAudioMsg(content);
    }

    @Override
    public void onMemberUpdate(String uid, int num, String actType, int min, boolean mute) {
        if (chatFragment != null && chatFragment.onHeartNeedReQuestBeamInfo(uid, num, actType, min, mute)) {
            MultiBeamInit.queryFromOuter(multiBeamInit);
        }
    }
    @Override
    public void onVCallHostEnd() {
        boolean isVCall = isVCalling();
        if(isVCall && this.mDialogVCallQuit != null && this.mDialogVCallQuit.isShowing()){
            this.mDialogVCallQuit.dismiss();
            this.mDialogVCallQuit = null;
        }
        if(this.chatFragment != null){
            this.chatFragment.onVCallHostEnd();
        }
    }

    @Override
    public void onVCallStop(VCall.StopReason reason) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onVCallStop: "
                + " [reason:  " + (reason == null ? "" : reason.name()) + " ]");

        if (mContainer != null) {
            mContainer.setIsCanScroll(mCanScrollBeforeVCall);
        }

        if (mVideoInfo != null && mVideoInfo.getIsExitBeamVcallPlay() && (mVideoInfo.getisTCLine() == 4 || mVideoInfo.getisTCLine() == 3) && !isVcallToIJK) {
            isUseVcallPlayer = true;
        } else if (mVideoInfo != null && Beam9DimensUtils.getModeByKey(mVideoInfo.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            isUseVcallPlayer = true;
        } else {
            isUseVcallPlayer = false;
        }

        if (mVCallContainer != null && !isUseVcallPlayer) { //使用ZEGO播放器时，需要保留小窗口
            mVCallContainer.setVisibility(View.GONE);
        }

        if (scrollFrameLayout != null) {
            scrollFrameLayout.setVCallSmallMask(null);
        }

        if (mPlayerView != null && !isUseVcallPlayer) { //使用ZEGO播放器时，需要保留小窗口
            mPlayerView.setVisibility(View.VISIBLE);
        }

        final boolean finishOnStop = mShouldFinishOnVCallStop;
        final boolean restartPlayer = mShouldRestartPlayerOnVCallStop;
        mShouldFinishOnVCallStop = false;
        mShouldRestartPlayerOnVCallStop = false;

        if (act == null || act.isFinishing() || isFinish2()) {
            return;
        }

        // Finishing wins over restarting.
        if (finishOnStop) {
            reportIMStats();
            act.setResult(Activity.RESULT_OK);
            act.finish();
        } else if (restartPlayer) {
            mShouldFinishOnVCallStop = false;
            mUserStop = false;
            mStopPlayerCalled = false;

            // The call player may need rebuilding; the stream player does.
            if (isUseVcallPlayer) {
                if (getAudienceVcallPlayer() == null) {
                    initPlayerHolder(true);
                }

                mVCallContainer.setVisibility(View.VISIBLE);
                if (getAudienceVcallPlayer() != null) {
                    getAudienceVcallPlayer().setPlayerCallback(this);
                    getAudienceVcallPlayer().setLoadingCallback(this);
                    getAudienceVcallPlayer().stopBeam();
                }


                showLoading(false);
            } else {
                initPlayerHolder(true);
                showPlayInfo(true);
            }

            startPlayer(getCurrentVideoUrl(), true, false);

            mPlayerInfoView.setVisibility((isShowVideoInfoDebug() ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public boolean onVcallShowFollow(String uid) {
        if (chatFragment != null) {
            return chatFragment.onVcallShowFollow(uid);
        }
        return false;
    }

    public void onVideoScroll() {
        // Stops the chat guide.
        if (chatFragment != null) {
            chatFragment.stopGuide();
        }
    }

    public void removeMaskVcall() {
        // Marks removal so the overlay doesn't return.
        Log.d("CMVideoPlayerFragment", "removeMaskVcall: ");
        isVcallMaskRemove = true;
        if (sevenMaskView != null) {
            sevenMaskView.setVisibility(View.GONE);
            sevenMaskView.removeAllViews();
        }
    }

    public void reportIMStats() {
        // Posts IM stats for online rooms.
        Log.d("CMVideoPlayerFragment", "reportIMStats");
        if (mVideoInfo == null || !mVideoInfo.isOnline() || TextUtils.isEmpty(mVideoInfo.getVideoId())) {
            return;
        }
        BackgroundThread.post(new ReportIMStatsTask(this));
    }

    public void releaseVcallPlayer() {
        // Releases the call player and clears its container.
        if (getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().releasePlayer();
        }
        if (mVCallContainer != null) {
            mVCallContainer.removeAllViews();
            mVCallContainer.setVisibility(View.GONE);
        }
    }

    public void releaseZegoLive() {
        // Releases the SDK.
        if (getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().releaseSdk();
        }
    }

    public void quit() {
        // Reports, then finishes with no transition.
        reportIMStats();
        mUserStop = true;
        act.setResult(Activity.RESULT_OK);
        act.finish();

        if (act instanceof CMVideoPlayerActivity) {
            act.overridePendingTransition(0, 0);//用于结束Fragment不要过渡动画
        }
    }

    public void reportStartWatchView() {
        // reports only once the counter has reached zero
        if (ati.decrementAndGet() != 0) {
            return;
        }
        if (mVideoInfo == null || mAuthorInfo == null) {
            return;
        }
        vtype = DatareportUtil.getStartWatchViewVtype(mVideoInfo.getVtype(),
                mVideoInfo.getLiveBpType(),
                mIsland,
                false,
                mVideoInfo.getTrivia(),
                mVideoInfo.isShortVideo(),
                mVideoInfo.isOnline(),
                mVideoInfo.isReplay());
        vid = mVideoInfo.getVideoId();
        int ispvt = mVideoInfo.getIspvt();
        // Private rooms report need-pay 2 and the gold, others 1 and 0.
        needpay = (byte) (ispvt == 1 ? 2 : 1);
        needpaygold = needpay != 2 ? 0 : (mPaidFetchResult != null ? mPaidFetchResult.mGold : 0);
        uid = mAuthorInfo.uid;
        b_blevel = (byte) mAuthorInfo.anchorLevel;
        b_bverify = (byte) mAuthorInfo.isVerified;
        b_ulevel = (byte) (int) (mAuthorInfo.level);
        b_country = mVideoInfo.getAddr();
        b_area = mAuthorInfo.countryCode;
        isfans = Short.parseShort(isFollowed);
        isfans = isfans == 2 ? 99 : isfans;
        isguard = (short) (guardType == 0 ? 99 : guardType);
        source = (byte) getSource();
        byte swipe = mStartWatchSource;
        byte page = mStartWatchPage;
        sn = (short) mCurrentSelectedPage;
        // Swipe is 1 for source 4, else 2.
        swip = (byte) (source == 4 ? 1 : 2);
        Log.e("CMVideoPlayerFragment", "vtype: " + vtype + ";" + "vid:" + vid + ";" + "needpay:" + needpay);
        Log.e("CMVideoPlayerFragment", "needpaygold: " + needpaygold + ";" + "uid:" + uid + ";" + "b_blevel:" + b_blevel);
        Log.e("CMVideoPlayerFragment", "b_bverify: " + b_bverify + ";" + "b_ulevel:" + b_ulevel + ";" + "b_country:" + b_country);
        Log.e("CMVideoPlayerFragment", "b_area: " + b_area + ";" + "isfans:" + isfans + ";" + "isguard:" + isguard);
        Log.e("CMVideoPlayerFragment", "source: " + source + ";" + "sn:" + sn + ";" + "swip" + swip);
        DatareportUtil.reportStartWatchView(Beam9DimensUtils.getModeByKey(mVideoInfo.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE ? (byte) 30 : vtype, vid, needpay, needpaygold,
                uid, b_blevel, b_bverify, b_ulevel, b_country, b_area, isfans, isguard, mStartWatchSource, mStartWatchPage, sn, swip);

        String touid = mAuthorInfo.uid;
        BackgroundThread.post(new StartWatchReportTask(this, touid));
    }

    public void reportWatchAndQueryContribute() {
        // Reports the watch and queries contributions.
        if (mVideoInfo == null) {
            return;
        }
        String isPublic = NearbyJoinManager.getInstance().isVideoNearby(mVideoInfo) ? "1" : "0";
        if (imStateMachine != null) {
            imStateMachine.requestIconList();
        }
        NetVideoStatUtils.reportVideoWatch(mVideoInfo.getUserId(), mVideoInfo.getVideoId()
                , isPublic, getSource2()
                , getSource(), mVideoInfo != null ? mVideoInfo.getIdscore() : "",
                new VideoWatchStatCallback(this),
                getHttpMsgTag());

        NetVideoStatUtils.asyncQueryContribute(mVideoInfo.getUserId(),
                AccountManager.getInst().getCurrentUserId(),
                mVideoInfo.getVideoId(),
                mVideoInfo.getProgramme_id(),
                new ContributeQueryCallback(this),
                getHttpMsgTag());
    }

    public void setNoSound(boolean isNoSound) {
        // Only true locks the page.
        if (isNoSound) {
            if (scrollFrameLayout != null) {
                scrollFrameLayout.setVisibility(View.VISIBLE);
            }
            setProhibirScroll(true);
            setCanScreenClear(false);
            setIsCanScroll(false);
        }
    }

    public void reportWatchLiveDisconnect(int errorCode) {
        // Reports the disconnect once: 125400 ms gives 125 s.
        if (hasReportDisconnect) {
            return;
        }
        PlaybackStats risStats = null;
        int duration = 0;
        if (mPlayerHolder != null && !isUseVcallPlayer) {
            risStats = mPlayerHolder.getStats();
        }
        if (isUseVcallPlayer) {
            if (mAudienceVcallPlayer != null) {
                risStats = mAudienceVcallPlayer.getStatsReporter();
            }
        }

        if (risStats != null) {
            long start = risStats.getStartWallTime();
            if (start > 0) {
                duration = (int) (System.currentTimeMillis() - start) / 1000;
            }
        }

        if (mVideoInfo != null) {
            hasReportDisconnect = true;
            int vcallorchat = isVCalling() ? 2 : 1;
            int playType = getUseVcallPlayer() ? 2 : 1;
            LiveResultStat.reportByStatusType(mVideoInfo.getVideoId(), duration, mVideoInfo.getVtype(), errorCode, mServerCode, mVideoInfo.getStatus(),
                    "", playType, vcallorchat);
        }
    }

    public void setIsCanScroll(boolean can) {
        // Enabling needs all permissions.
        if (prohibirScroll && can) {
            return;
        }

        CMVideoPlayerActivity cm = (CMVideoPlayerActivity) getActivity();
        if (cm == null) {
            return;
        }

        Log.d("CMVideoPlayerFragment", " can = " + can + " cm.canEnableScroll() = " + cm.canEnableScroll());
        Log.d("CMVideoPlayerFragment", " setIsCanScroll   " + Log.getStackTraceString(new Throwable()));
        LogHelper.d("live_scroll", "CMVideoPlayerFragment_setIsCanScroll can = " + can + ", enable = " + can);
        if (!cm.canEnableScroll() && can) {
            return;
        }
        if (chatFragment != null) {
            if (!chatFragment.enableSetScroll()) {
                return;
            } else if (!chatFragment.enableScroll()) {
                can = false;
            }
        }

        if (mContainer != null) {
            mContainer.setIsCanScroll(can);
        }
    }

    public void setKcoin(int mVideoKcoinCount) {
        this.mVideoKcoinCount = mVideoKcoinCount;
    }

    public void setLandPlayerBottom() {
        // Needs online room.
        if (!mVideoInfo.isOnline()) {
            return;
        }
        if (chatFragment != null && mLandPlayerBottom > 0) {
            chatFragment.setLandPlayerBottom(mLandPlayerBottom);
        }
    }

    public void setLiveState(boolean isLive) {
        // Passes live state on.
        if (chatFragment != null) {
            chatFragment.setLiveState(isLive);
        }
    }

    public void setCanScreenClear(final boolean unlock) {
        // Sets screen clear.
        if (scrollFrameLayout != null) {
            scrollFrameLayout.setCanClear(unlock);
        }
    }

    public void setDimissState(boolean dimissState) {
        // Sets dismissed state.
        mDimissState = dimissState;
    }

    public int playQuality() {
        // 0 for main, 1 for small.
        if (mVideoInfo == null) {
            return 0;
        }

        if (TextUtils.equals(mVideoInfo.getVideosrc(), mVideoUrl)) {
            return 0;
        } else if (TextUtils.equals(mVideoInfo.getSmallsource(), mVideoUrl)) {
            return 1;
        } else {
            List<String> list = mVideoInfo.getVideoMutliSources();
            for (String url : list) {
                if (TextUtils.equals(url, mVideoUrl)) {
                    return 0;
                }
            }

            list = mVideoInfo.getSmallMutliSources();
            for (String url : list) {
                if (TextUtils.equals(url, mVideoUrl)) {
                    return 1;
                }
            }
        }

        return 0;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ChatRecordManager.getInstance().init();
    }

    public void setProhibirScroll(boolean prohibirScroll) {
        // Sets the scroll lock.
        this.prohibirScroll = prohibirScroll;
    }

    public void pauseVideo() {
        // Pauses a playing holder.
        if (mPlayerHolder != null) {
            if (mPlayerHolder.isPlaying()) {
                mPlayerHolder.pause();
            }
        }
    }

    public void setAnchorBack() {
        // Copies the cover.
        if (anchorLeaveImageView.getDrawable() == null && mPrepare_animation != null) {
            Log.d("CMVideoPlayerFragment", "setAnchorBack: getDrawable : has drawable");
            anchorLeaveImageView.setImageDrawable(mPrepare_animation.getDrawable());
        }
    }

    public void setPlayCache(int ms) {
        // Sets the cache.
        Log.e("setPlayCache", "setPlayCache:" + ms);
        KewlLiveLogger.log("setPlayCache ms: " + ms);
        if (this.mPlayerHolder != null) {
            this.mPlayerHolder.setPlayCache(ms);
        }
    }

    public void setPlayerisCanPlayVoice(boolean canPlay) {
        // Mutes the player in use.
        if (isUseVcallPlayer && getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().setVoiceEnabled(canPlay);
        } else if (getMediaPlayerHolder() != null) {
            getMediaPlayerHolder().setVolume(canPlay ? 1.0f : 0.0f, canPlay ? 1.0f : 0.0f);
        }
    }

    public void setShortVideoReportStats(PlaybackStats stats) {
        // Copies buffering stats.
        if (stats == null) {
            return;
        }

        mStats = new PlaybackStats();
        mStats.setBufferingCount(stats.getBufferingCount());
        mStats.setTotalBufferingTime(stats.getTotalBufferingTime());
    }

    public void setShowTime() {
        // Stamps first show.
        if (initSHowTime == 0L) {
            initSHowTime = SystemClock.elapsedRealtime();
        }
    }

    public void setButtomFragmentShowListener() {
        // Sets the listener.
        if (!isActivityAlive()) {
            return;
        }

        if (mContainer != null) {
            mContainer.setmOnBottomFragmentShowListener(new BottomFragmentShowListener(this));
        }
    }

    //退房回调
    @Override
    public void onVCallHostEndUser(String uid) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onVCallHostEndUser   uid : " + uid);

        if (mVideoInfo == null) {
            return;
        }

        if (!mVideoInfo.isOnline()) {
            return;
        }

        if (this.isVCalling() && uid.equals(mMyUserId)) {
            if (mDialogVCallQuit != null && mDialogVCallQuit.isShowing()) {
                mDialogVCallQuit.dismiss();
                mDialogVCallQuit = null;
            }

            if (scrollFrameLayout != null) {
                scrollFrameLayout.setVCallSmallMask(null);
            }
        }

        if (chatFragment != null) {
            chatFragment.onVCallHostEndUser(uid);
        }
    }


    public void setVideoInfo(VideoDataInfo mVideoInfo) {
        // Stores the room.
        this.mVideoInfo = mVideoInfo;

        if (mVideoInfo != null) {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                    .setWatchLiveLastVid(mVideoInfo.getVideoId());
        }
    }

    public void setVideoInfoNineBeamMode(Beam9DimensUtils.NineBeamMode beamMode) {
        // Stores the mode.
        if (mVideoInfo != null) {
            mVideoInfo.setTqavType(beamMode.getModeKey());
            mVideoInfo.proxy.access_tqavtype(beamMode.getModeKey(), 2);
            mVideoInfo.build();
        }

        if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE && mAudienceVcallPlayer != null) {
            Bitmap iBg = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.rendabex_bg);
            mAudienceVcallPlayer.setBackground(iBg);
            Bitmap headBg = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.bg_matchmaker_live_head);
            mAudienceVcallPlayer.setHeadMatchBackground(headBg);
            mAudienceVcallPlayer.setIsMatchmaker(true);
        }
    }


    public void showBonusUserFragment(String title, String url) {
        // Opens the bonus page.
        BonusReceiveTaskDialog dialog = BonusReceiveTaskDialog.createDialogWithCallbacks(getContext(), null, new ChestResultDialogCallback(this));
        dialog.openWebPage(url, dialog.typeTaskProgress);
        dialog.show();
    }

    public void showGroupSelectFragment(BaseFra fragment) {
        // Shows the picker.
        mGroupShareFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_share_select, mGroupShareFragment).commitAllowingStateLoss();
        setLiveState(false);
        setIsCanScroll(false);
    }

    public void showTopContributionFragment(BaseFra baseFragment) {
        // Shows contributions.
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(false);
        mTopContributionFra = baseFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("topcontri");
        transaction.add(R.id.layout_top_contribution, mTopContributionFra);
        transaction.commitAllowingStateLoss();
        mTopContributionContainer.setVisibility(View.VISIBLE);
    }


    public void showTriviaShare(BaseFra baseFragment) {
        // Shows trivia.
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(false);
        setIsCanScroll(false);
        if (chatFragment != null) {
            chatFragment.hideKeyboard();
        }
        mTriviaShareFragment = baseFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_share_trivia, mTriviaShareFragment);
        transaction.commitAllowingStateLoss();
        mTriviaShareLayout.setVisibility(View.VISIBLE);
    }

    public void showWebViewFragment(BaseFra baseFragment) {
        // Shows the web view.
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        showWebViewFragment = true;
        setLiveState(false);
        setIsCanScroll(false);
        mWebViewFragment = baseFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("showh5");
        transaction.add(R.id.layout_show_h5, mWebViewFragment);
        transaction.commitAllowingStateLoss();
        mH5Framlayout.setVisibility(View.VISIBLE);
    }

    public void startBeamForVcall(VCall.IVCallCallback iVCallCallback) {
        // Starts a call.
        upLiveHeartBeatStat = new UpLiveHeartBeatStat();

        if (isUseVcallPlayer && getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().startBeam(iVCallCallback, true, mBeamModel, upLiveHeartBeatStat.getPrimaryStatsListener());
            upLiveHeartBeatStat.start(new VcallStatCallback(this));
        } else {
            initVcallPlayer(mVideoInfo);
            if (getAudienceVcallPlayer() != null) {
                getAudienceVcallPlayer().startBeam(iVCallCallback, false, mBeamModel, upLiveHeartBeatStat.getPrimaryStatsListener());
                upLiveHeartBeatStat.start(new PlayerStatCallback(this));
            }
        }
    }

    public void stopPlayer(int i) {
        // Releases once.
        if (mPlayerHolder != null && !isUseVcallPlayer) {
            mPlayerHolder.setmScreenChangedListener(null);
            mPlayerHolder.release();
        }
        if (mStopPlayerCalled) {
            return;
        }
        mStopPlayerCalled = true;
        if (mPlayerHolder != null && !isUseVcallPlayer) {
            if (mPlayerHolder.getStats() != null) {
                if (mUserStop) {
                    mPlayerHolder.getStats().onUserStop();
                } else {
                    mPlayerHolder.getStats().reportForegroundStop();
                }
            }
            mPlayerHolder.bindStatsToPlayer();
            reportOnVideoEnd(0);
        }
        if (isUseVcallPlayer && mAudienceVcallPlayer != null && mAudienceVcallPlayer.getStatsReporter() != null) {
            if (mUserStop) {
                mAudienceVcallPlayer.getStatsReporter().onUserStop();
            } else {
                mAudienceVcallPlayer.getStatsReporter().reportForegroundStop();
            }
        }
        closePaidDialog();
    }

    public void switchToEndState(VideoEndInfo info, int endCode) {
        // Ends the room.
        KewlLiveLogger.log("switchToEndState: isVcalling: " + isVCalling() + " endCode: " + endCode);
        removeMaskVcall();
        if (isTrivia() && isActivityAlive()) {
            quit();
            CalvaTraClient.getInstance().getCalvaTraInterface().launchPersonalTriviaAct(act);
            return;
        }
        if (isOfficialChannelLive(mVideoInfo) && !isVCalling() && info.errorCode != 4) {
            onNextVideoCome(mVideoInfo);
            return;
        }
        if (chatFragment != null && !chatFragment.isAllowShowEndLive()) {
            return;
        }
        if (mDimissState || isFragmentUnAvailable()) {
            return;
        }
        setAvailableScrollHeight(DimenUtils.getWindowHeight() - DimenUtils.dp2px(42.0F));
        mBLive = info.normalEnd;
        mEndError = info.errorCode;
        mIsEndState = true;
        CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!LVConfigManager.configEnable.is_rotation) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // state already saved: keep the end info for later
        if (mHaveCalledSavestate && !mEndedByPhone) {
            mEndCache = new Bundle();
            mEndCache.putBoolean("bLive", mBLive);
            mEndCache.putInt("error", mEndError);
            mEndCache.putInt("stopStatus", info.endCode);
            return;
        }
        enterLiveEnd(activity);
        mBaseHandler.removeCallbacks(mLiveStatusChecker);
        mbIsLiving = false;
        hideAskQuitDialog();
        stopPlayer(info.endCode);
        setLiveState(false);
        releaseVcallPlayer();
        if (chatFragment != null && mVideoInfo != null) {
            chatFragment.onWatchVideoStop();
        }
        removeChatFragment();
        reportEndTracer();
        unInitChatRoom();
        DelayManager.getInstance().cancelUpdate();
        reportLeaveWatch(mEndError != 3);
        setIsCanScroll(false);
        if (mTopContributionFra == null) {
            mBaseHandler.postDelayed(new EndDelayRunnable(this), 500L);
        }
        reportWatchLiveDisconnect(endCode);
    }

    public void switchVideoType(int vtype) {
        // Sets the type.
        mVideoInfo.proxy.access_vtype(vtype, 2);
        mVideoInfo = mVideoInfo.build();
        KewlLiveLogger.log("CMVideoPlayerFragment", "switchVideoType : mVtype: " + mVideoInfo.getVtype() + " new ");
    }

    public void toBTrackStream() {
        // Tracks the stream.
        app.live.gender.DataTrackModel model = new app.live.gender.DataTrackModel();
        model.type = 12;
        if (mVideoInfo != null) {
            model.watchLiveVideoVid = mVideoInfo.getVideoId();
        }
        CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(model);
    }

    public void toPlay(boolean z, String videoSource) {
        // Plays once.
        if (isToPlayed || mDimissState) {
            return;
        }
        isToPlayed = true;
        mVideoInfo.proxy.access_videosource(videoSource, 2);
        mVideoInfo.build();
        mStartLiveTime = System.currentTimeMillis();
        startPlayer(videoSource, z, false);
        if (mVideoInfo.getIspvt() != 1) {
            reportWatchAndQueryContribute();
        }
    }

    public void triggerStartPlayer(VideoDataInfo videoInfo) {
        // Starts a room.
        if (videoInfo == null) {
            return;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment",
                "triggerStartPlayer" + (videoInfo != null ? videoInfo.getVideoId() : ""));
        mVideoInfo = videoInfo;
        setDimissState(false);
        isUserFinish = false;
        mbLoadingViewShow = false;
        mLoadingTick = 0;
        mLastKickVal = 0;
        mStopPlayerCalled = false;
        mStartPlayerAndChatRoomCalled = false;
        mUserStop = false;
        chatFragment = null;
        mFragWatchEnd = null;
        mPlayerHolder = null;
        mStartForeground = 0;
        mTotalForeground = 0;
        isAskFollowSend = false;
        setIsCanScroll(false);
        mShouldCancelVCallApplyOnLiveEnd = true;
        initPage();
        mDebugCreateTime = System.currentTimeMillis();
        ChatSDKUtil.getInstance().getChatInterface().removeExpireWhisperData();
        StartupController startupController = this.mStartupController;
        if (startupController != null) {
            startupController.completedReported = false;
        }
        Log.d("CMVideoPlayerFragment", "CMFRA triggerStartPlayer end   vid:  "
                + (videoInfo != null ? videoInfo.getVideoId() : "") + "   this  : " + this);
    }

    public void triggerStopPlayer() {
        // Stops a room.
        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStopPlayer");
        setDimissState(true);
        onExitLiveRoom();
        ImageView prepareAnimation = mPrepare_animation;
        if (prepareAnimation != null) {
            prepareAnimation.setVisibility(View.VISIBLE);
        }
        if (mClose != null) {
            mClose.setVisibility(View.VISIBLE);
        }
        if (mLandPlayerView != null) {
            mLandPlayerView.removeAllViews();
        }
        if (mPlayerView != null) {
            mPlayerView.removeAllViews();
        }
        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }
        if (mbLoadingViewShow && mVideoInfo != null) {
            tickWait = System.currentTimeMillis() - mTickPlayStartRequest;
            DualTracerImpl.createSensorTracer("kewl_140002")
                    .setV("kid", mVideoInfo.isOnline() ? "1" : !mVideoInfo.isShortVideo() ? "2" : "3")
                    .setV("status", "3")
                    .setV("wtime", tickWait)
                    .setV("errno", 0)
                    .setV("errmsg", "")
                    .setV("liveid2", mVideoInfo.getVideoId())
                    .setV("streamname", getHostName(getCurrentVideoUrl()))
                    .setV("serverip", LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl())))
                    .report();
        }
    }

    public boolean usingCMIM() {
        // Checks the IM.
        if (!IMManager.instance().isChatRoomEnabled()) {
            return false;
        }
        return mVideoInfo != null && mVideoInfo.getmIMType() == 3;
    }

    public void vcallPlayToIJKPlayer(boolean z, int toIJKErrType) {
        // Falls back.
        KewlLiveLogger.log("AudienceVcallPlayer",
                "vcallPlayToIJKPlayer " + z + " mVideoInfo:  " + mVideoInfo + "  isVCalling:  " + isVCalling()
                        + "  chatFragment:  " + chatFragment);
        if (!z && isVCalling()) {
            return;
        }
        if (mVideoInfo != null && mVideoInfo.isNineVideo()) {
            return;
        }
        if (isAdded() && !isFinish2() && !act.isFinishing() && !mIsEndState && !mDimissState) {
            isUseVcallPlayer = false;
            mShouldRestartPlayerOnVCallStop = true;
            isVcallToIJK = true;
            this.toIJKErrType = toIJKErrType;
            if (chatFragment != null) {
                chatFragment.resetVcallView();
                vcallStop();
            } else {
                onVCallStop(VCall.StopReason.USER_QUIT);
            }
        }
    }

    public static Intent getStartIntent(Intent intent, String videoId, int from, boolean maybeOnline, String videoFrom) {
        // Fills extras.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_maybe_online", maybeOnline);
            intent.putExtra("extra_replay_video_id", videoId);
            intent.putExtra("extra_stem_from", from);
            intent.putExtra("extra_video_from", videoFrom);
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoId, null);
        }
        return intent;
    }

    public static void start(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap capture, int from, int stemSex, byte pageType, byte source) {
        // Starts a room.
        if (!CalvaTraClient.getInstance().isHasInitSdk()) {
            LogHelper.d("CMVideoPlayerFragment", "initSdk, 初始化未成功" + " ,mHasInitSdk" + CalvaTraClient.getInstance().isHasInitSdk());
            return;
        }
        if (ApplicationDelegate.getCommonInfo() == null) {
            LogHelper.d("CMVideoPlayerFragment", "initSdk, commonInfo=null ");
            return;
        }

        if (videoInfo == null) {
            return;
        }

        Log.d(AudienceVcallPlayer.logTag, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_stem_from", from);
        intent.putExtra("lm_view_start_page", pageType);
        intent.putExtra("lm_view_start_source", source);

        startPlay(context, videoInfo, intent, true);
        if (!TextUtils.isEmpty(videoInfo.getVideosrc())) {
            retryLog("enter start: " + videoInfo.getVideosrc());
        }
        if (downloadWrapper != null) {
            intent.putExtra("extra_player_video_download", downloadWrapper.marshall());
        }
        if (capture != null) {
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(capture));
        }
        intent.putExtra("extra_stem_sex", stemSex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    public static void startShortVideo(Context context, Intent intent, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap capture, int from, String channelNO) {
        // Delegates.
        startShortVideo(context, intent, videoInfo, downloadWrapper, capture, from, channelNO, "");
    }


    public static void startShortVideo(Context context, Intent intent, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap capture, int from, String channelNO, String fragmentTag) {
        // Delegates with the tag as keyword.
        startShortVideo(context, intent, null, videoInfo, downloadWrapper, capture, from, channelNO,
                fragmentTag);
    }
    public void onEventMainThread(OnPauseVideoEvent pauseVideoEvent) {
        // Pauses the video.
        if (this.activity != null) {
            this.activity.backPressed = true;
        }
        if (this.videoSmallManager != null && this.videoSmallManager.isShowing()) {
            this.videoSmallManager.hide();
        }
        setPauseVideo();
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    /**
     * Delayed leave report.
     */
    static class ReportLeaveTask implements Runnable {
        public String userId;
        public String videoId;
        public int startPosition;
        public int endPosition;
        public long watchDuration;
        public boolean isReplay;
        public boolean isLive;
        public boolean isPlayingAd;
        public String ip;
        public int source;
        public int reportSource;
        public String referrer;
        public String extraInfo;

        public ReportLeaveTask(String userId, String videoId, int startPosition, int endPosition, long watchDuration,
                               boolean isReplay, boolean isLive, boolean isPlayingAd, String ip, int source, int reportSource,
                               String referrer,
                               String extraInfo) {
            this.userId = userId;
            this.videoId = videoId;
            this.watchDuration = watchDuration;
            this.isReplay = isReplay;
            this.isLive = isLive;
            this.isPlayingAd = isPlayingAd;
            this.ip = ip;
            this.source = source;
            this.reportSource = reportSource;
            this.referrer = referrer;
            this.extraInfo = extraInfo;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(this.userId, this.videoId, this.startPosition, this.endPosition,
                    this.watchDuration, this.isReplay, this.isLive, this.isPlayingAd, this.ip, this.source,
                    this.reportSource, this.referrer, this.extraInfo);
        }
    }

    /**
     * Retries the next source.
     */
    private class ReconnectRunnable implements Runnable {
        public ReconnectRunnable() {}

        // Returns the entry after current in list, wrapping around to the first one.
        public final String pickNextSource(String current, List<String> list) {
            if (list == null) {
                return current;
            }
            int index = list.indexOf(current);
            if (index < 0) {
                return list.get(0);
            }
            if (index + 1 < list.size()) {
                return list.get(index + 1);
            }
            return list.get(0);
        }

        @Override
        public void run() {
            String retryUrl = LVVideoPlayerFragment.this.getCurrentVideoUrl();
            retryLog("retry start, current url: " + retryUrl);

            if (LVVideoPlayerFragment.this.mVideoInfo != null) {
                if (LVVideoPlayerFragment.this.mVideoInfo.getVideoMutliSources().size() >= 1 &&
                        LVVideoPlayerFragment.this.playQuality() == 0) {//高清视频
                    //重试下一路视频的url
                    retryUrl = pickNextSource(retryUrl, LVVideoPlayerFragment.this.mVideoInfo.getVideoMutliSources());
                    retryLog("hd replay:" + retryUrl);
                    reportOnVideoEnd(1);

                }

                if (LVVideoPlayerFragment.this.mVideoInfo.getSmallMutliSources().size() >= 1 &&
                        LVVideoPlayerFragment.this.playQuality() == 1) {//标清视频
                    //重试下一路视频的url
                    retryUrl = pickNextSource(retryUrl, LVVideoPlayerFragment.this.mVideoInfo.getSmallMutliSources());
                    retryLog("sd replay:" + retryUrl);
                    reportOnVideoEnd(1);

                }
            }

            if (!LVVideoPlayerFragment.this.isFinish2() &&
                    !LVVideoPlayerFragment.this.act.isFinishing() &&
                    !LVVideoPlayerFragment.this.mDimissState) {
                retryLog("retry:" + retryUrl);
                LVVideoPlayerFragment.this.startPlayer(retryUrl, true, true);
            }
        }
    }

    public static void retryLog(String str) {
    }

    /**
     * Holds the beam layout.
     */
    public class MultiBeamInit {
        public GetBeamRequest.GetBeamResult positionResult;
        public boolean uiInitialized;
        public int result = -1;
        public int pendingType = -1;

        public void setPendingType(int pendingType) {
            this.pendingType = pendingType;
        }

        public LVVideoPlayerFragment getFragment() {
            return LVVideoPlayerFragment.this;
        }

        public static void queryFromOuter(MultiBeamInit init) {
            init.query();
        }

        public void notifyUiInitialized() {
            this.uiInitialized = true;
            Log.d("CMVideoPlayerFragment",
                    "MultiBeamInit:  notifyUiInitialized: " + LVVideoPlayerFragment.this + " objParam: " + this.positionResult + "  vid: " + LVVideoPlayerFragment.this.mVideoInfo.getVideoId());
            if (this.result != -1 && this.positionResult != null && LVVideoPlayerFragment.this.chatFragment != null &&
                    !LVVideoPlayerFragment.this.mDimissState && LVVideoPlayerFragment.this.mVideoInfo.isOnline()) {
                if (this.pendingType != -1) {
                    this.positionResult.roomType = this.pendingType;
                }
                if (LVVideoPlayerFragment.this.chatFragment != null) {
                    LVVideoPlayerFragment.this.chatFragment.initBeam(this.result, this.positionResult);
                }
                this.pendingType = -1;
            }
        }

        public final void query() {
            Log.d("CMVideoPlayerFragment",
                    " MultiBeamInit :query " + LVVideoPlayerFragment.this + "  vid: " + (LVVideoPlayerFragment.this.mVideoInfo != null ? LVVideoPlayerFragment.this.mVideoInfo.getVideoId() : null));
            if (LVVideoPlayerFragment.this.mVideoInfo != null && !LVVideoPlayerFragment.this.isGameLive() &&
                    !LVVideoPlayerFragment.this.isShortVideo() && !LVVideoPlayerFragment.this.mDimissState &&
                    LVVideoPlayerFragment.this.mVideoInfo.isOnline()) {
                HttpMsg objMsg = new GetBeamRequest(LVVideoPlayerFragment.this.mVideoInfo.getVideoId(),
                        LVVideoPlayerFragment.this.mPlayerShowWidth, LVVideoPlayerFragment.this.mPlayerShowHeight,
                        new PositionMessageCallback(this));
                objMsg.setTag(LVVideoPlayerFragment.this.getHttpMsgTag());
                HttpManager.getInstance().send(objMsg);
            }
        }

        public void restore() {
            Log.d("CMVideoPlayerFragment", "MultiBeamInit:  restore: " + LVVideoPlayerFragment.this);
            this.uiInitialized = false;
            this.positionResult = null;
            this.result = -1;
            this.pendingType = -1;
        }
    }

    public static void start(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                             Bitmap bitmap, int stem_from) {
        start(context, videoInfo, videoListDownloadWrapper, bitmap, stem_from, -1);
    }

    public static void start(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                             Bitmap bitmap, int stem_from, int stem_sex) {
        if (videoInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.logTag, "start :  start");
        MonitorManager.getInstance()
                .triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(), null);

        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_stem_from", stem_from);

        startPlay(context, videoInfo, intent, true);

        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
        }

        if (bitmap != null) {
            intent.putExtra("extra_video_capture",
                    GlobalParamsUtil.getInstance().push(bitmap));
        }
        intent.putExtra("extra_stem_sex", stem_sex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                             Bitmap bitmap, int stem_from, String start_country, int stem_sex) {
        if (videoInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.logTag, "start :  start");
        MonitorManager.getInstance()
                .triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(), null);

        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_stem_from", stem_from);

        startPlay(context, videoInfo, intent, true);

        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download",
                    videoListDownloadWrapper.marshall());
        }

        if (bitmap != null) {
            intent.putExtra("extra_video_capture",
                    GlobalParamsUtil.getInstance().push(bitmap));
        }
        intent.putExtra("extra_start_country", start_country);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_stem_sex", stem_sex);
        // A non-Activity context gets FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    public static void startFromTag(Context context, VideoDataInfo videoInfo,
                                    VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int stem_from, String hashTagName,
                                    byte startPage, byte startSource) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, null, stem_from);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_key_word", hashTagName);
            intent.putExtra("lm_view_start_page", startPage);
            intent.putExtra("lm_view_start_source", startSource);
            if (videoListDownloadWrapper != null) {
                intent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }
            if (bitmap != null) {
                intent.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            if (LVConfigManager.configEnable.is_rotation) {
                intent.putExtra("extra_override_pending_transition_oncreate", false);
            }
            context.startActivity(intent);
        }
    }

    public static void startFromTopic(Context context, VideoDataInfo videoInfo,
                                      VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int stem_from, int topicId) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, bitmap, stem_from);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_topic_id", topicId);
            if (videoListDownloadWrapper != null) {
                intent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }
            if (LVConfigManager.configEnable.is_rotation) {
                intent.putExtra("extra_override_pending_transition_oncreate", false);
            }
            context.startActivity(intent);
        }
    }

    public static void startShortVideo(Context context, Intent intent, Intent previousIntent,
                                       VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                                       Bitmap videoCapture, int source, String videoFrom, String keyword) {
        LVVideoPlayerFragment.mPreviousIntent = previousIntent;
        if (context != null && videoInfo != null && intent != null) {
            videoInfo.proxy.access_status(1, 2);
            videoInfo.build();
            videoInfo.setShortVideo(true);
            Intent startLiveIntent = getStartLiveIntent(context, intent, videoInfo, null, source);
            if (startLiveIntent != null) {
                startLiveIntent.setClass(context, CMVideoPlayerActivity.class);
                intent.putExtra("extra_video_from", videoFrom);
                startLiveIntent.putExtra("extra_key_word", keyword);
                if (LVVideoPlayerFragment.mPreviousIntent != null) {
                    startLiveIntent.putExtra("extra_has_previous", true);
                }
                if (videoListDownloadWrapper != null) {
                    startLiveIntent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
                }
                if (videoCapture != null) {
                    startLiveIntent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoCapture));
                }
                if (LVConfigManager.configEnable.is_rotation) {
                    startLiveIntent.putExtra("extra_override_pending_transition_oncreate", false);
                }
                int requestCode = CalvaTraClient.getInstance().getCalvaTraInterface()
                        .getCmVideoPlayerRequestCode(context);
                if (requestCode > 0 && context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(startLiveIntent, requestCode);
                } else {
                    context.startActivity(startLiveIntent);
                }
            }
        }
    }

    public static void startShortVideo(Context context, Intent intent, Intent previousIntent,
                                       VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                                       Bitmap videoCapture, int source, String videoFrom, String keyword,
                                       byte startPage, byte startSource, int topicId) {
        LVVideoPlayerFragment.mPreviousIntent = previousIntent;
        if (context != null && videoInfo != null && intent != null) {
            videoInfo.proxy.access_status(1, 2);
            videoInfo.build();
            videoInfo.setShortVideo(true);
            Intent startLiveIntent = getStartLiveIntent(context, intent, videoInfo, null, source);
            if (startLiveIntent != null) {
                startLiveIntent.setClass(context, CMVideoPlayerActivity.class);
                intent.putExtra("extra_video_from", videoFrom);
                startLiveIntent.putExtra("extra_key_word", keyword);
                startLiveIntent.putExtra("lm_view_start_page", startPage);
                startLiveIntent.putExtra("lm_view_start_source", startSource);
                if (LVVideoPlayerFragment.mPreviousIntent != null) {
                    startLiveIntent.putExtra("extra_has_previous", true);
                }
                if (videoListDownloadWrapper != null) {
                    startLiveIntent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
                }
                if (videoCapture != null) {
                    startLiveIntent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoCapture));
                }
                if (LVConfigManager.configEnable.is_rotation) {
                    startLiveIntent.putExtra("extra_override_pending_transition_oncreate", false);
                }
                int requestCode = CalvaTraClient.getInstance().getCalvaTraInterface()
                        .getCmVideoPlayerRequestCode(context);
                if (requestCode > 0 && context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(startLiveIntent, requestCode);
                } else {
                    context.startActivity(startLiveIntent);
                }
            }
        }
    }

    private boolean canShowAd() {
        return false;
    }

    private void showAdvertisement() {

    }

    private void loadUserHeadForLoading() {

    }

    private void enableFragmentDebug() {

    }

    @Override
    public void onVCallLocalVideoReady() {

    }
}
