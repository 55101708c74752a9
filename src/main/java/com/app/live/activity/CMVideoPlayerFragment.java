/*
 * Drives one watch page of CMVideoPlayerActivity, and the same instance is reused from video to
 * video: triggerStartPlayer resets its flags and runs initPage for a new VideoDataInfo,
 * triggerStopPlayer tears it down, and mDimissState marks an instance that is not the page being
 * watched. Static start helpers fill the launch Intent and, through startPlay, pre-create a
 * KewlPlayerVideoHolder or an AudienceVcallPlayer whose registry key goes into that Intent for
 * initPlayerHolder or initVcallPlayer to take back. initPage builds the views, picks the player
 * with vcallPlayEnable, and queries video state and paid status; delayStartPlayerAndChatRoom then
 * starts playback plus the ChatFraSdk fragment and the IMStateMachine. Player callbacks drive the
 * loading views, retries across the multi-source lists in RetryPlayRunnable, the fallback from
 * vcall player to normal player, and switchToEndState, which shows the end fragment. Timing fields
 * and PlaybackStats feed the start, leave, end and quality reports.
 */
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
import app.live.request.CloudPlayerConfigImpl;
import media.player.PlaybackStats;
import media.player.PlayerInfo;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import media.player.PlaybackStats;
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
import app.stats.AudienceVcallPlayer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.live.security.util.MyAlertDialog;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.view.SizeChangeFrameLayoutLayout;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import java.util.concurrent.atomic.AtomicInteger;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import watch.player.fragment.callbacks.CanScrollRunnable;
import watch.player.fragment.callbacks.ChatRoomDelayRunnable;
import watch.player.fragment.callbacks.DelayStartRunnable;
import watch.player.fragment.callbacks.ExitFollowCallback;
import watch.player.fragment.callbacks.NewUserGuideCallback;
import watch.player.fragment.callbacks.PaidQueryCallback;
import watch.player.fragment.callbacks.QuitCancelListener;
import watch.player.fragment.callbacks.QuitConfirmListener;
import watch.player.fragment.callbacks.QuitDialogDismissListener;
import watch.player.fragment.callbacks.VideoStateCallback;
import watch.player.fragment.callbacks.VideoStateCallback2;
import com.app.common.http.HttpManager;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.fragment.LiveResultStat;
import com.app.live.pay.PaidLiveDecipher;
import com.app.live.pay.PaidLiveRequestManager;
import com.app.live.utils.BitmapUtils;
import com.app.live.utils.Blur;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.app.notification.NotifiShowManager;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.account.BasicUserInfo;
import com.app.user.guide.ExitFollowDialog;
import com.app.util.GlobalParamsUtil;
import com.app.util.LogUtils;
import com.app.util.MonitorManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.request.param.NewUserGuideMessage;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;
import java.util.Random;
import live.video.player.helpers.AccountInfoCallback;
import com.app.common.util.StringUtil;
import com.app.kewlplayer.VideoCacheMgr;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.pay.PaidLiveFetchPrivateKeyRequest;
import com.app.live.utils.DimenUtils;
import com.app.util.NearbyJoinManager;
import com.torrovex.video.chat.stats.IMStats;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import com.app.common.util.NetworkUtil;
import com.app.crash.ServiceConfigManager;
import com.app.player.callback.CoverPreloadCallback;
import com.app.player.callback.PaidFetchCallback;
import com.app.user.config.ConfigManager;
import com.app.util.FlavorUtils;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.LogHelper;
import com.app.common.util.BackgroundThread;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.kinfoc.base.InfocUtil;
import com.app.live.pay.PaidBroadcastReport;
import com.app.util.ReportUtil;
import com.app.util.UaHelper;
import com.live.imutil.IMManager;
import io.rong.imlib.RongIMClient;
import android.net.ConnectivityManager;
import live.player.fragment.callbacks.PlayerLayoutChangeListener;
import live.player.fragment.callbacks.PlayerScreenChangedListener;
import live.player.fragment.callbacks.QueryContributeCallback;
import live.player.fragment.callbacks.VideoWatchReportCallback;
import com.app.util.BugReportUtil;
import com.app.util.SimCardUtil;
import com.im.imlogic.IMNetworkHelper;
import android.os.SystemClock;
import core.gui.room.audience.HidePlayInfoRunnable;
import core.gui.room.audience.PaidLiveDialogCallback;
import core.gui.room.audience.PlayerViewScrollListener;
import core.gui.room.audience.TaskAccountActionCallback;
import app.net.callback.BaseUtils;
import com.app.network.dns.LiveDnsCache;
import com.app.user.account.AccountActionSdkUtil;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.util.CloudConfigDefine;
import com.torrovex.tasksystem.TaskManager;
import com.torrovex.tasksystem.TaskRequestManager;
import android.graphics.Color;
import core.gui.room.action.PositiveClickListener;
import core.gui.room.action.NegativeClickListener;
import core.gui.room.action.DismissListener;
import core.gui.room.action.ScreenshotRunnable;
import core.gui.room.action.VideoResizeUpdateListener;
import com.app.live.utils.UTCTimeHelper;
import com.app.user.guardin.GuardStage;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.VcallDimensUtils;
import com.ralviria.recordlib.service.core.BeamClient;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import de.greenrobot.event.EventBus;
import android.content.res.Configuration;
import androidx.annotation.Nullable;
import com.app.live.callback.LiveRefreshCallback;
import com.app.live.callback.MockRequestRunnable;
import com.app.live.callback.PlayerDelegate;
import com.app.live.callback.VcallLayoutListener;
import com.app.live.callback.VcallUiListener;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.utils.CommonConflict;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.CalvaTraLiveInterface;
import com.torrovex.video.chat.activity.ChatFraBase;
import app.live.bulletin.BulletinPresenter2;
import com.live.immsgmodel.JoinChatroomMsgContent;
import android.content.pm.ActivityInfo;
import live.room.player.callbacks.NextVideoRunnable;
import live.room.player.callbacks.NoNetworkRunnable;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import androidx.annotation.NonNull;
import common.live.room.task.AuthorInfoReportTask;
import common.live.room.task.BottomFragmentShowListener;
import common.live.room.task.ImStatsReportTask;
import android.view.WindowManager;
import core.live.room.callback.BonusUserCallback;
import core.live.room.callback.NoPlayerVcallHeartBeatCallback;
import core.live.room.callback.VcallHeartBeatCallback;
import com.app.letter.util.ChatSDKUtil;
import com.app.live.activity.fragment.WatchReplayEndFragment;
import com.app.livesdk.KEWLDataTrackModel;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.lvvideo.chat.util.DelayManager;
import com.app.common.http.HttpMsg;
import com.app.live.player.GetPositionCallback;
import app.live.GetBeamRequest;
import java.util.List;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback, app.live.room.chat.common.VCallListener {
    /**
     * Keys under which the start helpers store their data in the launching Intent. The helpers and
     * initPage mostly write and read these same strings as literals rather than through the
     * constants, so both forms must match whenever a key changes.
     */
    public static final String EXTRA_STEM_FROM = "extra_stem_from";
    public static final String EXTRA_STEM_COUNTRY = "extra_start_country";
    public static final String EXTRA_STEM_SEX = "extra_stem_sex";
    public static final String EXTRA_START_FLAG = "extra_start_flag";
    public static final String EXTRA_VIDEO_INFO = "extra_video_info";
    public static final String EXTRA_MAYBE_ONLINE = "extra_maybe_online";
    public static final String EXTRA_VIDEO_CAPTURE = "extra_video_capture";
    public static final String EXTRA_HAS_PREVIOUS = "extra_has_previous";
    public static final String EXTRA_KEY_WORD = "extra_key_word";
    public static final String EXTRA_REPLAY_VIDEO_ID = "extra_replay_video_id";
    /**
     * The holder keys actually used are these two strings followed by an underscore and the video
     * id, for example extra_player_video_holder_ plus the id. A pre-created player is therefore
     * found only for the video it was made for.
     */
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

    public static final String EXTRA_CARD_VIDEO_INDEX = "card_video_index";
    public static final String EXTRA_VIDEO_FROM = "extra_video_from";
    public static final String PAID_TAG = "PaidLiveBroadcast";
    /**
     * Buffering status-check timing in milliseconds. getLiveStatusCheckDelay draws its random
     * delay from the same 10000 to 30000 range but writes the bounds as literals.
     */
    public static final long sLiveStatusCheckIntervalWhenBuffering = 30000;
    public static final long sLiveStatusCheckMinDelayWhenBuffering = 10000;
    public static final long sLiveStatusCheckMaxDelayWhenBuffering = 30000;
    /**
     * Entry-source ids stored under extra_stem_from and copied into mStemFrom by initPage.
     * getSource and getSource2 fall back to this id when the video has no positive show category.
     * The code itself branches on 2 (choice of replay end page) and on 24 (task share toast).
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

    /**
     * One minute. onPlayerPlayingTick uses the same span between QoS reports, written as a
     * literal.
     */
    public static final int QOS_REPORT_INTERVAL = 60000;
    /**
     * Return values of playQuality: 0 when the current URL is the main source or one of the main
     * multi sources, 1 when it is the small source or one of the small multi sources.
     */
    public static final int QUALITY_HD = 0;
    public static final int QUALITY_SD = 1;

    public static final String TAG = "CMVideoPlayerFragment";
    /**
     * Message codes for mHandler, a PlayerMessageHandler. The code sends 102, 201 and 301 as
     * literals; 201 carries the play position and the duration in seconds as arg1 and arg2.
     */
    public static final int MSG_INIT_USER_TITLE = 1;
    public static final int MSG_UPDATE_MEDIA_CONTROLLER = 201;
    public static final int MSG_UPDATE_PLAYER_INFO = 301;
    public static final int ASYNC_QUERY_VIDEO_STATE = 102;
    public static final int REQUEST_CODE_mVideoInfoTO_ANCHORACT = 101;
    public static final int CM_VIDEO_PLAYER_ACT_FLAG = 2;
    public static final int DELAY_CLOSE_KCOIN_TIP = 103;

    public static final int RECONNECT_TIMES = 3;

    /**
     * Static, so all instances share one value. The startShortVideo overloads set it from their
     * follow Intent before any null check, and a non-null value adds extra_has_previous to the
     * launch Intent.
     */
    public static Intent mPreviousIntent = null;
    /**
     * Configuration given to every KewlPlayerVideoHolder built here: the pre-created one in
     * startPlayHolder and the fallback one in initPlayerHolder.
     */
    public static PlayerInfo sPlayerConfiguration = new CloudPlayerConfigImpl();
    public int mServerCode = 0;
    public DirectionalViewPager mContainer = null;
    public ViewGroup mPlayingViewRoot = null;
    public View mClose;
    public LowMemImageView mPrepare_animation = null;
    public LowMemImageView mPrepare_animation_floor = null;
    public IMStateMachine imStateMachine;
    /**
     * Entry source of the current page, read from extra_stem_from in initPage. It is used in
     * reports and, through getSource, whenever the video has no show category.
     */
    public int mStemFrom = STEM_FROM_NULL;
    /**
     * Wall-clock ms when the loading view first hid for this play, or when an audio live first
     * asked for loading. reportEndTracer measures the session from it and skips its detailed
     * report while it is 0.
     */
    public long mLiveStartTick;
    /**
     * Buffering starts counted by onBufferingStart; showQualitySwitch compares the count with the
     * cloud limit. destroy and onHDClick set it back to 0.
     */
    public int mBufferCount;
    public boolean mBufferingReport;
    public int mVideoKcoinCount;
    /**
     * elapsedRealtime at the start of the open buffering period, or 0 when no buffering is open.
     * onBufferingStart treats a non-zero value as a start that never got a matching end.
     */
    public long mLastBufferingStartTime;
    /**
     * Foreground watching time in ms, summed by onStop and reportEndTracer. mWatchViewStartTime is
     * 0 before watching starts and -1 while in the background (set by onStop, restarted by
     * onStart); otherwise it holds the start of the current foreground interval.
     */
    public long mWatchViewTime;
    public long mWatchViewStartTime;
    public long mJionTime;
    public PlaybackStats mStats;
    public UpLiveHeartBeatStat upLiveHeartBeatStat;
    public int mEndError;
    public long mTickPlayStartRequest;
    public long mTickPlayStartLive;
    /**
     * Set by toPlay. askForExitFollow, reportEndWatch and reportPlayerError measure the time
     * watched from it.
     */
    public long mStartLiveTime;
    /**
     * mDebugCreateTime is set in onActivityCreated and again by triggerStartPlayer, and is the
     * fallback base for watch and load times. mDebugWaitTime is the time from it to
     * onPlayerPrepared and is shown in the debug info view.
     */
    public long mDebugCreateTime;
    public long mDebugWaitTime;
    /**
     * Set true by onPlayerPrepared. The short-video stop report in destroy sends its negation as
     * isloading.
     */
    public boolean mPlayerHasPrepared;
    /**
     * True from an HD/SD switch in onHDClick until the next confirmed hide of loading, when
     * showHDSwitchSuccessToast runs once and the flag is cleared.
     */
    public boolean mHDSwitchClicked;
    public boolean mBLive;
    public AccountInfo mAuthorInfo;
    public ShortLoadingView mShortLoadingView;
    public CircleRotateLoadingView mWatchLoadingView;
    /**
     * Start page and start source bytes, read from lm_view_start_page and lm_view_start_source;
     * both are 0 when the launching Intent did not carry them.
     */
    public byte mStartWatchSource;
    public byte mStartWatchPage;
    /**
     * Limits the stats part of stopPlayer to one run per play. triggerStartPlayer and a vcall
     * restart in onVCallStop clear it.
     */
    public boolean mStopPlayerCalled;
    public LivePlayQosMsg mQosMsg;
    /**
     * Limits LiveResultStat.reportStartLive in delayStartPlayerAndChatRoom to one call per
     * fragment instance.
     */
    public boolean reportStart;
    /**
     * Limits toPlay to starting the stream once per page; onExitLiveRoom clears it.
     */
    public boolean isToPlayed;
    public boolean mbMustReplay = false;
    /**
     * mbIsLiving makes a back press in an online room ask for confirmation, and lets stop() keep a
     * playing player; switchToEndState clears it. mbIsLiveStoppedSuccess, set by onLiveStop, makes
     * destroy trigger the up-live finish monitor.
     */
    public boolean mbIsLiving = false;
    public boolean mbIsLiveStoppedSuccess = false;
    /**
     * Limits reportWatchLiveDisconnect to one report.
     */
    public boolean hasReportDisconnect = false;
    /**
     * QoS state for onPlayerPlayingTick. mQosNeverUpdate stays true until the message has a
     * positive update stamp. mQosLastReportTime (elapsedRealtime) allows one send per minute.
     * startPlayer resets both for an online stream that has a holder.
     */
    public boolean mQosNeverUpdate = true;
    public long mQosLastReportTime = 0;
    public VideoDataInfo mVideoInfo;
    /**
     * Start-watch report values. reportStartWatchView fills them once its countdown reaches zero,
     * and reportEndTracer sends the same values again at the end, so both reports describe the
     * same session.
     */
    public String uid;
    public String vid;
    public short sn;
    public byte source;
    public byte swip;
    public byte vtype;
    /**
     * Ms from mTickPlayStartRequest to onPlayerPrepared, or to triggerStopPlayer when the page is
     * stopped while still loading. It stays 0 until then, and destroy treats 0 as not prepared.
     */
    public long tickWait;
    /**
     * Set by stop() when the player is kept instead of released, so that onResume starts it again.
     * For short videos it also stops onPlayerEnd from looping playback.
     */
    public boolean mLeaveLiveRoom;
    public WatchVideoEndFragment mFragWatchEnd;
    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    public ScrollFrameLayout scrollFrameLayout;

    /**
     * Queue of UI actions, created on mBaseHandler by delayStartPlayerAndChatRoom. addToPending
     * feeds it, runPendingRunnable releases it, and clearPendingRunnable drops it in destroy.
     */
    public UIInitPendingAction mUIInitPendingAction;
    /**
     * Last state passed to showLoading or showWatchLoading; showLoading returns early when asked
     * for the state it already has.
     */
    public boolean mbLoadingViewShow = false;
    public long mLoadingTick = 0;
    /**
     * True while this instance is not the page being watched. It starts true; triggerStartPlayer
     * clears it and triggerStopPlayer sets it. While it is true, most callbacks and initPage
     * branches either return early or only prepare the cover.
     */
    public boolean mDimissState = true;
    public FrameLayout sevenMaskView = null;
    /**
     * Player display size sent with the beam position request in MultiBeamInit.query.
     */
    public int mPlayerShowWidth = 0;
    public int mPlayerShowHeight = 0;
    public PlayerViewRoot mPlay_view_root_container = null;
    public SizeChangeFrameLayoutLayout mPlayerRoot = null;
    /**
     * Wall-clock ms of the first retry in the current retry run, or 0 when no run is active.
     * retryVideo sets it, onPlayerPrepared clears it, and needReconnect measures the retry window
     * from it.
     */
    public long startRetryTime = 0;
    /**
     * When true, onResume starts the player again and resets this flag to false.
     */
    public volatile boolean isClickLearnMore = false;
    /**
     * 1-based page position, set by initPage to the activity's mCurrentSelectedPage plus one. It
     * is sent as sn and as the page in the watch reports.
     */
    public int mCurrentSelectedPage = 0;
    public boolean mCanPauseForAd = false;
    public boolean mHaveAdFinished = false;
    public boolean mIsWentToPause = false;

    public boolean mbRegisterPhone;
    public TextView mPlayerInfoView = null;
    public int mRetry = 0;
    public boolean mLeaveWatchReported = false;
    /**
     * Set by onJoin(true); reportLeaveWatch sends it as the join result.
     */
    public boolean mEverJoinedChatroom = false;
    /**
     * Ensures delayStartPlayerAndChatRoom runs once per page. initPage, whenVideoSrcEmpty and
     * onGetVideoInfoSuccess check and set it; onExitLiveRoom and triggerStartPlayer clear it.
     */
    public boolean mStartPlayerAndChatRoomCalled = false;
    public boolean isChatFraFinish = false;
    public ChatFraSdk chatFragment;

    public MyAlertDialog mDialogQuit;
    public MyAlertDialog mDialogVCallQuit;
    public LiveRefreshPresenter mLiveRefreshPresenter;
    public AccountInfo mMyaccountInfo = null;
    public String mMyUserId;
    /**
     * Cached paid-live fetch result. Its mGold is used in the reports, and reCheckWhetherNeedPay
     * reuses the whole result. initPage clears it after starting the paid check.
     */
    public PaidLiveFetchRequest.Result mPaidFetchResult;
    public String mMyname;
    public FrameLayout mTopContributionContainer = null;

    /**
     * Scroll ability of the page container, saved in initPage before scrolling is turned off;
     * onVCallStop restores it.
     */
    public boolean mCanScrollBeforeVCall = false;

    /**
     * Bottom edge in px of the landscape player view, computed by setLandPlayerParams and passed
     * to the chat fragment. 0 means not yet computed, and then nothing is passed.
     */
    public int mLandPlayerBottom;

    public PaidLiveManager mPaidLiveManager;

    public BaseFra mGroupShareFragment;
    /**
     * True when the video is at least as wide as it is tall; set by onScreenChanged.
     */
    public boolean mIsland;
    public boolean mEndedByPhone = false;
    /**
     * Once set by setNoSound or setProhibirScroll, setIsCanScroll ignores requests to enable
     * scrolling but still applies requests to disable it.
     */
    public boolean prohibirScroll = false;
    /**
     * Last play tick sent to the IM state machine; onPlayerPlayingTick sends a tick only when it
     * differs from this one.
     */
    public long mLastKickVal = 0;
    /**
     * Password from the paid-live response, used to decrypt the stream URLs. It stays empty until
     * a paid result carries one.
     */
    public String mPrivateKey = "";
    /**
     * Normal (non-vcall) player for this page. It is the holder pre-created by startPlayHolder
     * when one exists, otherwise one built in initPlayerHolder; onExitLiveRoom clears it.
     */
    public KewlPlayerVideoHolder mPlayerHolder;
    public boolean isAskFollowSend;
    public boolean isUserFinish = false;
    /**
     * Runs after retryVideo's releasePlayer call and starts the next source.
     */
    public RetryPlayRunnable reConnectRunnable = new RetryPlayRunnable();
    public BaseFra mTopContributionFra = null;
    /**
     * True from onSaveInstanceState until the next onResume or onStart. While it is true,
     * switchToEndState only stores its arguments in mEndCache, and onStart replays them later.
     */
    public boolean mHaveCalledSavestate = false;
    /**
     * Last video size seen by onScreenChanged. -1 means no size yet, so the first real size is
     * applied.
     */
    public int videoWidth = -1;
    public int videoHeight = -1;
    public ViewGroup mPaidLiveDanmakuContainerView;
    /**
     * needpay is 2 for a private room and 1 otherwise. needpaygold carries the fetched price only
     * for private rooms and is 0 for all others.
     */
    public int needpaygold;
    public byte needpay;
    /**
     * Animator that changePlayerConfig runs to resize the player over 250 ms.
     */
    public ValueAnimator videoResizeAnim;
    public byte b_bverify = 0;
    /**
     * Guard type read by reportStartWatchView, which sends 0 as 99.
     */
    public int guardType;
    public byte b_ulevel = 0;
    public byte b_blevel = 0;
    public String b_area;
    public String b_country;
    /**
     * isfans is parsed from isFollowed, and a value of 2 is sent as 99; reportEndTracer sets it to
     * 2 when fanLevel is positive. isguard is guardType, with 0 sent as 99.
     */
    public short isfans;
    /**
     * Set by markQueryInfoFinish once the room info has arrived; destroy clears it.
     */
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

    /**
     * Cleared while the pay dialog is shown for a room without a key, and set again after a
     * successful purchase; canShowTreasureboxDialog() returns it.
     */
    public boolean canShowTreasureboxDialog = true;
    /**
     * Countdown for the start-watch report. Each reportStartWatchView call takes one off, and the
     * report goes out only on the call that reaches zero; stop() sets the count back to 3. Calls
     * after zero drive it negative and send nothing.
     */
    public AtomicInteger ati = new AtomicInteger(3);

    /**
     * Follow state as a string. reportStartWatchView parses it with Short.parseShort, so it must
     * hold a number. reportEndTracer replaces it with 1 or 2 from the chat fragment when that
     * fragment exists.
     */
    public String isFollowed = "0";
    /**
     * mStartForeground is the start of the current foreground interval, 0 when not tracking;
     * mTotalForeground is the sum of closed intervals in ms. onStart restarts the interval only
     * once tracking has begun.
     */
    public long mStartForeground = 0;
    public long mTotalForeground = 0;
    public ViewGroup mRootView = null;

    public KCoinInfo mKCoinInfo = null;
    /**
     * Arguments of a switchToEndState call made after state was saved; onStart replays them with
     * stop value 11.
     */
    public Bundle mEndCache = null;
    /**
     * True when the user ended playback. stop() then releases the player, and stopPlayer reports
     * onUserStop instead of reportForegroundStop.
     */
    public boolean mUserStop = false;

    /**
     * elapsedRealtime of the first setShowTime call, 0 until then. The lm_stream_play reports give
     * user_frame_time relative to it, and initPage resets it.
     */
    public long initSHowTime = 0;

    public PopupWindow mKCoinTipPopupWindow = null;

    /**
     * Handler for delayed UI work and player messages. destroy removes all of its callbacks and
     * messages at once, while work on mBaseHandler, such as the status checker and the retry
     * timeout, is removed one item at a time.
     */
    public Handler mHandler = new PlayerMessageHandler(this);
    public ChestManager.OnMoreActionListener onMoreActionListener = new MoreActionListener(this);

    /**
     * 七人房
     */
    public ViewGroup mVCallContainer;
    /**
     * Player used when isUseVcallPlayer is true. It may arrive pre-started by startVcallPlay under
     * the holder key in the Intent.
     */
    public AudienceVcallPlayer mAudienceVcallPlayer;
    /**
     * Chooses which player most playback methods talk to. vcallPlayEnable sets it from
     * isRelVcallPlay, and vcallPlayToIJKPlayer and onVCallStop change it.
     */
    public boolean isUseVcallPlayer = false;

    /**
     * Both flags are read and cleared by onVCallStop: the first makes it finish the activity, the
     * second makes it restart playback, checked in that order.
     */
    public boolean mShouldFinishOnVCallStop = false;
    public boolean mShouldRestartPlayerOnVCallStop = false;

    public boolean mShouldCancelVCallApplyOnLiveEnd = true;

    /**
     * Posted with a random 10 to 30 s delay when buffering starts (701) or a live stream ends.
     * Buffering end (702), switchToEndState and destroy remove it.
     */
    public Runnable mLiveStatusChecker = new LiveStatusChecker(this);

    public PostALGDataUtil mPostUtil = new PostALGDataUtil();
    public PostALGDataUtil.LmBroadcasterData mLmBroadcasterData = new PostALGDataUtil.LmBroadcasterData();

    /**
     * True while the loading cover is still the default image; initVideoCoverBackground does
     * nothing once a real cover has been set.
     */
    public boolean videoCoverIsDef = true;

    /**
     * Beam position state for multi-host rooms, restored on each initPage and in destroy.
     */
    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public LowMemImageView anchorLeaveImageView = null;
    public FrameLayout anchorleaveLoadingRoot = null;
    /**
     * Once true, addSevenPrepareView draws nothing; initPage sets it back to false for the next
     * video.
     */
    public boolean isVcallMaskRemove = false;

    /**
     * Posted 10 minutes after reportFromPage and removed in destroy, so it runs only if the page
     * stays open that long.
     */
    public Runnable facebookTrackRunnable = new FacebookTrackTask(this);

    /**
     * 七人玩法更新布局
     */
    private void addSevenPrepareView(int subType) {
        // Lays a nine-cell mask over a nine-seat room. Each cell except the host's gets an
        // empty-seat image; the host cell gets a blurred-avatar layout, but only for subtype 1.
        // The host index comes from the video info and is 1 without it; subType is only logged.
        // Each cell is placed at the rect Beam9DimensUtils gives for its index.
        Log.d("CMVideoPlayerFragment", "addSevenPrepareView: xyzxyz:  " + subType);
        int index = 1;
        if (mVideoInfo == null) {
            index = 1;
        } else {
            index = mVideoInfo.getBeamHostIndex();
        }

        if (sevenMaskView != null) {
            if (!isVcallMaskRemove) {

                // Old cells are removed first, so a second prepare does not stack a second grid.
                sevenMaskView.removeAllViews();
                for (int i = 0; i < 9; i++) {
                    View view = null;
                    Rect rect = Beam9DimensUtils.getNineGridRect(i, ApplicationDelegate.getApplication());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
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
                            final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seven_host, null);
                            final LowMemImageView imgBg = (LowMemImageView) layout.findViewById(R.id.img_background_gauss);
                            final RoundImageView imgHead = (RoundImageView) layout.findViewById(R.id.img_head);
                            layout.setLayoutParams(lp);
                            // The avatar loads asynchronously; AvatarLoadCallback fills the
                            // background and head views when it arrives.
                            CommonsSDK.loadImage(mVideoInfo.getUface(), new AvatarLoadCallback(this, imgBg, imgHead));
                            sevenMaskView.addView(layout);
                        }
                    }
                }
                sevenMaskView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set by showWebViewFragment and cleared by hideWebViewFragment; the back key checks it.
     */
    public boolean showWebViewFragment = false;
    /**
     * URL last passed to startPlayer. It wins over the video info's source in getCurrentVideoUrl
     * and decides playQuality.
     */
    public String mVideoUrl = "";
    /**
     * Posted by markVideoPreparedRetryTimeout with a timeout that depends on the player and video
     * kind. It is removed on prepare, on retry and on re-arm, so it fires only when the stream
     * stays unprepared for that long.
     */
    public Runnable retryTimeoutRunnable = new RetryTimeoutTask(this);
    public Runnable showLoadingRunnable = new ShowLoadingTask(this);
    /**
     * True once switchToEndState has shown the end page. It blocks loading views, further
     * reconnects, and a second end tracer report in destroy.
     */
    public boolean mIsEndState = false;
    /**
     * Posted 300 ms ahead when the vcall player shows its first frame before the beam position has
     * arrived; onPlayerLoadingShouldShow and notifyUiInitialized remove it.
     */
    public Runnable firstFrameShowLoadingRunnable = new FirstFrameLoadingTask(this);
    /**
     * Current small or large state for changePlayerConfig, which does nothing when asked for the
     * state it already has.
     */
    public boolean smallVideo = false;
    /**
     * isVcallToIJK is set when vcallPlayToIJKPlayer falls back to the normal player, so that
     * onVCallStop keeps the normal player. toIJKErrType keeps the error that caused the fallback
     * for the end report. initPage clears both.
     */
    public boolean isVcallToIJK = false;
    public int toIJKErrType = 0;

    /**
     * Queues a UI action for later. Calls made while the page is dismissed, or before
     * delayStartPlayerAndChatRoom has created the queue, are dropped rather than stored.
     */
    public final void addToPending(final Object action) {
        if (mUIInitPendingAction == null || mDimissState) {
            return;
        }

        mUIInitPendingAction.add(new PendingActionCallback(this, action));
    }


  /**
   * Builds a short-video launch Intent. The info is marked with status 1 and rebuilt, then flagged
   * as a short video, and getStartLiveIntent fills the common extras and pre-creates the player.
   * Returns null when context, info or intent is null; otherwise returns the same Intent object it
   * was given.
   */
  public static Intent getShortVideoIntent(Context context, Intent intent, VideoDataInfo videoDataInfo,
                                           VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int stemFrom, String from) {
    if (context == null || videoDataInfo == null || intent == null) {
      return null;
    }
    videoDataInfo.proxy.access_status(1, 2);
    videoDataInfo.build();
    videoDataInfo.setShortVideo(true);
    // The return value is ignored because getStartLiveIntent fills the passed Intent in place and
    // returns that same object.
    getStartLiveIntent(context, intent, videoDataInfo, null, stemFrom);
    intent.putExtra("extra_video_from", from);
    intent.putExtra("extra_dynamic_comment_like", 0);
    if (videoListDownloadWrapper != null) {
      intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
    }
    if (bitmap != null) {
      // Only the key returned by GlobalParamsUtil.push goes into the Intent;
      // initVideoCoverBackground reads the bitmap back with get.
      intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(bitmap));
    }
    return intent;
  }

  /**
   * Fills the replay-by-id extras through the five-argument overload, passing an empty from value.
   */
  public static Intent getStartIntent(Intent intent, String videoId, int stemFrom, boolean isAnchor) {
    getStartIntent(intent, videoId, stemFrom, isAnchor, "");
    return intent;
  }

  /**
   * Fills the common extras for playing one video and pre-creates its player through startPlay,
   * which stores the holder key in the same Intent. The MonitorManager start trigger fires first.
   * Null info returns null and leaves the Intent untouched.
   */
  public static Intent getStartLiveIntent(Context context, Intent intent, VideoDataInfo videoDataInfo, Bitmap bitmap, int stemFrom) {
    if (videoDataInfo == null) {
      return null;
    }
    MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVideoId(), null);
    intent.putExtra("extra_maybe_online", false);
    intent.putExtra("extra_video_info", videoDataInfo);
    intent.putExtra("extra_stem_from", stemFrom);
    // startPlay may add the pre-created player's key under extra_player_video_holder_ or
    // extra_vcallplayer_video_holder_ followed by the video id.
    startPlay(context, videoDataInfo, intent, true);
    if (bitmap != null) {
      intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(bitmap));
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // This extra flag is added only when the context is not an Activity.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }

  /**
   * Shows the leave-live confirmation. While mDialogQuit is set no second dialog is built;
   * hideAskQuitDialog cancels the dialog and clears the field.
   */
  private void askForCancelLive() {
    if (this.mDialogQuit != null) {
      return;
    }
    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this.act);
    builder.setMessage(getResources().getString(R.string.watch_stop_confirm_msg));
    builder.setPositiveButton(R.string.yes, new QuitConfirmListener(this));
    builder.setNegativeButton(R.string.no, new QuitCancelListener(this));
    MyAlertDialog create = builder.create();
    this.mDialogQuit = create;
    create.setOnDismissListener(new QuitDialogDismissListener(this));
    this.mDialogQuit.setCanceledOnTouchOutside(true);
    this.mDialogQuit.show();
  }

  /**
   * Offers a follow prompt on exit and returns true when the prompt was shown, so the caller stops
   * leaving. It returns false when the page, info, author or chat fragment is missing, the host is
   * already followed, the configured watch time since mStartLiveTime has not passed, the remote
   * switch is not 1, or the show-count limit refuses. Each show is recorded against that limit and
   * reported.
   */
  private boolean askForExitFollow() {
    if (this.act == null || this.mVideoInfo == null || this.mAuthorInfo == null || this.chatFragment == null || ((ChatFraBase) this.chatFragment).mFollowed) {
      return false;
    }
    if (System.currentTimeMillis() - this.mStartLiveTime < RemoteConfig.getWatchShowExitFollowTime()) {
      return false;
    }
    if (RemoteConfig.getIsExitShowFollow() != 1) {
      return false;
    }
    if (!RemoteConfig.isShowFollowGuideJudgeCount(RemoteConfig.exitFollowGuideTimeKey, RemoteConfig.exitFollowGuideShowCountKey)) {
      return false;
    }
    ExitFollowDialog dialog = ExitFollowDialog.newInstance(this.act, this.mAuthorInfo.face);
    dialog.setClickListener(new ExitFollowCallback(this));
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
    RemoteConfig.saveFollowGuideShowTimeAndCount(RemoteConfig.exitFollowGuideTimeKey, RemoteConfig.exitFollowGuideShowCountKey);
    AccountReportUtil.reportFollowAll(1, 18, this.mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId());
    return true;
  }

  /**
   * Asks the server for the video's state. The answer goes to VideoStateCallback together with the
   * id and needPlay, and the request carries this page's HTTP tag.
   */
  private void asyncQueryVideoState(String videoId, int stateType, boolean needPlay) {
    NetVideoStatUtils.asyncQueryVideoState(videoId, stateType, new VideoStateCallback(this, videoId, needPlay), getHttpMsgTag());
  }

  /**
   * Same as asyncQueryVideoState, but through the second query API and VideoStateCallback2.
   * initPage uses this one; whenVideoSrcEmpty uses the first.
   */
  private void asyncQueryVideoState2(String videoId, int stateType, boolean needPlay) {
    NetVideoStatUtils.asyncQueryVideoState2(videoId, stateType, new VideoStateCallback2(this, videoId, needPlay), getHttpMsgTag());
  }

  /**
   * Blurs a cover frame for the loading background. Normally it first scales to a quarter: a
   * 720x1280 frame becomes 180x320, is blurred with radius 8, and the scaled bitmap is returned.
   * If a quarter of either side rounds down to 0, for example a width of 3, it blurs the original
   * and returns blurBitmap's result instead. Null, recycled or empty bitmaps give null.
   */
  public final Bitmap blurLoadingBg(Bitmap bitmap) {
    if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
      return null;
    }
    double width = (double) bitmap.getWidth();
    Double.isNaN(width);
    if (((int) (width * 0.25d)) > 0) {
      double height = (double) bitmap.getHeight();
      Double.isNaN(height);
      if (((int) (height * 0.25d)) > 0) {
        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, 0.25f, 0.25f);
        Blur.blurBitmap(scaled, 8, true);
        return scaled;
      }
    }
    return Blur.blurBitmap(bitmap, 8, true);
  }

  /**
   * Posts CanScrollRunnable one second later, while the loading view is showing.
   */
  private void canScrollWhenLoading2Long() {
    this.mHandler.postDelayed(new CanScrollRunnable(this), 1000);
  }

  /**
   * Puts the chat fragment into the input container as a child fragment, then sends message 102
   * (the ASYNC_QUERY_VIDEO_STATE value) to mHandler. Does nothing when the activity is gone, the
   * page is dismissed, or this fragment is not added or is finishing. commitAllowingStateLoss lets
   * it run even after onSaveInstanceState.
   */
  private void chatFragmentCommit() {
    if (this.act == null || this.mDimissState) {
      return;
    }
    if (isFragmentUnAvailable()) {
      return;
    }
    KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace start");
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
    beginTransaction.replace(R.id.input_view_container_layout, this.chatFragment);
    beginTransaction.commitAllowingStateLoss();
    KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace end");
    Message obtainMessage = this.mHandler.obtainMessage();
    obtainMessage.what = 102;
    this.mHandler.sendMessage(obtainMessage);
  }

  /**
   * When no paid check applies (see isNeedInterrupt), this counts one step of the start-watch
   * countdown right away. Otherwise the paid-live fetch result arrives in PaidQueryCallback.
   */
  private void checkWhetherIsPaidBroadcast() {
    if (isNeedInterrupt()) {
      reportStartWatchView();
    } else {
      new PaidLiveRequestManager(this.mBaseHandler).fetchPaidLive(this.mVideoInfo.getVideoId(), new PaidQueryCallback(this));
    }
  }

  /**
   * Removes notifications of types 0 and 7 for the video now being watched.
   */
  private void clearNoti() {
    if (this.mVideoInfo != null) {
      NotifiShowManager.getInstance().clearByVid(0, this.mVideoInfo.getVideoId());
      NotifiShowManager.getInstance().clearByVid(7, this.mVideoInfo.getVideoId());
    }
  }

  private void clearPendingRunnable() {
    if (this.mUIInitPendingAction != null) {
      this.mUIInitPendingAction.clear();
      this.mUIInitPendingAction = null;
    }
  }

  /**
   * Only a popup that is showing is dismissed and dropped; one that is not showing stays
   * referenced.
   */
  public final void closeKCoinTipPopWindow() {
    PopupWindow popupWindow = this.mKCoinTipPopupWindow;
    if (popupWindow != null && popupWindow.isShowing()) {
      this.mKCoinTipPopupWindow.dismiss();
      this.mKCoinTipPopupWindow = null;
    }
  }

  private void closePaidDialog() {
    PaidLiveManager paidLiveManager = this.mPaidLiveManager;
    if (paidLiveManager != null) {
      paidLiveManager.cancelDialog();
    }
  }

  /**
   * Starts playback and the chat room for the current video. Player callbacks are wired first, so
   * prepare and loading events from the start reach this fragment. mTickPlayStartRequest becomes
   * the base for the load time in the kewl_140002 reports. The pending UI queue is created here,
   * so addToPending drops actions made before this call. The player start is posted at once, the
   * chat room 850 ms later.
   */
  private void delayStartPlayerAndChatRoom(boolean needPlay) {
    KewlLiveLogger.log("CMVideoPlayerFragment", " delayStartPlayerAndChatRoom act.isFinish2() " + isFinish2() + "  act.isFinishing() =" + this.act.isFinishing());
    setPlayCallBack();
    if (!this.reportStart) {
      this.reportStart = true;
      VideoDataInfo videoDataInfo = this.mVideoInfo;
      String videoId = videoDataInfo == null ? "" : videoDataInfo.getVideoId();
      VideoDataInfo videoDataInfo2 = this.mVideoInfo;
      int vtype = videoDataInfo2 != null ? videoDataInfo2.getVtype() : 0;
      LiveResultStat.reportStartLive(1, videoId, vtype, 0);
    }
    this.mTickPlayStartRequest = System.currentTimeMillis();
    this.mUIInitPendingAction = new UIInitPendingAction(this.mBaseHandler);
    this.mHandler.post(new DelayStartRunnable(this, needPlay));
    this.mHandler.postDelayed(new ChatRoomDelayRunnable(this), 850);
  }

  /**
   * Tears down the current play: players, heartbeat, dialogs and IM are released, the leave and
   * end reports are sent, handler work is removed, and per-play counters are reset. onExitLiveRoom
   * and the onDestroy of an active page call it.
   */
  private void destroy() {
    MultiBeamInit multiBeamInit = this.multiBeamInit;
    if (multiBeamInit != null) {
      multiBeamInit.restore();
    }
    // Runs before the holder is released, while its buffering stats can still be read.
    reportStopCount();
    releaseVcallPlayer();
    KewlPlayerVideoHolder kewlPlayerVideoHolder = this.mPlayerHolder;
    if (kewlPlayerVideoHolder != null) {
      // The holder is released before the reports below, which still read its stats.
      kewlPlayerVideoHolder.release();
    }
    UpLiveHeartBeatStat upLiveHeartBeatStat = this.upLiveHeartBeatStat;
    if (upLiveHeartBeatStat != null) {
      upLiveHeartBeatStat.stop();
      this.upLiveHeartBeatStat = null;
    }
    ChatRecordManager.getInstance().release();
    hideAskQuitDialog();
    unInitChatRoom();
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    if (videoDataInfo != null && !TextUtils.isEmpty(videoDataInfo.getUserId()) && !TextUtils.isEmpty(this.mVideoInfo.getVideoId())) {
      reportLeaveWatch(false);
    }
    // When switchToEndState has already sent the end tracer it has also set mIsEndState, so the
    // tracer is not sent twice.
    if (!this.mIsEndState && this.mVideoInfo != null) {
      reportEndTracer();
    }
    if (this.mbIsLiveStoppedSuccess) {
      MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, null, null);
    }
    AnchorDialogQueryManager anchorDialogQueryManager = this.mAnchorDialogQueryManager;
    if (anchorDialogQueryManager != null) {
      anchorDialogQueryManager.clear();
      this.mAnchorDialogQueryManager = null;
    }
    // Delayed checks queued on mBaseHandler are removed one at a time; mHandler is cleared all at
    // once just after.
    this.mBaseHandler.removeCallbacks(this.mLiveStatusChecker);
    setLiveState(false);
    this.mBaseHandler.removeCallbacks(this.facebookTrackRunnable);
    this.mHandler.removeCallbacksAndMessages(null);
    clearPendingRunnable();
    stopReplayComment();
    VideoDataInfo videoDataInfo2 = this.mVideoInfo;
    if (videoDataInfo2 != null && videoDataInfo2.isShortVideo()) {
      // Short-video stop report. The load time is tickWait from onPlayerPrepared; when the video
      // never prepared, it is the time since the play request, for example 4000 - 1000 = 3000 ms.
      long loadingTime = this.tickWait;
      if (loadingTime == 0) {
        loadingTime = System.currentTimeMillis() - this.mTickPlayStartRequest;
      }
      if (this.mPlayerHolder != null) {
        // Stats copied by setShortVideoReportStats take priority over the holder's own stats.
        PlaybackStats kewlPlayerVideoPlayStats = this.mStats;
        if (kewlPlayerVideoPlayStats == null) {
          kewlPlayerVideoPlayStats = this.mPlayerHolder.getStats();
        }
        new BaseTracerImpl("kewl_video_stopcount").setV("videoid", this.mVideoInfo.getVideoId()).setV("times", kewlPlayerVideoPlayStats.getBufferingCount()).setV("loadingtime", loadingTime).setV("isloading", !this.mPlayerHasPrepared).setV("service", getHostName(getCurrentVideoUrl())).setV("stoptime", kewlPlayerVideoPlayStats.getTotalBufferingTime()).setV("vurl", getCurrentVideoUrl()).report();
        if (!this.isReportShorVLeave) {
          ChatFraSdk chatFraSdk = this.chatFragment;
          if (chatFraSdk != null) {
            chatFraSdk.reportSendGift();
          }
          if (this.mPostUtil == null) {
            this.mPostUtil = new PostALGDataUtil();
          }
          // Leave time in whole seconds since mDebugCreateTime, so 95400 ms gives 95.
          // isReportShorVLeave limits this to one report.
          this.mPostUtil.postLeave(this.mVideoInfo.getC(), (int) ((System.currentTimeMillis() - this.mDebugCreateTime) / 1000));
          this.isReportShorVLeave = true;
        }
      }
    }
    // The holder's callbacks are cleared here, after release, so it no longer calls back into this
    // fragment.
    KewlPlayerVideoHolder kewlPlayerVideoHolder2 = this.mPlayerHolder;
    if (kewlPlayerVideoHolder2 != null) {
      kewlPlayerVideoHolder2.setCallback(null);
    }
    reportWatchLiveDisconnect(0);
    KewlPlayerVideoHolder kewlPlayerVideoHolder3 = this.mPlayerHolder;
    if (kewlPlayerVideoHolder3 != null) {
      kewlPlayerVideoHolder3.setBufferingCallback(null);
    }
    // Per-play state is reset so the next video starts with a zero buffering count and an unknown
    // size.
    this.mBufferCount = 0;
    this.mBufferingReport = false;
    this.mHDSwitchClicked = false;
    this.videoWidth = -1;
    this.videoHeight = -1;
    this.isQueryInfoFinish = false;
  }

  /**
   * Calls the command callback when one was given; a null callback is ignored.
   */
  public static void doCommandCallback(VideoUtil.CommandDelegate.Callback callback, boolean success, Object data) {
    if (callback != null) {
      callback.onResult(success, data);
    }
  }

  /**
   * Requests the new-user guide data for the current user; NewUserGuideCallback handles the reply.
   */
  public void doNewUserGuide() {
    NewUserGuideMessage newUserGuideMessage = new NewUserGuideMessage(AccountManager.getInst().getCurrentUserId(), new NewUserGuideCallback(this));
    HttpManager.getInstance().send(newUserGuideMessage);
  }

  /**
   * Cover URL in this order: the video's uface, the video's small cover, the author's face, the
   * author's cover, else null. getUserHeadUrl checks the author before the video.
   */
  private String getCoverUrl() {
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    if (videoDataInfo != null) {
      if (!TextUtils.isEmpty(videoDataInfo.getUface())) {
        return this.mVideoInfo.getUface();
      }
      if (!TextUtils.isEmpty(this.mVideoInfo.getSmallCover())) {
        return this.mVideoInfo.getSmallCover();
      }
    }
    BasicUserInfo authorInfo = this.mAuthorInfo;
    if (authorInfo == null) {
      return null;
    }
    if (!TextUtils.isEmpty(authorInfo.face)) {
      return this.mAuthorInfo.face;
    }
    return !TextUtils.isEmpty(this.mAuthorInfo.cover) ? this.mAuthorInfo.cover : null;
  }

  /**
   * The URL given to startPlayer wins. Before any play, the video's source is used, and an empty
   * string when there is no video info.
   */
  private String getCurrentVideoUrl() {
    if (!TextUtils.isEmpty(this.mVideoUrl)) {
      return this.mVideoUrl;
    }
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    return videoDataInfo != null ? videoDataInfo.getVideosrc() : "";
  }

  /**
   * Picks the hang-up confirmation text. Nine-seat audio rooms get their own text, union and
   * nine-seat rooms get the co-broadcast text, and other rooms or missing info get the plain vcall
   * text.
   */
  private int getHangupVcallTip() {
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    if (videoDataInfo == null) {
      return R.string.vcall_hangup_confirm;
    }
    if (videoDataInfo.isNineVideo() && isBeamAudio()) {
      return R.string.nine_beam_audio_quit_tip;
    }
    return (this.mVideoInfo.isUnionVideo() || this.mVideoInfo.isNineVideo()) ? R.string.co_broadcast_finish_by_self : R.string.vcall_hangup_confirm;
  }

  /**
   * Host part of a URL, used in reports. A null string makes Uri.parse throw, which is caught here
   * and gives an empty host; a string without a host gives null from getHost.
   */
  private String getHostName(String str) {
    try {
      return Uri.parse(str).getHost();
    } catch (NullPointerException unused) {
      return "";
    }
  }

  /**
   * Intent of the hosting activity; every page in that activity reads its extras from this one
   * Intent.
   */
  private Intent getIntent() {
    return this.act.getIntent();
  }

  // Random delay between 10 and 30 seconds.
  private long getLiveStatusCheckDelay() {
    // Weighted mix of the two bounds: a draw of 0.25 gives 2500 + 22500 = 25000 ms.
    double nextDouble = new Random().nextDouble();
    double rest = 1.0d - nextDouble;
    return (long) ((nextDouble * 10000.0d) + (rest * 30000.0d));
  }

  /**
   * Child fragment manager, so the chat, end and overlay fragments live inside this fragment.
   */
  public final FragmentManager getSupportFragmentManager() {
    return getChildFragmentManager();
  }

  /**
   * The video's name is used whenever video info exists, even if that name is empty; the author's
   * nickname is used only when there is no video info.
   */
  private String getUserNickName() {
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    if (videoDataInfo != null) {
      return videoDataInfo.getUname();
    }
    BasicUserInfo authorInfo = this.mAuthorInfo;
    if (authorInfo == null) {
      return null;
    }
    return authorInfo.nickname;
  }

  /**
   * Handles the paid-live fetch result. An empty password means the room is not unlocked: unless
   * the live has ended or the page is dismissed, the treasure box is blocked and the pay dialog
   * shown. A password unlocks playback: the danmaku container hides, the source lists are
   * decrypted, and the main source is decrypted and started with forcePlay, which lets startPlayer
   * run for a private room. If decryption gives an empty URL, nothing plays.
   */
  public final void handleFetchPaidResult(Object obj) {
    PaidLiveFetchRequest.Result result = (PaidLiveFetchRequest.Result) obj;
    String password = result.mPassword;
    if (TextUtils.isEmpty(password)) {
      if (this.mIsEndState) {
        Log.d("PaidLiveBroadcast", "the live broadcast is end, return");
        return;
      } else if (this.mDimissState) {
        return;
      } else {
        this.canShowTreasureboxDialog = false;
        LogUtils.d("Treasurebox", "\u3010handleFetchPaidResult\u3011set canShowTreasureboxDialog = " + this.canShowTreasureboxDialog);
        showPaidDialog(result);
      }
    } else {
      this.mPrivateKey = password;
      this.mPaidLiveDanmakuContainerView.setVisibility(View.GONE);
      // The main and small multi-source lists are decrypted as well, since RetryPlayRunnable and
      // playQuality read those lists.
      this.mVideoInfo.decryptVideoMutliSourcesPrivate(password);
      this.mVideoInfo.decryptSmallMutliSourcesPrivate(password);
      String videoUrl = PaidLiveDecipher.decrypt(this.mVideoInfo.getVideosrc(), password);
      if (!TextUtils.isEmpty(videoUrl)) {
        startPlayer(videoUrl, true, true);
        reportWatchAndQueryContribute();
      }
      Log.d("PaidLiveBroadcast", "handleFetchPaidResult, private key is not empty, start to play, url: " + videoUrl);
    }
  }

    /**
     * 处理支付结果
     *
     * @param out 服务器返回的结果
     */
    public final void handlePaidResult(Object out) {
        // Handles the purchase reply. Not enough gold reports result 3 and opens the gold purchase
        // screen when the chat fragment exists. An empty password only logs. A password closes the
        // dialog and decrypts the sources; a usable main URL starts playback with forcePlay and
        // reports result 1 and the watch, while an empty one ends the page as a replay end.
        Log.d("PaidLiveBroadcast", "handlePaidResult, result: " + out);
        PaidLiveFetchPrivateKeyRequest.Result result = (PaidLiveFetchPrivateKeyRequest.Result) out;
        if (result.mIsGoldNotEnough) {
            // 余额不足，弹出充值界面
            if (chatFragment != null) {
                reportPay((byte) 3);
                chatFragment.onBuyGold();
            }
            return;
        }

        String password = result.mPassword;
        if (TextUtils.isEmpty(password)) {
            KewlLiveLogger.log("PaidLiveBroadcast", "handlePaidResult, private key is empty");
        } else {
            closePaidDialog();
            mPaidLiveDanmakuContainerView.setVisibility(View.GONE);
            mPrivateKey = password;

            mVideoInfo.decryptVideoMutliSourcesPrivate(mPrivateKey);
            mVideoInfo.decryptSmallMutliSourcesPrivate(mPrivateKey);
            String srcDecipher = PaidLiveDecipher.decrypt(mVideoInfo.getVideosrc(), mPrivateKey);
            if (!TextUtils.isEmpty(srcDecipher)) {
                canShowTreasureboxDialog = true; //付费成功之后，canShowTreasureboxDialog设置为true
                LogUtils.d("Treasurebox", "【handlePaidResult】set canShowTreasureboxDialog = " + canShowTreasureboxDialog);
                startPlayer(srcDecipher, true, true);
                if (scrollFrameLayout != null) {
                    scrollFrameLayout.doViewFlipper(false);
                }
                // Live state and the flipper return once the purchase has unlocked playback.
                setLiveState(true);
                reportPay((byte) 1);
                reportWatchAndQueryContribute();
            } else {
                onReplayEnd();
            }
        }
    }

    /**
     * Cancels and forgets the leave dialog, so askForCancelLive can build a new one.
     */
    private void hideAskQuitDialog() {
        if (mDialogQuit != null) {
            mDialogQuit.cancel();
            mDialogQuit = null;
        }
    }

    /**
     * Sets up the page for mVideoInfo. While dismissed it only prepares the preview: a short
     * video's source is preloaded into the cache, the cover and close button show, and the loading
     * ring hides. For the active page it picks the player type, cancels that preload, builds or
     * reuses the play views, prepares the player and reads the launch extras. It then either
     * handles a missing source, or queries the video state, starts player and chat room, and
     * checks for paid live.
     */
    private void initPage() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPage, mVideoInfo : " + mVideoInfo + " mDimissState = " + mDimissState);
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMFRA initPage start   vid:  " + ((mVideoInfo != null) ? mVideoInfo.getVideoId(): "") + "   this  : " + this + " mDimissState = " + mDimissState);
        initVideoCoverBackground();
        initSHowTime = 0;
        isVcallToIJK = false;
        toIJKErrType = 0;

        // Clears beam position data left by the previous video.
        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }

        if (mDimissState) {
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                //给小视频添加缓存
                VideoCacheMgr.getInstance(this.act.getApplicationContext()).preload(mVideoInfo.getVideosrc());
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
            // Must run before initPlayerHolder below, which reads isUseVcallPlayer to choose the
            // player.
            vcallPlayEnable();
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                VideoCacheMgr.getInstance(this.act.getApplicationContext()).cancel(mVideoInfo.getVideosrc());
            }
            // The play root is inflated once per fragment and reused for later videos; it is added
            // back only when it has no parent.
            if (mPlayingViewRoot == null) {
                mPlayingViewRoot = (ViewGroup) act.getLayoutInflater().inflate(R.layout.play_view_root, mPlay_view_root_container, false); //inflate播放页面
            }
            Log.d(AudienceVcallPlayer.logTag, "initPage:  end");

            if (mPlayingViewRoot.getParent() == null) {
                mPlay_view_root_container.addView(mPlayingViewRoot);
            }

            mPlayerRoot = (SizeChangeFrameLayoutLayout) mRootView.findViewById(R.id.play_view_root);
            mPlayerView = (ViewGroup) mPlayingViewRoot.findViewById(R.id.player_view);
            mLandPlayerView = (ViewGroup) mPlayingViewRoot.findViewById(R.id.land_player_view);
            mVCallContainer = (ViewGroup) mPlayingViewRoot.findViewById(R.id.vcall_container);
            mPlayerInfoView = (TextView) mPlayingViewRoot.findViewById(R.id.player_info);
            anchorLeaveImageView = (LowMemImageView) mPlayingViewRoot.findViewById(R.id.anchor_leave_loading);
            anchorleaveLoadingRoot = (FrameLayout) mPlayingViewRoot.findViewById(R.id.anchorleave_loading_root);
            mPlayerInfoView.setVisibility(isShowVideoInfoDebug() ? View.VISIBLE : View.GONE);
            if (anchorleaveLoadingRoot != null) {
                anchorleaveLoadingRoot.setVisibility(View.GONE);
            }

            // false: callbacks are wired later, by delayStartPlayerAndChatRoom.
            initPlayerHolder(false);
            mPaidLiveDanmakuContainerView = mPlayingViewRoot.findViewById(R.id.linlay_play_root_view_danmaku_container);
            if (mPaidLiveManager != null) {
                mPaidLiveManager.registerDanmakuManager(mPaidLiveDanmakuContainerView);
            }

            // Saved before setIsCanScroll(false) below, so that a vcall can later restore the real
            // value.
            mCanScrollBeforeVCall = mContainer.canScroll();
            mTopContributionContainer = mPlayingViewRoot.findViewById(R.id.layout_top_contribution);
            scrollFrameLayout = mPlayingViewRoot.findViewById(R.id.input_view_container_layout);
            mH5Framlayout = mPlayingViewRoot.findViewById(R.id.layout_show_h5);
            mTriviaShareLayout = mPlayingViewRoot.findViewById(R.id.layout_share_trivia);
            sevenMaskView = mPlayingViewRoot.findViewById(R.id.image_seven_mask);
            isVcallMaskRemove = false;
            setIsCanScroll(false);
            setButtomFragmentShowListener();
            //设置 ScrollView下部可滑动的范围
            if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
                setAvailableScrollHeight(DimenUtils.getWindowHeight());
            } else {
                setAvailableScrollHeight(DimenUtils.getWindowHeight() - DimenUtils.dp2px(42.0f));
            }
            setViewScrollListener();


            mMyaccountInfo = AccountManager.getInst().getAccountInfo();
            showPlayInfo(true);

            // Without a logged-in account the activity closes and nothing more is set up.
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

            // Launch extras, read from the hosting activity's Intent; missing values default to 0.
            mStemFrom = this.act.getIntent().getIntExtra("extra_stem_from", 0);
            mStartWatchPage = this.act.getIntent().getByteExtra("lm_view_start_page", (byte) 0);
            mStartWatchSource = this.act.getIntent().getByteExtra("lm_view_start_source", (byte) 0);
            clearNoti();
            // No stream source: whenVideoSrcEmpty fetches it or starts a short video, this counts
            // one start-watch step, and the rest of the setup is skipped.
            if (TextUtils.isEmpty(mVideoInfo.getVideosrc())) { //如果没有view src
                whenVideoSrcEmpty();
                reportStartWatchView();
                return;
            }

            initUserTitleAndReport();

            // Live and replay rooms query the video state. When the activity moved forward and the
            // video came from source 1 or 9, the id is replaced by what the refresh presenter
            // returns for it.
            if (!mVideoInfo.isShortVideo()) {
                // Passed as needPlay, so the callback may start playback for every room except
                // official channel lives.
                boolean isUserActiveEnd = !isOfficialChannelLive(mVideoInfo);
                String videoId = mVideoInfo.getVideoId();
                CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
                if (mLiveRefreshPresenter != null && activity != null && activity.isMovedForward()
                        && (TextUtils.equals(activity.getVideoFrom(), "1")
                        || TextUtils.equals(activity.getVideoFrom(), "9"))) {
                    videoId = mLiveRefreshPresenter.getRequestVidList2(videoId);
                }
                asyncQueryVideoState2(videoId, mVideoInfo.getProgramme_id(), isUserActiveEnd);
            }

            // Official channel lives are not started here.
            if (!TextUtils.isEmpty(mVideoInfo.getVideosrc()) && !mStartPlayerAndChatRoomCalled) {
                if (!isOfficialChannelLive(mVideoInfo)) {
                    mStartPlayerAndChatRoomCalled = true;
                    delayStartPlayerAndChatRoom(false);
                }
            }
            if (imStateMachine != null) {
                imStateMachine.setSource(getSource2());
                imStateMachine.setLiveMode(getSource());
                imStateMachine.setLiveRoomTag(mVideoInfo == null ? "" : mVideoInfo.getIdscore());
            }

            // The paid check runs last, after public rooms may already have started playing. The
            // cached fetch result is then cleared, so a previous video's result is not reused.
            checkWhetherIsPaidBroadcast();
            mPaidFetchResult = null;

        }
        // Example: activity page 0 gives 1.
        mCurrentSelectedPage = ((CMVideoPlayerActivity) act).mCurrentSelectedPage + 1;
        Log.d("CMVideoPlayerFragment", " CMFRA initPage end   vid:  " + ((mVideoInfo != null) ? mVideoInfo.getVideoId(): "") + "   this  : " + this + " mDimissState = " + mDimissState);
    }

    /**
     * Creates a fresh anchor dialog manager for this video, replacing the one from initPage, and
     * loads the host's account into AccountInfoCallback.
     */
    private void initUserTitle() {
        mAnchorDialogQueryManager = new AnchorDialogQueryManager();

        mAnchorDialogQueryManager.setVideoId(mVideoInfo.getVideoId());
        mAnchorDialogQueryManager.setHttpMsgTag(getHttpMsgTag());

        mAnchorDialogQueryManager.getAccountInfo(mVideoInfo.getUserId(), new AccountInfoCallback(this));
    }

    /*设置主播头像等基本信息，并上报统计*/
    public final void initUserTitleAndReport() {
        // Replays that are not short videos also send a kewl_90001 view event.
        initUserTitle();
        if (!mVideoInfo.isOnline() && !mVideoInfo.isShortVideo()) {
            new BaseTracerImpl("kewl_90001").
                    setV("liveid2", mVideoInfo.getVideoId()).
                    report();
        }
    }

    /**
     * Builds the IM session for the room. IM stats are reset and any previous state machine is
     * destroyed, so one session exists per page. Without a chat fragment the activity closes. The
     * new machine is told the room, host, scene, source and tag. For online rooms it joins at once
     * when the connection is up; otherwise only the failed connect is recorded. VideoUtil is told
     * the video started, with this fragment as its command delegate.
     */
    public final void initChatRoom() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine = " + imStateMachine + " mVideoInfo = " + mVideoInfo);
        IMStats.getInstance().clear();
        IMStats.getInstance().markStart();
        if (imStateMachine != null) {
            imStateMachine.onDestroy();
            imStateMachine = null;
        }

        if (null == chatFragment) {
            getActivity().finish();
            return;
        }

        imStateMachine = new IMStateMachine(act, chatFragment, this,
                mVideoInfo.isOnline(), false, usingCMIM());
        imStateMachine.init();

        setTriviaState();
        // Audio rooms, including nine-seat audio rooms, cannot clear the screen.
        if (isBeamAudio() || isAudioLive()) {
            setCanScreenClear(false);
        }
        imStateMachine.startLiveSession(AccountManager.getInst().getAccountInfo().uid, mVideoInfo.getVideoId(),
                AccountManager.getInst().getAccountInfo().nickname, AccountManager.getInst().getAccountInfo().face,
                mVideoInfo.getUserId(), mVideoInfo.getUname(),
                AccountManager.getInst().getAccountInfo().isVerified, usingCMIM(), mVideoInfo.getProgramme_id());

        imStateMachine.setHostAndVideo(mVideoInfo.getUserId(), mVideoInfo.getVideoId(), true);
        imStateMachine.setSceneType(NearbyJoinManager.getInstance().isVideoNearby(mVideoInfo) ? 1 : 0);
        imStateMachine.setSource(getSource2());
        imStateMachine.setLiveMode(getSource());
        imStateMachine.setLiveRoomTag(mVideoInfo == null ? "" : mVideoInfo.getIdscore());
        setOfficialChannelState();

        if (mVideoInfo.isOnline()) {
            if (imStateMachine.getConnection().isConnected()) {
                IMStats.getInstance().reportConnectState(usingCMIM() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, mVideoInfo.getVideoId(), true);
                imStateMachine.initLive(AccountManager.getInst().getAccountInfo().uid, mVideoInfo.getVideoId(),
                        AccountManager.getInst().getAccountInfo().nickname, AccountManager.getInst().getAccountInfo().face,
                        AccountManager.getInst().getAccountInfo().isVerified, usingCMIM());
            } else {
                IMStats.getInstance().reportConnectState(usingCMIM() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, mVideoInfo.getVideoId(), false);
            }
        }

        VideoUtil.getInstance().notifyVideoStart(mVideoInfo.getVideoId(), mVideoInfo.getUserId(), mVideoInfo.isOnline(), this);
    }

    /**
     * Shows the same bitmap on both loading layers. Null, recycled or empty bitmaps are ignored
     * and the previous image stays.
     */
    public final void initLoadingBackgroudView(Bitmap b) {
        if (b == null || b.isRecycled() || b.getWidth() <= 0 || b.getHeight() <= 0) {
            return;
        }
        mPrepare_animation.setImageBitmap(b);
        mPrepare_animation_floor.setImageBitmap(b);
    }

    private boolean isBeamAudio() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        return videoDataInfo != null && videoDataInfo.isNineBeamAudio();
    }

    public static boolean isRelVcallPlay(VideoDataInfo videoDataInfo) {
        boolean joinRoomPlay = false;
        if (videoDataInfo != null && videoDataInfo.getisTCLine() == 4 && videoDataInfo.isOnline()) {
            if (!videoDataInfo.isAudioLive()) {
                if (!videoDataInfo.isGameLive() && videoDataInfo.getIspvt() != 1 && videoDataInfo.getVcallPlyeyMode() != -1 && !StringUtil.isEmpty(videoDataInfo.getTCRoomId()) && !CommonsSDK.isRunOnSimulator()) {
                    KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay1:  " + videoDataInfo.getIsJoinRoomVcallPlay());
                    joinRoomPlay = videoDataInfo.getIsJoinRoomVcallPlay();
                    return joinRoomPlay;
                }
            } else {
                return true;
            }
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  false");
        return false;
    }

    private boolean isShowFragWatchEnd() {
        WatchVideoEndFragment watchVideoEndFragment = this.mFragWatchEnd;
        return watchVideoEndFragment != null && watchVideoEndFragment.isShow();
    }

    /**
     * Shows or hides the short-video loader. The view is looked up on the first show and forgotten
     * on hide, so the next show looks it up again. Nothing happens while dismissed.
     */
    private void isShowShortLoading(boolean show) {
        if (this.mDimissState) {
            return;
        }
        if (show) {
            if (this.mShortLoadingView == null) {
                this.mShortLoadingView = (ShortLoadingView) this.mRootView.findViewById(R.id.loading_short);
            }
            this.mShortLoadingView.setVisibility(View.VISIBLE);
            this.mShortLoadingView.startAnimating();
            return;
        }
        ShortLoadingView shortLoadingView = this.mShortLoadingView;
        if (shortLoadingView != null) {
            shortLoadingView.setVisibility(View.GONE);
            this.mShortLoadingView.stopAnimating();
            this.mShortLoadingView = null;
        }
    }

    private boolean isTrivia() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        return videoDataInfo != null && videoDataInfo.getTrivia() == 1;
    }

    /**
     * Only a chat fragment that is attached can report a vcall; otherwise the answer is false.
     */
    private boolean isVCalling() {
        ChatFraSdk chatFraSdk = this.chatFragment;
        if (chatFraSdk != null && chatFraSdk.isAdded()) {
            return this.chatFragment.isVCalling();
        }
        return false;
    }

    /**
     * Switches the page to the vcall player. The normal player is stopped first. A player
     * pre-started by startVcallPlay under the Intent key is taken over; otherwise a new one is
     * made for the host. SDK type follows the TC line: 1 stays 1, 4 stays 4, anything else is -1.
     * A client is built for type 1 or 4 and starts the host stream, and the player plays the
     * host's seat. The normal player view and debug text hide.
     */
    private void initVcallPlayer(VideoDataInfo videoDataInfo) {
        int sdkType;
        int roomType;
        if (videoDataInfo == null) {
            return;
        }
        stopPlayer(1);
        String cacheKey = getIntent().getStringExtra("extra_vcallplayer_video_holder_" + videoDataInfo.getVideoId());
        this.mAudienceVcallPlayer = AudienceVcallPlayer.takePlayer(cacheKey);
        KewlLiveLogger.log(AudienceVcallPlayer.logTag, "initVcallPlayer:  key:  " + cacheKey + "   mAudienceVcallPlayer:  " + this.mAudienceVcallPlayer + " - " + videoDataInfo.getVtype());
        if (this.mAudienceVcallPlayer == null) {
            this.mAudienceVcallPlayer = new AudienceVcallPlayer(videoDataInfo.getUserId());
        }
        this.mAudienceVcallPlayer.attachView(getActivity(), this.mVCallContainer);
        // Once mAudienceVcallPlayer exists, its callbacks are wired to this fragment when the page
        // plays through it.
        if (getUseVcallPlayer()) {
            setPlayCallBack();
        }
        if (videoDataInfo.getisTCLine() == 1) {
            sdkType = 1;
        } else {
            sdkType = videoDataInfo.getisTCLine() == 4 ? 4 : -1;
        }
        // Room type by video kind: nine-seat 8, union 3, audio 10, otherwise 0
        if (!videoDataInfo.isNineVideo()) {
            if (!videoDataInfo.isNormalVideo()) {
                if (videoDataInfo.isUnionVideo()) {
                    roomType = 3;
                } else if (videoDataInfo.isAudioLive()) {
                    roomType = 10;
                } else {
                    roomType = 0;
                }
            } else {
                roomType = 0;
            }
        } else {
            roomType = 8;
        }
        if (getUseVcallPlayer()) {
            setPlayCallBack();
        }
        if (this.mAudienceVcallPlayer != null) {
            AudienceVcallPlayer.InitPlayConfig initPlayConfig = new AudienceVcallPlayer.InitPlayConfig();
            initPlayConfig.roomId = videoDataInfo.getTCRoomId();
            initPlayConfig.sdkType = sdkType;
            initPlayConfig.roomType = roomType;
            initPlayConfig.viewer = this.isUseVcallPlayer;
            initPlayConfig.hostId = videoDataInfo.getUserId();
            initPlayConfig.pullServer = videoDataInfo.getIsVcallPlayServer();
            initPlayConfig.vid = this.vid;
            initPlayConfig.decodeType = app.config2.RecorderConfig.getRecBeautyType();
            initPlayConfig.ijkDecode = videoDataInfo.getIsVcallPlayIJKDeCode() ? 1 : 0;
            int configSdkType = initPlayConfig.sdkType;
            CommonIMLive commonIMLive = null;
            if (configSdkType == 1) {
                try {
                    // Type 1 needs a numeric room id. A non-numeric id reports player error -1003
                    // and leaves the client null.
                    Integer.parseInt(initPlayConfig.roomId);
                    commonIMLive = FlavorUtils.createQavLive("1", getActivity(), AccountManager.getInst().getCurrentUserId(), Integer.parseInt(initPlayConfig.roomId), initPlayConfig.roomType, initPlayConfig.vid, false, 2, false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    onPlayerError(-1003, 0);
                }
            } else if (configSdkType == 4) {
                commonIMLive = FlavorUtils.createZegoLive(getActivity(), AccountManager.getInst().getCurrentUserId(), initPlayConfig.roomId, initPlayConfig.roomType, false, 2, videoDataInfo.getIsVcallPlayIJKDeCode(), videoDataInfo.getIsPvt());
            }
            if (commonIMLive != null) {
                commonIMLive.startPlayOneStream(videoDataInfo.getHostStreamId(), videoDataInfo.getUserId());
            }
            // Called even when no client was built, for example with sdkType -1.
            this.mAudienceVcallPlayer.initBeamClient(initPlayConfig, commonIMLive);
            Log.d(AudienceVcallPlayer.logTag, "initVcallPlayer:  end");
        }
        AudienceVcallPlayer player = this.mAudienceVcallPlayer;
        if (player != null) {
            player.startPlay(videoDataInfo.getHostStreamId());
            Log.d(AudienceVcallPlayer.logTag, "initVcallPlayer:lxzlxz    getBeamHostIndex:  " + videoDataInfo.getBeamHostIndex());
            // Nine-seat rooms show the host at its beam index; other rooms show it at seat 0.
            this.mAudienceVcallPlayer.setPlayIndex(videoDataInfo.getUserId(), this.mVideoInfo.isNineVideo() ? videoDataInfo.getBeamHostIndex() : 0);
            this.mAudienceVcallPlayer.switchRoomType(roomType);
            // Union rooms (type 3) get the rendabex background bitmap.
            if (roomType == 3 || roomType == 6) {
                Bitmap decodeResource = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.rendabex_bg);
                getAudienceVcallPlayer().setBackground(decodeResource);
            }
        }
        ViewGroup viewGroup = this.mPlayerView;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
        // A later vcall stop restarts playback on the chosen player.
        this.mShouldRestartPlayerOnVCallStop = true;
        TextView textView = this.mPlayerInfoView;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * A replay that ended by itself shows the end page, unless it is already shown; the stop value
     * is 0.
     */
    private void onReplayEnd() {
        if (!isShowFragWatchEnd()) {
            switchToEndState(new VideoEndInfo(false, 0, 1), 0);
        }
    }

    /**
     * Leaves the current room. The chat fragment is dismissed, a user stop is set so stop()
     * releases the player, everything is torn down, and the player references are dropped so the
     * next initPage builds new ones.
     */
    private void onExitLiveRoom() {
        this.mStartPlayerAndChatRoomCalled = false;
        ChatFraSdk chatFraSdk = this.chatFragment;
        if (chatFraSdk != null) {
            chatFraSdk.setPlayerState(false);
            this.chatFragment.dismiss();
        }
        this.mUserStop = true;
        stop();
        destroy();
        showPlayInfo(false);
        this.mFragWatchEnd = null;
        this.mPlayerHolder = null;
        this.mAudienceVcallPlayer = null;
        this.mIsEndState = false;
        this.isToPlayed = false;
    }

    /**
     * Pushes the current video and author data into the chat fragment, which must exist.
     */
    public void refreshChatInfo() {
        this.chatFragment.setVideoInfo(this.mVideoInfo);
        this.chatFragment.onGetVideoInfoSuccess();
        this.chatFragment.setProperty(getUserNickName(), getUserHeadUrl(), this.mVideoInfo.getVideoId(), this.mVideoInfo.isOnline(), this.mVideoInfo.getUserId(), TextUtils.equals(this.mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId()), this.mVideoInfo.getUser_verify_type(), this.mVideoInfo.getBadgeUrl());
        this.chatFragment.setHasPelmeNia(this.mVideoInfo.getCoin_task() == 1);
        this.chatFragment.updatePelmeNiaView();
        AccountInfo accountInfo = this.mAuthorInfo;
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.shortId)) {
            this.chatFragment.setUpliveVersion(this.mAuthorInfo.version);
            this.chatFragment.setHostShortId(this.mAuthorInfo.shortId);
        }
        this.chatFragment.setHeaderData();
    }

    /**
     * Picks the loading background, only while the default image is showing. The default is set
     * first. An active page then tries the blurred frame captured by the previous screen,
     * otherwise a cover URL: the short video's uface or the live capture URL, falling back to the
     * author's big face. That image loads asynchronously into CoverPreloadCallback. When nothing
     * is found the default stays and a later call tries again.
     */
    private void initVideoCoverBackground() {
        if (!this.videoCoverIsDef) {
            return;
        }
        initLoadingBackgroudView(((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.video_shot_default)).getBitmap());
        loadUserHeadForLoading();
        if (!this.mDimissState) {
            // A frame captured by the previous screen may be passed under this key
            String captureKey = this.act.getIntent().getStringExtra("extra_video_capture");
            if (!TextUtils.isEmpty(captureKey)) {
                long currentTimeMillis = System.currentTimeMillis();
                Bitmap bitmap = (Bitmap) GlobalParamsUtil.getInstance().get(captureKey);
                Log.d("waste", "  wastetime = " + (System.currentTimeMillis() - currentTimeMillis));
                if (bitmap != null) {
                    Bitmap blurred = blurLoadingBg(bitmap);
                    if (blurred != null) {
                        initLoadingBackgroudView(blurred);
                        this.videoCoverIsDef = false;
                        loadUserHeadForLoading();
                        return;
                    }
                }
            }
        }
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        if (videoDataInfo != null) {
            String uface;
            if (videoDataInfo.isShortVideo()) {
                uface = this.mVideoInfo.getUface();
            } else {
                uface = this.mVideoInfo.getCaptureUrl();
            }
            if (TextUtils.isEmpty(uface)) {
                AccountInfo accountInfo = this.mAuthorInfo;
                if (accountInfo != null) {
                    uface = accountInfo.bigFace;
                }
            }
            if (!TextUtils.isEmpty(uface)) {
                CommonsSDK.preloadImage(uface, true, true, new CoverPreloadCallback(this));
                loadUserHeadForLoading();
                this.videoCoverIsDef = false;
            }
        }
    }

    private boolean isAudioLive() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        return videoDataInfo != null && videoDataInfo.isAudioLive();
    }

    /**
     * True when this fragment is detached or finishing.
     */
    public final boolean isFragmentUnAvailable() {
        return !isAdded() || isFinish2();
    }

    public final boolean isGameLive() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        if (videoDataInfo == null) {
            return false;
        }
        return videoDataInfo.isGameLive();
    }

    public final boolean isLandScreen() {
        return this.mIsland;
    }

    /**
     * Returns true when no paid-live fetch is needed or possible: missing info or id, a deleted
     * video, a public room that already has a source, or no network. Only private rooms and rooms
     * without a source reach the fetch.
     */
    private boolean isNeedInterrupt() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        if (videoDataInfo != null && !TextUtils.isEmpty(videoDataInfo.getVideoId())) {
            if (this.mVideoInfo.isDelete()) {
                Log.d("PaidLiveBroadcast", "not online video, return");
                return true;
            }
            if (!TextUtils.isEmpty(this.mVideoInfo.getVideosrc()) && this.mVideoInfo.getIspvt() == 0) {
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
     * Reports the activity's background flag. A dead activity, or an activity of another type,
     * counts as paused.
     */
    public final boolean isPauseOrStop() {
        if (isActivityAlive()) {
            Activity activity = this.act;
            if (activity instanceof CMVideoPlayerActivity) {
                return ((CMVideoPlayerActivity) activity).mInBackground;
            }
        }
        return true;
    }

    private boolean isReplay() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        if (videoDataInfo == null) {
            return false;
        }
        return !videoDataInfo.isOnline();
    }

    public final boolean isShortVideo() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        if (videoDataInfo == null) {
            return false;
        }
        return videoDataInfo.isShortVideo();
    }

    private boolean isShowVideoInfoDebug() {
        if (ConfigManager.getIns().getVideoInfoSwitch()) {
            return true;
        }
        return false;
    }

    /**
     * Arms the prepare timeout for the stream being started. Nothing is armed when the active
     * player is missing or already playing, or for audio lives. The vcall player uses the
     * multi-vcall config in seconds times 1000, so 8 gives 8000 ms; replays get 10000 ms; lives
     * use the single-retry config value as it is. Any earlier timer is removed first, so only one
     * is pending.
     */
    private void markVideoPreparedRetryTimeout() {
        if (!this.isUseVcallPlayer) {
            KewlPlayerVideoHolder playerHolder = this.mPlayerHolder;
            if (playerHolder == null || playerHolder.isPlaying()) {
                retryLog("markVideoPrepared isPlaying return!");
                return;
            }
        }
        if (this.mVideoInfo.isAudioLive()) {
            return;
        }
        if (this.isUseVcallPlayer) {
            AudienceVcallPlayer player = this.mAudienceVcallPlayer;
            if (player == null || player.isPlaying()) {
                retryLog("markVideoPrepared mAudienceVcallPlayer isPlaying return!");
                return;
            }
        }
        long timeout;
        if (this.isUseVcallPlayer) {
            timeout = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getMultiVcallPlayInitTimeOut() * 1000L;
        } else {
            VideoDataInfo videoDataInfo = this.mVideoInfo;
            if (videoDataInfo != null && !videoDataInfo.isOnline()) {
                timeout = 10000L;
            } else {
                timeout = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getSingleRetryTimeOut();
            }
        }
        retryLog("markVideoPrepared" + timeout + "  isUseVcallPlayer:  " + this.isUseVcallPlayer);
        this.mBaseHandler.removeCallbacks(this.retryTimeoutRunnable);
        this.mBaseHandler.postDelayed(this.retryTimeoutRunnable, timeout);
    }

    /**
     * False only when both infos exist, the first has a source, and both have the same id. Every
     * other case asks for a URL check.
     */
    public final boolean needCheckUrl(VideoDataInfo videoDataInfo, VideoDataInfo otherInfo) {
        if (videoDataInfo != null && otherInfo != null) {
            if (TextUtils.isEmpty(videoDataInfo.getVideosrc())) {
                return true;
            }
            if (TextUtils.equals(videoDataInfo.getVideoId(), otherInfo.getVideoId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether another retry is allowed: never after the end page, and always when no retry run has
     * started. Otherwise only within a window from the first retry: 60 s for replays, the
     * configured total for lives. Example: a replay retrying for 45 s may retry again; at 61 s it
     * may not.
     */
    public final boolean needReconnect() {
        if (this.mIsEndState) {
            return false;
        }
        long retryStart = this.startRetryTime;
        boolean reconnect = true;
        if (retryStart == 0L) {
            return true;
        }
        long longValue = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getAllRetryTimeout();
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        // Replays get a fixed one-minute reconnect window
        long timeout = videoDataInfo != null && !videoDataInfo.isOnline() ? 60000L : longValue;
        return System.currentTimeMillis() - this.startRetryTime > timeout ? false : reconnect;
    }

    /**
     * Called when video info arrives. It refreshes the cover, and either starts player and chat
     * room on the first call or only refreshes the chat header on later calls.
     */
    public final void onGetVideoInfoSuccess(boolean playNow) {
        initVideoCoverBackground();
        if (!this.mStartPlayerAndChatRoomCalled) {
            this.mStartPlayerAndChatRoomCalled = true;
            delayStartPlayerAndChatRoom(playNow);
        } else if (this.chatFragment != null) {
            refreshChatInfo();
        }
        setOfficialChannelState();
        if (isBeamAudio() || isAudioLive()) {
            setCanScreenClear(false);
        }
    }

    /**
     * Applies a new video size, for game lives and short videos only, and ignores the same size
     * twice. Width at least equal to height counts as landscape, so square videos do too. 1280x720
     * gets the computed landscape layout, and online rooms enable the chat's rotate button;
     * 720x1280 fills the parent.
     */
    public final void onScreenChanged(int videoWidth, int videoHeight) {
        if (!isGameLive()) {
            VideoDataInfo videoDataInfo = this.mVideoInfo;
            if (videoDataInfo == null || !videoDataInfo.isShortVideo()) {
                return;
            }
        }
        if (this.videoWidth == videoWidth && this.videoHeight == videoHeight) {
            return;
        }
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.mIsland = videoWidth >= videoHeight;
        LogHelper.d("VideoSize", "width : " + videoWidth + ", height : " + videoHeight);
        if (this.mIsland) {
            setLandPlayerParams(videoWidth, videoHeight);
            if (this.mVideoInfo.isOnline()) {
                ChatFraSdk chatFraSdk = this.chatFragment;
                if (chatFraSdk != null) {
                    chatFraSdk.setmIsLandScreenEnable(this.mIsland);
                    this.chatFragment.setScreenSwitchBtnVisiable();
                }
            }
        } else {
            // Portrait fills the parent with no top margin.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mLandPlayerView.getLayoutParams();
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            this.mLandPlayerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs the paid check again. Nothing happens when no check applies or the pay dialog is
     * already up. A cached fetch result is handled at once; otherwise a new fetch goes to
     * PaidFetchCallback.
     */
    public final void reCheckWhetherNeedPay() {
        if (isNeedInterrupt()) {
            return;
        }
        PaidLiveManager paidLiveManager = this.mPaidLiveManager;
        if (paidLiveManager != null && paidLiveManager.isBroadcastDialogShowing()) {
            Log.d("PaidLiveBroadcast", "current paid dialog is showing, return");
            return;
        }
        if (this.mPaidFetchResult != null) {
            Log.d("PaidLiveBroadcast", "paid result has fetched, directly handle it");
            handleFetchPaidResult(this.mPaidFetchResult);
            return;
        }
        new PaidLiveRequestManager(this.mBaseHandler).fetchPaidLive(this.mVideoInfo.getVideoId(), new PaidFetchCallback(this));
    }

    /**
     * Marks the chat fragment removed, removes it, and drops the reference; nothing happens when
     * the activity is gone.
     */
    public final void removeChatFragment() {
        if (this.chatFragment != null && isActivityAlive()) {
            ((ChatFraBase) this.chatFragment).mIsRemovd = true;
            getSupportFragmentManager().beginTransaction().remove(this.chatFragment).commitAllowingStateLoss();
            this.chatFragment = null;
            KewlLiveLogger.log("CMVideoPlayerFragment", "removeChatFragment:    CMPlayFra:  " + this);
        }
    }

    /**
     * Reports why the purchase was closed, with the fetched price: type 1 for a live, 2 for a
     * replay, nothing for other videos.
     */
    public final void reportClose(byte closeReason) {
        int gold = 0;
        if (mPaidFetchResult != null) {
            gold = mPaidFetchResult.mGold;
        }
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isOnline()) {
            PaidBroadcastReport.reportPurchase(gold, (byte) 1, mVideoInfo.getVideoId(), closeReason,
                    mVideoInfo.getUserId());
        }else if (mVideoInfo.isReplay()) {
            PaidBroadcastReport.reportPurchase(gold,(byte) 2,mVideoInfo.getVideoId(),closeReason,mVideoInfo.getUserId());
        }
    }

    /**
     * Sends the end-of-watch reports. Open foreground and watch intervals are closed and zeroed
     * first, so a second call does not count them twice. Live rooms send the player report and
     * then, when a start tick exists and the session is at least as long as the watch time, the
     * detailed end-watch report with the values cached at start. Replays send kewl_90002 with the
     * session length.
     */
    private void reportEndTracer() {
        if (mVideoInfo == null) {
            return;
        }

        // Example: mLiveStartTick 1000 and now 301000 give 300000 ms; this whole length is what is
        // sent as liveLengthInforeground.
        long length = System.currentTimeMillis() - mLiveStartTick;
        
        long liveLengthInforeground = length;
        if (mStartForeground != 0) {
            mTotalForeground += System.currentTimeMillis() - mStartForeground;
        }
        if (mWatchViewStartTime != 0 && mWatchViewStartTime != -1) {
            mWatchViewTime += System.currentTimeMillis() - mWatchViewStartTime;
        }
        mStartForeground = 0;
        mWatchViewStartTime = 0;
        if(mVideoInfo.isOnline()){
            // gtype is 1 for normal rooms, 2 for union rooms and 3 for official channels; official
            // wins when both flags are set.
            int gtype = 1;
            if(mVideoInfo.isUnionVideo()){
                gtype = 2;
            }
            if(mVideoInfo.isOfficialChannelLive()){
                gtype = 3;
            }
            String followed = isFollowed;
            if(chatFragment != null) {
                followed = ((ChatFraBase) chatFragment).mFollowed ? "1" : "2";
            }
            
            VideoPlayerReport.postPlayerReport(mVideoInfo.getVideoId(), 2, 
                    getSource(), getSource2(), 
                    liveLengthInforeground, 
                    mTotalForeground,
                    mCurrentSelectedPage, 
                    followed, 
                    mVideoInfo.getUser_verify_type(), mVideoInfo.getVtype(),
                    gtype, 
                    200, 
                    (mVideoInfo.getTrivia() == 1 ? 1 : 2),
                    0,
                    0, 
                    0, 
                    0L,
                    mVideoInfo.getProgramme_id(),
                    (isUseVcallPlayer ? 2 : 1),
                    mVideoInfo.isBirthdayLive());

            
            // No detailed report when watching never started or the summed watch time exceeds the
            // session length.
            if(mLiveStartTick == 0 ||  length < mWatchViewTime){
                return;
            }

            if (fanLevel > 0) {
                isfans = 2;
            }

            String resolution;
            String reason;
            boolean play_success;

            // Resolution, protocol tag and first-frame flag come from the normal player; with the
            // vcall player, 0, 0 and false are sent.
            if(!isUseVcallPlayer) {
                if (mPlayerHolder != null) {
                    resolution = mPlayerHolder.getmVideoWidth() + "x" + mPlayerHolder.getmVideoHeight();
                    reason = mPlayerHolder.getStats().getSourceTag();
                    play_success = mPlayerHolder.getIsFirstFrame();
                } else {
                    resolution = reason = "0";
                    play_success = false;
                }
            }else{
                resolution = reason = "0";
                play_success = false;
            }

            InfocUtil.reportEndWatchView(vtype, vid, needpay, needpaygold,uid, b_blevel, b_bverify,
                    b_ulevel, b_country, b_area, isfans, isguard, mStartWatchSource, mStartWatchPage,
                    sn, swip, mWatchViewTime, liveLengthInforeground, reason, resolution,
                    toIJKErrType, play_success,mVideoInfo.isBirthdayLive());

        } else if(mVideoInfo.isReplay()){
            // 直播回放
            new BaseTracerImpl("kewl_90002")
            .setV("liveid2", mVideoInfo.getVideoId())
            .setV("length", liveLengthInforeground)
            .report();

        }
    }
    
    /**
     * Sends the viewer's end data, tagged out.., with the duration since mStartLiveTime and the
     * foreground total. Needs both video and author info.
     */
    private void reportEndWatch(){
        if(mVideoInfo != null && mAuthorInfo != null){
            long duration = System.currentTimeMillis() - mStartLiveTime;
            mLmBroadcasterData.setViewerEndInfo(mVideoInfo, mAuthorInfo, mStemFrom, duration, mTotalForeground);
            PostALGDataUtil postUtil = new PostALGDataUtil();
            postUtil.post(mLmBroadcasterData,"out..");
        }
    }

    /**
     * 统计直播间页面
     */
    public final void reportFromPage(){
        // Sends the room-entry stats for online rooms while the activity is alive, with gtype
        // worked out as in reportEndTracer, and tracks the watch count.
        if(!mVideoInfo.isOnline()){
            return;
        }
        Activity activity = (CMVideoPlayerActivity) getActivity();
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        int gtype = 1;
        if(mVideoInfo.isUnionVideo()){
            gtype = 2;
        }
        if(mVideoInfo.isOfficialChannelLive()){
            gtype = 3;
        }
        VideoPlayerReport.reportPlayerStats(mVideoInfo.getVideoId(), 2, 
                ConfigManager.getIns().getFilterType(), mMyUserId,
                getSource(), getSource2(), 
                mCurrentSelectedPage, 
                isFollowed, 
                mVideoInfo.getTrivia() == 1 ? 1 : 2, mVideoInfo.getVtype(), 
                gtype,
                mVideoInfo.getTrivia() == 1 ? 1 : 2,
                200,
                mVideoInfo.isBirthdayLive());

        ReportUtil.trackByDifferentChannel(8,"Audience",null,null);
        // 10分钟后执行 facebook 追踪
        mBaseHandler.postDelayed(facebookTrackRunnable, 10 * 60 * 1000);

        UaHelper.getInstance(ApplicationDelegate.getApplication()).trackEventWatchLiveNum();
    }

    /**
     * Sends IM connection, join and send stats for an online room that has an id. The send report
     * covers the IM in use: rc is 1 for CMIM and 2 for the other IM.
     */
    public final void reportIMStatsInner() {
        Log.d("CMVideoPlayerFragment", "reportIMStatsInner");
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isOnline()) {
            if (TextUtils.isEmpty(mVideoInfo.getVideoId())) {
                return;
            }
            String liveId = mVideoInfo.getVideoId();
            boolean isUseCMIM = IMStateMachine.isCMIM();
            boolean rcConnected = RongIMClient.getInstance().getCurrentConnectionStatus() ==
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;

            IMStats.getInstance().setConnected(IMStats.IMType.Rongyun, liveId, rcConnected);
            IMStats.getInstance().setConnected(IMStats.IMType.CMIM, liveId, IMManager.getClient().isAuthorized());

            long length = 0;
            long lengthJoin = 0;// 进房耗时

            // Join timing is computed only when a join end tick exists. The smaller of the two IM
            // join ticks is used when it is positive, otherwise the larger one: ticks 5000 and 0
            // pick 5000, ticks 3000 and 4000 pick 3000. Both length values are clamped at 0.
            long joinEnd = IMStats.getInstance().getJoinEndTick();
            if (joinEnd > 0) {
                long tickCMIM = IMStats.getInstance().getJoinTick(IMStats.IMType.CMIM, liveId);
                long tickRC = IMStats.getInstance().getJoinTick(IMStats.IMType.Rongyun, liveId);
                long mine = Math.min(tickCMIM, tickRC);
                long opposite = Math.max(tickCMIM, tickRC);
                if (mine > 0) {
                    opposite = mine;
                }
                lengthJoin = IMStats.getInstance().getJoinDuration(opposite == tickCMIM ?
                        IMStats.IMType.CMIM : IMStats.IMType.Rongyun, liveId);

                if (lengthJoin < 0) {
                    lengthJoin = 0;
                }

                length = opposite - joinEnd;
                if (length < 0) {
                    length = 0;
                }
            }

            boolean IMConnectStatus = isUseCMIM ? IMStats.getInstance().isConnectSuccess(IMStats.IMType.CMIM, liveId) :
                    IMStats.getInstance().isConnectSuccess(IMStats.IMType.Rongyun, liveId);

            DualTracerImpl.createSensorTracer("kewl_im_status")
            .setV("liveid2", liveId)
            .setV("imtype", isUseCMIM ? 1 : 2)
            .setV("conn", IMStats.getInstance().isConnectFailed(IMStats.IMType.CMIM, liveId) ? 2 : 1)
            .setV("join2", IMStats.getInstance().isJoinFailed(IMStats.IMType.CMIM, liveId) ? 2 : 1)
            .setV("rcconn", IMStats.getInstance().isConnectFailed(IMStats.IMType.Rongyun, liveId) ? 2 : 1)
            .setV("rcjoin", IMStats.getInstance().isJoinFailed(IMStats.IMType.Rongyun, liveId) ? 2 : 1)
            .setV("length", length)
            .setV("length_join", lengthJoin)
            .setV("connect_status", IMConnectStatus ? 1 : 2)
            .report();

            if (isUseCMIM) {
                DualTracerImpl.createSensorTracer("kewl_im_send")
                .setV("liveid2", liveId)
                .setV("rc", 1)
                .setV("total", IMStats.getInstance().getSendTotal(IMStats.IMType.CMIM, liveId))
                .setV("succ", IMStats.getInstance().getSendResultCount(IMStats.IMType.CMIM, liveId, true))
                .setV("fail", IMStats.getInstance().getSendResultCount(IMStats.IMType.CMIM, liveId, false))
                .report();
            } else {
                DualTracerImpl.createSensorTracer("kewl_im_send")
                .setV("liveid2", liveId)
                .setV("rc", 2)
                .setV("total", IMStats.getInstance().getSendTotal(IMStats.IMType.Rongyun, liveId))
                .setV("succ", IMStats.getInstance().getSendResultCount(IMStats.IMType.Rongyun, liveId, true))
                .setV("fail", IMStats.getInstance().getSendResultCount(IMStats.IMType.Rongyun, liveId, false))
                .report();
            }

        }
    }

    /**
     * Reports leaving the room, once per play; short videos are skipped. Watch time comes from the
     * active player's stats: stop time minus start, else last buffering end minus start, else the
     * time since mDebugCreateTime, rounded to seconds. The report is sent now, or, when
     * isScheduleReport is true, from a background handler after a random delay under three
     * minutes. Online rooms of other users also post likes, messages and leave time.
     */
    private void reportLeaveWatch(boolean isScheduleReport) {
        if (mLeaveWatchReported) {
            return;
        }
        if(mVideoInfo == null || mVideoInfo.isShortVideo()){
            return;
        }
        mLeaveWatchReported = true;
        long watchTime = -1;
        long roomOpenTime;
        long roomFirstFrameTime;
        long roomDisplayVideoTime;
        boolean firstDataPacketArrived = false;
        String str_firstDataPacketArrivedProtocol = "";

        PlaybackStats stats = null;

        if(mPlayerHolder != null && !isUseVcallPlayer){
            stats = mPlayerHolder.getStats();
        }
        if(mAudienceVcallPlayer != null && isUseVcallPlayer){
            stats = mAudienceVcallPlayer.getStatsReporter();
        }
        if (stats != null) {
            roomOpenTime = stats.getStartTime();
            roomFirstFrameTime = stats.getStopTime();
            roomDisplayVideoTime = stats.getLastBufferingEndTime();

            if (roomOpenTime > 0) {
                if (roomFirstFrameTime > roomOpenTime) {
                    watchTime = roomFirstFrameTime - roomOpenTime;
                } else if (roomDisplayVideoTime > roomOpenTime) {
                    watchTime = roomDisplayVideoTime - roomOpenTime;
                }
                firstDataPacketArrived = stats.getVideoRenderStartTime() > roomOpenTime;
            }
            str_firstDataPacketArrivedProtocol = stats.getIp();
        }
        if (watchTime < 0) {
            watchTime = System.currentTimeMillis() - mDebugCreateTime;
        }
        // Rounds to whole seconds: 2499 ms gives 2, 2500 ms gives 3.
        watchTime = (watchTime + 500) / 1000;
        boolean isJoinSuccess = mEverJoinedChatroom ? true : false;
        boolean isLive = mVideoInfo.isOnline() ? true : false;
        if (!isScheduleReport) {
            NetVideoStatUtils.reportLeaveVideoWatch(mVideoInfo.getUserId(), mVideoInfo.getVideoId(),
                    mVideoInfo.getVtype(), mVideoInfo.getVcallPlyeyMode(), watchTime, isJoinSuccess, firstDataPacketArrived, isLive,
                    str_firstDataPacketArrivedProtocol, getSource2(), getSource(), mVideoInfo != null ? mVideoInfo.getIdscore() : "", getHttpMsgTag());
        } else {
            // Random delay from 0 up to 179999 ms.
            int delay = 3 * 60 * 1000;
            Random random = new Random();
            int delayRandom = random.nextInt(delay);
            LeaveWatchReporter reporter = new LeaveWatchReporter(mVideoInfo.getUserId(), mVideoInfo.getVideoId(),
                    mVideoInfo.getVtype(), mVideoInfo.getVcallPlyeyMode(), watchTime, isJoinSuccess, firstDataPacketArrived, isLive,
                    str_firstDataPacketArrivedProtocol, getSource2(), getSource(), mVideoInfo != null ? mVideoInfo.getIdscore() : "", null);
            Log.d("CMVideoPlayerFragment", "reportLeaveVideoWatch: scheduled at " + delayRandom + " ms later.");
            BackgroundThread.getHandler().postDelayed(reporter, delayRandom);
        }
        
        if(mPostUtil == null){
            mPostUtil = new PostALGDataUtil();
        }
        ChatFraSdk fra = chatFragment;
        // 非本人才发送
        if(mVideoInfo.isOnline() && !TextUtils.equals(mVideoInfo.getUserId(),
                AccountManager.getInst().getCurrentUserId())){
            // 短视频不传
            if(!mVideoInfo.isShortVideo()){
                if(fra != null){
                    int msg = fra.getUserMsgCount();
                    int like = fra.getAllLikeCount();
                    mPostUtil.postLike(mVideoInfo.getC(), like, false);
                    mPostUtil.postMsg(mVideoInfo.getC(), msg);
                }
                mPostUtil.postLeave(mVideoInfo.getC(), (int) watchTime);
            }
        }
    }

    /**
     * true records the start of loading. false sends the elapsed time for online non-short rooms;
     * a start at 1000 and an end at 3500 send 2500 ms.
     */
    private void reportOnLoading(boolean bStart) {
        if (bStart) {
            mLoadingTick = System.currentTimeMillis();
            return;
        }
        long time = System.currentTimeMillis() - mLoadingTick;
        if(mVideoInfo == null || mVideoInfo.isShortVideo() || !mVideoInfo.isOnline()){
            return;
        }
        DualTracerImpl.createDatareportTracer("kewl_70028")
        .setV("liveid2", mVideoInfo.getVideoId())
        .setV("length", time)
        .report();
        
        Log.e("CMVideoPlayerFragment", "reportOnLoading: time: " + time);
    }

	/**
	 * Sends stream quality reports for an online room on the normal player that is not a short
	 * video. Reason 0 sends the full end reports; every reason also sends lm_stream_play_start,
	 * and RetryPlayRunnable uses 1 before it switches source.
	 */
	private void reportOnVideoEnd(int videoEndReason)
	{
		if (mVideoInfo == null || !mVideoInfo.isOnline() || mPlayerHolder == null || mVideoInfo.isShortVideo() || isUseVcallPlayer)
		{
			return;
		}

		final PlaybackStats stats = mPlayerHolder.getStats();
		final long baseTime = stats.getStartTime();

		//计算url解析时间
		long urlParseTime = Math.max(stats.getFirstVideoPacketTime() - baseTime, 0);
		// First packet time is the earlier of the two when both are positive, otherwise whichever
		// is positive: 300 and 250 give 250, 300 and 0 give 300. The RTMP pair below works the
		// same way.
		long urlStartTime = Math.max(stats.getFirstAudioPacketTime() - baseTime, 0);
		long firstPkgTime = urlParseTime > 0 && urlStartTime > 0 ? Math.min(urlParseTime, urlStartTime) : Math.max(urlParseTime, urlStartTime);

		//计算rtmp 首包时间
		long rtmpStartTime = Math.max(stats.getRtmpFirstVideoTime() - baseTime, 0);
		long rtmpResponseTime = Math.max(stats.getRtmpFirstAudioTime() - baseTime, 0);
		long rtmpFirstPkgTime = rtmpStartTime > 0 && rtmpResponseTime > 0 ? Math.min(rtmpStartTime, rtmpResponseTime) : Math.max(rtmpStartTime, rtmpResponseTime);

		//eagain 次数占读取总次数的万分比
		long tryCount = stats.getReadTries();
		long readerAgainCount = stats.getReadEagainCount();
		// Share of reads that returned EAGAIN, in ten-thousandths: 25 of 1000 reads gives 250.
		long readerAgain = tryCount > 0 ? Math.round(10000d * readerAgainCount / tryCount) : 0;

		String streamType = "";
		String[] urlArray = getCurrentVideoUrl().split(":/");
		if (urlArray != null && urlArray.length > 0) {
			streamType = urlArray[0];
		}

		long streamTime = System.currentTimeMillis() - stats.getStartWallTime();//播放总时长

		String resoluton = mPlayerHolder.getmVideoWidth() + "x" + mPlayerHolder.getmVideoHeight();

		if (videoEndReason == 0){
			new BaseTracerImpl("kewl_140004").setV("liveid2", mVideoInfo.getVideoId())
					.setV("playtime", stats.getStartWallTime() / 1000)
					.setV("firsttime", Math.max(stats.getVideoRenderStartTime() - baseTime, 0)) //首帧时间
					.setV("quittime", Math.max(stats.getStopTime() - baseTime, 0))
					.setV("playendtime", Math.max(stats.getLastBufferingEndTime() - baseTime, 0))//播放结束时间
					.setV("serverip", stats.getIp()) //服务器ip
					.setV("vrecvsize", stats.getVideoPacketSize())//视频包大小
					.setV("arecvsize", stats.getAudioPacketSize())//音频包大小
					.setV("vrecvpack", stats.getVideoPacketCount()) //视频包个数
					.setV("arecvpack", stats.getAudioPacketCount()) //音频包个数
					.setV("blockcnt", stats.getBufferingCount())//卡顿次数
					.setV("blocktime", stats.getTotalBufferingTime()) //卡顿时间
					.setV("streamname", stats.getHost()) //主机名
					.setV("dnstime", Math.max(stats.getDnsEndTime() - baseTime, 0)) //DNS解析时间
					.setV("connecttime", Math.max(stats.getTcpConnectTime() - baseTime, 0)) //服务器应答时间
					.setV("firstpkgtime", firstPkgTime) //首包时间
					.setV("blockquittime", stats.getLastBufferingDuration()) //退出卡住时间
					.setV("rtmpfirstpkg", rtmpFirstPkgTime) //RTMP 首包时间
					.setV("eagain", readerAgain) //read 操作读到EAGAIN 次数 / 读的总次数
					.setV("status", mVideoInfo.getVtype())
					.setV("video_width", mPlayerHolder.getmVideoWidth())
					.report();

			// onPlayerPlayingTick keeps running sums in PlaybackStats slots. SeekCount counts
			// ticks, ExtraLatency sums fps, PlaybackTimeOffset sums bitrate and TrafficTotalBytes
			// sums RTT. DecodeStartTime and LastEventTime hold the max and min bitrate, and
			// FirstFrameLatency the max RTT. The four seek and play fields count ticks per loss
			// band. The averages here divide a sum by the tick count, or give 0 when there were no
			// ticks.
			DualTracerImpl.createSensorTracer("lm_stream_play")
					.setV("start_time", stats.getStartWallTime())
					.setV("end_time", System.currentTimeMillis())
					.setV("vid", mVideoInfo.getVideoId())
					.setV("liveroom_type", mVideoInfo.getVtype())
					.setV("liveroom_subtype", mVideoInfo.getSubtype())
					.setV("play_type", mVideoInfo.isOnline()? 0 : 1)
					.setV("enter_type", (short) mStartWatchSource)
					.setV("average_fps", stats.getSeekCount() == 0 ? 0 : stats.getExtraLatency() / stats.getSeekCount())
					.setV("first_frame_time", Math.max(stats.getVideoRenderStartTime() - baseTime, 0))
					.setV("block_count", stats.getBufferingCount())
					.setV("block_time", stats.getTotalBufferingTime())
					.setV("protocol_new", stats.getSourceTag())
					.setV("dns_time", Math.max(stats.getDnsEndTime() - baseTime, 0))
					.setV("connect_time", Math.max(stats.getTcpConnectTime() - baseTime, 0))
					.setV("server_agent", mVideoInfo.getServerAgent())
					.setV("server_host", stats.getHost())
					.setV("server_ip", stats.getIp())
					.setV("server_port", stats.getPort())
					.setV("bitrate_avg", stats.getSeekCount() == 0 ? 0 : stats.getPlaybackTimeOffset() / stats.getSeekCount())
					.setV("bitrate_min", stats.getLastEventTime())
					.setV("bitrate_max", stats.getDecodeStartTime())
					.setV("errtype", stats.getErrorCode())
					.setV("errmsg", stats.getDecodedFrames() + "")
					.setV("user_frame_time", stats.getVideoRenderStartTime() - initSHowTime)
					.setV("rtt_avg", stats.getSeekCount() == 0 ? 0 : stats.getTrafficTotalBytes() / stats.getSeekCount())
					.setV("rtt_max", stats.getFirstFrameLatency())
					.setV("pull_pkt_lost_rate0", stats.getSeekDuration())
					.setV("pull_pkt_lost_rate1", stats.getLastPlayStartTime())
					.setV("pull_pkt_lost_rate2", stats.getLastSeekStartTime())
					.setV("pull_pkt_lost_rate3", stats.getLastSeekEndTime())
					.setV("first_frame_delay", stats.getFirstKeyframeDelay())
					.setV("avg_delay", Math.round(stats.getAverageKeyframeDelay()))
					.setV("block_1st_time", stats.getFirstBufferingDuration())
					.setV("block_2nd_time", stats.getSecondBufferingDuration())
					.setV("block_3rd_time", stats.getThirdBufferingDuration())
					.setV("duration", streamTime < 0 ? 0 : streamTime)
					.setV("pull_video_resolution", resoluton)
					.report();
			// Key frame delays are sent only when both are non-zero.
			if (stats.getFirstKeyframeDelay() != 0L && stats.getAverageKeyframeDelay() != 0L)
			{
				new BaseTracerImpl("kewl_140003").setV("keid", stats.getFirstKeyframeDelay() + "," + Math.round(stats.getAverageKeyframeDelay())) //first_frame_delay,avg_delay
						.setV("liveid2", mVideoInfo.getVideoId())
						.setV("userid2", mMyUserId == null ? "" : mMyUserId) //用户ID
						.setV("streamname", stats.getHost()) //流地址
						.report();
			}
		}

		// Error mapping for the start report: -110 (timeout) becomes 2, other negative codes
		// become 1, and all others pass through unchanged.
		int errorCode = stats.getErrorCode();
		if (errorCode == -110) { //超时
			errorCode = 2;
		} else if (errorCode < 0) {
			errorCode = 1;
		}
		DualTracerImpl.createSensorTracer("lm_stream_play_start")
				.setV("vid", mVideoInfo.getVideoId())
				.setV("play_url", getCurrentVideoUrl())
				.setV("enter_type", (short) mStartWatchSource)
				.setV("start_time", stats.getStartWallTime())
				.setV("end_time", System.currentTimeMillis())
				.setV("liveroom_type", mVideoInfo.getVtype())
				.setV("liveroom_subtype", mVideoInfo.getSubtype())
				.setV("play_type", mVideoInfo.isOnline()? 0 : 1)
				.setV("average_fps", stats.getSeekCount() == 0 ? 0 : stats.getExtraLatency() / stats.getSeekCount())
				.setV("first_frame_time", Math.max(stats.getVideoRenderStartTime() - baseTime, 0))
				.setV("block_count", stats.getBufferingCount())
				.setV("block_time", stats.getTotalBufferingTime())
				.setV("protocol_new", stats.getSourceTag())
				.setV("dns_time", Math.max(stats.getDnsEndTime() - baseTime, 0))
				.setV("connect_time", Math.max(stats.getTcpConnectTime() - baseTime, 0))
				.setV("server_agent", mVideoInfo.getServerAgent())
				.setV("server_host", stats.getHost())
				.setV("server_ip", stats.getIp())
				.setV("server_port", 0)
				.setV("bitrate_avg", stats.getSeekCount() == 0 ? 0 : stats.getPlaybackTimeOffset() / stats.getSeekCount())
				.setV("bitrate_min", stats.getLastEventTime())
				.setV("bitrate_max", stats.getDecodeStartTime())
				.setV("errtype", errorCode)
				.setV("errmsg", stats.getDecodedFrames() + "")
				.setV("user_frame_time", stats.getVideoRenderStartTime() - initSHowTime)
				.setV("rtt_avg", stats.getSeekCount() == 0 ? 0 : stats.getTrafficTotalBytes() / stats.getSeekCount())
				.setV("rtt_max", stats.getFirstFrameLatency())
				.setV("pull_pkt_lost_rate0", stats.getSeekDuration())
				.setV("pull_pkt_lost_rate1", stats.getLastPlayStartTime())
				.setV("pull_pkt_lost_rate2", stats.getLastSeekStartTime())
				.setV("pull_pkt_lost_rate3", stats.getLastSeekEndTime())
				.setV("first_frame_delay", stats.getFirstKeyframeDelay())
				.setV("avg_delay", Math.round(stats.getAverageKeyframeDelay()))
				.setV("block_1st_time", stats.getFirstBufferingDuration())
				.setV("block_2nd_time", stats.getSecondBufferingDuration())
				.setV("block_3rd_time", stats.getThirdBufferingDuration())
				.setV("duration", streamTime < 0 ? 0 : streamTime)
				.setV("pull_video_resolution", resoluton)
				.report();
	}

	/**
	 * Reports that the pay dialog was shown, with the fetched price: type 1 for a live, 2 for a
	 * replay.
	 */
	private void reportPaidShow()
	{
		int mGold = 0;
		if (null != mPaidFetchResult)
			mGold = mPaidFetchResult.mGold;
		if (null == mVideoInfo)
		{
			return;
		}
		if (mVideoInfo.isOnline())
			PaidBroadcastReport.reportAction((byte) 1, mVideoInfo.getVideoId(), mGold, mVideoInfo.getUserId());
		else if (mVideoInfo.isReplay())
			PaidBroadcastReport.reportAction((byte) 2, mVideoInfo.getVideoId(), mGold, mVideoInfo.getUserId());
	}

	/**
	 * Reports a purchase result (1 after a successful purchase, 3 for not enough gold) with the
	 * same type values.
	 */
	public final void reportPay(byte result)
	{
		int mGold = 0;
		if (null != mPaidFetchResult)
			mGold = mPaidFetchResult.mGold;
		if (null == mVideoInfo)
		{
			return;
		}
		if (mVideoInfo.isOnline())
			PaidBroadcastReport.reportPurchaseResult(mGold, (byte) 1, result, mVideoInfo.getVideoId(), mVideoInfo.getUserId());
		else if (mVideoInfo.isReplay())
			PaidBroadcastReport.reportPurchaseResult(mGold, (byte) 2, result, mVideoInfo.getVideoId(), mVideoInfo.getUserId());
	}

	/**
	 * Files bug report 2024 with the video, the error, where the call came from, the seconds since
	 * mStartLiveTime, the retry decision and the IM state (1 connected, 2 not connected, 0 no IM).
	 * Any exception while building it is printed and ignored.
	 */
	private void reportPlayerError(int error, int extra, int init, boolean retry)
	{
		try
		{
			int im = 0;
			if (imStateMachine != null)
			{
				im = imStateMachine.getImConnection().isConnected() ? 1 : 2;
			}
			BugReportUtil.reportBug(2024, 0, "vid=" + (mVideoInfo != null ? mVideoInfo.getVideoId() : "")
					+ ", error=" + error + ", extra=" + extra + ", from=" + init + ", live_time=" + (System.currentTimeMillis() - mStartLiveTime) / 1000
					+ ", need_reconnect=" + retry + ", im=" + im
					+ ", url=" + (mVideoInfo != null ? mVideoInfo.getVideosrc() : ""));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends the viewer's start data, tagged in.., and records the follow state at start for the
	 * end report. Needs both video and author info.
	 */
	public final void reportStartWatch()
	{
		if(mVideoInfo == null || mAuthorInfo == null)
			return;
		PostALGDataUtil.LmBroadcasterData tempData = new PostALGDataUtil.LmBroadcasterData();
		tempData.setViewerStartInfo(mVideoInfo, mAuthorInfo, mStemFrom);
		PostALGDataUtil changeDataAnalysis = new PostALGDataUtil();
		changeDataAnalysis.post(tempData, "in..");

		mLmBroadcasterData.recordOldIsFollow(mAuthorInfo.isFollow);
	}

	/**
	 * Sends the stall report only when the player buffered at least once. Signal strength is sent
	 * as an absolute value, and SIM data is added on mobile or when no network is available. Any
	 * exception is printed and ignored.
	 */
	private void reportStopCount()
	{
		if(mPlayerHolder == null || mPlayerHolder.getStats() == null)
		{
			return;
		}

		if(mPlayerHolder.getStats().getBufferingCount() <= 0)
		{
			return;
		}
		try
		{
			int signalStrength = 0;
			String simOperator = "";
			String simOperatorName = "";
			String simCountryIso = "";
			IMNetworkHelper.IMNetworkInfo netInfo = IMNetworkHelper.getCurrentNetworkInfo(false);
			if (null != netInfo && netInfo.isAvailable())
			{
				if (netInfo.type == ConnectivityManager.TYPE_WIFI)
				{
					signalStrength = Math.abs(netInfo.wifiStrengths);
				} else
				{
					signalStrength = Math.abs(netInfo.mobileStrengths);
					SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
					if (null != simInfo)
					{
						simOperator = simInfo.simOperator;
						simOperatorName = simInfo.simOperatorName;
						simCountryIso = simInfo.simCountryIso;
					}
				}
			} else
			{
				SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
				if (null != simInfo)
				{
					simOperator = simInfo.simOperator;
					simOperatorName = simInfo.simOperatorName;
					simCountryIso = simInfo.simCountryIso;
				}
			}

			String voodId = "";
			if (mVideoInfo != null)
			{
				voodId = mVideoInfo.getVideoId();
			}
			new BaseTracerImpl("kewl_live_caton").setV("liveid2", voodId)
					.setV("signalstrength", signalStrength)
					.setV("userid2", AccountManager.getInst().getCurrentUserId())
					.setV("simoperator", simOperator)
					.setV("simoperatorname", simOperatorName)
					.setV("simcountryiso", simCountryIso)
					.setV("stopcount", mPlayerHolder.getStats().getBufferingCount())
					.setV("stoptime", mPlayerHolder.getStats().getTotalBufferingTime())
					.report();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reports the watch and queries contribution data, both tagged with this page; when a session
	 * exists, the IM icon list is requested first.
	 */
	public void reportWatchAndQueryContribute()
	{
		if (mVideoInfo == null)
		{
			return;
		}

		boolean isNearbySource = NearbyJoinManager.getInstance().isVideoNearby(mVideoInfo);
		String isNearby = isNearbySource ? "1" : "0";
		if (imStateMachine != null)
			imStateMachine.requestIconList();
		int currSource = getSource2();

		NetVideoStatUtils.reportVideoWatch(mVideoInfo.getUserId(), mVideoInfo.getVideoId(),
				isNearby, currSource, getSource(), mVideoInfo == null ? "" : mVideoInfo.getIdscore(), new VideoWatchReportCallback(this), getHttpMsgTag());

		NetVideoStatUtils.asyncQueryContribute(mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId(),
				mVideoInfo.getVideoId(), mVideoInfo.getProgramme_id(), new QueryContributeCallback(this), getHttpMsgTag());
	}

	/**
	 * Starts a retry. The first retry stamps startRetryTime, the prepare timeout is cancelled,
	 * loading shows, and the holder is released with reConnectRunnable, which starts the next
	 * source. Without a holder nothing restarts.
	 */
	public final void retryVideo()
	{
		retryLog("retryVideo");
		if (startRetryTime == 0)
		{
			retryLog("retry init time");
			startRetryTime = System.currentTimeMillis();
		}
		mBaseHandler.removeCallbacks(retryTimeoutRunnable);
		showLoading(true);
		if (mPlayerHolder != null)
		{
			mPlayerHolder.releasePlayer(true, reConnectRunnable);
		}
	}

	/**
	 * Lets the queued UI actions run.
	 */
	public final void runPendingRunnable()
	{
		if(mUIInitPendingAction != null)
		{
			mUIInitPendingAction.raiseUpSignal(true);
		}
	}

	/**
	 * 设置mContainer的可滚动高度
	 */
	private void setAvailableScrollHeight(int height)
	{
		if (mContainer != null)
		{
			mContainer.setAvailableScrollHeight(height);
		}
	}

	/**
	 * 设置当前直播间信息
	 * @param needResetInfo 是否标记信息查询完成
	 */
	public final void setFragmentVideoInfo(boolean needResetInfo)
	{
		// needResetInfo true marks the room info query as done. The chat fragment, when present,
		// receives the landscape bottom and the video info.
		if (needResetInfo)
		{
			markQueryInfoFinish();
		}
		if (chatFragment != null)
		{
			setLandPlayerBottom();
			chatFragment.setVideoInfo(mVideoInfo);
		}
	}

	/**
	 * Lays out the landscape player at full width with the video's aspect ratio and a third of the
	 * spare height above it. Example: a 1280x720 video in a 1080x2340 window gives height 607, top
	 * margin 577 and bottom 1184.
	 */
	private void setLandPlayerParams(int w, int h)
	{
		float multiple = h*1.0f/w;

		float screenHeightNAv = DimenUtils.getWindowHeight();

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
		params.height = (int) (DimenUtils.getWindowWidth()*multiple);
		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		params.topMargin = (int) ((screenHeightNAv-DimenUtils.getWindowWidth()*multiple)/3);
		mLandPlayerBottom = (int) (DimenUtils.getWindowWidth()*multiple)+(int) ((screenHeightNAv-DimenUtils.getWindowWidth()*multiple)/3);
		setLandPlayerBottom();
		mLandPlayerView.setLayoutParams(params);
	}

	/**
	 * Official channel lives loop the normal player.
	 */
	private void setLooping()
	{
		if(mPlayerHolder == null || !isOfficialChannelLive(mVideoInfo))
			return;
		mPlayerHolder.setLooping(true);
	}

	private void setOfficialChannelState()
	{
		if(imStateMachine != null && mVideoInfo != null)
		{
			imStateMachine.setOfficialChannel(isOfficialChannelLive(mVideoInfo));
		}
	}

	/**
	 * Makes this fragment the callback target of the active player: the vcall player gets the
	 * player and loading callbacks, and the holder also gets the buffering callback.
	 */
	private void setPlayCallBack()
	{
		if (getUseVcallPlayer() && mAudienceVcallPlayer != null) {
			mAudienceVcallPlayer.setPlayerCallback(this);
			mAudienceVcallPlayer.setLoadingCallback(this);
			return;
		}
		if (mPlayerHolder != null)
		{
			mPlayerHolder.setLoadingCallback(this);
			mPlayerHolder.setCallback(this);
			mPlayerHolder.setBufferingCallback(this);
		}
	}

	/**
	 * Attaches the normal player to its view. Game lives and short videos use the landscape view
	 * once the video size is known: the size is applied, the view cleared and the holder attached,
	 * with a purple background for games and black for landscape short videos. Other rooms use the
	 * portrait player view. A layout listener is added on each call.
	 */
	private void setPlayerParentView()
	{
		if (isGameLive() || isShortVideo())
		{
			mPlayerHolder.setmScreenChangedListener(new PlayerScreenChangedListener(this));
			// With a zero size nothing is attached yet; onPlayerPrepared calls this method again
			// for these videos.
			if (0 == mPlayerHolder.getmVideoWidth() || 0 == mPlayerHolder.getmVideoHeight())
			{
			} else
			{
				//启动播放前宽度
				onScreenChanged(mPlayerHolder.getmVideoWidth(), mPlayerHolder.getmVideoHeight());

				if (null != mLandPlayerView)
				{
					mLandPlayerView.removeAllViews();
				}
				mPlayerHolder.setParentView(mLandPlayerView);
				if (isGameLive())
				{
					mPlayingViewRoot.setBackgroundColor(0xFF23094F);
				} else if (mVideoInfo.isShortVideo())
				{
					if (isLandScreen())
						mPlayingViewRoot.setBackgroundColor(0xFF000000);
				}
			}
		} else
		{
			if(mPlayerView != null)
			{
				mPlayerView.removeAllViews();
				mPlayerView.setVisibility(View.VISIBLE);
				if (mPlayerHolder != null)
				{
					mPlayerHolder.setParentView(mPlayerView);
				}
			}
		}
		if (mPlayerHolder != null)
		{
			mPlayerHolder.addOnLayoutChangeListener(new PlayerLayoutChangeListener(this));
		}
	}

	private void setSrollFrameLayoutLand(boolean isLand)
	{
		if(scrollFrameLayout != null)
		{
			scrollFrameLayout.setLandScreen(isLand);
		}
	}

    /**
     * Marks the title as done once author info exists; later calls return early.
     */
    public final void setTitleInfo() {
        if (isUserFinish) {
            return;
        }
        if (this.mAuthorInfo == null) {
            return;
        }
        this.isUserFinish = true;
    }

    public final void setTriviaState() {
        if (imStateMachine != null && mVideoInfo != null) {
            imStateMachine.setTriviaMode(mVideoInfo.getTrivia() == 1);
        }
    }

    private void setViewScrollListener() {
        scrollFrameLayout.setViewScrollListener(new PlayerViewScrollListener(this));
    }

    /**
     * Uses the five-argument start with no video list, which sends stem sex -1.
     */
    public static void start(Context context, VideoDataInfo videoInfo, Bitmap capture, int videoSource) {
        start(context, videoInfo, null, capture, videoSource);
    }

    /**
     * Resolves to the start overload taking (String startCountry, int showSex), so extraKeyword is
     * stored as extra_start_country and cardIndex as extra_stem_sex.
     */
    public static void startFromGlobal(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList, Bitmap capture,
                                       int videoSource, String extraKeyword, int cardIndex) {
        start(context, videoInfo, videoList, capture, videoSource, extraKeyword, cardIndex);
    }

    /**
     * Topic entry: common extras and the pre-created player come from getStartLiveIntent, followed
     * by the topic id, start page, start source and the video list.
     */
    public static void startFromTopic(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList, Bitmap capture,
                                      int videoSource, int topicId, byte startPage, byte startSource) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, capture, videoSource);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_topic_id", topicId);
            intent.putExtra("lm_view_start_page", startPage);
            intent.putExtra("lm_view_start_source", startSource);
            if (videoList != null) {
                intent.putExtra("extra_player_video_download", videoList.marshall());
            }
            context.startActivity(intent);
        }
    }

    /**
     * Same as the topic entry, with the card index in place of a topic id.
     */
    public static void startFromPK(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList, Bitmap capture,
                                   int videoSource, int cardIndex, byte startPage, byte startSource) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, capture, videoSource);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("card_video_index", cardIndex);
            intent.putExtra("lm_view_start_page", startPage);
            intent.putExtra("lm_view_start_source", startSource);
            if (videoList != null) {
                intent.putExtra("extra_player_video_download", videoList.marshall());
            }
            context.startActivity(intent);
        }
    }

    /**
     * Tag entry. The capture is added here rather than through getStartLiveIntent, using the same
     * push-key scheme.
     */
    public static void startFromTag(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList, Bitmap capture,
                                    int videoSource, String tagTitle) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, null, videoSource);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_key_word", tagTitle);
            if (videoList != null) {
                intent.putExtra("extra_player_video_download", videoList.marshall());
            }
            if (capture != null) {
                String addCapture = GlobalParamsUtil.getInstance().push(capture);
                intent.putExtra("extra_video_capture", addCapture);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Check-in entry. It carries the check-in result and start source, stem sex -1, and the flags
     * used by the other start helpers.
     */
    public static void startCheckin(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList,
                                    CheckInResult checkinResult, int videoSource, byte startSource) {
        if (videoInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.logTag, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(),
                null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_checkin_result", checkinResult);
        intent.putExtra("extra_stem_from", videoSource);
        intent.putExtra("lm_view_start_source", startSource);
        startPlay(context, videoInfo, intent, true);
        intent.putExtra("extra_stem_sex", -1);
        if (videoList != null) {
            intent.putExtra("extra_player_video_download", videoList.marshall());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Pre-creates the player for a video before the activity starts. For vcall videos the SDK is
     * started only when this is the video player and the SDK is not ready yet; otherwise nothing
     * is pre-created and initVcallPlayer makes the player later. Other videos go to
     * startPlayHolder.
     */
    public static void startPlay(Context context, VideoDataInfo videoInfo, Intent intent, boolean isVideoPlayer) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlay:   " + isRelVcallPlay(videoInfo) + "    " + Log.getStackTraceString(new Throwable()));

        if (isRelVcallPlay(videoInfo)) {
            if (isVideoPlayer && !AudienceVcallPlayer.sdkReady) {
                startVcallPlay(videoInfo, intent);
            }
        } else {
            startPlayHolder(context, videoInfo, intent);
        }
    }

    /**
     * Pre-creates a normal player. releaseAllHolders runs first, then at most one holder is made,
     * only for a public video with a source that is not a vcall video; calvatra: sources get the
     * current user id appended. Its registry key goes into the Intent under
     * extra_player_video_holder_ plus the video id, where initPlayerHolder takes it back.
     */
    public static void startPlayHolder(Context context, VideoDataInfo videoInfo, Intent intent) {
        KewlPlayerVideoHolder playerHolder = null;
        String holderKey = "";
        KewlPlayerVideoHolder.releaseAllHolders();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideosrc()) && videoInfo.getIspvt() == 0 && !isRelVcallPlay(videoInfo)) {
            playerHolder = new KewlPlayerVideoHolder(context, sPlayerConfiguration, videoInfo.isShortVideo());
            if(videoInfo != null && videoInfo.getIsUseSrt()){
                KewlLiveLogger.log("CMVideoPlayerFragment", "startPlayHolder use srt");
                playerHolder.setSrtConfig(true, AccountManager.getInst().getCurrentUserId());
            }
            String uri = videoInfo.getVideosrc();
            if (uri.startsWith("calvatra:")) {
                uri = uri + "&uid=" + AccountManager.getInst().getCurrentUserId();
            }
            playerHolder.setVideoPath(uri);
            KewlLiveLogger.log("startPlayHolder :  uri:  " + uri);
        }
        if (playerHolder != null) {
            holderKey = playerHolder.registerHolder();
            intent.putExtra("extra_player_video_holder_" + videoInfo.getVideoId(), holderKey);
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlayHolder:      playerHolder:  " + playerHolder + "   key:  " + holderKey);
    }

    /**
     * Starts or restarts the stream at videoUrl. The URL is remembered and the prepare timeout
     * armed. For the normal player, SRT is turned off, and the path changes only when resetPath is
     * set and the holder is not already on that URL; a change also reattaches the view and shows
     * loading. Replays get the chat fragment as media controller. The active player then starts,
     * and online rooms get a fresh QoS message.
     */
    private void startPlayer(String videoUrl, boolean resetPath, boolean forcePlay) {
        // private rooms only start when forced
        if (mVideoInfo != null && mVideoInfo.getIspvt() != 0 && !forcePlay) {
            return;
        }
        retryLog("startPlayer old:" + mVideoUrl + " new:" + videoUrl);
        mVideoUrl = videoUrl;
        markVideoPreparedRetryTimeout();
        if (!isUseVcallPlayer) {
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("calvatra")
                    && !videoUrl.contains("" + AccountManager.getInst().getCurrentUserId())) {
                videoUrl = videoUrl + "&uid=" + AccountManager.getInst().getCurrentUserId();
            }
            if (mPlayerHolder != null) {
                mPlayerHolder.setSrtConfig(false, AccountManager.getInst().getCurrentUserId());
                if (resetPath && !mPlayerHolder.isCurrentUri(videoUrl)) {
                    String uri;
                    if (!TextUtils.isEmpty(mVideoUrl) && mVideoUrl.startsWith("calvatra:")) {
                        uri = mVideoUrl + "&uid=" + AccountManager.getInst().getCurrentUserId();
                    } else {
                        uri = mVideoUrl;
                    }
                    mPlayerHolder.setVideoPath(uri);
                    setPlayerParentView();
                    showLoading(true);
                    KewlLiveLogger.log("startPlayer :  uri:  " + uri);
                }
                mPlayerHolder.setLiveMode(mVideoInfo != null && mVideoInfo.isOnline());
                if (mVideoInfo != null && !mVideoInfo.isOnline()) {
                    mPlayerHolder.setMediaController(chatFragment);
                }
            }
        }
        if (canShowAd() && !mIsWentToPause) {
            mCanPauseForAd = true;
            showAdvertisement();
        }
        if (getAudienceVcallPlayer() != null && isUseVcallPlayer) {
            getAudienceVcallPlayer().startPlay(mVideoInfo.getHostStreamId());
            getAudienceVcallPlayer().setPlayIndex(mVideoInfo.getUserId(),
                    mVideoInfo.isNineVideo() ? mVideoInfo.getBeamHostIndex() : 0);
        } else if (mPlayerHolder != null) {
            mPlayerHolder.start();
        }
        if (mVideoInfo != null && mVideoInfo.isOnline() && mPlayerHolder != null) {
            mQosMsg = new LivePlayQosMsg(BaseUtils.getVersionName(act), !TextUtils.isEmpty(mMyUserId) ? mMyUserId : "",
                    mVideoInfo.getVideoId(), getCurrentVideoUrl(),
                    LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl())), mPlayerHolder.getStats());
            mQosNeverUpdate = true;
            mQosLastReportTime = 0L;
        }
    }

    /**
     * Confirms an HD/SD switch in the chat while watching live, by playQuality: 0 means HD, 1
     * means SD.
     */
    public final void showHDSwitchSuccessToast() {
        if (!isActivityAlive()) {
            return;
        }
        if (chatFragment != null && chatFragment.isWatchLive()) {
            if (mVideoInfo != null && !TextUtils.isEmpty(mVideoUrl)) {
                if (playQuality() == 0) {
                    chatFragment.showOfficialToast(ApplicationDelegate.getApplication().getString(R.string.audience_quality_hd_status_enabled));
                } else if (1 == playQuality()) {
                    chatFragment.showOfficialToast(ApplicationDelegate.getApplication().getString(R.string.audience_quality_sd_status_enabled));
                }
            }
        }
    }

    /**
     * Suggests switching to SD when buffering gets bad: the count reaches the cloud limit, or the
     * open buffering lasts at least the cloud number of seconds. With a limit of 3 it shows at the
     * third buffering start. It is shown once (mBufferingReport), only for videos with several
     * sources that are playing HD, and only with a live chat fragment.
     */
    private void showQualitySwitch() {
        boolean isNeedShow = false;
        boolean touchCountLimit = mBufferCount >= CloudConfigDefine.getBufferCount();
        boolean touchTimeLimit =
                mLastBufferingStartTime > 0 && (SystemClock.elapsedRealtime() - mLastBufferingStartTime >= CloudConfigDefine
                        .getBufferTimeOnce() * 1000);

        if (touchCountLimit || touchTimeLimit) {
            isNeedShow = true;
        }

        if (!isNeedShow) {
            return;
        }
        if (mBufferingReport) {
            return;
        }
        if (mVideoInfo != null && !TextUtils.isEmpty(mVideoUrl)) {
            if (!mVideoInfo.hasMultiVideoSource()) { // 没有多清晰度选择，不显示
                return;
            }

            if (playQuality() != 0) {
                return;
            }

            // 显示提示
            if (isActivityAlive() && chatFragment != null && chatFragment.isWatchLive()) {
                String msg = ApplicationDelegate.getApplication().getString(R.string.audience_quality_sd_net_tip);
                chatFragment.showHDSwitchToast(msg);
                mBufferingReport = true;
            }
        }
    }
 // 缓冲提示上报过，不上报了

    private void showPlayInfo(boolean bShow) {
        // Showing makes the play root visible and sets loading to match the first-frame state.
        // Hiding is posted to mBaseHandler through HidePlayInfoRunnable.
        KewlLiveLogger.log("CMVideoPlayerFragment", "showPlayInfo show: " + bShow);
        if (bShow) {
            mPlayingViewRoot.setVisibility(View.VISIBLE);

            if (mPlayerHolder != null && mPlayerHolder.getIsFirstFrame()) {
                showWatchLoading(false);
            } else {
                showWatchLoading(true);
            }
        } else {
            this.mBaseHandler.post(new HidePlayInfoRunnable(this));
        }
    }

    /**
     * Switches the loading state, ignoring repeats, chat vetoes, dismissed pages and a shown end
     * page. Showing asks for the loading view only while the player is not playing. Hiding removes
     * it and ends the net request. The chat live state is set to the opposite of the loading
     * state.
     */
    private void showLoading(boolean bShow) {
        Log.d("IJKPlay", " multiBeamInit = showLoading " + bShow + "   " + Log.getStackTraceString(new Throwable()));
        KewlLiveLogger.log("CMVideoPlayerFragment", "showLoading bShow + " + bShow + " isShowFragWatchEnd == " + isShowFragWatchEnd());
        if (this.mbLoadingViewShow == bShow) {
            return;
        }

        if (chatFragment != null && !chatFragment.isAllowShowPlayerLoading()) {
            return;
        }

        if (mDimissState) {
            return;
        }

        if (isShowFragWatchEnd()) {
            return;
        }

        // Audio lives start the watch timers on the first call, since they never hide a loading
        // view.
        if (mVideoInfo != null && mVideoInfo.isAudioLive() && mLiveStartTick == 0) {
            mLiveStartTick = System.currentTimeMillis();
            mStartForeground = System.currentTimeMillis();
            mWatchViewStartTime = System.currentTimeMillis();
        }

        this.mbLoadingViewShow = bShow;
        // First hide of loading for this play: the watch timers start, and online rooms refresh
        // task 4 progress and the account while that task is still needed.
        if (!isAskFollowSend && !bShow) {
            isAskFollowSend = true;
            mLiveStartTick = System.currentTimeMillis();
            mStartForeground = System.currentTimeMillis();
            mWatchViewStartTime = System.currentTimeMillis();
            if (mVideoInfo.isOnline()) {
                if (TaskManager.getInstance().isNeedDoTheTask(4)) {
                    TaskRequestManager.getInstance().getTaskConsumed(AccountManager.getInst().getCurrentUserId(), "4", hashCode(), getHttpMsgTag());
                    AccountActionSdkUtil.asyncRefreshCurrentAccount(new TaskAccountActionCallback(this), getHttpMsgTag());
                }
            }
        }

        if (this.mbLoadingViewShow) {
            if (mPlayerHolder != null && !isInPlayerPlayIng()) {
                showWatchLoading(true);
            }
        } else {
            showWatchLoading(false);
            onNetRequestEnd();

        }
        setLiveState(!bShow);
    }

    /**
     * Shows or hides the loading visuals; audio lives never show them. Live and replay rooms show
     * the ring 800 ms later, while short videos use their own loader; neither shows in the end
     * state. Scrolling is off while loading, with CanScrollRunnable posted one second later. The
     * load time is recorded. After a hide, new users get the check-in dialog and, on a live, the
     * gift guide.
     */
    public final void showWatchLoading(boolean bShow) {
        if (mVideoInfo != null && mVideoInfo.isAudioLive()) {
            bShow = false;
        }
        this.mbLoadingViewShow = bShow;
        Log.d("CMVideoPlayerFragment", " showWatchLoading isShow = " + bShow);
        Log.d("CMVideoPlayerFragment", " showWatchLoading = " + Log.getStackTraceString(new Throwable()));
        if (!mVideoInfo.isShortVideo()) {
            boolean isShowLoading = bShow && !mIsEndState;
            if (isShowLoading) {
                mHandler.postDelayed(showLoadingRunnable, 800L);
            } else {
                mHandler.removeCallbacks(showLoadingRunnable);
                mWatchLoadingView.setVisibility(View.GONE);
            }
            mPrepare_animation.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
            mClose.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
        } else {
            mWatchLoadingView.setVisibility(View.GONE);
            mPrepare_animation.setVisibility(bShow && !mIsEndState ? View.VISIBLE : View.GONE);
            isShowShortLoading(bShow && !mIsEndState);
            mClose.setVisibility(bShow && !mIsEndState ? View.VISIBLE : View.GONE);
        }
        if (bShow) {
            setIsCanScroll(false);
            canScrollWhenLoading2Long();
        } else {
            setIsCanScroll(true);
        }
        reportOnLoading(bShow);
        if (!bShow) {
            if (chatFragment != null && chatFragment.getIsNew()) {
                chatFragment.showCheckInResultDialog();
            }
        }
        if (!bShow) {
            if (chatFragment != null) {
                if (chatFragment.getIsNew()) {
                    if (chatFragment.isWatchLive()) {
                        chatFragment.showWhatchLiveGiftGuide();
                    }
                }
            }

        }

    }

    /**
     * Shows the pay dialog for a locked room: the flipper switches, loading hides, the show is
     * reported, and the dialog result goes to PaidLiveDialogCallback. Nothing happens without a
     * paid manager.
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
        showWatchLoading(false);
        reportPaidShow();
        mPaidLiveManager.showBroadcastDialog(this.mVideoInfo, this.mAuthorInfo, result.mDescription, result.mGold, new PaidLiveDialogCallback(this));
    }

    /**
     * Skips an ended live: replays between info[0] and the next video are removed from the refresh
     * list, more videos are loaded, and the page moves to videoInfo.
     */
    public final void skipEndLive(VideoDataInfo videoInfo, String[] info) {
        if (mLiveRefreshPresenter != null) {
            mLiveRefreshPresenter.removeReplaysBetween(info[0], videoInfo.getVideoId());
            if (this.act != null && this.act instanceof CMVideoPlayerActivity) {
                ((CMVideoPlayerActivity) this.act).loadMoreVideos();
            }
        }
        onNextVideoCome(videoInfo);
    }

    /**
     * Resolves to the twelve-argument overload with no follow Intent. recommendObjectId becomes
     * the video-from value, the key word is empty, fromPage and fromTab become the start page and
     * source, and fromTabPos goes to showSex.
     */
    public static void startShortVideo(Context context, Intent backIntent, VideoDataInfo dataInfo,
                                       VideoListDownloadWrapper wrapper, Bitmap bitmap, int comeFrom,
                                       String recommendObjectId, byte fromPage, byte fromTab, int fromTabPos) {
        startShortVideo(context, backIntent, null, dataInfo, wrapper, bitmap, comeFrom, recommendObjectId, "", fromPage, fromTab, fromTabPos);
    }

    public boolean getUseVcallPlayer() {
        return isUseVcallPlayer;
    }

    public AudienceVcallPlayer getAudienceVcallPlayer() {
        return mAudienceVcallPlayer;
    }

    /**
     * Pre-starts a vcall player before the activity exists. Room type follows the video kind:
     * union 3, nine-seat 8, audio 10, else 0. The client is made in viewer mode, the host stream
     * starts, and the SDK starts. The player is registered under extra_vcallplayer_video_holder_
     * plus the id, and that key is also put into the Intent as its own value for initVcallPlayer.
     */
    public static void startVcallPlay(VideoDataInfo mVideoInfo, Intent mPreviousIntent) {
        AudienceVcallPlayer mAudienceVcallPlayer = new AudienceVcallPlayer(mVideoInfo.getUserId());
        int  roomType  = 0;
        if(mVideoInfo.isUnionVideo()){
            roomType = 3;
        }else if(mVideoInfo.isNineVideo()){
            roomType = 8;
        }else if(mVideoInfo.isAudioLive()){
            roomType = 10;
        }
        CommonIMLive beamClient = FlavorUtils.createZegoLive(ApplicationDelegate.getApplication().getApplicationContext(), AccountManager.getInst().getCurrentUserId(), mVideoInfo.getTCRoomId(), roomType, false, 2, mVideoInfo.getIsVcallPlayIJKDeCode(), mVideoInfo.getIsPvt());
        beamClient.setViewerMode(true);
        beamClient.startPlayOneStream(mVideoInfo.getHostStreamId(), mVideoInfo.getUserId());
        mAudienceVcallPlayer.initAndStartSdk(beamClient, mVideoInfo.getTCRoomId(), mVideoInfo.getUserId(), mVideoInfo.getHostStreamId(), mVideoInfo.getIsVcallPlayServer(), mVideoInfo.getIsVcallPlayIJKDeCode());
        mAudienceVcallPlayer.register("extra_vcallplayer_video_holder_" + mVideoInfo.getVideoId());
        mPreviousIntent.putExtra("extra_vcallplayer_video_holder_" + mVideoInfo.getVideoId(), "extra_vcallplayer_video_holder_" + mVideoInfo.getVideoId());
        KewlLiveLogger.log("CMVideoPlayerFragment", " startVcallPlay:      mAudienceVcallPlayer:  " + mAudienceVcallPlayer);
    }

    // stops the player when the user left or it is not ready; otherwise only marks leaving the live room
    private void stop() {
        // Stops or keeps the player when the page stops. A user stop, or a holder that is not in a
        // playback state, releases it. For a holder in playback state, a playing live room is kept
        // and mLeaveLiveRoom set so onResume resumes it; otherwise only short videos set that
        // flag. In every case the start-watch countdown is reset and pending reconnects are
        // removed.
        mBaseHandler.removeCallbacks(reConnectRunnable);
        if (!mUserStop) {
            if (mPlayerHolder == null || mPlayerHolder.isInPlaybackState()) {
                if ((mPlayerHolder == null || mbIsLiving || !isInPlayerPlayIng() || mPlayerHolder.isPlaying())
                        && (mPlayerHolder == null || !mbIsLiving || !isInPlayerPlayIng())) {
                    if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
                        mLeaveLiveRoom = true;
                    }
                } else {
                    mLeaveLiveRoom = true;
                }
            } else {
                stopPlayer(1);
            }
        } else {
            stopPlayer(1);
        }
        ati.set(3);
    }

    /**
     * Resets the comment-like counter in the activity Intent.
     */
    private void stopReplayComment() {
        if (isActivityAlive()) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                intent.putExtra("extra_dynamic_comment_like", 0);
            }
        }
    }

    public int getPlayerShowWidth() {
        return mPlayerShowWidth;
    }

    public int getPlayerShowHeight() {
        return mPlayerShowHeight;
    }

    public int getGuardType() {
        if (imStateMachine != null) {
            return imStateMachine.getGuardType();
        }
        return 0;
    }

    public int getFanLevel() {
        if (imStateMachine != null) {
            return imStateMachine.getFanLevel();
        }
        return 0;
    }

    /**
     * Stores the guard type on the IM machine; types 1 to 3 pass through, anything else becomes 1.
     */
    public void beGuardian(GuardStage.ChargeStage chargeStage) {
        if (imStateMachine != null) {
            int type = chargeStage.getType();
            switch (type) {
                case 1:
                    type = 1;
                    break;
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

    public int getDiamondCount() {
        return mVideoKcoinCount;
    }

    public IMStateMachine getImStateMachine() {
        return this.imStateMachine;
    }

    public ILiveContext getLiveContextImpl() {
        if (chatFragment != null) {
            return chatFragment.liveContext;
        }
        return null;
    }

    public KewlPlayerVideoHolder getMediaPlayerHolder() {
        return mPlayerHolder;
    }

    public boolean getBLive() {
        return mBLive;
    }

    public int getComeFrom() {
        return mStemFrom;
    }

    public AccountInfo getAuthorInfo() {
        return mAuthorInfo;
    }

    public VideoDataInfo getPlayerVideoInfo() {
        return mVideoInfo;
    }

    /**
     * Source used in reports: 4 while the activity's switch state is 4, otherwise the video's
     * positive show category, otherwise mStemFrom.
     */
    public int getSource() {
        CMVideoPlayerActivity videoActy = (CMVideoPlayerActivity) getActivity();
        if (videoActy != null && videoActy.mSwitchState == 4) {
            return 4;
        } else {
            int source = getShowCategory();
            if (source > 0) {
                return source;
            }
            return mStemFrom;
        }
    }

    /**
     * Same as getSource without the switch-state case.
     */
    public int getSource2() {
        int source = getShowCategory();
        if (source > 0) {
            return source;
        }
        return mStemFrom;
    }

    public Double getPalyCurrentTime() {
        if (mPlayerHolder != null) {
            return mPlayerHolder.getCurrentTime();
        }
        return 0.0;
    }

    /**
     * Maps a type code for switchVideoType: 1 and 6 to 1, 4 to 4, 8 and 9 to 8. Any other code
     * changes nothing.
     */
    public void changeVideoType(int videoType) {
        if (videoType == 1) {
            switchVideoType(1);
        } else if (videoType == 4) {
            switchVideoType(4);
        } else if (videoType == 8 || videoType == 9) {
            switchVideoType(8);
        } else if (videoType == 6) {
            switchVideoType(1);
        }
    }

    public String getMyRewardPrivilege() {
        if (imStateMachine != null) {
            return imStateMachine.getRewardPrivilege();
        }
        return "";
    }

    public ChestManager.OnMoreActionListener getOnMoreActionListener() {
        return onMoreActionListener;
    }

    /**
     * Close-button handler; the close view calls it with true. An active vcall is hung up and the
     * page closes when the vcall stops, or a close guide may show instead. Otherwise the exit is
     * reported, an exit-follow prompt may stop it, IM stats are sent, and the activity finishes
     * with its page as the result. With false, that result is replaced by delect_last_data,
     * because the second setResult overrides the first.
     */
    @Override
    public void onSwitchLandscape(boolean flag) {
        if (isVCalling() && !isShowFragWatchEnd() && chatFragment.isWatchLive()) {
            mShouldFinishOnVCallStop = true;
            chatFragment.clickVcallCloseButton();
            return;
        }

        if (ConfigManager.getIns().getLiveCloseGuideShow() &&
            !isShortVideo() &&
            !isReplay() &&
            !isShowFragWatchEnd() &&
            !mbLoadingViewShow &&
            (chatFragment != null && !chatFragment.isLandScreen()) ) {
            if(!isAudioLive()){
                chatFragment.showCloseGuide();
                return;
            }
        }

        mUserStop = true;
        if(null != mVideoInfo && !mVideoInfo.isShortVideo()){
            if (isShowFragWatchEnd()) {
                new BaseTracerImpl("kewl_90012")
                        .setV("liveid2", mVideoInfo.getVideoId()).setV("end", 2).report();
            } else {
                new BaseTracerImpl("kewl_90012")
                        .setV("liveid2", mVideoInfo.getVideoId()).setV("end", 1).report();
            }
        }
        if(mVideoInfo != null && !mVideoInfo.isShortVideo() && askForExitFollow()){
            return;
        }
        reportIMStats();


        Log.d("playerdebug", String.format("closeClick: "));
        if (act instanceof CMVideoPlayerActivity) {
            int newpos = ((CMVideoPlayerActivity) act).getNewPosition();
            Log.d("playerdebug", String.format("closeClick: newpos =%d", newpos));
            Intent resultIntent = new Intent();
            resultIntent.putExtra("param_currentpage", newpos);
            act.setResult(Activity.RESULT_OK, resultIntent);
        }


        if (!flag) {
            Intent intent = new Intent();
            intent.putExtra("delect_last_data", true);
            act.setResult(Activity.RESULT_OK, intent);
        }

        act.finish();
        reportWatchLiveDisconnect(0);

    }

    public ScrollFrameLayout getScrollFrameLayout() {
        return scrollFrameLayout;
    }

    public ViewGroup getAnchorLoading() {
        return anchorleaveLoadingRoot;
    }

    public MultiBeamInit getBeamInitData() {
        return multiBeamInit;
    }

    public BeamClient getBeamClient() {
        return mAudienceVcallPlayer.getBeamClient();
    }

    public AnchorDialogQueryManager getAnchorDialogCacheManager() {
        return mAnchorDialogQueryManager;
    }

    /**
     * Handles a video without a source. No id closes the activity; live and replay rooms query the
     * state with needPlay false; short videos start player and chat room with needPlay true.
     */
    private void whenVideoSrcEmpty() {
        final String id = mVideoInfo.getVideoId();
        if (TextUtils.isEmpty(id)) {
            act.finish();
            return;
        }
        if (!mVideoInfo.isShortVideo()) {
            final CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
            String id2Query;
            if (mLiveRefreshPresenter != null && activity != null && activity.isMovedForward() && (TextUtils.equals(activity.getVideoFrom(), "1") || TextUtils.equals(activity.getVideoFrom(), "9"))) {
                id2Query = mLiveRefreshPresenter.getRequestVidList2(id);
            } else {
                id2Query = id;
            }

            asyncQueryVideoState(id2Query, mVideoInfo.getProgramme_id(), false);
        } else if (!mStartPlayerAndChatRoomCalled) {
            mStartPlayerAndChatRoomCalled = true;
            delayStartPlayerAndChatRoom(true);
        }
    }

    /**
     * A vcall can be accepted only while the normal holder exists and the active player is
     * playing.
     */
    public boolean canAcceptVCall() {
        return mPlayerHolder != null && isInPlayerPlayIng();
    }

    /**
     * Ends the page after a player error. The error is filed, and unless the end page is already
     * up it is shown with stop value 12, or 13 for the vcall player's default error.
     */
    public final void switchToEndPage(int errorType, int errorCode, int elapsedMsec, boolean selfKill) {
        reportPlayerError(errorType, errorCode, elapsedMsec, selfKill);

        if (!isShowFragWatchEnd()) {
            int finishType = 12;
            if (errorType == AudienceVcallPlayer.errorDefault) {
                finishType = 13;
            }

            switchToEndState(new VideoEndInfo(false, 1, 3), finishType);
        }
    }

    /**
     * Releases the IM session: it is unregistered from EventBus, released and dropped, and
     * VideoUtil is told the video stopped.
     */
    private void unInitChatRoom() {
        IMStats.getInstance().clear();
        if (imStateMachine != null) {
            if (EventBus.getDefault().isRegistered(imStateMachine)) {
                EventBus.getDefault().unregister(imStateMachine);
            }
        }
        if (imStateMachine != null) {
            imStateMachine.release();
        }
        imStateMachine = null;

        if (mVideoInfo != null) {
            VideoUtil.getInstance().notifyVideoStop(mVideoInfo.getVideoId());
        }
    }

    /**
     * Runs only a screenshot command, and only while a holder is playing; it is posted to
     * mBaseHandler. Anything else reports failure at once.
     */
    @Override
    public void doCommand(VideoUtil.Command cmd, VideoUtil.CommandDelegate.Callback callback) {
        if (mPlayerHolder == null || !isInPlayerPlayIng()) {
            doCommandCallback(callback, false, null);
            return;
        }
        switch (cmd) {
            case CMD_SCREENSHOT:
                mBaseHandler.post(new ScreenshotRunnable(this, callback));
                break;
            default:
                doCommandCallback(callback, false, null);
                break;
        }
    }

    /**
     * Asks whether to hang up the vcall, with at most one dialog at a time.
     */
    public void askForHangupVCall() {
        if (mDialogVCallQuit != null) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
        builder.setMessage(getHangupVcallTip());
        builder.setPositiveButton(R.string.yes, new PositiveClickListener(this));
        builder.setNegativeButton(R.string.no, new NegativeClickListener(this));

        mDialogVCallQuit = builder.create();
        mDialogVCallQuit.setOnDismissListener(new DismissListener(this));
        mDialogVCallQuit.setCanceledOnTouchOutside(true);
        mDialogVCallQuit.show();
    }

    public boolean enableViewPagerScroll() {
        return !isVCalling();
    }

    public boolean canShowTreasureboxDialog() {
        LogUtils.d("Treasurebox", "\u3010canShowTreasureboxDialog\u3011canShowTreasureboxDialog = " + canShowTreasureboxDialog);
        return canShowTreasureboxDialog;
    }

    //更改播放器尺寸
    public void changePlayerConfig(boolean isLand) {
        // Animates the player between its full and small vcall layouts over 250 ms. Does nothing
        // without the views, or when already in the requested state. The start size and target
        // sizes are captured now and passed to VideoResizeUpdateListener.
        if (null == mPlayerHolder || null == mRootView || null == mPlayingViewRoot) {
            return;
        }
        if (smallVideo == isLand) {
            return;
        }
        smallVideo = isLand;
        mPlayerHolder.requestLayout();
        mPlayingViewRoot.setBackgroundColor(Color.parseColor("#24165F"));
        final int mHolderWidth = mPlayingViewRoot.getWidth();
        final int mHolderHeight = mPlayingViewRoot.getHeight();
        final int screenWidth = VcallDimensUtils.getScaledSmallThreeQuarterHeight(ApplicationDelegate.getApplication());
        final int screenHeight = VcallDimensUtils.getScaledSmallHeight(ApplicationDelegate.getApplication());
        final int screenSmallRawWidth = VcallDimensUtils.getSmallOffset(false, ApplicationDelegate.getApplication());
        final int margin4Video = VcallDimensUtils.getScaledSmallX(ApplicationDelegate.getApplication());

        videoResizeAnim = ValueAnimator.ofFloat(0, 1);
        videoResizeAnim.setDuration(250);
        videoResizeAnim.addUpdateListener(new VideoResizeUpdateListener(this, isLand, screenWidth, screenHeight, screenSmallRawWidth, margin4Video, mHolderWidth, mHolderHeight));
        videoResizeAnim.start();
    }

    /**
     * Refreshes the account, updates the chat fragment's new-user flag, and shows the gift guide
     * to new users on a live.
     */
    public final void updateWhatLiveGuideState(boolean isNew) {
        AccountActionSdkUtil.asyncRefreshCurrentAccount(null, getHttpMsgTag());
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.setIsNewUser(isNew);
            if (isNew && chatFragment.isWatchLive()) {
                chatFragment.showWhatchLiveGiftGuide();
            }
        }
    }

    public boolean getDismissState() {
        return mDimissState;
    }

    /**
     * Stops playback as a user stop. During a vcall it also ends the vcall without finishing or
     * restarting afterwards. Nothing happens while dismissed.
     */
    public void finishStopPlayer() {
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

    /**
     * Writes the debug text when the config switch is on: full player info for the normal player,
     * only the vcall flag for the vcall player.
     */
    public final void updatePlayerInfo() {
        if (!isShowVideoInfoDebug()) {
            return;
        }
        TextView view = mPlayerInfoView;
        if (view != null) {
            if (!isUseVcallPlayer && mPlayerHolder != null && mVideoInfo != null) {
                String info = "vid: " + mVideoInfo.getVideoId() + "\n";
                info += "firstload: " + mDebugWaitTime + "\n";
                info += "vcallPlay: " + isUseVcallPlayer + "\n";
                info += "time: " + UTCTimeHelper.getStartTime(mVideoInfo.getStartTick()) + "\n";
                info += mPlayerHolder.getPlayerInfoText();
                view.setText(info);
            } else if (isUseVcallPlayer) {
                String info = "vcallPlay: " + isUseVcallPlayer + "\n";
                view.setText(info);
            }
        }
    }

    /**
     * Picks the player type with isRelVcallPlay. Missing info, or a video with play mode -1 and no
     * source, leaves the previous choice unchanged.
     */
    public final void vcallPlayEnable() {
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo != null && mVideoInfo.getVcallPlyeyMode() == -1 && StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
            return;
        }
        isUseVcallPlayer = isRelVcallPlay(mVideoInfo);
        KewlLiveLogger.log(AudienceVcallPlayer.logTag, "vcallPlayEnable  getVcallPlayer:  " + isUseVcallPlayer
                + " getVcallPlyeyMode: " + mVideoInfo.getVcallPlyeyMode()
                + "  isJoinRoom:  " + mVideoInfo.getIsJoinRoomVcallPlay()
                + "  exitVcall:  " + mVideoInfo.getIsExitBeamVcallPlay()
                + "  VcallPlayServer :  " + mVideoInfo.getIsVcallPlayServer()
                + "  IsIJKDecode : " + mVideoInfo.getIsVcallPlayIJKDeCode());
    }

    /**
     * Stops the user's own vcall through the chat fragment as a user quit.
     */
    public final void vcallStop(){
        if(chatFragment != null){
            chatFragment.stopMyVcall(VCall.StopReason.USER_QUIT);
        }
    }

    public ChatFraSdk getChatFragment() {
        return chatFragment;
    }

    public Bitmap getCurrentVideoFrame() {
        if (mPlayerHolder == null) {
            return null;
        }
        return mPlayerHolder.getLastFrame();
    }

    public int getEndError() {
        return mEndError;
    }

    public boolean getIsEndState() {
        return mIsEndState;
    }

    public boolean getLoadingViewStatus() {
        return mbLoadingViewShow;
    }

    public Intent getPreviousIntent() {
        return getIntent();
    }

    public int getShowCategory() {
        if (mVideoInfo != null) {
            return mVideoInfo.getShowCategory();
        }
        return 0;
    }

    public UpLiveHeartBeatStat getUpLiveHeartBeatStat() {
        return upLiveHeartBeatStat;
    }

    public int getUserAnchorLevel() {
        if (mAuthorInfo != null) {
            return mAuthorInfo.anchorLevel;
        }
        return 0;
    }
	public LowMemImageView getmPrepareAnimation() {
		return mPrepare_animation;
	}

	@Override
	public ViewGroup getVCallContainer() {
		return mVCallContainer;
	}
	
	/**
	 * Host avatar in this order: author face, author cover, video uface, video small cover, else
	 * null.
	 */
	public String getUserHeadUrl() {
		if(mAuthorInfo != null) {
			if(!TextUtils.isEmpty(mAuthorInfo.face)) {
				return mAuthorInfo.face;
			} else if(!TextUtils.isEmpty(mAuthorInfo.cover)) {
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

	/**
	 * Creates the paid manager and the refresh presenter, and marks the watch as not exited
	 * normally; the onDestroy of an active page sets the mark back.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPaidLiveManager = new PaidLiveManager(mBaseHandler, getActivity());
		mLiveRefreshPresenter = new LiveRefreshPresenter(new LiveRefreshCallback(this));
		ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setWatchLiveNormalExit(false);
	}
 

	/**
	 * Closes the H5 overlay and gives back live state and scrolling; nothing runs once the
	 * activity is finishing.
	 */
	public void hideWebViewFragment() {
		if(isFinish2() || act.isFinishing() || act.isDestroyed()){
			return;
		}
		showWebViewFragment = false;
		setLiveState(true);
		setIsCanScroll(true);

		if (mWebViewFragment != null) {
			FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
			fragTransaction.remove(mWebViewFragment);
			fragTransaction.commitAllowingStateLoss();
			mWebViewFragment = null;
			mH5Framlayout.setVisibility(View.GONE);
		}
		ChatFraSdk fragment = chatFragment;
		if (fragment != null) {
			fragment.hideWebView();
		}
	}

	/**
	 * Closes the contribution overlay and gives back live state.
	 */
	public void hideTopContributionFragment() {
		if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
			return;
		}
		setLiveState(true);

		if (mTopContributionFra != null) {
			FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
			fragTransaction.remove(mTopContributionFra);
			fragTransaction.commitAllowingStateLoss();
			mTopContributionFra = null;
			mTopContributionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes the trivia share overlay and tells the chat fragment.
	 */
	public void hideTriviaShare() {
		if(isFinish2() || act.isFinishing() || act.isDestroyed()){
			return;
		}
		setLiveState(true);
		if (mTriviaShareFragment != null) {
			FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
			fragTransaction.remove(mTriviaShareFragment);
			fragTransaction.commitAllowingStateLoss();
			mTriviaShareFragment = null;
			mTriviaShareLayout.setVisibility(View.GONE);
		}
		ChatFraSdk fragment = chatFragment;
		if (fragment != null) {
			fragment.hideTriviaShare();
		}
	}

	/**
	 * Closes the group share fragment when present; scrolling is enabled in either case.
	 */
	public void hideGroupShareFragment() {
		if (mGroupShareFragment != null) {
			mGroupShareFragment.finish();
			FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
			fragTransaction.remove(mGroupShareFragment);
			fragTransaction.commitAllowingStateLoss();
			mGroupShareFragment = null;
			setLiveState(true);
		}
		setIsCanScroll(true);
	}

	/**
	 * Creates the chat fragment for the video and attaches it; without one the activity closes.
	 * Online live rooms also get vcall, landscape and task settings. Outside nine-seat and union
	 * rooms they also get either a simulated delayed request, for a fixed test account on the
	 * debug server, or the new-user guide request when there is no check-in result and the guide
	 * was not yet shown. Then callbacks, data and the anchor cache are set and the fragment is
	 * committed.
	 */
	public void initChatView() {
		KewlLiveLogger.log("CMVideoPlayerFragment", " initChatView mVideoInfo = " + mVideoInfo + "  mVideoInfo.captureUrl " + mVideoInfo.getCaptureUrl());

		CalvaTraLiveInterface calvaTraInterface = CalvaTraClient.getInstance().getCalvaTraInterface();
		if (calvaTraInterface != null) {
			chatFragment = calvaTraInterface.getChatFra(mVideoInfo);
		}
		if (chatFragment == null) {
			getActivity().finish();
			return;
		}
		if (!mVideoInfo.isShortVideo() && mVideoInfo.isOnline()) {
			chatFragment.setVCallDelegate(this);
			chatFragment.setmIsLandScreenEnable(isLandScreen());
			chatFragment.setShowTaskShareToast(mStemFrom == 24);
			chatFragment.setIVCallUIListener(new VcallUiListener(this));
            chatFragment.setHasPelmeNia(mVideoInfo.getCoin_task() == 1);

			// Debug server only: simulate a delayed request for a test account
			if (AccountManager.getInst().getCurrentUserId().equals("100000000000000000") && CommonConflict.DEBUG_SERVER_ENV && !mVideoInfo.isNineVideo() && !mVideoInfo.isUnionVideo()){
				int time = new Random().nextInt(2000);
				Log.i("asmith", "模拟请求接口时间 " + time);
				mHandler.postDelayed(new MockRequestRunnable(this), time);

			} else if (!mVideoInfo.isNineVideo() && !mVideoInfo.isUnionVideo()) {
				boolean status = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getWhatchLiveGiftGuide();
				if (act instanceof CMVideoPlayerActivity && (((CMVideoPlayerActivity) act).getCheckInResult() == null) && !status) {
					doNewUserGuide();
				}
			}
		}
		setFragmentVideoInfo(false);

		chatFragment.setChatFraCMCallBack(this);
		chatFragment.setChatRoomMsgListener(this);
		chatFragment.setChatFraCMForwardIntent(this);
		chatFragment.setChatFraBaseCallBack(this);

		refreshChatInfo();
		chatFragment.setAnchorDialogCacheManager(mAnchorDialogQueryManager);
		chatFragment.setCMVideoPlayerFraDelegate(new PlayerDelegate(this));
		chatFragmentCommit();

		if (chatFragment instanceof ChatFraBase) {
			new BulletinPresenter2((ChatFraBase) chatFragment, mBaseHandler);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (mRootView == null) {
			mRootView = (ViewGroup) (inflater.inflate(R.layout.activity_player, container, false));

			mPrepare_animation = (LowMemImageView) mRootView.findViewById(R.id.img_watch_loading_preview);
			mPrepare_animation_floor = (LowMemImageView) mRootView.findViewById(R.id.img_watch_loading_floor);
			mPlay_view_root_container = (PlayerViewRoot)mRootView.findViewById(R.id.play_view_root_container);
			
			mWatchLoadingView = (CircleRotateLoadingView) mRootView.findViewById(R.id.loading_watch);
			mClose = mRootView.findViewById(R.id.img_close);
			
			mClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onSwitchLandscape(true);
				}

			});
			initPage();
		}

		return mRootView;
	}

    /**
     * Prepares the player for mVideoInfo. The vcall path builds the vcall player, shows loading
     * and watches its container's layout. Otherwise any vcall player is released, and the holder
     * pre-created under the Intent key is taken out of the registry, or a new one is made.
     * Callbacks are wired only when isInit is true. A public source becomes the path unless it is
     * already current, then the view is attached.
     */
    public void initPlayerHolder(boolean isInit) {
        onNetRequestStart();
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPlayerHolder " + "  isUseVcallPlayer：  " + isUseVcallPlayer);
        if (isUseVcallPlayer) {
            initVcallPlayer(mVideoInfo);
            onPlayerLoadingShouldShow(true);
            mVCallContainer.addOnLayoutChangeListener(new VcallLayoutListener(this));
			return;
        }
        releaseVcallPlayer();
        String videoHolderName = this.getIntent().getStringExtra("extra_player_video_holder_" + mVideoInfo.getVideoId());
        if (videoHolderName != null) {
            mPlayerHolder = KewlPlayerVideoHolder.removeManagedHolder(videoHolderName);
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMFRA " + " initPlayerHolder start   playeHolderName: " + " " + videoHolderName + " holder this : " + mPlayerHolder + "   Fragment this " + " : " + CMVideoPlayerFragment.this);
        if (mPlayerHolder == null) {
            mPlayerHolder = new KewlPlayerVideoHolder(act, sPlayerConfiguration, mVideoInfo != null && mVideoInfo.isShortVideo());
        }
        if(isInit) {
            setPlayCallBack();
        }
        if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideosrc()) && mVideoInfo.getIspvt() == 0) {
            String url;
            // For "calvatra:" sources the current user id is added with "&", not "?". The source
            // string is used as is and only gets the extra parameter.
            if (mVideoInfo.getVideosrc().startsWith("calvatra:")) {
                url = mVideoInfo.getVideosrc() + "&uid=" + AccountManager.getInst().getCurrentUserId();
            } else {
                url = mVideoInfo.getVideosrc();
            }
            if (!mPlayerHolder.isCurrentUri(url)) {
                mPlayerHolder.setVideoPath(url);
            }

            KewlLiveLogger.log("initPlayerHolder" + " :  uri: " + " " + url);
        }
        setPlayerParentView();
    }

	/**
	 * Asks the active player whether it is playing; false when there is no player.
	 */
	public boolean isInPlayerPlayIng() {
		if (isUseVcallPlayer) {
			return getAudienceVcallPlayer() != null && getAudienceVcallPlayer().isPlaying();
		} else {
			//处于播放状态
			return mPlayerHolder != null && mPlayerHolder.isPlaying();
		}
	}

	public boolean isOfficialChannelLive(VideoDataInfo videoDataInfo) {
		boolean isOfficialChannel = false;
		if (videoDataInfo != null) {
			if (videoDataInfo.isOfficialChannelLive()) {
				isOfficialChannel = true;
			}
		}
		return isOfficialChannel;
	}

	public boolean isQueryInfoFinish() {
		return isQueryInfoFinish;
	}

	public void markQueryInfoFinish() {
		isQueryInfoFinish = true;
	}

	public void notifyVcallUiInitialized() {
		if(multiBeamInit != null) {
			multiBeamInit.notifyUiInitialized();
		}
	}

	/**
	 * Game lives only: landscape fills the parent, portrait returns to the computed aspect-ratio
	 * layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//横竖屏切换后,也要根据游戏直播处理
		if (!isGameLive()) {
			return;
		}
		if (mLandPlayerView == null) {
			return;
		}
		if (mPlayerHolder == null) {
			return;
		}
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FrameLayout.LayoutParams landplayerParams = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
			landplayerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
			landplayerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			landplayerParams.topMargin = 0;
			mLandPlayerView.setLayoutParams(landplayerParams);
			this.setSrollFrameLayoutLand(true);
		} else {
			setLandPlayerParams(mPlayerHolder.getmVideoWidth(), mPlayerHolder.getmVideoHeight());
			this.setSrollFrameLayoutLand(false);
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Base time for the load and watch-time fallbacks.
		mDebugCreateTime = System.currentTimeMillis();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(chatFragment != null){
			chatFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Gives the screen to the vcall: scrolling off, player view cleared, normal player stopped,
	 * vcall container shown, and playback marked to restart when the vcall stops.
	 */
	@Override
	public void onBeforeStartVCall(){//关闭播放器
		KewlLiveLogger.log("CMVideoPlayerFragment", "onBeforeStartVCall()");
		if (mContainer != null) {
			mContainer.setIsCanScroll(false);
		}
		if (mPlayerView != null) {
			mPlayerView.setVisibility(View.GONE);
			mPlayerView.removeAllViews();
		}
		stopPlayer(1);
		mVCallContainer.setVisibility(View.VISIBLE);
		mShouldRestartPlayerOnVCallStop = true;
		if(mPlayerInfoView != null) {
			mPlayerInfoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts a buffering start. A start while another is still open is taken as the end of the
	 * open one and is not counted: a start at 1000 followed by a start at 4000 closes the first
	 * after 3000 ms and leaves none open.
	 */
	@Override
	public void onBufferingStart() {
		Log.e("jdoe","onBufferingStart");

		if (mLastBufferingStartTime > 0) {
			onBufferingEnd();
			return;
		}
		mBufferCount++;
		Log.e("jdoe","onBufferingStart mBufferCount :" + mBufferCount);

		mLastBufferingStartTime = SystemClock.elapsedRealtime();
		showQualitySwitch();
	}

	/**
	 * Closes the open buffering period and checks the SD suggestion once more; an end with nothing
	 * open is ignored.
	 */
	@Override
	public void onBufferingEnd() {
		Log.e("jdoe","onBufferingEnd");
		if (mLastBufferingStartTime > 0) {
			long bufferTime = SystemClock.elapsedRealtime() - mLastBufferingStartTime;
			Log.e("jdoe","onBufferingEnd bufferTime: " + bufferTime);
			showQualitySwitch();
			mLastBufferingStartTime = 0;
		}
	}

	public boolean isPaidDialogShowing() {
		return mPaidLiveManager != null && mPaidLiveManager.isBroadcastDialogShowing();
	}


	/**
	 * While the pay dialog is up in an online private room, each guest who joins appears in its
	 * danmaku.
	 */
	@Override
	public void onJoinChatroomMsg(JoinChatroomMsgContent msg) {
		Log.d("CMVideoPlayerFragment", "onChatRoomMsg name: " + msg.getName() + ", logo: " + msg.getLogo() + ", uid: " + msg.getUid());
		if(mPaidLiveDanmakuContainerView ==  null || mPaidLiveManager == null) {
			return;
		}
		if(mVideoInfo !=  null && mVideoInfo.getIspvt() == 1 && mPaidLiveManager.isBroadcastDialogShowing() && mVideoInfo.isOnline()){
			mPaidLiveManager.addGuestJoinDanmaku(msg);
		}
	}

	@Override
	public void onAudioMsg(GroupAudioOperMsgContent msgContent) {
		if (chatFragment != null) {
			 chatFragment.getAudioMsg(msgContent);
		}
	}

    // The chat layer's back press goes the page's back way.
    @Override
    public void onBackPressed() {
        onBackPressedFragment();
    }

    /**
     * Back key, in priority order: whisper panel, trivia share, web view, plate, vcall hang-up,
     * contribution overlay, group share. After those, an online room that is living asks to follow
     * or to confirm leaving. Other rooms first close input, comments, gift rank or the web view,
     * and only then leave the activity as a user stop.
     */
    public void onBackPressedFragment() {
        if (chatFragment != null) {
			if(chatFragment.isWhisperPanelShowing()) {
				if (chatFragment != null) {
					chatFragment.onWhisperFraBackPress();
				}
				return;
			}
            if (chatFragment.isShowTriviaShare()) {
                hideTriviaShare();
                return;
            }
            if (isShowWebViewFragment()) {
                hideWebViewFragment();
                return;
            }

            if (chatFragment.isPlateShow()) {
                chatFragment.hidePlateH5();
                chatFragment.hidePlateH5();
                return;
            }
            if (isVCalling()) {
                mShouldFinishOnVCallStop = true;
                chatFragment.clickVcallCloseButton();
                return;
            }
        }

        if (mTopContributionFra != null && mTopContributionFra.isShow()) {
            hideTopContributionFragment();
            return;
        }

		if (mGroupShareFragment != null && mGroupShareFragment.isShow()) {
			hideGroupShareFragment();
			return;
		}
        if (mVideoInfo != null && mVideoInfo.isOnline() && mbIsLiving) {
            if (!askForExitFollow()) {
                askForCancelLive();//进行提示
            }
        } else {
			//底部列表弹出,需要进行返回物理键选择
			if (chatFragment != null) {
				if (chatFragment.getDynamicBottomLayout() != null &&
						(chatFragment.getDynamicBottomLayout().inputState
								== 1
								||
								chatFragment.getDynamicBottomLayout().inputState
										== 2)) {
					chatFragment.getDynamicBottomLayout().setInputState(0);
					return;
				}
				if (chatFragment.getCommentsParent() != null && chatFragment.getCommentsParent().getVisibility() == View.VISIBLE) {
					chatFragment.onCommentLayoutBack();
					return;
				}
				if (chatFragment.isGiftRankParentShow()) {
					chatFragment.onGiftRankBack();
					return;
				}
			}

				if(mWebViewFragment != null && mWebViewFragment.isShow()) {
					hideWebViewFragment();
					return;
				}

            mUserStop = true;
            if (act != null) {
                act.setResult(Activity.RESULT_OK);
                act.onBackPressed();
            }
        }
    }

	public void onConnect(boolean isConnect) {
		// Reconnect only once the connection is back and the live is online
		if(isConnect && mVideoInfo.isOnline()) {
            imStateMachine.reconnect();
		}
	}

	public boolean isShowWebViewFragment() {
		return showWebViewFragment;
	}

	/**
	 * Clears the cover bitmaps. A dismissed page only cancels the short-video preload; the active
	 * page detaches the chat callbacks, tears down, and records a normal exit.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		KewlLiveLogger.log("CMVideoPlayerFragment", "onDestroy, mDimissState = " + mDimissState);
		mPrepare_animation_floor.setImageBitmap(null);
		mPrepare_animation.setImageDrawable(null);
		if (mDimissState) {
			if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
				VideoCacheMgr.getInstance(act.getApplicationContext()).cancel(mVideoInfo.getVideosrc());
			}
		} else {
			if (chatFragment != null) {
				chatFragment.setChatFraCMCallBack(null);
				chatFragment.setChatFraCMForwardIntent(null);
			}
			destroy();
			ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setWatchLiveNormalExit(true);
		}
	}

	/**
	 * Releases the paid danmaku manager together with the view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mPaidLiveManager != null) {
			mPaidLiveManager.releaseDanmakuManager();
			mPaidLiveManager = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


	/**
	 * Pauses the vcall player, but only after a user stop; the normal player is handled by onStop.
	 */
	@Override
	public void onPause() {
		super.onPause();
		KewlLiveLogger.log("CMVideoPlayerFragment", " onPause ");
		if (mDimissState) {
			return;
		}

		if (mUserStop && isUseVcallPlayer && mAudienceVcallPlayer != null) {
			mAudienceVcallPlayer.setPasuse();
		}
	}

	/**
	 * Switches to another video on this same fragment. A vcall or a dead activity blocks it.
	 * Landscape returns to portrait, the current room is left, a positive programme id is carried
	 * over to the new info, and NextVideoRunnable starts the new video.
	 */
	public void onNextVideoCome(VideoDataInfo videoInfo) {
		if (isVCalling() || !isActivityAlive()) return;
		if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		onExitLiveRoom();

		mAuthorInfo = null;
		isChatFraFinish = false;
		mAnchorDialogQueryManager = null;
		int prog_id = mVideoInfo.getProgramme_id();
		if (prog_id > 0) {
			videoInfo.proxy.access_programme_id(prog_id, 2);
			videoInfo.build();
		}
		mVideoInfo = videoInfo;
		mBaseHandler.post(new NextVideoRunnable(this));
	}

	/**
	 * Key frame delay of the normal holder, which must exist.
	 */
	@Override
	public long onGetPlayDelay() {
		return getMediaPlayerHolder().getCurrentKeyFrameDelayMS();
	}

	/**
	 * Toggles HD and SD. Without network the page ends with stop value 12. HD switches to the
	 * small source and SD to the main source; an empty target returns false. The buffer count
	 * resets, the current stream's report is sent, and the new URL starts without forcing, so
	 * private rooms are not started here.
	 */
	public boolean onHDClick(boolean selected) {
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
		if (StringUtil.isEmpty(url)) {
			return false;
		}
		mBufferCount = 0;
		mHDSwitchClicked = true;
		reportOnVideoEnd(0);
		startPlayer(url, true, false);
		return true;
	}

	/**
	 * Queries beam positions again when the chat fragment says the update needs it.
	 */
	@Override
	public void onIMUpdataBeamInfo(String result, int paramInfo) {
		if (chatFragment == null)
			return;
		if (chatFragment.onHeartNeedReQuestBeamInfo(result, paramInfo, "", 0, true)) {
			MultiBeamInit.triggerQuery(multiBeamInit);
		}

	}

	@Override
	public void onJoin(boolean success) {
		if (success) {
			mEverJoinedChatroom = true;
		}
	}

	/**
	 * Live stop event: IM is told, a type-7 end carries a numeric server code, and the end page
	 * shows with stop status 1 for reason 0 and 3 otherwise.
	 */
	@Override
	public void onLiveStop(int deadReason, String type, int liveType) {
		if (mVideoInfo == null || !mVideoInfo.isOnline() || isShowFragWatchEnd())
			return;
		if (imStateMachine != null) {
			imStateMachine.notifyLiveStop(mVideoInfo.getUserId(), mVideoInfo.getVideoId(), false);
		}

		if (liveType == 7 && !TextUtils.isEmpty(type)) {
			try {
				mServerCode = Integer.parseInt(type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mbIsLiveStoppedSuccess = true;
		int bLiveStop = deadReason == 0 ? 1 : 3;
		switchToEndState(new VideoEndInfo(true, deadReason, bLiveStop), liveType);
	}

	/**
	 * Stream ended. Replays show the end page, lives schedule a status check, and short videos
	 * either show a no-network state or play again and may auto-advance.
	 */
	@Override
	public void onPlayerEnd() {
		if (mVideoInfo != null && !mVideoInfo.isOnline() && !mVideoInfo.isShortVideo()) {
			onReplayEnd();
		}
		if (mVideoInfo != null && mVideoInfo.isOnline()) {
			// An ended live stream schedules mLiveStatusChecker after the random 10 to 30 s delay.
			mBaseHandler.postDelayed(mLiveStatusChecker, getLiveStatusCheckDelay());
		}
		if (mVideoInfo != null && !mVideoInfo.isOnline() && mVideoInfo.isShortVideo()) {
			if (!NetworkUtil.isNetworkAvailable(act)) {
				mBaseHandler.post(new NoNetworkRunnable(this));
			} else if (!mLeaveLiveRoom) {
				// 短视频播完后重新开始播放
				if (mPlayerHolder != null && !mPlayerHolder.isPlaying()) {
					mPlayerHolder.start();
					if (act != null && !act.isFinishing() && !act.isDestroyed()) {
						if (act instanceof CMVideoPlayerActivity && ((CMVideoPlayerActivity) act).isAutoPlayShortVideo()) {
							((CMVideoPlayerActivity) act).autoPlayAndLoop();
						}
					}
				}
			}
		}
	}

	/**
	 * Handles a player error. The error is saved in stats first, even when dismissed, and short
	 * videos only show loading. The vcall player falls back to the normal player on play or
	 * default errors, and on timeout when a chat fragment exists and the host has not left; other
	 * vcall errors end the page. The normal player retries some errors within the retry window and
	 * otherwise ends the page, then sends a failed-load report.
	 */
	@Override
	public void onPlayerError(int what, int extra) {
		KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerError = what " + what + " extra == " + extra);
		retryLog("onPlayerError = what " + what + " extra == " + extra);
		if (mPlayerHolder != null && mPlayerHolder.getStats() != null) {
			mPlayerHolder.getStats().setErrorWhat(what);
			mPlayerHolder.getStats().setErrorExtra(extra);
		}

		if (mDimissState) {
			return;
		}

		if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
			showLoading(true);
			return;
		}

		if (isUseVcallPlayer) {
			if (what == AudienceVcallPlayer.errorPlay || what == AudienceVcallPlayer.errorDefault) {
				vcallPlayToIJKPlayer(true, what);
				return;
			} else if (what == AudienceVcallPlayer.errorTimeout) {
				if (chatFragment != null) {
					if (!chatFragment.mIsAnchorLeave) {
						vcallPlayToIJKPlayer(true, what);
					}
					return;
				}
			}
			switchToEndPage(what, extra, 1, needReconnect());
			return;
		} else {
			// -110 is retried only while IM is connected; -10000 is retried whenever the window
			// allows.
			if (what == -110 && !isShowFragWatchEnd() && needReconnect()
					&& imStateMachine != null && imStateMachine.getConnection().isConnected()) {
				retryVideo();
			} else if (what == -10000 && needReconnect()) {
				retryVideo();
			} else {
				switchToEndPage(what, extra, 1, needReconnect());
			}
		}
		long current_tick = System.currentTimeMillis();
		long tickWait = current_tick - mTickPlayStartRequest;
		if (mVideoInfo != null) {
			DualTracerImpl.createSensorTracer("kewl_140002")
					.setV("kid", mVideoInfo.isOnline() ? "1" : (!mVideoInfo.isShortVideo() ? "2" : "3"))
					.setV("status", "2")
					.setV("wtime", tickWait)
					.setV("errno", what)
					.setV("errmsg", what + "," + extra)
					.setV("liveid2", mVideoInfo.getVideoId())
					.setV("streamname", getHostName(getCurrentVideoUrl()))
					.setV("serverip", LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl())))
					.report();
		}
	}

	/**
	 * 701 and 702 are buffering start and end: the chat is told, and the live status check is
	 * scheduled or cancelled.
	 */
	@Override
	public void onPlayerInfo(int what, int extra) {
		KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerInfo = what " + what + " extra == " + extra);
		if (chatFragment == null) {
			return;
		}

		switch (what) {
			case 701:
				if (chatFragment != null && mVideoInfo != null) {
					chatFragment.notifyStatusEvent("buffering_begin", mVideoInfo.getUserId());
				}
				mBaseHandler.postDelayed(mLiveStatusChecker, getLiveStatusCheckDelay());
				break;
			case 702:
				mBaseHandler.removeCallbacks(mLiveStatusChecker);
				if (chatFragment != null && mVideoInfo != null) {
					chatFragment.notifyStatusEvent("buffering_end", mVideoInfo.getUserId());
				}
				break;
			default:
				break;
		}

	}

	// 加载圈是否显示
	@Override
	public void onPlayerLoadingShouldShow(boolean bShow) {
		// Loading request from either player. When the vcall player hides loading, its container
		// shows and the first frame is marked. If the beam position has not arrived yet,
		// firstFrameShowLoadingRunnable is posted 300 ms ahead and loading stays up. After a
		// confirmed hide that follows an HD switch, the success toast shows.
		KewlLiveLogger.log("CMVideoPlayerFragment", "onPlayerLoadingShouldShow bShow = " + bShow);
		Log.d("IJKPlay", " onPlayerLoadingShouldShow = bShow" + bShow + "  CMPlayFra:  " + CMVideoPlayerFragment.this);

		mBaseHandler.removeCallbacks(firstFrameShowLoadingRunnable);
		if (isUseVcallPlayer ) {
			if (!bShow) {
				Log.d(" multiBeamInit", "onPlayerLoadingShouldShow = isUseVcallPlayer" + isUseVcallPlayer
						+ "  multiBeamInit.objParam:  " + MultiBeamInit.getPositionResult(multiBeamInit));
				mVCallContainer.setVisibility(View.VISIBLE);
				MultiBeamInit.setShowFirstFrame(multiBeamInit, true);
				mHandler.sendMessage(mHandler.obtainMessage(301));
				if (MultiBeamInit.getPositionResult(multiBeamInit) == null) {
					Log.d("multiBeamInit", "onPlayerLoadingShouldShow  postDelayed");
					mBaseHandler.postDelayed(firstFrameShowLoadingRunnable, 300);
					return;
				}
			}
		}

		showLoading(bShow);

		if (mHDSwitchClicked && !bShow) {
			mHDSwitchClicked = false;
			showHDSwitchSuccessToast();
		}

	}

	/**
	 * Per-tick work for the normal player, skipped while dismissed or scrolling: watch-time
	 * tracking, play tick to IM, position and info messages, running stats sums and QoS reports.
	 */
	@Override
	public void onPlayerPlayingTick(long mCurrentTime, long mTotaltime) {
		if (mDimissState || (mContainer != null && mContainer.isScrolling()) || isUseVcallPlayer) {
			return;
		}

		//线上统计数据上报
		String mLiveId = "";
		VideoDataInfo mDataInfo = null;
		if (getActivity() != null) {
			CMVideoPlayerActivity mActivity = (CMVideoPlayerActivity) getActivity();
			if (mActivity != null) {
				mDataInfo = mActivity.getVideoInfo();
				if (mDataInfo != null) {
					mLiveId = mDataInfo.getUserId();
				}
			}
		}
		UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).tickWatchLiveTimeAndTrack(mCurrentTime,
				getSource2(), mLiveId);

		Log.d("CMVideoPlayerFragment", " onPlayerPlayingTick current = " + mCurrentTime + " total = " + mTotaltime);
		// Stream time is the start tick times 1000 plus the position: tick 100 and position 2500
		// give 102500.
		long kickVal = mVideoInfo.getStartTick() * 1000L + mCurrentTime;
		if (mLastKickVal != kickVal && imStateMachine != null) {
			imStateMachine.updatePlayTick(kickVal);
		}
		mLastKickVal = kickVal;

		if (mPlayerHolder.isPlaying() && mCurrentTime >= 0 && mTotaltime > 0) {
			// Position and total in whole seconds; 65400 ms gives 65.
			mHandler.sendMessage(mHandler.obtainMessage(201, (int) (mCurrentTime / 1000),
					(int) (mTotaltime / 1000)));
		}

		mHandler.sendMessage(mHandler.obtainMessage(301));

		if (mPlayerHolder != null && mPlayerHolder.isPlaying()) {
			mPlayerHolder.bindStatsToPlayer();
			PlaybackStats stats = mPlayerHolder.getStats();
			if (stats == null) {
				return;
			}

			// Running sums read by reportOnVideoEnd: one more tick, fps and bitrate added, max and
			// min bitrate kept, RTT added and the max RTT kept.
			stats.setSeekCount(stats.getSeekCount() + 1);
			stats.setExtraLatency((long) (stats.getExtraLatency() + stats.getVideoOutputFps()));
			stats.setPlaybackTimeOffset(stats.getPlaybackTimeOffset() + stats.getTrafficBitrate());
			if (stats.getTrafficBitrate() > stats.getDecodeStartTime()) {
				stats.setDecodeStartTime(stats.getTrafficBitrate());
			}

			if (stats.getTrafficBitrate() <= stats.getLastEventTime() || stats.getLastEventTime() == 0L) {
				stats.setLastEventTime(stats.getTrafficBitrate());
			}
			stats.setTrafficTotalBytes(stats.getTrafficTotalBytes() + stats.getSrtRtt());

			if (stats.getSrtRtt() > stats.getFirstFrameLatency()) {
				stats.setFirstFrameLatency(stats.getSrtRtt());
			}
			long lossRate = stats.getSrtLossRate();
			// Loss-rate bands: below 100, below 500, below 1000, and the rest; each band counts
			// ticks.
			if(lossRate < 100) {
				stats.setSeekDuration(stats.getSeekDuration() + 1);
			}else if(lossRate < 500){
				stats.setLastPlayStartTime(stats.getLastPlayStartTime() + 1);
			}else if(lossRate < 1000){
				stats.setLastSeekStartTime(stats.getLastSeekStartTime() + 1);
			}else {
				stats.setLastSeekEndTime(stats.getLastSeekEndTime() + 1);
			}

			Log.e("SRTLOG","rttTotal:" + stats.getTrafficTotalBytes() + "  lost_rate0:" + stats.getSeekDuration()+
			"  lost_rate1:" + stats.getLastPlayStartTime() + "   lost_rate2:" + stats.getLastSeekStartTime() + "   lost_rate3:" + stats.getLastSeekEndTime() +
			"  lossRate:" + lossRate + "   rtt:" + stats.getSrtRtt());
		}

		if (mQosMsg != null && mPlayerHolder.isPlaying()) {
			long elapsedTime = SystemClock.elapsedRealtime();
			// Updates the QoS message when it was never updated, has no stamp, or a minute has
			// passed since the last report.
			if (mQosNeverUpdate || mQosMsg.getLastUpdateStamp() <= 0L || elapsedTime - mQosLastReportTime > 1000 * 60L) {
				mQosMsg.update();
				if (mQosNeverUpdate && mQosMsg.getLastUpdateStamp() > 0L) {
					mQosNeverUpdate = false;
				}
			}
			// Sends at most once a minute, and only when the message spans more than 30 s.
			if (mQosMsg.isReady() && mQosMsg.getLastUpdateStamp() - mQosLastReportTime > 1000 * 60) {
				mQosLastReportTime = elapsedTime;
				Log.d("onResponse", "qosmsg.getStatsDuration:" + mQosMsg.getTimeSpan());
				if (mQosMsg.getTimeSpan() > 30000L) {
					mQosMsg.setTag(getHttpMsgTag());
					HttpManager.getInstance().send(mQosMsg);
				}
			}
		}

	}



	/**
	 * First frame is ready. Short and game videos set up their view, official channels loop, and
	 * nine-seat rooms get the mask or have it removed. Retry state is cleared, load times are
	 * recorded and a success load report is sent. Replays mark the point where they may pause for
	 * an ad.
	 */
	@Override
	public void onPlayerPrepared() {
		Log.d("CMVideoPlayerFragment", "onPlayerPrepared");

		toBTrackStream();

		if (!isUseVcallPlayer) {
			if (isShortVideo() || isGameLive()) {
				setPlayerParentView();
			}
			setLooping();
		}

		mHandler.sendMessage(mHandler.obtainMessage(301));
		if (chatFragment != null) {
			chatFragment.setPlayerState(true);
		}
		if (isUseVcallPlayer && mVideoInfo != null && mVideoInfo.isNineVideo()) {
			addSevenPrepareView(mVideoInfo == null ? 0 : mVideoInfo.getSubtype());
		} else {
			removeMaskVcall();
		}
		mPlayerHasPrepared = true;
		mBaseHandler.removeCallbacks(retryTimeoutRunnable);
		// Preparing ends the retry run, so the next failure starts a new window.
		startRetryTime = 0;

		retryLog("onPlayerPrepared: " + getCurrentVideoUrl());

		mTickPlayStartLive = System.currentTimeMillis();
		tickWait = System.currentTimeMillis() - mTickPlayStartRequest;
		mDebugWaitTime = System.currentTimeMillis() - mDebugCreateTime;


		if (mVideoInfo != null) {
			DualTracerImpl.createSensorTracer("kewl_140002")
					.setV("kid", mVideoInfo.isOnline() ? "1" : (!mVideoInfo.isShortVideo() ? "2" : "3"))
					.setV("status", "1")
					.setV("wtime", tickWait)
					.setV("errno", 0)
					.setV("errmsg", "")
					.setV("liveid2", mVideoInfo.getVideoId())
					.setV("streamname", getHostName(getCurrentVideoUrl()))
					.setV("serverip", LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl())))
					.report();

		}

		if (mVideoInfo != null) {
			mVideoInfo.isShortVideo();
		}

		if (mVideoInfo != null && !mVideoInfo.isOnline()) {
			mIsWentToPause = true;
			// Replays pause after preparing only when the ad pause was requested and the ad has
			// finished.
			if (mPlayerHolder != null && mPlayerHolder.canPause() && mCanPauseForAd) {
				Log.d("AllAd", "Pause Video function....the mHaveAdFinished is: " + mHaveAdFinished);
				if (mHaveAdFinished) {
					mPlayerHolder.pause();
				}
			}
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(chatFragment != null){
            chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Restarts a kept player after learn more or a kept-player stop, unless a comment-like
     * fragment is showing, and reports the pay dialog again if it is up.
     */
    @Override
    public void onResume() {
        mHaveCalledSavestate = false;
        if (isClickLearnMore || mLeaveLiveRoom) {
            if (mPlayerHolder != null && (chatFragment == null || !chatFragment.isCommentLikeFragmentShowing())) {
                mPlayerHolder.start();
            }
            isClickLearnMore = false;
            mLeaveLiveRoom = false;
        }
        if (mVideoInfo != null && isPaidDialogShowing()) {
            reportPaidShow();
        }
        super.onResume();
    }


    /**
     * Marks saved state, so end-page changes wait for onStart.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("CMVideoPlayerFragment", " onSaveInstanceState = " + outState);
        mHaveCalledSavestate = true;
    }

    /**
     * Active page only: replays a postponed end page with stop value 11, registers the IM machine
     * on EventBus, and restarts the foreground and view timers.
     */
    @Override

    public void onStart() {
        super.onStart();
        Log.d("CMVideoPlayerFragment", " onStart mVideoInfo = this == " +  this + " mVideoInfo == " + mVideoInfo
                + " mDimissState = " + mDimissState);

        Log.d("CMVideoPlayerFragment", "  mVideoInfo.videosrc = " + (mVideoInfo == null ? null : mVideoInfo.getVideosrc()));
        Log.d("CMVideoPlayerFragment", " " + android.util.Log.getStackTraceString(new Throwable()));
        if (mDimissState) {
            return;
        }
        mHaveCalledSavestate = false;
        if (mEndCache != null) {
            switchToEndState(
                    new VideoEndInfo(mEndCache.getBoolean("bLive"),
                            mEndCache.getInt("error"), mEndCache.getInt("stopStatus")),
                    11);
            mEndCache = null;
        }

        if (imStateMachine != null && !EventBus.getDefault().isRegistered(imStateMachine)) {
            EventBus.getDefault().register(imStateMachine);
        }

        // enter foreground
        if (mStartForeground != 0) {
            mStartForeground = System.currentTimeMillis();
        }
        if (mWatchViewStartTime == -1) {
            mWatchViewStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Active page only: closes the current view interval, marks the background state with -1, and
     * stops or keeps the player.
     */
    @Override
    public void onStop() {
        super.onStop();

        KewlLiveLogger.log("CMVideoPlayerFragment", "onStop, mUserStop = " + mUserStop);
        if (mDimissState) {
            return;
        }
        mWatchViewTime += (System.currentTimeMillis() - mWatchViewStartTime);
        mWatchViewStartTime = -1;
        stop();
    }

    /**
     * 更新可用的KCoin
     */
    @Override
    public void onUpdateVideoEndKcoin(KCoinInfo info) {
        // KCoin info is kept for an end fragment created later, and passed on now if the end
        // fragment exists.
        if (mFragWatchEnd != null) {
            mFragWatchEnd.updateKCoinInfo(info);
        }
        mKCoinInfo = info;
    }

    @Override
    public void onVCallError(int errorCode, Exception e) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onVCallError: "
                + " [errorCode:  " + errorCode + " e: " + (e == null ? "" : e.getMessage()) + " ]");
    }


    // The chat layer's co-host events (VCallListener), taken as the newest player takes them.
    @Override
    public void onGiftNotice(int errorCode, String replay, int errorWhat) {
        // A live room ended under the co-host session goes to the end page (source 1 for code 0).
        if (mVideoInfo != null && mVideoInfo.isOnline() && !isShowFragWatchEnd()) {
            switchToEndState(new VideoEndInfo(true, errorCode, errorCode == 0 ? 1 : 3), errorWhat);
        }
    }

    /**
     * Watch data goes to the end fragment when it exists.
     */
    @Override
    public void onGiftBalance(app.live.gift2.GiftBalance balance) {
        if (mFragWatchEnd != null) {
            mFragWatchEnd.setWatchData(balance);
        }
    }

    @Override
    public void onMicStateChanged(boolean muted) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onMicStateChanged: " + muted);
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

    /**
     * Member change in a beam room; positions are queried again when the chat fragment asks for
     * it.
     */
    @Override
    public void onMemberUpdate(String uid, int num, String actType, int min, boolean mute) {
        if (chatFragment != null && chatFragment.onHeartNeedReQuestBeamInfo(uid, num, actType, min, mute)) {
            MultiBeamInit.triggerQuery(multiBeamInit);
        }
    }

    /**
     * The host ended the vcall session: any hang-up dialog is dismissed and the chat fragment is
     * informed.
     */
    @Override
    public void onVCallHostEnd() {
        if (isVCalling() && mDialogVCallQuit != null && mDialogVCallQuit.isShowing()) {
            mDialogVCallQuit.dismiss();
            mDialogVCallQuit = null;
        }
        if (chatFragment != null) {
            chatFragment.onVCallHostEnd();
        }
    }

    /**
     * The host ended one user's vcall; when that user is this viewer, the dialog and the small
     * mask go away.
     */
    @Override
    public void onVCallHostEndUser(String uid) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onVCallHostEndUser"
                + "   uid : " + uid);
        if(mVideoInfo == null || !mVideoInfo.isOnline()){
            return;
        }
        if (isVCalling() && uid.equals(mMyUserId)) {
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

    @Override
    public void onVCallStop(VCall.StopReason stopReason) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onVCallStop: "
                + " [reason:  " + (stopReason == null ? "" : stopReason.name()) + " ]");
        if (mContainer != null) {
            mContainer.setIsCanScroll(mCanScrollBeforeVCall);
        }

        if (mVideoInfo != null && mVideoInfo.getIsExitBeamVcallPlay() && mVideoInfo.getisTCLine() == 4 && !isVcallToIJK) {
            isUseVcallPlayer = true;
        }else {
            isUseVcallPlayer = false;
        }
        /*恢复渲染播放器*/
        if (mVCallContainer != null && !isUseVcallPlayer) {
            mVCallContainer.setVisibility(View.GONE);
        }

        if (scrollFrameLayout != null) {
            scrollFrameLayout.setVCallSmallMask(null);
        }
        if (mPlayerView != null && !isUseVcallPlayer) {
            mPlayerView.setVisibility(View.VISIBLE);
        }
        boolean finish = mShouldFinishOnVCallStop;
        boolean restart = mShouldRestartPlayerOnVCallStop;
        mShouldFinishOnVCallStop = false;
        mShouldRestartPlayerOnVCallStop = false;
        if (act != null && !act.isFinishing() && !isFinish2()) {
            if (finish) {
                // 关闭页面
                reportIMStats();
                act.setResult(Activity.RESULT_OK);
                act.finish();
            } else if (restart) {
                mShouldFinishOnVCallStop = false;

                // Clearing the stop flags lets stopPlayer report again for the restarted stream.
                mUserStop = false;
                mStopPlayerCalled = false;
                if(isUseVcallPlayer){
                    if(getAudienceVcallPlayer() == null) {
                        initPlayerHolder(true);
                    }
                    mVCallContainer.setVisibility(View.VISIBLE);
                    if(getAudienceVcallPlayer() != null) {
                        getAudienceVcallPlayer().setPlayerCallback(this);
                        getAudienceVcallPlayer().setLoadingCallback(this);
                        getAudienceVcallPlayer().stopBeam();
                    }

                    showLoading(false);
                }else {
                    initPlayerHolder(true);
                    showPlayInfo(true);
                }


                startPlayer(getCurrentVideoUrl(), true, false);
                mPlayerInfoView.setVisibility(isShowVideoInfoDebug() ? View.VISIBLE : View.GONE);
            }
        }
    }


    public void setCanScreenClear(boolean canEnableScreenClear) {
        if (scrollFrameLayout != null)
            scrollFrameLayout.setCanClear(canEnableScreenClear);
    }

    @Override
    public boolean onVcallShowFollow(String uid) {
        if (chatFragment != null)
            return chatFragment.onVcallShowFollow(uid);
        return false;
    }

    public void onVideoScroll() {
        if (chatFragment != null) {
            chatFragment.stopGuide();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatRecordManager.getInstance().init();
    }


    /**
     * Pauses the normal player only while it is playing.
     */
    public void pauseVideo() {
        if (mPlayerHolder != null && mPlayerHolder.isPlaying()) {
            mPlayerHolder.pause();
        }
    }


    /**
     * Quality of the URL being played: 1 for the small source or a small multi source; 0 for the
     * main source, a main multi source, or any unknown URL.
     */
    public int playQuality() {
        if (mVideoInfo == null)
            return 0;
        if (TextUtils.equals(mVideoInfo.getVideosrc(), mVideoUrl))
            return 0;
        else if (TextUtils.equals(mVideoInfo.getSmallsource(), mVideoUrl))
            return 1;
        else {
            for (String source : mVideoInfo.getVideoMutliSources()) {
                if (TextUtils.equals(source, mVideoUrl))
                    return 0;
            }
            for (String source : mVideoInfo.getSmallMutliSources()) {
                if (TextUtils.equals(source,mVideoUrl ))
                    return 1;
            }
        }
        return 0;
    }


    /**
     * 直接退出
     */
    public void quit() {
        // Leaves at once as a user stop, after sending IM stats.
        reportIMStats();
        mUserStop = true;
        act.setResult(Activity.RESULT_OK);
        act.finish();
    }


    /**
     * Releases the vcall player and empties its container; the reference stays until
     * onExitLiveRoom.
     */
    public void releaseVcallPlayer() {
        if (getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().releasePlayer();
        }
        if (mVCallContainer != null) {
            mVCallContainer.removeAllViews();
            mVCallContainer.setVisibility(View.GONE);
        }
    }

    public void releaseZegoLive() {
        if (getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().releaseSdk();
        }
    }

    /**
     * Hides and empties the nine-seat mask, and blocks redrawing it until the next page.
     */
    public void removeMaskVcall() {
        Log.d("CMVideoPlayerFragment", "removeMaskVcall: ");
        isVcallMaskRemove = true;
        if(sevenMaskView != null) {
            sevenMaskView.setVisibility(View.GONE);
            sevenMaskView.removeAllViews();
        }
    }

    /**
     * 上报直播IM统计
     */
    public void reportIMStats() {
        // Posts ImStatsReportTask to the background thread for online rooms that have an id.
        Log.d("CMVideoPlayerFragment", "reportIMStats");
        if (mVideoInfo != null && mVideoInfo.isOnline() && !TextUtils.isEmpty(mVideoInfo.getVideoId())) {
            BackgroundThread.post(new ImStatsReportTask(this));
        }
    }

    /**
     * 第三次调用时上报开始观看
     */
    public void reportStartWatchView() {
        // Fills the cached report fields and sends the start-watch report on the call that brings
        // the countdown to zero, provided video and author info exist. The author report is posted
        // to the background thread. swip is 1 for source 4 and 2 otherwise.
        if (ati.decrementAndGet() == 0) {
            if (mVideoInfo != null && mAuthorInfo != null) {
                vtype = InfocUtil.getStartWatchViewVtype(mVideoInfo.getVtype(), mIsland, false,
                        mVideoInfo.getTrivia(), mVideoInfo.isShortVideo(), mVideoInfo.isOnline(),
                        mVideoInfo.isReplay());
                vid = mVideoInfo.getVideoId();
                needpay = (byte) (mVideoInfo.getIspvt() == 1 ? 2 : 1);
                if (needpay == 2 && mPaidFetchResult != null) {
                    needpaygold = mPaidFetchResult.mGold;
                } else {
                    needpaygold = 0;
                }
                uid = mAuthorInfo.uid;
                b_blevel = (byte) mAuthorInfo.anchorLevel;
                b_bverify = (byte) mAuthorInfo.isVerified;
                b_ulevel = (byte) (int) mAuthorInfo.level;
                b_country = mVideoInfo.getAddr();
                b_area = mAuthorInfo.countryCode;
                isfans = Short.parseShort(isFollowed);
                if (isfans == 2) {
                    isfans = 99;
                }
                isguard = (short) (guardType == 0 ? 99 : guardType);
                source = (byte) getSource();
                sn = (short) mCurrentSelectedPage;
                swip = (byte) (source == 4 ? 1 : 2);
                Log.e("CMVideoPlayerFragment", "vtype: " + vtype + ";vid:" + vid + ";needpay:" + needpay);
                Log.e("CMVideoPlayerFragment", "needpaygold: " + needpaygold + ";uid:" + uid + ";b_blevel:" + b_blevel);
                Log.e("CMVideoPlayerFragment", "b_bverify: " + b_bverify + ";b_ulevel:" + b_ulevel + ";b_country:" + b_country);
                Log.e("CMVideoPlayerFragment", "b_area: " + b_area + ";isfans:" + isfans + ";isguard:" + isguard);
                Log.e("CMVideoPlayerFragment", "source: " + source + ";sn:" + sn + ";swip" + swip);
                InfocUtil.reportStartWatchView(vtype, vid, needpay, needpaygold, uid, b_blevel, b_bverify,
                        b_ulevel, b_country, b_area, isfans, isguard, mStartWatchSource, mStartWatchPage,
                        sn, swip);
                BackgroundThread.post(new AuthorInfoReportTask(this, mAuthorInfo.uid));
            }
        }
    }

    /**
     * Sends the disconnect report once (hasReportDisconnect), with seconds played since the active
     * player's start time (95000 ms gives 95), vcall state (2 while calling, 1 otherwise) and
     * player type (2 vcall, 1 normal).
     */
    public void reportWatchLiveDisconnect(int errorType) {
        if (hasReportDisconnect) {
            return;
        }
        PlaybackStats stats = null;
        if (mPlayerHolder != null && !isUseVcallPlayer) {
            stats = mPlayerHolder.getStats();
        }
        if (isUseVcallPlayer && mAudienceVcallPlayer != null) {
            stats = mAudienceVcallPlayer.getStatsReporter();
        }
        // 已播放秒数
        int playSeconds = 0;
        if (stats != null) {
            long startTime = stats.getStartTime();
            if (startTime > 0) {
                playSeconds = (int) (System.currentTimeMillis() - startTime) / 1000;
            }
        }
        if (mVideoInfo != null) {
            hasReportDisconnect = true;
            int vcallState = isVCalling() ? 2 : 1;
            int playerType = getUseVcallPlayer() ? 2 : 1;
            LiveResultStat.reportByStatusType(mVideoInfo.getVideoId(), playSeconds, mVideoInfo.getVtype(), errorType,
                    mServerCode, mVideoInfo.getStatus(), "", playerType, vcallState);
        }
    }

    /**
     * Copies the loading cover into the host-leave view when that view has no image yet.
     */
    public void setAnchorBack() {
        if (anchorLeaveImageView.getDrawable() == null && mPrepare_animation != null) {
            Log.d("CMVideoPlayerFragment", "setAnchorBack: getDrawable : has drawable");
            anchorLeaveImageView.setImageDrawable(mPrepare_animation.getDrawable());
        }
    }

    public void setDimissState(boolean dimissState) {
        this.mDimissState = dimissState;
    }

    public void setKcoin(int kcoin) {
        this.mVideoKcoinCount = kcoin;
    }



    /**
     * Sets page scrolling. Enabling is refused while scrolling is prohibited. A change applies
     * when the activity allows scrolling or when it disables scrolling; an attached chat fragment
     * may block the change or turn an enable into a disable.
     */
    public void setIsCanScroll(boolean can) {
        if (prohibirScroll && can) {
            return;
        }
        CMVideoPlayerActivity cm = (CMVideoPlayerActivity) getActivity();
        if (cm == null) return;
        Log.d("CMVideoPlayerFragment", " can = " + can + " cm.canEnableScroll() = " + cm.canEnableScroll());
        Log.d("CMVideoPlayerFragment", " setIsCanScroll   " + android.util.Log.getStackTraceString(new Throwable()));
        LogHelper.d("live_scroll", "CMVideoPlayerFragment_setIsCanScroll can = " + can + ", enable = " + can);
        if (cm.canEnableScroll() || !can) {
            if (chatFragment != null) {
                if (!chatFragment.enableSetScroll()) {
                    return;
                }
                can = can && chatFragment.enableScroll();
            }
            if (mContainer != null) {
                mContainer.setIsCanScroll(can);
            }
        }
    }

    public void setButtomFragmentShowListener() {
        if (!isActivityAlive())
            return;
        if (null != mContainer) {
            mContainer.setmOnBottomFragmentShowListener(new BottomFragmentShowListener(this));
        }
    }

    /**
     * Online rooms pass the landscape bottom to the chat fragment once it has been computed.
     */
    public void setLandPlayerBottom() {
        if (mVideoInfo.isOnline()) {
            if (chatFragment != null && mLandPlayerBottom > 0) {
                chatFragment.setLandPlayerBottom(mLandPlayerBottom);
            }
        }
    }

    public void setLiveState(boolean liveState) {
        if (chatFragment != null) {
            chatFragment.setLiveState(liveState);
        }
    }

    /**
     * Muted room: the chat layer shows, and scrolling and screen clearing are disabled for good.
     */
    public void setNoSound(boolean isnosound) {
        if (isnosound) {
            if (scrollFrameLayout != null) {
                scrollFrameLayout.setVisibility(View.VISIBLE);
            }
            prohibirScroll = true;
            setCanScreenClear(false);
            setIsCanScroll(false);
        }
    }

    public void setPlayCache(int ms) {
        Log.e("setPlayCache", "setPlayCache:" + ms);
        KewlLiveLogger.log("setPlayCache ms: " + ms);
        if (this.mPlayerHolder != null) {
            this.mPlayerHolder.setPlayCache(ms);
        }
    }

    /**
     * The vcall player toggles its voice; the normal player sets both channel volumes to 0 or 1.
     */
    public void setPlayerisCanPlayVoice(boolean isCanPlayVoice) {
        if (isUseVcallPlayer && getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().setVoiceEnabled(isCanPlayVoice);
        } else if (getMediaPlayerHolder() != null) {
            float leftVolume = 1;
            float rightVolume = 1;
            if (!isCanPlayVoice) {
                leftVolume = 0;
            }
            if (!isCanPlayVoice) {
                rightVolume = 0;
            }
            getMediaPlayerHolder().setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Keeps a copy of the start and end times for the short-video stop report in destroy.
     */
    public void setShortVideoReportStats(PlaybackStats stats) {
        if (stats == null) {
            return;
        }
        mStats = new PlaybackStats();
        mStats.setStartTime(stats.getStartTime());
        mStats.setEndTime(stats.getEndTime());
    }

    /**
     * Remembers the video id as the last one watched.
     */
    public void setVideoInfo(VideoDataInfo mVideoInfo) {
        this.mVideoInfo = mVideoInfo;
        if (mVideoInfo != null) {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setWatchLiveLastVid(mVideoInfo.getVideoId());
        }
    }

    /**
     * Rewrites the video type and rebuilds the info.
     */
    public void switchVideoType(int mVtype) {
        mVideoInfo.proxy.access_vtype(mVtype, 2);
        mVideoInfo = mVideoInfo.build();
        KewlLiveLogger.log("CMVideoPlayerFragment", "switchVideoType : mVtype: " + mVideoInfo.getVtype() + " new ");
    }

    public void setProhibirScroll(boolean prohibirScroll) {
        this.prohibirScroll = prohibirScroll;
    }

    /**
     * Tracks the stream start (type 12) with the video id.
     */
    public void toBTrackStream() {
        app.live.gender.DataTrackModel kewlDataTrackModel = new app.live.gender.DataTrackModel();
        kewlDataTrackModel.type = 12;
        if (mVideoInfo != null) {
            kewlDataTrackModel.watchLiveVideoVid = mVideoInfo.getVideoId();
        }
        CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(kewlDataTrackModel);
    }

    /**
     * Starts the stream once per page with the given URL, which is first stored in the info, and
     * stamps mStartLiveTime. The start is not forced, so private rooms wait for the paid flow, and
     * so does their watch report.
     */
    public void toPlay(boolean disconnect, String videourl) {
        if (isToPlayed) {
            return;
        }

        if (mDimissState) {
            return;
        }

        isToPlayed = true;
        mVideoInfo.proxy.access_videosource(videourl, 2);
        mVideoInfo.build();
        mStartLiveTime = System.currentTimeMillis();
        startPlayer(videourl, disconnect, false);
        if (mVideoInfo.getIspvt() != 1) {
            reportWatchAndQueryContribute();
        }
    }

    /**
     * Shows the bonus task dialog with the given page.
     */
    public void showBonusUserFragment(String url, String from) {
        BonusReceiveTaskDialog dialog = BonusReceiveTaskDialog.showWithDismissListener(getContext(), null, new BonusUserCallback(this));
        dialog.showHistoryWebPage(url, from, true);
        dialog.show();

    }

    /**
     * 重置状态并开始播放指定视频
     */
    public void triggerStartPlayer(VideoDataInfo mVideoInfo) {
        // Makes this fragment the active page for mVideoInfo. Play flags, references and timers
        // are reset, scrolling is turned off, initPage builds the page, and the create time
        // restarts.
        if (null == mVideoInfo) {
            return;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStartPlayer" + (mVideoInfo != null ? mVideoInfo.getVideoId() : ""));
        this.mVideoInfo = mVideoInfo;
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

        if (mStartupController != null) {
            mStartupController.completedReported = false;
        }
        Log.d("CMVideoPlayerFragment", "CMFRA triggerStartPlayer end   vid:  " + (mVideoInfo != null ? mVideoInfo.getVideoId() : "") + "   this  : " + this);
    }

    /**
     * 停止播放并退出直播间
     */
    public void triggerStopPlayer() {
        // Makes this fragment inactive. It leaves the room, shows the cover and close button, and
        // empties the player views and beam data. If loading was still showing, a
        // stopped-while-loading report (status 3) is sent.
        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStopPlayer");
        setDimissState(true);
        onExitLiveRoom();
        if (mPrepare_animation != null) {
            mPrepare_animation.setVisibility(View.VISIBLE);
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


        if (mbLoadingViewShow && null != mVideoInfo) {
            tickWait = System.currentTimeMillis() - mTickPlayStartRequest;
            DualTracerImpl.createSensorTracer("kewl_140002").setV("kid", mVideoInfo.isOnline() ? "1" : !mVideoInfo.isShortVideo() ? "2" : "3")
                    .setV("status", "3").setV("wtime", tickWait).setV("errno", 0).setV("errmsg", "").setV("liveid2", mVideoInfo.getVideoId()).setV("streamname", getHostName(getCurrentVideoUrl()))
                    .setV("serverip", LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl()))).report();
        }
    }

    /**
     * Replay-by-id extras plus the start monitor; null data returns null.
     */
    public static Intent getStartIntent(Intent data, String mCid, int mSteam_from, boolean fromOnliveFlag, String from) {
        if (data != null) {
            data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            data.putExtra("extra_maybe_online", fromOnliveFlag);
            data.putExtra("extra_replay_video_id", mCid);
            data.putExtra("extra_stem_from", mSteam_from);
            data.putExtra("extra_video_from", from);
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, mCid, null);
        }
        return data;
    }


    /**
     * Stamps the first show time, once per page.
     */
    public void setShowTime() {
        if (initSHowTime == 0) {
            initSHowTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Uses CMIM only when chat rooms are enabled and the video's IM type is 3.
     */
    public boolean usingCMIM() {
        if (!IMManager.instance().isChatRoomEnabled()) {
            return false;
        }
        boolean isCMVideo = null != mVideoInfo && mVideoInfo.getmIMType() == 3;
        return isCMVideo;
    }

    /**
     * Shows the group share picker and pauses live state and scrolling.
     */
    public void showGroupSelectFragment(BaseFra targetFragment) {
        mGroupShareFragment = targetFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_share_select, mGroupShareFragment).commitAllowingStateLoss();
        setLiveState(false);
        setIsCanScroll(false);
    }

    /**
     * Adds the contribution overlay on the child back stack.
     */
    public void showTopContributionFragment(BaseFra fra) {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(false);
        mTopContributionFra = fra;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("topcontri");
        fragmentTransaction.add(R.id.layout_top_contribution, mTopContributionFra);
        fragmentTransaction.commitAllowingStateLoss();
        mTopContributionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the trivia share overlay and hides the keyboard.
     */
    public void showTriviaShare(BaseFra triviaFragment) {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(false);
        setIsCanScroll(false);
        if (chatFragment != null) {
            chatFragment.hideKeyboard();
        }

        FragmentTransaction fragmentTransaction = null;
        mTriviaShareFragment = triviaFragment;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_share_trivia, mTriviaShareFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTriviaShareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the H5 overlay on the child back stack and marks it as shown.
     */
    public void showWebViewFragment(BaseFra fra) {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        showWebViewFragment = true;
        setLiveState(false);
        setIsCanScroll(false);
        mWebViewFragment = fra;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("showh5");
        fragmentTransaction.add(R.id.layout_show_h5, mWebViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mH5Framlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts this viewer's own beam. When the vcall player is already in use it beams from that
     * player; otherwise a vcall player is built first. A new heartbeat stat starts each time, with
     * the callback matching the case.
     */
    public void startBeamForVcall(VCall.IVCallCallback iVCallCallback) {
        upLiveHeartBeatStat = new UpLiveHeartBeatStat();
        if (isUseVcallPlayer && getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().startBeam(iVCallCallback, true, Beam9DimensUtils.getModeByKey(mVideoInfo.getTqavtype()), upLiveHeartBeatStat.getPrimaryStatsListener());
            upLiveHeartBeatStat.start(new VcallHeartBeatCallback(this));
        } else {
            initVcallPlayer(mVideoInfo);
            if (getAudienceVcallPlayer() != null) {
                getAudienceVcallPlayer().startBeam(iVCallCallback, false, Beam9DimensUtils.getModeByKey(mVideoInfo.getTqavtype()), upLiveHeartBeatStat.getPrimaryStatsListener());
                upLiveHeartBeatStat.start(new NoPlayerVcallHeartBeatCallback(this));
            }
        }
    }

    /**
     * Stops the normal player. Release happens on each call; the stats part runs once per play:
     * user or foreground stop, bound stats and the end report, or the vcall player's stats. The
     * pay dialog closes.
     */
    public void stopPlayer(int stopStatus) {
        if (mPlayerHolder != null) {
            if (!isUseVcallPlayer) {
                mPlayerHolder.setmScreenChangedListener(null);
                mPlayerHolder.release();
            }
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
        if (isUseVcallPlayer) {
            if (mAudienceVcallPlayer != null && mAudienceVcallPlayer.getStatsReporter() != null) {
                if (mUserStop) {
                    mAudienceVcallPlayer.getStatsReporter().onUserStop();
                } else {
                    mAudienceVcallPlayer.getStatsReporter().reportForegroundStop();
                }
            }
        }

        closePaidDialog();
    }


    /**
     * 直播结束时停止播放并切换到结束页
     */
    public void switchToEndState(VideoEndInfo endInfo, int stopval) {
        // Ends the room. Trivia rooms quit and open the trivia page. Official channel lives,
        // outside a vcall and unless the error is 4, restart the same video. Otherwise, unless the
        // chat fragment refuses or the page is inactive, the end page is shown: portrait
        // orientation, players stopped, end fragment placed, chat removed, reports sent. After
        // saved state only the arguments are cached, for onStart.
        KewlLiveLogger.log("switchToEndState: isVcalling: " + isVCalling() + " endCode: " + stopval);
        removeMaskVcall();
        if (isTrivia() && isActivityAlive()) {
            quit();
            CalvaTraClient.getInstance().getCalvaTraInterface().launchPersonalTriviaAct(act);
        } else if (isOfficialChannelLive(mVideoInfo) && !isVCalling() && endInfo.errorCode != 4) {
            // The same info is passed, so the official channel starts again instead of ending.
            onNextVideoCome(mVideoInfo);
        } else {
            if (chatFragment != null && !chatFragment.isAllowShowEndLive()) {
                return;
            }

            if (mDimissState || isFragmentUnAvailable()) {
                return;
            }

            setAvailableScrollHeight(DimenUtils.getWindowHeight() - DimenUtils.dp2px(42.0F));
            mBLive = endInfo.normalEnd;
            mEndError = endInfo.errorCode;
            mIsEndState = true;

            CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // After onSaveInstanceState the fragment change waits: the end data is cached and
            // onStart replays it, unless mEndedByPhone is set.
            if (mHaveCalledSavestate && !mEndedByPhone) {
                mEndCache = new Bundle();
                mEndCache.putBoolean("bLive", mBLive);
                mEndCache.putInt("error", mEndError);
                mEndCache.putInt("stopStatus", endInfo.endCode);
                return;
            }

            mBaseHandler.removeCallbacks(mLiveStatusChecker);
            mbIsLiving = false;
            hideAskQuitDialog();

            stopPlayer(endInfo.endCode);
            setLiveState(false);
            releaseVcallPlayer();

            // Replay end fragment when both this page's and the activity's video are replays
            // entered from source 2; otherwise the general end fragment.
            mFragWatchEnd =
                    (mVideoInfo != null && !mVideoInfo.isOnline() && activity.getVideoInfo() != null && !activity.getVideoInfo().isOnline() && mStemFrom == 2)
                            ? new WatchReplayEndFragment()
                            : new WatchVideoEndFragment();

            mFragWatchEnd.setKCoinInfo(mKCoinInfo);

            if (chatFragment != null) {
                mFragWatchEnd.setEntryInfo(mEndError, (chatFragment != null ? chatFragment.getHeadCount() : 0), mVideoInfo, mAuthorInfo);
            }

            // The screen may turn off again once the end page shows.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_watch_end, mFragWatchEnd).commitAllowingStateLoss();

            showWatchLoading(false);
            if (null != chatFragment && mVideoInfo != null) chatFragment.onWatchVideoStop();
            removeChatFragment();

            reportEndTracer();
            unInitChatRoom();
            DelayManager.getInstance().cancelUpdate();
            // The leave report is scheduled, except for error 3, which reports at once.
            reportLeaveWatch(mEndError == 3 ? false : true);
            setIsCanScroll(false);
            if (mTopContributionFra == null) {
                // EndStateDelayTask runs 500 ms later, unless the contribution overlay is present.
                mBaseHandler.postDelayed(new EndStateDelayTask(this), 500);
            }

            reportWatchLiveDisconnect(stopval);
        }
    }

    // 切换正在播放的媒体流
    public void vcallPlayToIJKPlayer(boolean isPlaying, final int errType) {
        // Falls back from the vcall player to the normal player. Ignored when not playing during a
        // vcall, for nine-seat rooms, and for inactive or ended pages. The flags make onVCallStop
        // restart on the normal player; the stop goes through the chat fragment when there is one,
        // or directly otherwise.
        KewlLiveLogger.log("AudienceVcallPlayer", "vcallPlayToIJKPlayer " + isPlaying + " mVideoInfo:  " + mVideoInfo + "  isVCalling:  " + isVCalling() + "  chatFragment:  " + chatFragment);
        if (!isPlaying && isVCalling()) {
            return;
        }
        if (mVideoInfo != null && mVideoInfo.isNineVideo()) {
            return;
        }
        if (isAdded() && !isFinish2() && !act.isFinishing() && !this.mIsEndState && !this.mDimissState) {
            isUseVcallPlayer = false;
            mShouldRestartPlayerOnVCallStop = true;
            isVcallToIJK = true;

            toIJKErrType = errType;
            if (chatFragment != null) {
                chatFragment.resetVcallView();
                vcallStop();
            } else {
                onVCallStop(VCall.StopReason.USER_QUIT);
            }
        }
    }

    /**
     * Beam layout state for multi-host rooms. The position query result and UI readiness arrive
     * separately, and initBeam runs only once both are in. result -1 means no answer yet.
     */
    public class MultiBeamInit {
        public int result = -1;
        public GetBeamRequest.GetBeamResult positionResult;
        public boolean isShowFirstFrame;
        public boolean isUiInitialized;

        /**
         * Requests positions only for online videos on the active page that are neither game lives
         * nor short videos, sending the player display size; replies go to GetPositionCallback.
         */
        public final void query() {
            Log.d("CMVideoPlayerFragment", " MultiBeamInit :query " + CMVideoPlayerFragment.this + "  vid: "
                    + (mVideoInfo != null ? mVideoInfo.getVideoId() : null));
            if (mVideoInfo != null && !isGameLive() && !isShortVideo() && !mDimissState
                    && mVideoInfo.isOnline()) {
                HttpMsg msg = new GetBeamRequest(mVideoInfo.getVideoId(), mPlayerShowWidth, mPlayerShowHeight,
                        new GetPositionCallback(this));
                msg.setTag(getHttpMsgTag());
                HttpManager.getInstance().send(msg);
            }
        }

        /**
         * Back to the empty state for a new video.
         */
        public void restore() {
            Log.d("CMVideoPlayerFragment", "MultiBeamInit:  restore: " + CMVideoPlayerFragment.this);
            result = -1;
            positionResult = null;
            isUiInitialized = false;
            isShowFirstFrame = false;
            pendingType = -1;
        }

        // type to apply to the position result before the beam is initialized, -1 if none
        public int pendingType = -1;

        public void setPendingType(int pendingType) {
            this.pendingType = pendingType;
        }

        public CMVideoPlayerFragment getFragment() {
            return CMVideoPlayerFragment.this;
        }

        public static void triggerQuery(MultiBeamInit init) {
            init.query();
        }

        public static GetBeamRequest.GetBeamResult getPositionResult(MultiBeamInit init) {
            return init.positionResult;
        }

        public static void setShowFirstFrame(MultiBeamInit init, boolean shown) {
            init.isShowFirstFrame = shown;
        }

        /**
         * The UI is ready. When positions are in and the page is active and online, the pending
         * room type is applied, the chat fragment initialises the beam, and a first frame already
         * shown hides loading.
         */
        public void notifyUiInitialized() {
            isUiInitialized = true;
            Log.d("CMVideoPlayerFragment", "MultiBeamInit:  notifyUiInitialized: " + CMVideoPlayerFragment.this + " objParam: " + positionResult + "  vid: "
                    + mVideoInfo.getVideoId());

            if (result != -1 && positionResult != null) {

                if (chatFragment == null || mDimissState) {
                    return;
                }

                if (!mVideoInfo.isOnline()) {
                    return;
                }

                if (pendingType != -1) {
                    positionResult.roomType = pendingType;
                }

                if (chatFragment != null) {
                    chatFragment.initBeam(result, positionResult);
                }

                pendingType = -1;

                Log.d("CMVideoPlayerFragment", "MultiBeamInit: notifyUiInitialized  isShowFirstFrame: " + isShowFirstFrame);
                if (isShowFirstFrame) {
                    mBaseHandler.removeCallbacks(firstFrameShowLoadingRunnable);
                    onPlayerLoadingShouldShow(false);
                }
            }
        }

    }

    /**
     * Full start with page and source bytes. It pre-creates the player, adds the list, the capture
     * key and stem sex, and starts the activity, in a new task when the context is not an
     * activity.
     */
    public static void start(Context context, VideoDataInfo videoDataInfo,
                             VideoListDownloadWrapper downloadWrapear,
                             final Bitmap videoBitmap, int start_type, int showSex,
                             byte start_page, byte start_source) {
        if (videoDataInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.logTag, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoDataInfo);
        intent.putExtra("extra_stem_from", start_type);
        intent.putExtra("lm_view_start_page", start_page);
        intent.putExtra("lm_view_start_source", start_source);

        startPlay(context, videoDataInfo, intent, true);
        if (!TextUtils.isEmpty(videoDataInfo.getVideosrc())) {
            retryLog("enter start: " + videoDataInfo.getVideosrc());
        }

        if (downloadWrapear != null) {
            intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
        }

        if (videoBitmap != null) {
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
        }
        intent.putExtra("extra_stem_sex", showSex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Tag entry with page and source bytes.
     */
    public static void startFromTag(Context context, VideoDataInfo videoDataInfo,
                                    VideoListDownloadWrapper downloadWrapear,
                                    final Bitmap videoBitmap, int start_type, String keyWord,
                                    byte start_page, byte start_source) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoDataInfo, null, start_type);
        if (null != intent) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_key_word", keyWord);
            intent.putExtra("lm_view_start_page", start_page);
            intent.putExtra("lm_view_start_source", start_source);

            if (downloadWrapear != null) {
                intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
            }

            if (videoBitmap != null) {
                intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
            }
            context.startActivity(intent);
        }
    }

    /**
     * Topic entry with the topic id.
     */
    public static void startFromTopic(Context context, VideoDataInfo videoDataInfo,
                                      VideoListDownloadWrapper downloadWrapear,
                                      final Bitmap videoBitmap, int start_type, int keyWord) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoDataInfo, videoBitmap, start_type);
        if (null != intent) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_topic_id", keyWord);

            if (downloadWrapear != null) {
                intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
            }

            context.startActivity(intent);
        }
    }

    /**
     * Start without page and source bytes.
     */
    public static void start(Context context, VideoDataInfo videoDataInfo,
                             VideoListDownloadWrapper downloadWrapear,
                             final Bitmap videoBitmap, int start_type, int showSex) {
        if (videoDataInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.logTag, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoDataInfo);
        intent.putExtra("extra_stem_from", start_type);

        startPlay(context, videoDataInfo, intent, true);

        if (downloadWrapear != null) {
            intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
        }

        if (videoBitmap != null) {
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
        }
        intent.putExtra("extra_stem_sex", showSex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

    }

    /**
     * Start with a start country.
     */
    public static void start(Context context, VideoDataInfo videoDataInfo,
                             VideoListDownloadWrapper downloadWrapear,
                             final Bitmap videoBitmap, int start_type, String startCountry, int showSex) {
        if (videoDataInfo == null) {
            return;
        }

        Log.d(AudienceVcallPlayer.logTag, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);

        intent.putExtra("extra_video_info", videoDataInfo);
        intent.putExtra("extra_stem_from", start_type);

        startPlay(context, videoDataInfo, intent, true);

        if (downloadWrapear != null) {
            intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
        }

        if (videoBitmap != null) {
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
        }

        intent.putExtra("extra_start_country", startCountry);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_stem_sex", showSex);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }
    

    /**
     * Short-video entry with an empty key word.
     */
    public static void startShortVideo(Context context, Intent previousIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper downloadWrapear,
                                       final Bitmap videoBitmap, int start_type, String videoFrom) {
        startShortVideo(context, previousIntent, videoDataInfo, downloadWrapear, videoBitmap, start_type, videoFrom, "");

    }

    /**
     * Short-video entry without a follow Intent.
     */
    public static void startShortVideo(Context context, Intent previousIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper downloadWrapear,
                                       final Bitmap videoBitmap, int start_type, String videoFrom, String keyWord) {
        startShortVideo(context, previousIntent, null, videoDataInfo, downloadWrapear, videoBitmap, start_type, videoFrom, keyWord);
    }

    /**
     * Short-video entry. mPreviousIntent takes followIntent even when the call returns early.
     * getStartLiveIntent returns previousIntent itself, so extras put on either object land in the
     * same Intent. A positive request code from a BaseActivity starts the activity for a result.
     */
    public static void startShortVideo(Context context, Intent previousIntent, Intent followIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper downloadWrapear,
                                       final Bitmap videoBitmap, int start_type, String videoFrom, String keyWord,
                                       byte start_page, byte start_source, int showSex) {
        mPreviousIntent = followIntent;

        if (context == null || videoDataInfo == null || previousIntent == null) {
            return;
        }
        videoDataInfo.proxy.access_status(1, 2);
        videoDataInfo.build();
        videoDataInfo.setShortVideo(true);
        Intent intent = getStartLiveIntent(context, previousIntent, videoDataInfo, null, start_type);
        if (null != intent) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            previousIntent.putExtra("extra_video_from", videoFrom);
            intent.putExtra("extra_key_word", keyWord);
            intent.putExtra("lm_view_start_page", start_page);
            intent.putExtra("lm_view_start_source", start_source);

            if (mPreviousIntent != null) {
                intent.putExtra("extra_has_previous", true);
            }

            if (downloadWrapear != null) {
                intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
            }

            if (videoBitmap != null) {
                intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
            }

            int requestCode = CalvaTraClient.getInstance().getCalvaTraInterface().getCmVideoPlayerRequestCode(context);
            if (requestCode > 0 && context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;
                activity.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same short-video entry, without the page and source bytes.
     */
    public static void startShortVideo(Context context, Intent previousIntent, Intent followIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper downloadWrapear,
                                       final Bitmap videoBitmap, int start_type, String videoFrom, String keyWord) {
        mPreviousIntent = followIntent;

        if (context == null || videoDataInfo == null || previousIntent == null) {
            return;
        }
        videoDataInfo.proxy.access_status(1, 2);
        videoDataInfo.build();
        videoDataInfo.setShortVideo(true);
        Intent intent = getStartLiveIntent(context, previousIntent, videoDataInfo, null, start_type);
        if (null != intent) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            previousIntent.putExtra("extra_video_from", videoFrom);
            intent.putExtra("extra_key_word", keyWord);

            if (mPreviousIntent != null) {
                intent.putExtra("extra_has_previous", true);
            }

            if (downloadWrapear != null) {
                intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
            }

            if (videoBitmap != null) {
                intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
            }

            int requestCode = CalvaTraClient.getInstance().getCalvaTraInterface().getCmVideoPlayerRequestCode(context);
            if (requestCode > 0 && context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;
                activity.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }



    /**
     * Stem sex is -1 when none is given.
     */
    public static void start(Context context, VideoDataInfo videoDataInfo,
                             VideoListDownloadWrapper downloadWrapear,
                             final Bitmap videoBitmap, int start_type) {
        start(context, videoDataInfo, downloadWrapear, videoBitmap, start_type, -1);
    }



    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    @Override
    public void onVCallLocalVideoReady() {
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

    public static void retryLog(String str) {
    }


    /**
     * Deferred leave report posted by reportLeaveWatch. run passes the constructor values back in
     * the same order, so each value keeps the position reportLeaveWatch gave it, whatever the
     * field name says.
     */
    static class LeaveWatchReporter implements Runnable {
        public String userId;
        public String videoId;
        public long watchDuration;
        public boolean isFromHistory, isAutoPlay, isMuted;
        public String referrer;
        public int source;
        public int sourceType;
        public String extraInfo;
        public String pageKey;
        public int tabIndex;
        public int playMode;

        public LeaveWatchReporter(String userId, String videoId, int tabIndex, int playMode, long watchDuration,
                                  boolean isFromHistory, boolean isAutoPlay,
                                  boolean isMuted, String referrer, int source, int sourceType, String extraInfo, String pageKey) {
            this.userId = userId;
            this.videoId = videoId;
            this.watchDuration = watchDuration;
            this.isFromHistory = isFromHistory;
            this.isAutoPlay = isAutoPlay;
            this.isMuted = isMuted;
            this.referrer = referrer;
            this.source = source;
            this.sourceType = sourceType;
            this.extraInfo = extraInfo;
            this.pageKey = pageKey;
            this.tabIndex = tabIndex;
            this.playMode = playMode;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(userId, videoId, tabIndex, playMode, watchDuration, isFromHistory, isAutoPlay,
                    isMuted, referrer, source, sourceType, extraInfo, pageKey);
        }
    }

    /**
     * Restarts playback after the release in retryVideo, moving to the next source in the list for
     * the current quality.
     */
    private class RetryPlayRunnable implements Runnable {

        public RetryPlayRunnable() {
        }

        @Override
        public void run() {
            String url = getCurrentVideoUrl();
            retryLog("retry start, current url: " + url);

            // Example: HD sources [a, b, c] while playing b give c; a stream end report is sent
            // before switching.
            if (mVideoInfo != null) {
                // quality 0: hd sources
                if (mVideoInfo.getVideoMutliSources().size() >= 1 && playQuality() == 0) {
                    url = pickNextSource(url, mVideoInfo.getVideoMutliSources());

                    retryLog("hd replay:" + url);
                    reportOnVideoEnd(1);
                }

                // quality 1: sd sources
                if (mVideoInfo.getSmallMutliSources().size() >= 1 && playQuality() == 1) {
                    url = pickNextSource(url, mVideoInfo.getSmallMutliSources());
                    retryLog("sd replay:" + url);
                    reportOnVideoEnd(1);
                }
            }

            // Only a live, active page restarts, and the restart uses forcePlay.
            if (!isFinish2() && !act.isFinishing() && !mDimissState) {
                retryLog("retry:" + url);
                startPlayer(url, true, true);
            }
        }

        /**
         * Next URL after url in the list, wrapping from the last entry to the first; a URL not in
         * the list starts at the first. A null list keeps url. Callers pass only non-empty lists.
         */
        public final String pickNextSource(String url, List<String> urls) {
            if (urls == null) {
                return url;
            }
            int pos = urls.indexOf(url);// find current position
            if (pos < 0) {
                // then we plays from the begin of the list
                pos = 0;
            } else {
                // try to move to next
                pos++;

                if (pos >= urls.size()) {
                    // we are at the end of the list,so start from the first one
                    pos = 0;
                }
            }

            return urls.get(pos);
        }
    }
}
