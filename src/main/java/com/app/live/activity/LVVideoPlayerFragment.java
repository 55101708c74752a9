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
import com.app.kewlplayer.IKewlPlayerConfiguration;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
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
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.lvvideo.chat.view.SizeChangeFrameLayoutLayout;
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

/**
 * Fragment that plays a live video and hosts its chat room. It is its own callback for the player
 * (playback, loading and buffering), the chat SDK, video calls and video commands, so all of these
 * calls arrive on this one object and share its fields.
 */
public class LVVideoPlayerFragment extends BaseFra
implements IKewlPlayerCallback,
IKewlPlayerLoadingCallback,
IConnectInterface,
ChatFraSdk.ChatFraCMCallBack, IVCallDelegate,
ChatFraSdk.ChatFraCMForwardIntent,
ChatFraSdk.ChatRoomMsgListener,
VideoUtil.CommandDelegate,
ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {

    /**
     * The tag text differs from the class name, so log filters must match "CMVideoPlayerFragment".
     */
    public static final String TAG = "CMVideoPlayerFragment";

    /**
     * The codes here and below (101, 102, 103, 1, 201, 301) are all distinct; keep any new code
     * apart from them.
     */
    public static final int REQUEST_CODE_mVideoInfoTO_ANCHORACT = 101;

    public static final int ASYNC_QUERY_VIDEO_STATE = 102;

    public static final int DELAY_CLOSE_KCOIN_TIP = 103;

    public static final int MSG_INIT_USER_TITLE = 1;

    public static final int MSG_UPDATE_MEDIA_CONTROLLER = 201;

    public static final int MSG_UPDATE_PLAYER_INFO = 301;

    public static final String EXTRA_START_FLAG = "extra_start_flag";

    public static final int CM_VIDEO_PLAYER_ACT_FLAG = 2;

    public static final String EXTRA_VIDEO_INFO = "extra_video_info";

    public static final String EXTRA_KEY_WORD = "extra_key_word";

    public static final String EXTRA_NOTIFICATION_AUDIO_LIVE = "extra_notification_audio_live";

    public static final String PAID_TAG = "PaidLiveBroadcast";

    /**
     * Static, so it is shared by every instance of this fragment. It keeps its Intent after the
     * fragment that set it is gone, until something overwrites or clears it.
     */
    public static Intent mPreviousIntent;

    public CMVideoPlayerActivity activity;

    public ChatFraSdk chatFragment;

    public IMStateMachine imStateMachine;

    public VideoSmallManager videoSmallManager;

    public long tickWait;

    public long mLiveStartTime;

    public DirectionalViewPager mContainer = null;

    public ViewGroup mPlayingViewRoot = null;

    public LowMemImageView mPrepare_animation = null;

    public LowMemImageView mPrepare_animation_floor = null;

    public VideoDataInfo mVideoInfo;
    public ProgressBar loadingParyer;
    public String vid;
    public String uid;
    public String mIcon;
    public byte vtype;
    public String mMyUserId;

    public PlayerViewRoot mPlay_view_root_container = null;
    public String mMyname;

    public boolean mLeaveLiveRoom;

    public boolean mIsland;

    public ViewGroup mLandPlayerView;

    public FrameLayout mTopContributionContainer;

    public BaseFra mTopContributionFra;

    public int mLandPlayerBottom;

    public int mServerCode = 0;

    public long mStartLiveTime;

    public View mClose;

    public long mTickPlayStartLive;
    public long mTickPlayStartRequest;

    public WatchVideoEndFragment mFragWatchEnd;

    public boolean mHDSwitchClicked;


    public MyAlertDialog mDialogQuit;
    public MyAlertDialog mDialogVCallQuit;


    public boolean hasReportDisconnect = false;
    public int mStemFrom = 0;

    public AccountInfo mAuthorInfo;

    public AccountInfo mMyaccountInfo;
    public TextView mPlayerInfoView;

    public KewlPlayerVideoHolder mPlayerHolder;

    public boolean mbMustReplay = false;
    public LiveRefreshPresenter mLiveRefreshPresenter;

    public CircleRotateLoadingView mWatchLoadingView;

    public boolean mBLive;
    public boolean mbRegisterPhone;
    public byte swip, source;
    public long mJionTime;
    public boolean mbIsLiving = false;
    public boolean mbIsLiveStoppedSuccess = false;

    public KewlPlayerVideoPlayStats mStats;

    public boolean mQosNeverUpdate = true;
    public LivePlayQosMsg mQosMsg;
    public long mQosLastReportTime = 0;

    public boolean mStartPlayerAndChatRoomCalled = false;
    public static final int RECONNECT_TIMES = 3;

    public boolean mBufferingReport;
    public long mLiveStartTick;

    public int mVideoKcoinCount;

    public long mLastBufferingStartTime;
    public long mWatchViewTime;
    public long mWatchViewStartTime;
    public long mDebugCreateTime;
    public long mDebugWaitTime;
    public int mBufferCount;

    public byte mStartWatchPage;

    public byte mStartWatchSource;

    public boolean isChatFraFinish = false;
    public boolean mbLoadingViewShow = false;
    public long mLoadingTick = 0;
    // 上次点击飞屏时间
    public long mLastKickVal = 0;

    public short isfans;
    public short isguard;
    public int fanLevel;
    public int guardType;
    public boolean isAskFollowSend;
    public boolean mDimissState = true;
    public boolean isStop;
    public boolean prohibirScroll = false;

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
    /**
     * Same value as STEM_FROM_IM_LIST, so the two sources cannot be told apart by value, and a
     * switch cannot list both as separate cases.
     */
    public static final int STEM_FROM_IM_RECENT = 114;
    /**
     * Source values are not in declaration order and leave gaps. They cover 1 to 20, 21 to 71, 73
     * to 75, 78, 99, 106, 108 and 111 to 114, with 36 declared further down. Check a new value
     * against every constant here, not just the last one.
     */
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
     * Built when the fragment object is constructed, before any lifecycle callback runs and before
     * the fields declared after it are initialized.
     */
    public Handler mHandler = new FragmentMessageHandler(this);

    public LVVideoPlayerFragment.ReconnectRunnable reConnectRunnable = new LVVideoPlayerFragment.ReconnectRunnable();

    public boolean isUserFinish = false;

    public boolean mHaveCalledSavestate = false;

    /**
     * Static, so one configuration object is created when the class loads and is shared by every
     * instance of this fragment; any state it holds is common to all of them.
     */
    public static IKewlPlayerConfiguration sPlayerConfiguration = new KewlPlayerConfiguration();



    public boolean mCanPauseForAd = false;
    public boolean mHaveAdFinished = false;
    public boolean mIsWentToPause = false;

    public short sn;

    public BaseFra mWebViewFragment = null;
    public FrameLayout mH5Framlayout = null;

    public UIInitPendingAction mUIInitPendingAction;





    public AnchorDialogQueryManager mAnchorDialogQueryManager;

    public FrameLayout mTriviaShareLayout = null;
    public BaseFra mTriviaShareFragment = null;
    public boolean canShowTreasureboxDialog = true;

    /**
     * Starts at 3, the same number as RECONNECT_TIMES, but it is a separate counter and does not
     * follow changes to that constant. AtomicInteger lets it be changed from several threads
     * without a lock.
     */
    public AtomicInteger ati = new AtomicInteger(3);

    public String isFollowed = "0";

    public ValueAnimator videoResizeAnim;

    /**
     * Fills the gap between STEM_FROM_SHORT_VIDEO_RECOMMEND (35) and
     * STEM_FROM_SHORT_VIDEO_ACTIVITY (37).
     */
    public static final int STEM_FROM_SHORT_VIDEO_FOLLOW_HEAD = 36;

    public ViewGroup mRootView = null;

    public SizeChangeFrameLayoutLayout mPlayerRoot = null;

    public KCoinInfo mKCoinInfo = null;

    public Bundle mEndCache = null;

    public boolean mUserStop = false;

    public int mCurrentSelectedPage = 0;





    /**
     * 60 * 1000 = 60000, which is one minute if read as milliseconds.
     */
    public static final int QOS_REPORT_INTERVAL = 60 * 1000;

    public PaidLiveFetchRequest.Result mPaidFetchResult;
    public PaidLiveManager mPaidLiveManager;
    public ViewGroup mPaidLiveDanmakuContainerView;


    public boolean mShouldFinishOnVCallStop = false;

    public boolean mShouldRestartPlayerOnVCallStop = false;

    /**
     * Starts true, unlike the two vcall flags above, which start false.
     */
    public boolean mShouldCancelVCallApplyOnLiveEnd = true;


    public PostALGDataUtil mPostUtil = new PostALGDataUtil();

    public PostALGDataUtil.LmBroadcasterData mLmBroadcasterData = new PostALGDataUtil.LmBroadcasterData();


    public MultiBeamInit multiBeamInit = new MultiBeamInit();

    public FrameLayout sevenMaskView = null;

    public int mPlayerShowWidth = 0;
    public int mPlayerShowHeight = 0;

    /**
     * HD is 0, so an int quality field that has never been assigned reads as HD.
     */
    public static final int QUALITY_HD = 0;
    public static final int QUALITY_SD = 1;

    /**
     * Together with the two delays below, this gives a check interval of 30000 and a delay range
     * of 10000 to 30000, which is 10 to 30 seconds if read as milliseconds. Keep the minimum at or
     * below the maximum; the interval currently equals the maximum.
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

    public String mPrivateKey = "";
    public long startRetryTime = 0L;
    public boolean isLandscape = false;
    /**
     * -1 marks a size that is not known yet. A real size is never negative, so test against -1
     * rather than 0.
     */
    public int videoWidth = -1;
    public int videoHeight = -1;
    /**
     * volatile makes a write on one thread visible to reads on other threads. It does not make a
     * check followed by a set atomic.
     */
    public volatile boolean isClickLearnMore = false;
    public boolean mIsAdHaveShow = false;
    public boolean isReportShorVLeave = false;
    public int mRetry = 0;
    public boolean mLeaveWatchReported = false;
    public boolean mEverJoinedChatroom = false;
    public PopupWindow mKCoinTipPopupWindow = null;
    public boolean isUseVcallPlayer = false;
    public long initSHowTime = 0L;
    /**
     * Field initializers run in the order they are written. This listener and the runnables after
     * it receive this fragment while later fields, such as mVideoUrl and videoCoverIsDef, still
     * hold their default values, and code in their constructors would see those defaults.
     */
    public ChestManager.OnMoreActionListener onMoreActionListener = new MoreActionListener(this);
    public Runnable mLiveStatusChecker = new LiveStatusCheckTask(this);
    public boolean videoCoverIsDef = true;
    public LowMemImageView anchorLeaveImageView = null;
    public FrameLayout anchorleaveLoadingRoot = null;
    public boolean isVcallMaskRemove = false;
    public Runnable facebookTrackRunnable = new FacebookTrackRunnable(this);
    public boolean showWebViewFragment = false;
    public String mVideoUrl = "";
    public Runnable retryTimeoutRunnable = new RetryTimeoutTask(this);
    public Runnable showLoadingRunnable = new ShowLoadingRunnable(this);
    public boolean mIsEndState = false;
    public boolean smallVideo = false;
    public boolean isVcallToIJK = false;
    public int toIJKErrType = 0;
    public VideoSmallManager.OnVideoClickListener mOnVideoClickListener = new VideoClickListener(this);
}
