package com.app.live.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import common.live.room.actions.FacebookTrackTask;
import common.live.room.actions.FirstFrameLoadingTask;
import common.live.room.actions.MoreActionListener;
import common.live.room.actions.PendingActionCallback;
import common.live.room.actions.PlayerMessageHandler;
import common.live.room.actions.RetryTimeoutTask;
import common.live.room.actions.ShowLoadingTask;
import common.live.room.actions.AvatarLoadCallback;
import common.live.room.actions.LiveStatusChecker;
import com.app.common.runtime.ApplicationDelegate;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerConfiguration;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveManager;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.LivePlayQosMsg;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.user.view.ShortLoadingView;
import com.app.util.PostALGDataUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ixvatra.security.util.MyAlertDialog;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.cmvideo.chat.view.SizeChangeFrameLayoutLayout;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fragment that plays a video stream and receives callbacks from the player, the chat room and the
 * multi-guest call. The constants below are intent extra keys and entry-source codes.
 */
public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    public static final String EXTRA_STEM_FROM = "extra_stem_from";
    /**
     * The stored key string is "extra_start_country", not a spelling of the constant's name.
     * Senders and readers must both use this constant rather than a literal.
     */
    public static final String EXTRA_STEM_COUNTRY = "extra_start_country";
    public static final String EXTRA_STEM_SEX = "extra_stem_sex";
    public static final String EXTRA_START_FLAG = "extra_start_flag";
    public static final String EXTRA_VIDEO_INFO = "extra_video_info";
    public static final String EXTRA_MAYBE_ONLINE = "extra_maybe_online";
    public static final String EXTRA_VIDEO_CAPTURE = "extra_video_capture";
    public static final String EXTRA_HAS_PREVIOUS = "extra_has_previous";
    public static final String EXTRA_KEY_WORD = "extra_key_word";
    public static final String EXTRA_REPLAY_VIDEO_ID = "extra_replay_video_id";
    public static final String EXTRA_VCALLPLAYER_VIDEO_HOLDER = "extra_vcallplayer_video_holder";
    public static final String EXTRA_PLAYER_VIDEO_HOLDER = "extra_player_video_holder";
    public static final String EXTRA_PLAYER_VIDEO_DOWNLOAD = "extra_player_video_download";
    public static final String EXTRA_PLAYER_VIDEO_AD = "extra_player_video_ad";
    public static final String EXTRA_SHORT_VIDEO_MP4_PATH = "extra_short_video_mp4_path";
    /**
     * 短视频自动播放下一个
     */
    public static final String EXTRA_SHORT_VIDEO_AUTO_PLAY_NEXT = "extra_short_video_auto_play";
    /**
     * 音频直播
     */
    public static final String EXTRA_NOTIFICATION_AUDIO_LIVE = "extra_notification_audio_live";
    public static final String EXTRA_CHECKIN_RESULT = "extra_checkin_result";
    public static final String EXTRA_TOPIC_ID = "extra_topic_id";

    /**
     * Unlike the other keys, this one has no "extra_" prefix; the stored key is exactly
     * "card_video_index".
     */
    public static final String EXTRA_CARD_VIDEO_INDEX = "card_video_index";
    public static final String EXTRA_VIDEO_FROM = "extra_video_from";
    public static final String PAID_TAG = "PaidLiveBroadcast";
    /**
     * These three values share one unit. The minimum delay of 10000 is a third of the maximum, and
     * the check interval equals the maximum of 30000.
     */
    public static final long sLiveStatusCheckIntervalWhenBuffering = 30000;
    public static final long sLiveStatusCheckMinDelayWhenBuffering = 10000;
    public static final long sLiveStatusCheckMaxDelayWhenBuffering = 30000;
    /**
     * Source codes stored in mStemFrom, where 0 means no source. The values are not contiguous:
     * after 75 comes 78, then 99, 108 and 111 to 114. A new code therefore cannot be chosen as the
     * last one plus one without checking the whole list.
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
    /**
     * 私信
     */
    public static final int STEM_FROM_LETTER = 14;
    public static final int STEM_FROM_LIVE_RECOMMEND = 15;
    public static final int STEM_FROM_GLOBAL = 16;
    public static final int STEM_FROM_DYNAMIC_NOTICE = 17;
    public static final int STEM_FROM_GAME_CHANNEL = 18;
    //跟踪动态详情来源
    public static final int STEM_FROM_DYNAMIC_DETAIL = 19;
    public static final int STEM_FROM_GLOBAL_SELECTION = 20;
    public static final int STEM_FROM_H5 = 21;
    public static final int STEM_FROM_HOME_SHORT_VIDEO = 22;
    public static final int STEM_FROM_HOME_GAME = 23;
    public static final int STEM_FROM_TASK_LIST = 24;
    /**
     * 男神榜
     */
    public static final int STEM_FROM_BOY_LIST = 25;
    /**
     * 女神榜
     */
    public static final int STEM_FROM_GIRL_LIST = 26;
    /**
     * 级神榜
     */
    public static final int STEM_FROM_TALENT_LIST = 27;
    public static final int STEM_FROM_USER_SHORT_VIDEO = 28;
    /**
     * 我时刻
     */
    public static final int STEM_FROM_MY_MOMENT_SHORT_VIDEO = 29;
    public static final int STEM_FROM_PROFILE_SHORT_VIDEO = 30;
    /**
     * 全球
     */
    public static final int STEM_FROM_GLOBAL_THREE = 31;
    /**
     * 来源于动态中的礼物广播
     */
    public static final int STEM_FROM_NOTICE_GIFT = 32;
    /**
     * 跟着看
     */
    public static final int STEM_FROM_FOLLOW_VIDEO = 33;
    /**
     * 短视频标签页（上推触发）
     */
    public static final int STEM_FROM_SHORT_VIDEO_TAG = 34;
    /**
     * 短视频个性推荐页面（上推触发）
     */
    public static final int STEM_FROM_SHORT_VIDEO_RECOMMEND = 35;
    /**
     * 关注主播精选页面
     */
    public static final int STEM_FROM_SHORT_VIDEO_FOLLOW_HEAD = 36;
    /**
     * 短视频参与活动
     */
    public static final int STEM_FROM_SHORT_VIDEO_ACTIVITY = 37;
    /**
     * 等级
     */
    public static final int STEM_FROM_LEVEL = 38;
    /**
     * 等级页面飘星
     */
    public static final int STEM_FROM_LEVEL_DETAIL = 39;
    /**
     * 世界图
     */
    public static final int STEM_FROM_GIFT_WORLD = 40;
    public static final int STEM_FROM_MY_ATTRBUTE = 41;
    public static final int STEM_FROM_PLAYGROUND = 42;
    public static final int STEM_FROM_SEARCH_PLAY_GROUND = 43;
    public static final int STEM_FROM_SEARCH_GLOBAL = 44;
    public static final int STEM_FROM_SEARCH_GAME = 45;
    public static final int STEM_FROM_SEARCH_HOTNESS = 46;
    /**
     * 主播搜索
     */
    public static final int STEM_FROM_SEARCH_HIGH_BROADCASTER = 47;
    /**
     * 热门话题
     */
    public static final int STEM_FROM_SEARCH_TOPIC = 48;
    /**
     * 热门兴趣标签
     */
    public static final int STEM_FROM_SEARCH_INTEREST = 49;
    /**
     * 发现页
     */
    public static final int STEM_FROM_SEARCH_PAGE = 50;

    /**
     * 热门直播间
     */
    public static final int STEM_FROM_HOT_LIVE_PAGE = 51;

    /**
     * 心动页面路线
     */
    public static final int STEM_FROM_INTEREST_PAGE = 52;

    /**
     * 抓娃娃来源
     */
    public static final int STEM_FROM_CATCH_DOLL = 53;

    /**
     * 有奖问答列表
     */
    public static final int STEM_FROM_SEARCH_TRIVIA = 54;

    /**
     * 趣味游戏列表
     */
    public static final int STEM_FROM_PLAYGROUND_TRIVIA = 55;

    /**
     * 推送弹窗活动
     */
    public static final int STEM_FROM_PUSH_DIALOG_TRIVIA = 56;

    /**
     * 搜索 - 话题绑定游戏跳转
     */
    public static final int STEM_FROM_SEARCH_TOPIC_GAME = 57;

    /**
     * 游戏-话题绑定活动跳转
     */
    public static final int STEM_FROM_GAME_TOPIC_ACT = 58;
    /**
     * 话题视频详情列表（跟着看 -> 关注 -> 话题）
     */
    public static final int STEM_FROM_FOLLOW_TOPIC_VIDEO = 59;

    /**
     * 话题详情视频列表
     */
    public static final int STEM_FROM_TOPIC_DETAIL_VIDEO_LIST = 60;

    /**
     * PK对战->非百变大咖秀
     */
    public static final int STEM_FROM_PK_GAME_LIST = 61;

    /**
     * PK对战->精选话题->视频播放
     */
    public static final int STEM_FROM_FEATURE_TOPIC_VIDEO = 62;

    /**
     * 处于动态中的全新设计的主播id
     */
    public static final int STEM_FROM_NEW_PROFILE = 63;

    /**
     * 通过直播推荐页运营位， 点击跳转过来的直播间，比如聚合页的推荐位
     */
    public static final int STEM_FROM_FOLLOW_OPERATE = 64;

    /**
     * 七人玩法的附近，跳转过来的播放地址
     */
    public static final int STEM_FROM_NEARBY_PROFILE = 65;
    /**
     * 七人玩法跳转过来的播放地址
     */
    public static final int STEM_FROM_SEVEN_VCALL = 66;

    /**
     * 回放秀场切换用，回放结束页的切换
     */
    public static final int STEM_FROM_REPLAY_END_PAGE = 67;

    /**
     * 聚合页大厅流或者飙升榜
     */
    public static final int STEM_FROM_LIVE_POPULAR_OR_RISING = 68;
    /**
     * 社交行为触发后的社交视频列表3入口
     */
    public static final int STEM_FROM_SOCIAL_PK_VIDEO_LIST = 69;

    /**
     * 短视频飙PK       底部条入口
     */
    public static final int STEM_FROM_SOCIAL_BEAM_VIDEO_LIST = 70;
    /**
     * 小团子个人主页
     */
    public static final int STEM_FROM_SOCIAL_MAIN_PAGE = 71;
    /**
     * 世界详情页(世界动态详情页)
     */
    public static final int STEM_FROM_WORLD_PAGE = 72;
    /**
     * 世界详情页(世界消息列表跳转)
     */
    public static final int STEM_FROM_WORLD_MSG = 73;
    /**
     * 游戏广告位跳转
     */
    public static final int STEM_FROM_FEATURE_GAME_BANNER = 74;
    /**
     * 世界find页
     */
    public static final int STEM_FROM_WORLD_FIND_PAGE = 75;

    /**
     * 看播结束的关播(我知道了)
     */
    public static final int STEM_FROM_WATCH_LIVE_END_SHOW = 78;

    /**
     * 音频直播
     */
    public static final int STEM_FROM_AUDIO_LIST = 112;

    public static final int STEM_FROM_IM_RECENT = 114;

    /**
     * 看播结束的取消关注
     */
    public static final int STEM_FROM_WATCH_LIVE_END = 113;

    /**
     * 签到详情页推荐主播
     */
    public static final int STEM_FROM_FEATURE_CHECK_IN = 111;


    /**
     * 大陆首页（含精选推荐）的关注跳过来的
     */
    public static final int STEM_FROM_HOME_GIRL_LIST = 108;

    public static final int STEM_FROM_IM_LIST = 114;

    /**
     * Home界面 双列卡片界面
     */
    public static final int STEM_FROM_HOME_DOUBLE_COLUMN = 99;

    public static final int QOS_REPORT_INTERVAL = 60000;
    /**
     * Quality levels: 0 is HD and 1 is SD.
     */
    public static final int QUALITY_HD = 0;
    public static final int QUALITY_SD = 1;

    public static final String TAG = "CMVideoPlayerFragment";
    /**
     * The codes in this group are 1, 201, 301, 102, 101 and 103, all distinct from one another. A
     * new code read in the same place as these must not reuse any of them.
     */
    public static final int MSG_INIT_USER_TITLE = 1;
    public static final int MSG_UPDATE_MEDIA_CONTROLLER = 201;
    public static final int MSG_UPDATE_PLAYER_INFO = 301;
    public static final int ASYNC_QUERY_VIDEO_STATE = 102;
    public static final int REQUEST_CODE_mVideoInfoTO_ANCHORACT = 101;
    public static final int CM_VIDEO_PLAYER_ACT_FLAG = 2;
    public static final int DELAY_CLOSE_KCOIN_TIP = 103;

    /**
     * Three attempts. The counter in ati is initialised to the same number separately.
     */
    public static final int RECONNECT_TIMES = 3;

    /**
     * Static, so the value is shared by every instance of this fragment and outlives any single
     * one.
     */
    public static Intent mPreviousIntent = null;
    /**
     * Static and created once when the class loads, so every player fragment shares the same
     * configuration object.
     */
    public static IKewlPlayerConfiguration sPlayerConfiguration = new KewlPlayerConfiguration();
    public int mServerCode = 0;
    public DirectionalViewPager mContainer = null;
    public ViewGroup mPlayingViewRoot = null;
    public View mClose;
    public LowMemImageView mPrepare_animation = null;
    public LowMemImageView mPrepare_animation_floor = null;
    public IMStateMachine imStateMachine;
    /**
     * Stays STEM_FROM_NULL until a source is assigned.
     */
    public int mStemFrom = STEM_FROM_NULL;
    public long mLiveStartTick;
    public int mBufferCount;
    public boolean mBufferingReport;
    public int mVideoKcoinCount;
    public long mLastBufferingStartTime;
    public long mWatchViewTime;
    public long mWatchViewStartTime;
    public long mJionTime;
    public KewlPlayerVideoPlayStats mStats;
    public UpLiveHeartBeatStat upLiveHeartBeatStat;
    public int mEndError;
    public long mTickPlayStartRequest;
    public long mTickPlayStartLive;
    public long mStartLiveTime;
    public long mDebugCreateTime;
    public long mDebugWaitTime;
    public boolean mPlayerHasPrepared;
    public boolean mHDSwitchClicked;
    public boolean mBLive;
    public AccountInfo mAuthorInfo;
    public ShortLoadingView mShortLoadingView;
    public CircleRotateLoadingView mWatchLoadingView;
    public byte mStartWatchSource;
    public byte mStartWatchPage;
    public boolean mStopPlayerCalled;
    public LivePlayQosMsg mQosMsg;
    public boolean reportStart;
    public boolean isToPlayed;
    public boolean mbMustReplay = false;
    public boolean mbIsLiving = false;
    public boolean mbIsLiveStoppedSuccess = false;
    public boolean hasReportDisconnect = false;
    public boolean mQosNeverUpdate = true;
    public long mQosLastReportTime = 0;
    public VideoDataInfo mVideoInfo;
    public String uid;
    public String vid;
    public short sn;
    public byte source;
    public byte swip;
    public byte vtype;
    public long tickWait;
    public boolean mLeaveLiveRoom;
    public WatchVideoEndFragment mFragWatchEnd;
    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    public ScrollFrameLayout scrollFrameLayout;

    public UIInitPendingAction mUIInitPendingAction;
    public boolean mbLoadingViewShow = false;
    public long mLoadingTick = 0;
    /**
     * Starts true, which makes addToPending drop every action until the flag is cleared.
     */
    public boolean mDimissState = true;
    public FrameLayout sevenMaskView = null;
    public int mPlayerShowWidth = 0;
    public int mPlayerShowHeight = 0;
    public PlayerViewRoot mPlay_view_root_container = null;
    public SizeChangeFrameLayoutLayout mPlayerRoot = null;
    public long startRetryTime = 0;
    /**
     * Volatile, so a write on one thread is seen by reads on another without locking.
     */
    public volatile boolean isClickLearnMore = false;
    public int mCurrentSelectedPage = 0;
    public boolean mCanPauseForAd = false;
    public boolean mHaveAdFinished = false;
    public boolean mIsWentToPause = false;

    public boolean mbRegisterPhone;
    public TextView mPlayerInfoView = null;
    public int mRetry = 0;
    public boolean mLeaveWatchReported = false;
    public boolean mEverJoinedChatroom = false;
    public boolean mStartPlayerAndChatRoomCalled = false;
    public boolean isChatFraFinish = false;
    public ChatFraSdk chatFragment;

    public MyAlertDialog mDialogQuit;
    public MyAlertDialog mDialogVCallQuit;
    public LiveRefreshPresenter mLiveRefreshPresenter;
    public AccountInfo mMyaccountInfo = null;
    public String mMyUserId;
    public PaidLiveFetchRequest.Result mPaidFetchResult;
    public String mMyname;
    public FrameLayout mTopContributionContainer = null;

    public boolean mCanScrollBeforeVCall = false;

    public int mLandPlayerBottom;

    public PaidLiveManager mPaidLiveManager;

    public BaseFra mGroupShareFragment;
    public boolean mIsland;
    public boolean mEndedByPhone = false;
    public boolean prohibirScroll = false;
    public long mLastKickVal = 0;
    public String mPrivateKey = "";
    public KewlPlayerVideoHolder mPlayerHolder;
    public boolean isAskFollowSend;
    public boolean isUserFinish = false;
    /**
     * Created once per fragment, so every post and removal of the reconnect task refers to the
     * same object.
     */
    public RetryPlayRunnable reConnectRunnable = new RetryPlayRunnable();
    public BaseFra mTopContributionFra = null;
    public boolean mHaveCalledSavestate = false;
    /**
     * -1 is not a real pixel size, so both fields start at a value showing that no video size has
     * been recorded yet.
     */
    public int videoWidth = -1;
    public int videoHeight = -1;
    public ViewGroup mPaidLiveDanmakuContainerView;
    public int needpaygold;
    public byte needpay;
    public ValueAnimator videoResizeAnim;
    public byte b_bverify = 0;
    public int guardType;
    public byte b_ulevel = 0;
    public byte b_blevel = 0;
    public String b_area;
    public String b_country;
    public short isfans;
    public boolean isQueryInfoFinish;
    public short isguard;
    public int fanLevel;
    public ViewGroup mPlayerView, mLandPlayerView;
    public String mIcon;

    public boolean mIsAdHaveShow = false;

    public boolean isReportShorVLeave = false;

    public BaseFra mWebViewFragment = null;
    public FrameLayout mH5Framlayout = null;

    /**
     * 有奖问答游戏的弹窗
     */
    public FrameLayout mTriviaShareLayout = null;
    public BaseFra mTriviaShareFragment = null;

    public boolean canShowTreasureboxDialog = true;
    /**
     * Starts at 3, the same number as RECONNECT_TIMES but not tied to it. Changing one leaves the
     * other unchanged.
     */
    public AtomicInteger ati = new AtomicInteger(3);

    public String isFollowed = "0";
    public long mStartForeground = 0;
    public long mTotalForeground = 0;
    public ViewGroup mRootView = null;

    public KCoinInfo mKCoinInfo = null;
    public Bundle mEndCache = null;
    public boolean mUserStop = false;

    public long initSHowTime = 0;

    public PopupWindow mKCoinTipPopupWindow = null;

    /**
     * Built once per fragment and given this instance.
     */
    public Handler mHandler = new PlayerMessageHandler(this);
    public ChestManager.OnMoreActionListener onMoreActionListener = new MoreActionListener(this);

    /**
     * 七人房
     */
    public ViewGroup mVCallContainer;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public boolean isUseVcallPlayer = false;

    public boolean mShouldFinishOnVCallStop = false;
    public boolean mShouldRestartPlayerOnVCallStop = false;

    public boolean mShouldCancelVCallApplyOnLiveEnd = true;

    public Runnable mLiveStatusChecker = new LiveStatusChecker(this);

    public PostALGDataUtil mPostUtil = new PostALGDataUtil();
    public PostALGDataUtil.LmBroadcasterData mLmBroadcasterData = new PostALGDataUtil.LmBroadcasterData();

    public boolean videoCoverIsDef = true;

    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public LowMemImageView anchorLeaveImageView = null;
    public FrameLayout anchorleaveLoadingRoot = null;
    public boolean isVcallMaskRemove = false;

    public Runnable facebookTrackRunnable = new FacebookTrackTask(this);

    /**
     * 七人玩法更新布局
     */
    private void addSevenPrepareView(int subType) {
        Log.d("CMVideoPlayerFragment", "addSevenPrepareView: xyzxyz:  " + subType);
        int index = 1;
        if (mVideoInfo == null) {
            index = 1;
        } else {
            // The host index is compared against seat numbers 0 to 8. A value outside that range
            // means every seat, the host's included, gets a placeholder.
            index = mVideoInfo.getBeamHostIndex();
        }

        if (sevenMaskView != null) {
            if (!isVcallMaskRemove) {

                // The earlier seats are cleared first so that calling this again does not stack a
                // second set of nine views.
                sevenMaskView.removeAllViews();
                for (int i = 0; i < 9; i++) {
                    View view = null;
                    // Seat geometry comes from Beam9DimensUtils. The rectangle's left and top
                    // become margins, so positions are relative to the mask's top-start corner.
                    Rect rect = Beam9DimensUtils.getSeatRect(i, ApplicationDelegate.getApplication());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
                    // A start margin rather than a left margin, so the seat grid mirrors under
                    // right-to-left layout direction.
                    lp.setMarginStart(rect.left);
                    lp.topMargin = rect.top;

                    if (i != index) {
                        view = new ImageView(getActivity());
                        view.setLayoutParams(lp);
                        ((ImageView) view).setImageResource(R.drawable.nine_free_nouser);
                        // translucent white behind empty seats
                        view.setBackgroundColor(0x15FFFFFF);
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
                        sevenMaskView.addView(view);
                    } else {
                        if (mVideoInfo != null && mVideoInfo.getSubtype() == 1) {
                            // Inflated without a parent, so the layout params on the XML root are
                            // not applied; the seat params are set explicitly on the following
                            // lines.
                            final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seven_host, null);
                            final LowMemImageView imgBg = (LowMemImageView) layout.findViewById(R.id.img_background_gauss);
                            final RoundImageView imgHead = (RoundImageView) layout.findViewById(R.id.img_head);
                            layout.setLayoutParams(lp);
                            // The avatar loads asynchronously, and the callback receives both the
                            // background and head views to fill in.
                            CommonsSDK.loadImage(mVideoInfo.getUface(), new AvatarLoadCallback(this, imgBg, imgHead));
                            sevenMaskView.addView(layout);
                        }
                    }
                }
                // Shown after every rebuild, even when the host seat was left empty.
                sevenMaskView.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean showWebViewFragment = false;
    public String mVideoUrl = "";
    /**
     * One instance of each task per fragment, each given this fragment. Keeping a single object
     * lets any later cancel refer to the very runnable that was posted.
     */
    public Runnable retryTimeoutRunnable = new RetryTimeoutTask(this);
    public Runnable showLoadingRunnable = new ShowLoadingTask(this);
    public boolean mIsEndState = false;
    public Runnable firstFrameShowLoadingRunnable = new FirstFrameLoadingTask(this);
    public boolean smallVideo = false;
    public boolean isVcallToIJK = false;
    public int toIJKErrType = 0;

    /**
     * Queues an action to run once the UI has finished setting up. The action is dropped, not
     * kept, while mUIInitPendingAction is null or mDimissState is true. Since mDimissState starts
     * true, nothing is queued until other code clears it.
     */
    public final void addToPending(final Object action) {
        if (mUIInitPendingAction == null || mDimissState) {
            return;
        }

        // Each action is wrapped together with this fragment, so a queued action holds a reference
        // to it.
        mUIInitPendingAction.addPendingAction(new PendingActionCallback(this, action));
    }

}
