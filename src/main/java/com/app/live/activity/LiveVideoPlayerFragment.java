package com.app.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import app.core.AppLifecycleTracker;
import com.app.live.activity.dialog.NoPermissionDialog;
import com.app.live.activity.dialog.PrivateLivePasswordDialog;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.lmshop.interfaces.LMShopInterfaceImplAbs;
import app.live.request.CloudPlayerConfigImpl;
import app.live.request.QualityConfig;
import app.live.paid.PaidDescRequest;
import app.live.paid.PaidLiveController;
import app.live.report.StatsCollector;
import media.player.MuteListener;
import media.player.PlaybackStats;
import media.player.PlayerEventListener;
import media.player.PlayerInfo;
import media.player.PlayerLifecycle;
import app.dialog.AlertDialogBase;
import app.refresh.LiveRefreshPresenter;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.GlobalParamsUtil;
import com.app.util.MonitorManager;
import com.app.util.PostALGDataUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.chat.room.core.bonus.BonusDialogListener;
import app.video.topic.VideoStatusRequest;
import app.live.room.chat.common.VCallListener;
import com.google.gson.Gson;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;
import com.torrovex.video.chat.bean.CouponBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import android.util.Log;
import com.app.live.utils.CommonsSDK;
import com.app.util.FlavorUtils;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import app.context.AppState;
import app.user.session.UserSession;
import android.telephony.TelephonyManager;
import com.app.util.LogUtils;
import com.app.util.UaHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.video.chat.stats.IMStats;
import com.live.imutil.IMManager;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.live.config.StringUtils;
import app.config.pref.ConfigPrefs;
import app.live.paid.PasswordRequest;
import app.live.paid.PayloadDecoder;
import app.live.request.LiveStatReporter;
import io.rong.imlib.RongIMClient;
import java.lang.ref.WeakReference;
import androidx.fragment.app.FragmentTransaction;
import com.app.util.NearbyJoinManager;
import analytics.ClientEvent;
import app.live.paid.PaidInfoFetcher;
import app.live.paid.PaidLiveStats;
import app.live.config.HandlerPool;
import app.live.push.NotiIdManager;
import java.util.Random;
import android.view.WindowManager;
import com.app.livesdk.CalvaTraLiveInterface;
import com.app.util.BugReportUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.VCall;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.view.SizeChangeFrameLayoutLayout;
import app.live.bulletin.BulletinPresenter2;
import app.live.panel.PanelManager;
import app.net.callback.DensityUtil;
import live.boost.BoostHelper;
import app.live.report.LiveReporter;
import media.player.PreloadManager;
import analytics.event.EventReporter;
import app.live.gender.DataTrackModel;
import app.user.session.LiveApi;
import app.video.topic.IntHolder;
import app.chatroom.ChatRecordManager;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.user.account.AnchorFriend;
import com.app.util.SimCardUtil;
import com.im.imlogic.IMNetworkHelper;
import com.torrovex.video.chat.request.result.ContributeInfoResult;
import com.live.immsgmodel.JoinChatroomMsgContent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import com.app.common.util.NetworkUtil;
import com.app.live.utils.ImageUtils;
import com.ralviria.recordlib.service.core.BeamClient;
import app.net.callback.BaseUtils;
import app.device.AppEnvUtils;
import app.config.MediaPullQualityReport;
import app.config.ThrowableHolder;
import app.config2.RecorderConfig;
import app.net.dns.DnsPrefetcher;
import app.video.topic.ForbidStatusRequest;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.app.live.activity.fragment.VideoEndShopFragment;
import com.app.live.activity.fragment.WatchReplayEndFragment;
import com.app.util.BitmapUtil;
import com.app.util.CloudConfigDefine;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import app.live.gift2.GiftBalance;
import app.chatroom.ForbidUnblockNotifier;
import app.prefs.AppPreferences;
import app.welvarex.ad.WelvarexAdManager;
import app.guard.purchase.GuardStageData;
import com.app.util.StartupController;
import de.greenrobot.event.EventBus;
import app.config.TimeUtils;
import app.chat.common.BonusDialogManager;
import app.letter.dispatch.ChatModelHolder;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import androidx.annotation.Nullable;
import com.app.util.VideoSmallManagerUtils;
import com.app.vcall.VCall.StopReason;
import com.torrovex.video.chat.activity.ChatFraReplay;
import app.live.config.ToastUtils;
import app.live.share.model.ShareTarget;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.widget.ImageView;
import com.app.user.view.RoundImageView;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;
import com.app.live.utils.BitmapUtils;
import app.home.request.NetworkToastHelper;
import android.os.Build;
import androidx.fragment.app.FragmentManager;
import com.app.user.dialog.PaidLiveBroadcastDialog;
import app.welvarex.ad.WelvarexAdCallback;
import app.welvarex.ad.WelvarexAdManager;
import app.welvarex.ad.WelvarexAdParams;
import com.app.util.PermissionUtil;
import app.live.GetBeamRequest;
import com.app.live.BackgroundPlayEvent;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteListener, VCallListener,
        ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {

    /**
     * Holds its own copy of every value, so run() reports what was passed in at construction,
     * whatever the fragment holds later.
     */
    public static class LeaveWatchReporter implements Runnable {
        public String roomId;
        public String liveId;
        public long watchDuration;
        public boolean hasStarted;
        public boolean hasStalled;
        public boolean isAudio;
        public String playUrl;
        public int clarity;
        public int bitrate;
        public String anchorId;
        public String extra;
        public int fromPage;
        public int bufferCount;

        /**
         * The parameters follow the argument order of reportLeaveVideoWatch, with fromPage and
         * bufferCount third and fourth, not the field order. Several int parameters sit next to
         * each other, so swapping two of them still compiles.
         */
        public LeaveWatchReporter(String roomId, String liveId, int fromPage, int bufferCount, long watchDuration,
                boolean hasStarted, boolean hasStalled, boolean isAudio, String playUrl, int clarity, int bitrate,
                String anchorId, String extra) {
            this.roomId = roomId;
            this.liveId = liveId;
            this.watchDuration = watchDuration;
            this.hasStarted = hasStarted;
            this.hasStalled = hasStalled;
            this.isAudio = isAudio;
            this.playUrl = playUrl;
            this.clarity = clarity;
            this.bitrate = bitrate;
            this.anchorId = anchorId;
            this.extra = extra;
            this.fromPage = fromPage;
            this.bufferCount = bufferCount;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(this.roomId, this.liveId, this.fromPage, this.bufferCount,
                    this.watchDuration, this.hasStarted, this.hasStalled, this.isAudio, this.playUrl,
                    this.clarity, this.bitrate, this.anchorId, this.extra);
        }
    }

    public static Intent lastIntent;
    /**
     * Static, so one instance is shared by every fragment of this class; lastIntent likewise
     * outlives any single fragment.
     */
    public static PlayerInfo defaultHolderFactory = new CloudPlayerConfigImpl();
    public long enterTime;
    public long startTime;
    public View loadingMask;
    public int bufferCount;
    public int screenHeight;
    public TextView mDebugInfoView;
    public ScrollFrameLayout scrollLayout;
    public StatsCollector statsCollector;
    public ViewGroup bottomContainer;
    public PaidLiveController paidLiveController;
    public PaidDescRequest.PaidDescResult paidDescResult;
    public boolean hdTipShown;
    public long lastBufferMs;
    public AlertDialogBase buyConfirmDialog;
    public int firstIndex;
    public boolean isFullScreen;
    public long activityCreateTime;
    public AlertDialogBase alertDialog;
    public boolean isDropStream;
    public long lastResumeTime;
    public int sourceType;
    public Beam9DimensUtils.NineBeamMode beamMode;
    public long playStartTime;
    public int orientationMode;
    public byte bVerify;
    public boolean isFirstFrameShown;
    public byte playType;
    public byte bLevel;
    public String roomKey;
    public boolean isVcallSource;
    public byte mode;
    public int currentDuration;
    public String levelText;
    public boolean beamLayoutDone;
    public byte swipeFlag;
    public PlaybackStats mStreamInfo;
    public boolean isBackgroundPlayPending;
    public byte pendingMode;
    public ProgressBar progressBar;
    public byte beamStateFlag;
    public VideoSmallManager smallWindowManager;
    public String area;
    public LiveVideoPlayerActivity activity;
    public String anchorId;
    public ChatFraSdk.ChatFraForYouCallback chatListener;
    public short errorShortCode;
    public boolean isAnchorFriend;
    public int errorCode;
    public short chatRoomType;
    public int liveCount;
    public PrivateLivePasswordDialog passwordDialog;
    public byte enterSource;
    public ChatFraSdk chatSdk;
    public short videoType;
    public boolean hasAd;
    public IMStateMachine imStateMachine;
    public byte leaveType;
    public MultiBeamInit beamHelper;
    public KewlPlayerVideoHolder playerHolder;
    public LMShopConfigManager shopConfigManager;
    public LiveRefreshPresenter refreshPresenter;
    public long lastShowTime;
    public VideoDataInfo videoInfo;
    public long watchStartTime;
    public ViewGroup chatLayout;
    public long watchEndTime;
    public String playUrl;
    public ViewGroup fragmentLayout;
    public ViewGroup topContainer;
    public AccountInfo accountInfo;
    public AccountInfo viewerAccount;
    public long lastTickTime;
    public CircleRotateLoadingView loadingView;
    public ShortLoadingView shortLoadingView;
    public WatchVideoEndFragment endFragment;
    public FrameLayout fragmentContainer;
    public BaseFra parentFragment;
    public boolean isSwitching;
    public BaseFra childFragment;
    public long lastPlayTime;
    public boolean isMuted;
    public boolean isFinished;
    public AnchorDialogQueryManager anchorDialogManager;
    public UIInitPendingAction initAction;
    public long lastEnterTime;
    public boolean hasReportedStart;
    public AudienceVcallPlayer vcallPlayer;
    public int pageIndex = 0;
    public DirectionalViewPager viewPager = null;
    public ViewGroup containerView = null;
    public LowMemImageView coverImage = null;
    public boolean hasReported = false;
    public int currentIndex = 0;
    public boolean isEnding = false;
    public boolean hasPlayError = false;
    public boolean needsStatsReset = true;
    public long lastQosTime = 0L;
    public boolean isActive = false;
    public boolean isLoading = false;
    public boolean isPaused = false;
    public long lastEventTime = 0L;
    public boolean isDismissed = true;
    public boolean hasFinished = false;
    public boolean isScrollLocked = false;
    public long lastPauseTime = 0L;
    public String pendingTag = "";
    public int playMode = 1;
    public long lastRetryTime = 0L;
    public boolean autoStart = true;
    public LMShopInterfaceImplAbs couponCallback = new LMShopInterfaceImplAbs() {
        @Override
        public void getCouponMsgData(final int reason, final Object msg, final Dialog dialog) {
            LogHelper.d("获取优惠券", msg.toString());
            // The toast and dialog work is posted to the main thread; only the log call above runs
            // on the caller's thread.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (reason == 1) {
                        // With reason 1, msg is cast to String and parsed as JSON; any other
                        // reason only logs. When parsing yields no object, nothing is shown.
                        CouponBean couponBean = new Gson().fromJson((String) msg, CouponBean.class);
                        if (couponBean != null) {
                            // Status is compared as the string "200". On any other status the
                            // server's message is shown and the passed dialog, if any, is
                            // dismissed; on success the dialog is left open.
                            if ("200".equals(couponBean.getStatus())) {
                                Toast.makeText(LiveVideoPlayerFragment.fetchToastActivity(LiveVideoPlayerFragment.this),
                                        LiveVideoPlayerFragment.fetchResourceActivity(LiveVideoPlayerFragment.this)
                                                .getResources().getString(R.string.received_success),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(LiveVideoPlayerFragment.fetchActivity(LiveVideoPlayerFragment.this),
                                        couponBean.getMsg(), Toast.LENGTH_LONG).show();
                                Dialog dialog2 = dialog;
                                if (dialog2 != null) {
                                    dialog2.dismiss();
                                }
                            }
                        }
                    } else {
                        LogHelper.d("获取优惠券", "获取优惠券失败");
                    }
                }
            });
        }
    };
    public boolean isInitDone = false;
    public boolean isPendingStart = false;
    public int lastIndex = -1;
    public int targetIndex = -1;
    /**
     * volatile, so a write on one thread is visible to reads on another without locking.
     */
    public volatile boolean pendingStart = false;
    public int retryCount = 0;
    public boolean isHostEnded = false;
    public boolean isEndStarted = false;
    public boolean jaCallEnabled = false;
    public boolean leaveReported = false;
    public boolean canShowTreasure = false;
    public BaseFra currentFragment = null;
    public FrameLayout h5Layout = null;
    public boolean canScroll = true;
    public AtomicInteger pendingCallbacks = new AtomicInteger(3);
    public String rankText = "0";
    public long bufferStartTime = 0L;
    public long bufferTotalTime = 0L;
    public long firstFrameTime = -1L;
    public ViewGroup rootView = null;
    public PlayerViewRoot playerViewRoot = null;
    public boolean isPlayerReleased = false;
    public boolean isAudioOnly = false;
    public GiftBalance playerCallback = null;
    public Bundle savedEndArgs = null;
    public boolean isBackgrounded = false;
    public PopupWindow popupWindow = null;
    public boolean isMatchmakerMode = false;
    public long lastClickTime = 0L;
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 1) {
                // Messages 1 and 102 each set their own flag, then call markInitialized only if
                // the other flag is already set. Initialization therefore runs when the second of
                // the two arrives, in either order, and a repeated message calls it again.
                // Returning early when isVisibleToUser reports true leaves the flag set without
                // completing.
                LiveVideoPlayerFragment.setPaying(LiveVideoPlayerFragment.this, true);
                if (LiveVideoPlayerFragment.isVisibleToUser(LiveVideoPlayerFragment.this)) {
                    return;
                }
                if (LiveVideoPlayerFragment.isLoadingOf(LiveVideoPlayerFragment.this)) {
                    LiveVideoPlayerFragment.callMarkInitialized(LiveVideoPlayerFragment.this);
                }
            } else if (what == 102) {
                // This mirrors message 1 with the flags swapped. Keep the two branches symmetric,
                // or initialization waits on a flag that is never checked.
                LiveVideoPlayerFragment.setLoading(LiveVideoPlayerFragment.this, true);
                if (LiveVideoPlayerFragment.isVisibleToUser(LiveVideoPlayerFragment.this)) {
                    return;
                }
                if (LiveVideoPlayerFragment.isPayingOf(LiveVideoPlayerFragment.this)) {
                    LiveVideoPlayerFragment.callMarkInitialized(LiveVideoPlayerFragment.this);
                }
            } else if (what == 103) {
                LiveVideoPlayerFragment.callDismissPopupWindow(LiveVideoPlayerFragment.this);
            } else if (what == 201) {
                // For non-live video with a chat SDK, arg1 and arg2 go to the media controller.
                // Without the SDK the same message pauses playback instead, but only while the
                // activity is alive and open. Live video is ignored in both paths.
                if (LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) != null
                        && !LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isLive()) {
                    LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this)
                            .updateMediaController(message.arg1, message.arg2);
                } else if (LiveVideoPlayerFragment.this.isActivityAlive()
                        && LiveVideoPlayerFragment.checkActivityOpen(LiveVideoPlayerFragment.this)
                        && !LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isLive()) {
                    LiveVideoPlayerFragment.this.pausePlayer();
                }
            } else if (what == 301) {
                LiveVideoPlayerFragment.callUpdateDebugInfo(LiveVideoPlayerFragment.this);
            }
        }
    };
    public BonusDialogListener bonusListener = new BonusDialogListener() {
        @Override
        public void onBonus(String first, String second) {
            LiveVideoPlayerFragment.this.showBonusDialog(first, second);
        }
    };
    public boolean isVideoPaused = false;
    public boolean isVideoStopped = false;
    // Checks the live status of the room and schedules itself again every 30 seconds.
    public Runnable statusCheckTask = new Runnable() {
        @Override
        public void run() {
            // This drops queued runs of this task on the handler from getStatusHandlerOf, so a
            // direct call does not leave an extra run waiting there.
            LiveVideoPlayerFragment.getStatusHandlerOf(LiveVideoPlayerFragment.this)
                    .removeCallbacks(LiveVideoPlayerFragment.getStatusCheckTask(LiveVideoPlayerFragment.this));
            // Polling continues only through the response callback. When any of these conditions
            // fails, no request is sent and nothing reschedules the task, so it stops until it is
            // posted again.
            if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) != null
                    && LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isLive()
                    && LiveVideoPlayerFragment.this.isActivityAlive()
                    && !LiveVideoPlayerFragment.isVisibleToUser(LiveVideoPlayerFragment.this)) {
                HttpMsg msg = new VideoStatusRequest(LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid(),
                        new ResultCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        // Only a success code with an Integer result acts: 2 calls
                        // switchToEndState and 1 calls onGiftNotice. Any other value just falls
                        // through to the reschedule.
                        if (code == 1 && result != null && result instanceof Integer) {
                            int intValue = (Integer) result;
                            if (intValue == 2) {
                                LiveVideoPlayerFragment.fetchBaseHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiveVideoPlayerFragment.this.switchToEndState(new QualityConfig(false, 2, 1), 5);
                                    }
                                });
                            } else if (intValue == 1) {
                                LiveVideoPlayerFragment.fetchMainHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiveVideoPlayerFragment.this.onGiftNotice(0, "", 6);
                                    }
                                });
                            }
                        }
                        // The task is rescheduled after every response, including failure codes
                        // and unrecognised values, so a failed request does not stop polling.
                        LiveVideoPlayerFragment.fetchUiHandler(LiveVideoPlayerFragment.this)
                                .postDelayed(LiveVideoPlayerFragment.getStatusCheckTask(LiveVideoPlayerFragment.this), 30000L);
                    }
                });
                msg.setTag(LiveVideoPlayerFragment.this.getHttpMsgTag());
                HttpManager.getInstance().send(msg);
            }
        }
    };
    public PostALGDataUtil algDataUtil = new PostALGDataUtil();
    public PostALGDataUtil.LmBroadcasterData broadcasterData = new PostALGDataUtil.LmBroadcasterData();
    public boolean shouldAutoStart = true;
    public LowMemImageView anchorLeaveImage = null;
    public FrameLayout anchorLeaveLayout = null;
    public boolean isAnchorLeft = false;
    public FrameLayout beamContainer = null;
    public Runnable trackAudienceTask = new Runnable() {
        @Override
        public void run() {
            AppState.getActions().trackByDifferentChannel(1, "Audience", null, null);
        }
    };
    public boolean isTracked = false;
    public String lastErrorMsg = "";
    public Runnable retryTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LiveVideoPlayerFragment.showLog("RetryTimeout");
            // When isShowingEnd reports false, a player that is not playing is refreshed while
            // canRetry allows it; otherwise updateLayoutState gets zeros and false. A null holder
            // means nothing is checked. When isShowingEnd reports true, switchVcallToIjkPlayer
            // runs with the vcall timeout code (AudienceVcallPlayer.errorTimeout) instead.
            if (!LiveVideoPlayerFragment.isShowingEnd(LiveVideoPlayerFragment.this)) {
                if (LiveVideoPlayerFragment.getPlayerHolder(LiveVideoPlayerFragment.this) == null) {
                    return;
                }
                if (!LiveVideoPlayerFragment.getPlayerHolder(LiveVideoPlayerFragment.this).isPlaying()) {
                    LiveVideoPlayerFragment.showLog("timeout!!");
                    if (LiveVideoPlayerFragment.canRetry(LiveVideoPlayerFragment.this)) {
                        LiveVideoPlayerFragment.showLog("timeout!! retry");
                        LiveVideoPlayerFragment.refreshPlayer(LiveVideoPlayerFragment.this);
                    } else {
                        LiveVideoPlayerFragment.showLog("retry to end");
                        LiveVideoPlayerFragment.updateLayoutState(LiveVideoPlayerFragment.this, 0, 0, 0, false);
                    }
                }
            } else {
                LiveVideoPlayerFragment.this.switchVcallToIjkPlayer(true, AudienceVcallPlayer.errorTimeout);
            }
        }
    };
    // Shows the loading view only while the cover image is visible.
    public Runnable loadingVisibilityTask = new Runnable() {
        @Override
        public void run() {
            if (LiveVideoPlayerFragment.this.isActivityAlive()
                    && LiveVideoPlayerFragment.getLoadingView(LiveVideoPlayerFragment.this) != null) {
                LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                // Nothing changes when the activity is gone, the loading view or cover image is
                // null, or isVisibleToUser reports true. Otherwise the loading view follows the
                // cover: VISIBLE stays VISIBLE, and INVISIBLE as well as GONE become GONE.
                if (fragment.coverImage != null && !LiveVideoPlayerFragment.isVisibleToUser(fragment)) {
                    LiveVideoPlayerFragment.getLoadingView(LiveVideoPlayerFragment.this)
                            .setVisibility(LiveVideoPlayerFragment.this.coverImage.getVisibility() == View.VISIBLE
                                    ? View.VISIBLE : View.GONE);
                }
            }
        }
    };
    public boolean isRetrying = false;
    public Runnable layoutTask = new Runnable() {
        @Override
        public void run() {
            // updateLayout is skipped once the fragment is detached, the activity is gone or
            // isStarted reports true. A run posted before teardown then does nothing after it.
            if (LiveVideoPlayerFragment.this.isAdded() && LiveVideoPlayerFragment.this.isActivityAlive()
                    && !LiveVideoPlayerFragment.isStarted(LiveVideoPlayerFragment.this)) {
                LiveVideoPlayerFragment.updateLayout(LiveVideoPlayerFragment.this);
            }
        }
    };
    public PhoneStateListener phoneStateListener = null;
    public boolean isInCall = false;
    public int callState = 0;
    public VideoSmallManager.FloatActionListener smallWindowListener = new VideoSmallManager.FloatActionListener() {
        @Override
        public void onFloatClick() {
            LinkliveSDK.getInstance().getCalvaTraInterface()
                    .onClickLiveStreamWindow(LiveVideoPlayerFragment.this.getContext());
            String localClassName = LiveVideoPlayerFragment.getActivityOf(LiveVideoPlayerFragment.this).getLocalClassName();
            List<Activity> list = AppLifecycleTracker.getInstance().getActivityList();
            // Finish the activities above this player, keeping the bottom one.
            for (int i = list.size() - 1; i > 0; i--) {
                Activity activity = list.get(i);
                if (activity.getLocalClassName().equals(localClassName)) {
                    return;
                }
                activity.finish();
            }
        }

        @Override
        public void onFloatClose() {}
    };

    /**
     * These static helpers take the fragment as an argument and forward to its members; the
     * handler and runnables above call through them.
     */
    public static void callMarkInitialized(LiveVideoPlayerFragment fragment) {
        fragment.markInitialized();
    }

    public static void callExitPlayer(LiveVideoPlayerFragment fragment) {
        fragment.exitPlayer();
    }

    public static void callDismissPopupWindow(LiveVideoPlayerFragment fragment) {
        fragment.dismissPopupWindow();
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static PaidDescRequest.PaidDescResult setPaidDescResult(LiveVideoPlayerFragment fragment, PaidDescRequest.PaidDescResult result) {
        fragment.paidDescResult = result;
        return result;
    }

    public static void startWatchVideo(Context context, VideoDataInfo videoDataInfo, Bitmap bitmap, int stemFrom) {
        startWatchVideoWithWrapper(context, videoDataInfo, null, bitmap, stemFrom);
    }

    public static ChatFraSdk getChatSdk(LiveVideoPlayerFragment fragment) {
        return fragment.chatSdk;
    }

    // The static forms the fragment's inner classes call.
    public static VideoDataInfo getVideoInfo(LiveVideoPlayerFragment fragment) {
        return fragment.getVideoInfo();
    }

    public static AudienceVcallPlayer getVcallPlayer(LiveVideoPlayerFragment fragment) {
        return fragment.getVcallPlayer();
    }

    public static KewlPlayerVideoHolder getPlayerHolder(LiveVideoPlayerFragment fragment) {
        return fragment.getPlayerHolder();
    }

    public static void stopPlayer(LiveVideoPlayerFragment fragment) {
        fragment.stopPlayer();
    }

    public static void resetPlayer(LiveVideoPlayerFragment fragment) {
        fragment.resetPlayer();
    }

    public static boolean getStateFlag(LiveVideoPlayerFragment fragment) {
        return fragment.getStateFlag();
    }

    public static boolean checkNoPermission(LiveVideoPlayerFragment fragment) {
        return fragment.checkNoPermission();
    }

    public static void callHandleFetchPaidResult(LiveVideoPlayerFragment fragment, Object data) {
        fragment.handleFetchPaidResult(data);
    }

    public static void startWatchVideoWithWrapper(Context context, VideoDataInfo videoDataInfo,
            VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int stemFrom) {
        // When the caller gives no sex, -1 is passed.
        launchPlayer(context, videoDataInfo, videoListDownloadWrapper, bitmap, stemFrom, -1);
    }

    public static boolean checkActivityOpen(LiveVideoPlayerFragment fragment) {
        return fragment.isActivityOpen();
    }

    /**
     * getBaseHandlerOf and getStatusHandlerOf both return mBaseHandler.
     */
    public static Handler getBaseHandlerOf(LiveVideoPlayerFragment fragment) {
        return fragment.mBaseHandler;
    }

    /**
     * Any nonzero deny type blocks playback. showDialog only decides whether NoPermissionDialog is
     * shown; the result is false either way.
     */
    public static boolean checkPlayPermission(VideoDataInfo videoDataInfo, Context context, boolean showDialog) {
        if (NoPermissionDialog.getDenyType(videoDataInfo) != 0) {
            if (showDialog) {
                NoPermissionDialog.build(context, null, 1711276032).show();
            }
            return false;
        }
        return true;
    }

    public static void launchPlayer(Context context, VideoDataInfo videoDataInfo,
            VideoListDownloadWrapper videoListDownloadWrapper, Bitmap capture, int stemFrom, int sex) {
        // A null video returns before the permission check and the monitor event, so nothing is
        // started or recorded.
        if (videoDataInfo == null) {
            return;
        }
        String logTag = AudienceVcallPlayer.logTag;
        if (!checkPlayPermission(videoDataInfo, context, true)) {
            return;
        }
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVid(), null);
        Intent intent = new Intent(context, LiveVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoDataInfo);
        intent.putExtra("extra_stem_from", stemFrom);
        // launchPlayback receives the intent before the remaining extras are added. Those extras
        // still reach the activity because the same Intent object is started below.
        launchPlayback(context, videoDataInfo, intent, true);
        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
        }
        if (capture != null) {
            // The bitmap is never put in the intent itself; GlobalParamsUtil.push takes it, and
            // only the value it returns travels as the extra.
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(capture));
        }
        intent.putExtra("extra_stem_sex", sex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a context that is not an Activity needs a new-task flag, so
        // that flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void callUpdateDebugInfo(LiveVideoPlayerFragment fragment) {
        fragment.updateDebugInfo();
    }

    public static void callRestartPlayback(LiveVideoPlayerFragment fragment, String url) {
        fragment.restartPlayback(url);
    }

    public static void startWatchVideoWithBytes(Context context, VideoDataInfo videoDataInfo,
            VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int stemFrom, int sex, byte startPage,
            byte startSource) {
        launchPlayerWithExtra(context, videoDataInfo, videoListDownloadWrapper, bitmap, stemFrom, sex, startPage,
                startSource, null);
    }

    public static Runnable getStatusCheckTask(LiveVideoPlayerFragment fragment) {
        return fragment.statusCheckTask;
    }

    public static ScrollFrameLayout getScrollLayout(LiveVideoPlayerFragment fragment) {
        return fragment.scrollLayout;
    }

    public static void launchPlayerWithExtra(Context context, VideoDataInfo videoDataInfo,
            VideoListDownloadWrapper videoListDownloadWrapper, Bitmap capture, int stemFrom, int sex, byte startPage,
            byte startSource, LiveVideoPlayerActivity.IntentExtraData extraData) {
        if (videoDataInfo == null) {
            return;
        }
        // Same flow as launchPlayer, plus start page, start source and the optional
        // IntentExtraData. A denied video returns here, before any monitor event is recorded.
        if (!checkPlayPermission(videoDataInfo, context, true)) {
            return;
        }
        String logTag = AudienceVcallPlayer.logTag;
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVid(), null);
        Intent intent = new Intent(context, LiveVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoDataInfo);
        intent.putExtra("extra_stem_from", stemFrom);
        intent.putExtra("lm_view_start_page", startPage);
        intent.putExtra("lm_view_start_source", startSource);
        launchPlayback(context, videoDataInfo, intent, true);
        // The source is only logged, and only when non-empty; it does not change the intent.
        if (!TextUtils.isEmpty(videoDataInfo.getVideoSource())) {
            logEnter("enter start: " + videoDataInfo.getVideoSource());
        }
        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
        }
        // The extra is added only for non-null data, so the activity sees no key at all when none
        // was given.
        if (extraData != null) {
            intent.putExtra("extra_param_data", extraData);
        }
        if (capture != null) {
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(capture));
        }
        intent.putExtra("extra_stem_sex", sex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Handler getStatusHandlerOf(LiveVideoPlayerFragment fragment) {
        return fragment.mBaseHandler;
    }

    // The dismissed state and the ui handler under the names the inner classes read them by.
    public static boolean isVisibleToUser(LiveVideoPlayerFragment fragment) {
        return fragment.isDismissed;
    }

    public static boolean getDismissState(LiveVideoPlayerFragment fragment) {
        return fragment.isDismissed;
    }

    public static boolean isStarted(LiveVideoPlayerFragment fragment) {
        return fragment.isDismissed;
    }

    public static Handler getPlayerHandler(LiveVideoPlayerFragment fragment) {
        return fragment.uiHandler;
    }

    public static void showLog(String msg) {
        KewlLiveLogger.log(TAG, msg);
    }

    public static void printLog(String msg) {
        KewlLiveLogger.log(TAG, msg);
    }

    public static void logEnter(String msg) {
        KewlLiveLogger.log(TAG, msg);
    }

    public void logPlayerEvent(String msg) {
        KewlLiveLogger.log(TAG, msg);
    }

    public void logVideoPrepared(String msg) {
        KewlLiveLogger.log(TAG, msg);
    }

    public void logPlayerError(String msg) {
        KewlLiveLogger.log(TAG, msg);
    }

    public static void callQueryContribute(LiveVideoPlayerFragment fragment) {
        fragment.queryContribute();
    }

    // The other names the inner classes call the fragment's members by.
    static Activity fetchActivity(LiveVideoPlayerFragment f) { return f.getActivity(); }
    static Activity fetchToastActivity(LiveVideoPlayerFragment f) { return f.getActivity(); }
    static Activity fetchResourceActivity(LiveVideoPlayerFragment f) { return f.getActivity(); }
    static Activity fetchContextActivity(LiveVideoPlayerFragment f) { return f.getActivity(); }
    static Activity fetchFragmentActivity(LiveVideoPlayerFragment f) { return f.getActivity(); }
    static Activity fetchLiveActivity(LiveVideoPlayerFragment f) { return f.getActivity(); }
    static Activity fetchOwnerActivity(LiveVideoPlayerFragment f) { return f.getActivity(); }
    static Activity getActivityOf(LiveVideoPlayerFragment f) { return f.getActivity(); }
    static Activity fetchPlayerActivity(LiveVideoPlayerFragment f) { return f.act; }
    static Activity fetchPlayerContext(LiveVideoPlayerFragment f) { return f.act; }
    static LiveVideoPlayerActivity getHostActivity(LiveVideoPlayerFragment f) { return f.hostActivity; }
    static LiveVideoPlayerActivity getLiveActivity(LiveVideoPlayerFragment f) { return f.hostActivity; }
    static FragmentManager fetchFragmentManager(LiveVideoPlayerFragment f) { return f.getChildFm(); }
    static Handler fetchBaseHandler(LiveVideoPlayerFragment f) { return f.mBaseHandler; }
    static Handler fetchMainHandler(LiveVideoPlayerFragment f) { return f.mBaseHandler; }
    static Handler fetchUiHandler(LiveVideoPlayerFragment f) { return f.mBaseHandler; }
    static Handler getBaseHandler(LiveVideoPlayerFragment f) { return f.mBaseHandler; }
    static Handler fetchHandler(LiveVideoPlayerFragment f) { return f.mBaseHandler; }
    static Handler fetchWorkHandler(LiveVideoPlayerFragment f) { return f.mBaseHandler; }
    static Handler getMessageHandler(LiveVideoPlayerFragment f) { return f.uiHandler; }
    static ChatFraSdk accessChatFra(LiveVideoPlayerFragment f) { return f.chatSdk; }
    static ViewGroup accessPlayerContainer(LiveVideoPlayerFragment f) { return f.mPlayerContainer; }
    static ViewGroup accessRootView(LiveVideoPlayerFragment f) { return f.rootView; }
    static ViewGroup accessLandPlayerContainer(LiveVideoPlayerFragment f) { return f.landPlayerContainer; }
    static ViewGroup getOverlayContainer(LiveVideoPlayerFragment f) { return f.scrollLayout; }
    static CircleRotateLoadingView getLoadingView(LiveVideoPlayerFragment f) { return f.loadingView; }
    static KewlPlayerVideoHolder accessPlayerHolder(LiveVideoPlayerFragment f) { return f.playerHolder; }
    static VideoDataInfo accessVideoInfo(LiveVideoPlayerFragment f) { return f.videoInfo; }
    static boolean accessIsGameLive(LiveVideoPlayerFragment f) { return f.isGameLive(); }
    static boolean checkGameLive(LiveVideoPlayerFragment f) { return f.isGameLive(); }
    static boolean checkShortVideo(LiveVideoPlayerFragment f) { return f.isShortVideo(); }
    static boolean accessIsLandScreen(LiveVideoPlayerFragment f) { return f.isLandScreen(); }
    static boolean checkAudioLive(LiveVideoPlayerFragment f) { return f.isAudioLive(); }
    static void accessOnVideoSizeDetected(LiveVideoPlayerFragment f, int w, int h) { f.onVideoSizeDetected(w, h); }
    static MultiBeamInit getPlaybackState(LiveVideoPlayerFragment f) { return f.mHelper; }
    static PaidLiveController getPayHelper(LiveVideoPlayerFragment f) { return f.callStateChecker; }
    static String getPrivateKey(LiveVideoPlayerFragment f) { return f.pendingTag; }
    static void setPrivateKey(LiveVideoPlayerFragment f, String key) { f.pendingTag = key; }
    static String fetchSourceTag(LiveVideoPlayerFragment f) { return f.currentUrl; }
    static void setSourceTag(LiveVideoPlayerFragment f, String tag) { f.levelText = tag; }
    static AccountInfo getAccountInfo(LiveVideoPlayerFragment f) { return f.accountInfo; }
    static void setAccountInfo(LiveVideoPlayerFragment f, AccountInfo info) { f.accountInfo = info; }
    static void setScreenWidth(LiveVideoPlayerFragment f, int guardType) { f.roomLevel = guardType; }
    static void setScreenHeight(LiveVideoPlayerFragment f, int fanLevel) { f.screenHeight = fanLevel; }
    // The data-track model takes the values the view-start report was built from.
    static String getVideoSource(LiveVideoPlayerFragment f) { return f.roomKey; }
    static byte getPlayType(LiveVideoPlayerFragment f) { return f.playType; }
    static byte getNeedPay(LiveVideoPlayerFragment f) { return f.lastMode; }
    static int getStreamQuality(LiveVideoPlayerFragment f) { return f.needPayGold; }
    static String getSourceFrom(LiveVideoPlayerFragment f) { return f.localUid; }
    static byte getNetworkType(LiveVideoPlayerFragment f) { return f.bLevel; }
    static byte getScene(LiveVideoPlayerFragment f) { return f.bVerify; }
    static String getCurrentFrom(LiveVideoPlayerFragment f) { return f.country; }
    static String getPlayingDesc(LiveVideoPlayerFragment f) { return f.area; }
    static short getOrientationFlag(LiveVideoPlayerFragment f) { return f.errorShortCode; }
    // Messages 1 and 102 of uiHandler: the two replies markInitialized waits for.
    static boolean isLoadingOf(LiveVideoPlayerFragment f) { return f.isLoading; }
    static void setLoading(LiveVideoPlayerFragment f, boolean b) { f.isLoading = b; }
    static boolean isPayingOf(LiveVideoPlayerFragment f) { return f.isLoading2; }
    static void setPaying(LiveVideoPlayerFragment f, boolean b) { f.isLoading2 = b; }
    static boolean isActiveOf(LiveVideoPlayerFragment f) { return f.isActive; }
    static boolean isChatShowingOf(LiveVideoPlayerFragment f) { return f.isFinished; }
    static boolean isPausedOf(LiveVideoPlayerFragment f) { return f.isPaused; }
    static void setPausedFlag(LiveVideoPlayerFragment f, boolean b) { f.isPaused = b; }
    static boolean isShowingEnd(LiveVideoPlayerFragment f) { return f.useVcallPlayer; }
    static void setReady(LiveVideoPlayerFragment f, boolean b) { f.isReady = b; }
    static void setVideoChanged(LiveVideoPlayerFragment f, boolean b) { f.isSwitching = b; }
    static void setNeedsRefresh(LiveVideoPlayerFragment f, boolean b) { f.needsStatsReset = b; }
    static void setIsPlayFinished(LiveVideoPlayerFragment f, boolean b) { f.isPlayFinished = b; }
    static void setCanShowTreasure(LiveVideoPlayerFragment f, boolean b) { f.canShowTreasure = b; }
    static void setSourceType(LiveVideoPlayerFragment f, int type) { f.sourceType = type; }
    static void setPlayerMode(LiveVideoPlayerFragment f, int mode) { f.playerMode = mode; }
    static void setLastPlayTime(LiveVideoPlayerFragment f, long time) { f.lastPlayTime = time; }
    static PostALGDataUtil getAlgDataUtil(LiveVideoPlayerFragment f) { return f.algDataUtil; }
    static void setAlgDataUtil(LiveVideoPlayerFragment f, PostALGDataUtil util) { f.algDataUtil = util; }
    static WatchVideoEndFragment getWatchEndFragment(LiveVideoPlayerFragment f) { return f.watchEndFragment; }
    static void setWatchEndFragment(LiveVideoPlayerFragment f, WatchVideoEndFragment fra) { f.watchEndFragment = fra; }
    static void setPrimaryController(LiveVideoPlayerFragment f, AlertDialogBase d) { f.primaryController = d; }
    static void setSecondaryController(LiveVideoPlayerFragment f, AlertDialogBase d) { f.buyConfirmDialog = d; }
    static void setCaptureBitmap(LiveVideoPlayerFragment f, Bitmap bitmap) { f.setCoverBitmap(bitmap); }
    static void setVideoInfo(LiveVideoPlayerFragment f, VideoDataInfo info) { f.setVideoInfo(info); }
    static void setChatVisible(LiveVideoPlayerFragment f, boolean b) { f.setChatVisible(b); }
    static void setChatHidden(LiveVideoPlayerFragment f, boolean sameVideo) { f.refreshChatVideoInfo(!sameVideo); }
    static void setLoadingState(LiveVideoPlayerFragment f, boolean b) { f.showLoading(b); }
    static boolean isSameVideo(LiveVideoPlayerFragment f, VideoDataInfo a, VideoDataInfo b) { return !f.isDifferentVideo(a, b); }
    static void startPlaybackOf(LiveVideoPlayerFragment f, VideoDataInfo info, String[] keys) { f.startPlayback(info, keys); }
    static void dispatchPaidResult(LiveVideoPlayerFragment f, Object result) { f.postEvent(result); }
    static void dispatchResult(LiveVideoPlayerFragment f, Object result) { f.handlePaidResult(result); }
    static void handleCallbackData(LiveVideoPlayerFragment f, Object result) { f.handleFetchPaidResult(result); }
    static void handleUrlChange(LiveVideoPlayerFragment f, String url) { f.restartPlayback(url); }
    static void handleM8(LiveVideoPlayerFragment f) { f.queryContribute(); }
    static void handleNa(LiveVideoPlayerFragment f) { f.quitVcall(); }
    static void applyStartPage(LiveVideoPlayerFragment f, byte action) { f.reportPaidLive(action); }
    static void applyStartSource(LiveVideoPlayerFragment f, byte action) { f.reportPaidLive(action); }
    static void applyPlaybackPath(LiveVideoPlayerFragment f, String url, boolean applyPlayed, boolean force) { f.startPlayer(url, applyPlayed, force); }
    static boolean canRetry(LiveVideoPlayerFragment f) { return f.isPlayTimeValid(); }
    static void refreshPlayer(LiveVideoPlayerFragment f) { f.retryVideo(); }
    static void updateLayoutState(LiveVideoPlayerFragment f, int what, int extra, int code, boolean dropped) { f.handlePlayerError(what, extra, code, dropped); }
    static void updateLayout(LiveVideoPlayerFragment f) { f.setupVideoContainer(); }
    static void refreshLayout(LiveVideoPlayerFragment f) { f.reportWatchAndJoin(); }
    static void refreshState(LiveVideoPlayerFragment f) { f.syncChatInfo(); }
    static void refreshMenu(LiveVideoPlayerFragment f) { f.initIMStateMachine(); }
    static void refreshUi(LiveVideoPlayerFragment f) { f.onRefreshUi(); }
    static void resetState(LiveVideoPlayerFragment f) { f.trackWatchLive(); }
    static void refreshOnResume(LiveVideoPlayerFragment f) { f.checkVcallPlayEnable(); }
    static void resetView(LiveVideoPlayerFragment f) { f.dismissOverlay(); }
    static void onFinishFlow(LiveVideoPlayerFragment f) { f.refreshChatVideoInfo(true); }
    static void runPostStop(LiveVideoPlayerFragment f) { f.requestNormalMode(); }


    /**
     * This is static and shared by all launches, so the last startVideoFromIntent* call decides
     * its value.
     */
    public static Intent pendingIntent;

    public AlertDialogBase extraAlertDialog;

    public LiveVideoPlayerActivity hostActivity;

    public boolean isGuideShown;

    public ViewGroup landPlayerContainer;

    public boolean hasFirstFrame = false;

    public String statusText = "0";

    public boolean isPrepared = false;

    public boolean isReleased = false;


    public static void startVideoPlayerActivity(Context context, VideoDataInfo videoInfo,
                                                VideoListDownloadWrapper videoListDownloadWrapper,
                                                Bitmap bitmap, int requestCode, String extra1,
                                                int extra2) {
        if (videoInfo == null) {
            return;
        }
        String tag = AudienceVcallPlayer.logTag;
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        // The start is recorded only after the permission check passes.
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START,
                videoInfo.getVid(), null);
        Intent intent = new Intent(context, LiveVideoPlayerActivity.class);
        // Launches from startVideoPlayerActivity always mark the video as not possibly online.
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_stem_from", requestCode);
        // This runs before startActivity, so the player starts preparing early. Extras added below
        // still land on the same intent object before it is sent.
        launchPlayback(context, videoInfo, intent, true);

        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download",
                    videoListDownloadWrapper.marshall());
        }

        if (bitmap != null) {
            // The bitmap goes into GlobalParamsUtil, and the intent carries only what push
            // returns, not the bitmap.
            intent.putExtra("extra_video_capture",
                    GlobalParamsUtil.getInstance().push(bitmap));
        }
        intent.putExtra("extra_start_country", extra1);
        // CLEAR_TOP brings an existing LiveVideoPlayerActivity in the task forward and finishes
        // the activities above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_stem_sex", extra2);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an application or service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startVideoFromCard(Context context, VideoDataInfo videoInfo,
                                          VideoListDownloadWrapper videoListDownloadWrapper,
                                          Bitmap bitmap, int requestCode, int cardIndex,
                                          byte extra1, byte extra2) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent = buildWatchIntent(context, new Intent(), videoInfo, bitmap, requestCode);
        // buildWatchIntent may return null; in that case nothing is launched.
        if (intent != null) {
            intent.setClass(context, LiveVideoPlayerActivity.class);
            intent.putExtra("card_video_index", cardIndex);
            intent.putExtra("lm_view_start_page", extra1);
            intent.putExtra("lm_view_start_source", extra2);
            if (videoListDownloadWrapper != null) {
                intent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }
            context.startActivity(intent);
        }
    }

    public static void startVideoWithKeyword(Context context, VideoDataInfo videoInfo,
                                             VideoListDownloadWrapper videoListDownloadWrapper,
                                             Bitmap bitmap, int requestCode, String str2) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent2 = buildWatchIntent(context, new Intent(), videoInfo, null, requestCode);
        if (intent2 != null) {
            intent2.setClass(context, LiveVideoPlayerActivity.class);
            intent2.putExtra("extra_key_word", str2);
            if (videoListDownloadWrapper != null) {
                intent2.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            if (bitmap != null) {
                intent2.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            context.startActivity(intent2);
        }
    }

    public static void startVideoWithKeywordAndSource(Context context, VideoDataInfo videoInfo,
                                                      VideoListDownloadWrapper videoListDownloadWrapper,
                                                      Bitmap bitmap, int requestCode, String str2,
                                                      byte extra1, byte extra2) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent2 = buildWatchIntent(context, new Intent(), videoInfo, null, requestCode);
        if (intent2 != null) {
            intent2.setClass(context, LiveVideoPlayerActivity.class);
            intent2.putExtra("extra_key_word", str2);
            intent2.putExtra("lm_view_start_page", extra1);
            intent2.putExtra("lm_view_start_source", extra2);
            if (videoListDownloadWrapper != null) {
                intent2.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            if (bitmap != null) {
                intent2.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            context.startActivity(intent2);
        }
    }

    public static void notifyCallback(VideoUtil.CommandDelegate.Callback callback, boolean success, Object result) {
        // A null callback is ignored.
        if (callback != null) {
            callback.onResult(success, result);
        }
    }

    public static void startVideoWithTopic(Context context, VideoDataInfo videoInfo,
                                           VideoListDownloadWrapper videoListDownloadWrapper,
                                           Bitmap bitmap, int requestCode, int extra) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent2 = buildWatchIntent(context, new Intent(), videoInfo, bitmap, requestCode);
        if (intent2 != null) {
            intent2.setClass(context, LiveVideoPlayerActivity.class);
            intent2.putExtra("extra_topic_id", extra);

            if (videoListDownloadWrapper != null) {
                intent2.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            context.startActivity(intent2);
        }
    }

    public static void startVideoWithTopicAndSource(Context context, VideoDataInfo videoInfo,
                                                    VideoListDownloadWrapper videoListDownloadWrapper,
                                                    Bitmap bitmap, int requestCode, int extra,
                                                    byte extra2, byte extra3) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent2 = buildWatchIntent(context, new Intent(), videoInfo, bitmap, requestCode);
        if (intent2 != null) {
            intent2.setClass(context, LiveVideoPlayerActivity.class);
            intent2.putExtra("extra_topic_id", extra);
            intent2.putExtra("lm_view_start_page", extra2);
            intent2.putExtra("lm_view_start_source", extra3);
            if (videoListDownloadWrapper != null) {
                intent2.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            context.startActivity(intent2);
        }
    }

    public static void launchPlayback(Context context, VideoDataInfo videoInfo, Intent intent, boolean autoStart) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlay:   " + isRelVcallPlay(videoInfo) + "    " + Log.getStackTraceString(new Throwable()));
        // Private-mode videos get no pre-started player at all. A null videoInfo falls through to
        // startPlayHolder, because isRelVcallPlay(null) is false.
        if (videoInfo == null || !videoInfo.isPrivateMode()) {
            if (isRelVcallPlay(videoInfo)) {
                // AudienceVcallPlayer.sdkReady is static, so a second vcall player is not started
                // while one is active. autoStart false also skips it.
                if (autoStart && !AudienceVcallPlayer.sdkReady) {
                    startVcallPlayback(videoInfo, intent);
                }
            } else {
                startPlayHolder(context, videoInfo, intent);
            }
        }
    }

    // Prepares a player ahead of the activity and passes its key through the intent.
    public static void startPlayHolder(Context context, VideoDataInfo videoInfo, Intent intent) {
        KewlPlayerVideoHolder playerVideoHolder = null;
        // Every registered holder is released first, even when no new one is built below, so at
        // most one prepared player exists at a time.
        KewlPlayerVideoHolder.releaseAllHolders();
        // A holder is built only for a video with a non-empty source, getIsPvt() == 0 and no vcall
        // route. For a null or private video this method only releases holders and adds no extra.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoSource()) && videoInfo.getIsPvt() == 0 && !isRelVcallPlay(videoInfo)) {
            playerVideoHolder = new KewlPlayerVideoHolder(context, defaultHolderFactory, videoInfo.isRecording());
            // Play-mode flag four switches the holder to SRT, keyed by the current user id.
            if (videoInfo != null && videoInfo.isPlayModeFlagFour()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "startPlayHolder use srt");
                playerVideoHolder.setSrtConfig(true, UserSession.getInstance().getUserId());
            }
            String videoSource = videoInfo.getVideoSource();
            // "calvatra:" sources already carry a query string, so the user id is appended with "&"
            // rather than "?".
            if (videoInfo.getVideoSource().startsWith("calvatra:")) {
                videoSource = videoInfo.getVideoSource() + "&uid=" + UserSession.getInstance().getUserId();
            }
            playerVideoHolder.setVideoPath(videoSource);
            KewlLiveLogger.log("startPlayHolder :  uri:  " + videoSource);
        }
        String str = "";
        if (playerVideoHolder != null) {
            str = playerVideoHolder.registerHolder();
            // The extra name ends in the video id, so the holder key only matches a lookup made
            // with the same vid.
            intent.putExtra("extra_player_video_holder_" + videoInfo.getVid(), str);
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlayHolder:      playerHolder:  " + playerVideoHolder + "   key:  " + str);
    }

    public static void startVideoFromIntent(Context context, Intent intent, Intent intent2,
                                            VideoDataInfo videoInfo,
                                            VideoListDownloadWrapper videoListDownloadWrapper,
                                            Bitmap bitmap, int requestCode, String extra1,
                                            String extra2) {
        // The static is overwritten before any check. A call that returns early still replaces the
        // previous caller's intent, and a null intent2 clears it.
        pendingIntent = intent2;
        if (context == null
                || videoInfo == null
                || intent == null
                || !checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        // These updates run before buildWatchIntent, so the intent is built from the updated
        // object.
        videoInfo.proxy.access_status(1, 2);
        videoInfo.reload();
        videoInfo.setRecording(true);

        Intent buildWatchIntent = buildWatchIntent(context, intent, videoInfo, null, requestCode);
        if (buildWatchIntent != null) {
            buildWatchIntent.setClass(context, LiveVideoPlayerActivity.class);
            intent.putExtra("extra_video_from", extra1);
            buildWatchIntent.putExtra("extra_key_word", extra2);

            // This is set only when a previous intent was passed. The wrappers that pass null
            // never set it.
            if (pendingIntent != null) {
                buildWatchIntent.putExtra("extra_has_previous", true);
            }

            if (videoListDownloadWrapper != null) {
                buildWatchIntent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            if (bitmap != null) {
                buildWatchIntent.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            // The result is requested only when the SDK gives a positive code and the context is a
            // BaseActivity. Otherwise the activity is started with no result.
            int cmVideoPlayerRequestCode = LinkliveSDK.getInstance().getCalvaTraInterface().getCmVideoPlayerRequestCode(context);
            if (cmVideoPlayerRequestCode > 0 && (context instanceof BaseActivity)) {
                ((BaseActivity) context).startActivityForResult(buildWatchIntent, cmVideoPlayerRequestCode);
            } else {
                context.startActivity(buildWatchIntent);
            }
        }
    }

    public static void startVideoFromIntentWithSource(Context context, Intent intent, Intent intent2,
                                                      VideoDataInfo videoInfo,
                                                      VideoListDownloadWrapper videoListDownloadWrapper,
                                                      Bitmap bitmap, int requestCode, String str2,
                                                      String str3, byte extra1, byte extra2,
                                                      int i2) {
        pendingIntent = intent2;

        if (context == null
                || videoInfo == null
                || intent == null) {
            return;
        }
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        videoInfo.proxy.access_status(1, 2);
        videoInfo.reload();
        videoInfo.setRecording(true);

        Intent buildWatchIntent = buildWatchIntent(context, intent, videoInfo, null, requestCode);
        if (buildWatchIntent != null) {
            buildWatchIntent.setClass(context, LiveVideoPlayerActivity.class);
            intent.putExtra("extra_video_from", str2);
            buildWatchIntent.putExtra("extra_key_word", str3);
            buildWatchIntent.putExtra("lm_view_start_page", extra1);
            buildWatchIntent.putExtra("lm_view_start_source", extra2);

            if (pendingIntent != null) {
                buildWatchIntent.putExtra("extra_has_previous", true);
            }

            if (videoListDownloadWrapper != null) {
                buildWatchIntent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            if (bitmap != null) {
                buildWatchIntent.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            int cmVideoPlayerRequestCode = LinkliveSDK.getInstance().getCalvaTraInterface().getCmVideoPlayerRequestCode(context);
            if (cmVideoPlayerRequestCode > 0 && (context instanceof BaseActivity)) {
                ((BaseActivity) context).startActivityForResult(buildWatchIntent, cmVideoPlayerRequestCode);
            } else {
                context.startActivity(buildWatchIntent);
            }

        }
    }

    public static void startVideoFromIntentSimple(Context context, Intent intent, VideoDataInfo videoInfo,
                                                  VideoListDownloadWrapper videoListDownloadWrapper,
                                                  Bitmap bitmap, int requestCode, String extra) {
        // An empty keyword is passed, and startVideoFromIntent receives a null previous intent,
        // which clears pendingIntent.
        startVideoFromIntentWithTitle(context, intent, videoInfo, videoListDownloadWrapper, bitmap,
                requestCode, extra, "");
    }

    public static void startVideoFromIntentWithPage(Context context, Intent intent, VideoDataInfo videoInfo,
                                                    VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int requestCode,
                                                    String str2, byte extra1, byte extra2, int i) {
        // A null previous intent clears pendingIntent and leaves extra_has_previous unset. The
        // keyword is empty.
        startVideoFromIntentWithSource(context,
                intent,
                null,
                videoInfo,
                videoListDownloadWrapper,
                bitmap,
                requestCode,
                str2,
                "",
                extra1,
                extra2,
                i);
    }

    public static void startVideoFromIntentWithTitle(Context context, Intent intent, VideoDataInfo videoInfo,
                                                     VideoListDownloadWrapper videoListDownloadWrapper,
                                                     Bitmap bitmap, int requestCode, String extra1, String extra2) {
        startVideoFromIntent(context, intent, null, videoInfo, videoListDownloadWrapper, bitmap,
                requestCode, extra1, extra2);
    }

    public static boolean isRelVcallPlay(VideoDataInfo videoInfo) {
        if (videoInfo == null
                || (videoInfo.getTcLine() != 4
                && videoInfo.getTcLine() != 3)
                || !videoInfo.isStatusZero()) {
            KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  " + false);
            return false;
        }
        // Type ten returns true before the type-two, play-mode and room-id checks run.
        if (videoInfo.isVideoTypeTen()) {
            return true;
        }
        if (videoInfo.isVideoTypeTwo()
                || videoInfo.getPlayMode() == -1
                || StringUtils.isEmpty(videoInfo.getTcRoomId())
                || CommonsSDK.isNoxLauncher()) {
            KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  " + false);
            return false;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay1:  " + videoInfo.isPlayModeFlagOne());
        return videoInfo.isPlayModeFlagOne();
    }

    public static void startVcallPlayback(VideoDataInfo videoInfo, Intent intent) {
        AudienceVcallPlayer audienceVcallPlayer = new AudienceVcallPlayer(videoInfo.getUserId());
        // The checks run in order, so a video matching several types gets the first one. For
        // example, type four and type ten together give 3. Any other type gives 0.
        int tcStreamType = videoInfo.isTypeFour() ? 3 : videoInfo.isVideoTypeEight() ? 8 : videoInfo.isVideoTypeTen() ? 10:0;
        CommonIMLive tcLine;
        if (videoInfo.getTcLine() == 3) {
            tcLine = FlavorUtils.createCMBeanLive(AppState.getApplication().getApplicationContext(), UserSession.getInstance().getUserId(), videoInfo.getTcRoomId()
                    , tcStreamType, false, 2, videoInfo.hasPlayModeBit17(), false, videoInfo.getIsPvt());
        } else {
            tcLine = FlavorUtils.createZegoLive(AppState.getApplication().getApplicationContext(), UserSession.getInstance().getUserId(), videoInfo.getTcRoomId()
                    , tcStreamType, false, 2, videoInfo.hasPlayModeBit17(), videoInfo.getIsPvt());
        }
        // The stream is started only if an IM live object was created. initAndStartSdk below is
        // called either way.
        if (tcLine != null) {
            // The IM live object is put in viewer mode before the host's stream is pulled.
            tcLine.setViewerMode(true);
            tcLine.startPlayOneStream(videoInfo.getStreamId(), videoInfo.getUserId());
        }
        audienceVcallPlayer.initAndStartSdk(tcLine, videoInfo.getTcRoomId(), videoInfo.getUserId(), videoInfo.getStreamId(), videoInfo.hasPlayModeBit16(), videoInfo.hasPlayModeBit17());
        // The register key and the intent extra at the next step use the same string, so the
        // extra's value is its own name.
        audienceVcallPlayer.register("extra_vcallplayer_video_holder_" + videoInfo.getVid());

        intent.putExtra("extra_vcallplayer_video_holder_" + videoInfo.getVid(), "extra_vcallplayer_video_holder_" + videoInfo.getVid());
        KewlLiveLogger.log("CMVideoPlayerFragment", " startVcallPlay:      mAudienceVcallPlayer:  " + audienceVcallPlayer);
    }
    public static final String EXTRA_VIDEO_INFO = "extra_video_info";

    public static final String EXTRA_VIDEO_CAPTURE = "extra_video_capture";

    public static final String EXTRA_REPLAY_VIDEO_ID = "extra_replay_video_id";

    public static final String EXTRA_STEM_FROM = "extra_stem_from";

    public static final String EXTRA_FROM_DYNAMIC_LIKE_STATUS = "extra_dynamic_comment_like";

    public static final String EXTRA_VIDEO_FROM = "extra_video_from";

    public static final String EXTRA_MAYBE_ONLINE = "extra_maybe_online";

    public int currentPosition;
    public int reconnectCount;
    public long algPostTime;
    public boolean isReconnecting;
    public int measuredWidth;
    public int measuredHeight;
    public int needPayGold;
    public String localUid;
    public byte beamState;
    public byte closeReason;
    public String country;
    public short roomStatus;
    public byte watchMode;
    public boolean pendingResume;
    public LiveRefreshPresenter adHelper;
    public ShortLoadingView loadingView2;
    public BaseFra overlayFragment;
    public boolean isLoading2 = false;
    public long lastPlayTime2 = 0L;
    public boolean isPaying = false;
    public boolean isPlayFinished = false;
    public Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            AppState.getActions().trackByDifferentChannel(1, "Audience", null, null);
        }
    };
    public int retryTimes = 0;

    // Holds the fragment weakly so a registered listener does not keep it alive
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LiveVideoPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Off-hook hides the player (alpha false) and idle restores it. Ringing changes
            // nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (fragment != null) {
                        fragment.setPlayerAlpha(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (fragment != null) {
                        fragment.setPlayerAlpha(true);
                    }
                    break;
                default:
                    break;
            }
            // The base listener is notified after the fragment has been updated.
            super.onCallStateChanged(state, incomingNumber);
        }

        public CallStateListener(LiveVideoPlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * All values are captured at construction, so later changes to the fragment do not alter the
     * report when this runs.
     */
    public static class LeaveWatchReportTask implements Runnable {
        public String videoId;
        public String videoFrom;
        public long watchTime;
        public boolean isLive;
        public boolean isPaid;
        public boolean isPrivate;
        public String tag;
        public int enterCount;
        public int stayCount;
        public String country;
        public String area;
        public int videoType;
        public int subType;

        /**
         * Parameter order differs from field order: videoType and subType follow videoFrom and
         * come before watchTime.
         */
        public LeaveWatchReportTask(String videoId, String videoFrom, int videoType, int subType, long watchTime,
                boolean isLive, boolean isPaid, boolean isPrivate, String tag, int enterCount, int stayCount,
                String country, String area) {
            this.videoId = videoId;
            this.videoFrom = videoFrom;
            this.watchTime = watchTime;
            this.isLive = isLive;
            this.isPaid = isPaid;
            this.isPrivate = isPrivate;
            this.tag = tag;
            this.enterCount = enterCount;
            this.stayCount = stayCount;
            this.country = country;
            this.area = area;
            this.videoType = videoType;
            this.subType = subType;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(videoId, videoFrom, videoType, subType, watchTime, isLive, isPaid,
                    isPrivate, tag, enterCount, stayCount, country, area);
        }
    }

    public static Intent buildWatchVideoIntent(Context context, Intent intent, VideoDataInfo videoInfo, VideoListDownloadWrapper cookie, Bitmap capture, int stemFrom, String videoFrom) {
        // Returns null when context, videoInfo or intent is null.
        if (null == context || null == videoInfo || null == intent) {
            return null;
        }

        videoInfo.proxy.access_status(1, 2);
        videoInfo.reload();
        videoInfo.setRecording(true);

        // capture is passed as null so the bitmap is pushed only once, below.
        buildWatchIntent(context, intent, videoInfo, null, stemFrom);

        intent.putExtra(EXTRA_VIDEO_FROM, videoFrom);
        intent.putExtra(EXTRA_FROM_DYNAMIC_LIKE_STATUS, 0);

        if (null != cookie) {
            intent.putExtra("extra_player_video_download", cookie.marshall());
        }
        if (capture != null) {
            // The bitmap is stored in GlobalParamsUtil, and only the returned token travels in the
            // intent.
            String token = GlobalParamsUtil.getInstance().push(capture);
            intent.putExtra(EXTRA_VIDEO_CAPTURE, token);
        }

        return intent;
    }

    /**
     * Same as putWatchExtrasWithFrom with an empty video-from string.
     */
    public static Intent putWatchExtras(Intent intent, String rid, int extra, boolean b) {
        putWatchExtrasWithFrom(intent, rid, extra, b, "");
        return intent;
    }

    public static Intent putWatchExtrasWithFrom(Intent intent, String rid, int extra, boolean b, String from) {
        // A null intent is returned unchanged and no monitor event fires.
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_MAYBE_ONLINE, b);
            intent.putExtra(LiveVideoPlayerFragment.EXTRA_REPLAY_VIDEO_ID, rid);
            intent.putExtra(LiveVideoPlayerFragment.EXTRA_STEM_FROM, extra);
            intent.putExtra(LiveVideoPlayerFragment.EXTRA_VIDEO_FROM, from);
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, rid, null);
        }

        return intent;
    }

    public static Intent buildWatchIntent(Context context, Intent intent, VideoDataInfo videoInfo, Bitmap capture, int stemFrom) {
        // Returns null only for a null videoInfo; context and intent must not be null.
        if (videoInfo == null) return null;

        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVid(), null);
        intent.putExtra(EXTRA_MAYBE_ONLINE, false);
        intent.putExtra(EXTRA_VIDEO_INFO, videoInfo);
        intent.putExtra(EXTRA_STEM_FROM, stemFrom);
        launchPlayback(context, videoInfo, intent, true);
        if (capture != null) {
            String token = GlobalParamsUtil.getInstance().push(capture);
            intent.putExtra(EXTRA_VIDEO_CAPTURE, token);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Player state maps to video type: 1 and 6 give 1, 4 gives 4, 8 and 9 give 8. Other states
     * leave the type as it is.
     */
    public void updateVideoType(int state) {
        switch (state) {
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
            default:
                break;
        }
    }

    public final void handlePaidResult(Object object) {
        String message = "handlePaidResult, result: " + object;
        // object must be a PasswordResult; any other type throws ClassCastException.
        PasswordRequest.PasswordResult result = (PasswordRequest.PasswordResult) object;
        // With too little gold, the buy-gold flow opens only if chatSdk is set, and nothing else
        // changes.
        if (result.isGoldNotEnough) {
            if (chatSdk != null) {
                reportWatchEvent((byte) 3);
                chatSdk.onPayShortVideoBuyGold();
            }
            return;
        }
        String privateKey = result.password;
        // An empty key returns before the overlay and chat layout are touched.
        if (TextUtils.isEmpty(privateKey)) {
            KewlLiveLogger.log("PaidLiveBroadcast", "handlePaidResult, private key is empty");
            return;
        }
        dismissOverlay();
        chatLayout.setVisibility(View.GONE);
        pendingTag = privateKey;
        // Both source sets are decrypted with the same key before the play URL is derived from
        // getVideoSource.
        videoInfo.decryptVideoSources(privateKey);
        videoInfo.decryptSmallSources(privateKey);
        String decrypted = PayloadDecoder.decrypt(videoInfo.getVideoSource(), privateKey);
        // If decryption yields nothing, the room falls back to normal mode instead of restarting
        // playback.
        if (!TextUtils.isEmpty(decrypted)) {
            canShowTreasure = true;
            LogUtils.d("Treasurebox", "【handlePaidResult】set canShowTreasureboxDialog = " + canShowTreasure);
            restartPlayback(decrypted);
            if (scrollLayout != null) {
                scrollLayout.doViewFlipper(false);
            }
            setLiveState(true);
            reportWatchEvent((byte) 1);
            queryContribute();
        } else {
            requestNormalMode();
        }
    }

    public final void trackWatchLive() {
        // This runs only for status-zero videos, and only while the activity is neither finishing
        // nor destroyed.
        if (videoInfo.isStatusZero()) {
            LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The sub type is 1, or 2 for type-four videos, and 3 whenever a programme id
                // exists.
                int type = videoInfo.isTypeFour() ? 2 : 1;
                int subType = videoInfo.hasProgrammeId() ? 3 : type;
                LiveStatReporter.reportLiveStatus(videoInfo.getVid(), 2, ConfigPrefs.getInstance().getFilterType(), anchorId, getPageIndex(), currentIndex, liveCount, levelText, 2, videoInfo.getVType(), subType, 2, 200, videoInfo.isBirthdayLive(), Beam9DimensUtils.NineBeamMode.NINE_MODE, false);
                AppState.getActions().trackByDifferentChannel(8, "Audience", null, null);
                // 10 * 60 * 1000 is 600000 ms, ten minutes. reportRunnable then sends the
                // channel-1 Audience event.
                mBaseHandler.postDelayed(reportRunnable, 10 * 60 * 1000L);
                UaHelper.getInstance(AppState.getApplication()).trackEventWatchLiveNum();
            }
        }
    }

    public final void startPlayback(VideoDataInfo videoInfo, String[] refreshKey) {
        if (adHelper != null) {
            // refreshKey must hold at least one element whenever adHelper is set.
            adHelper.refreshRange(refreshKey[0], videoInfo.getVid());
            if (act != null && act instanceof LiveVideoPlayerActivity) {
                ((LiveVideoPlayerActivity) act).loadMoreVideos();
            }
        }
        // This runs whether or not adHelper exists.
        onVideoInfoChanged(videoInfo);
    }

    public void onPositionChanged(int position) {
        currentPosition = position;
    }

    public final void commitChatFragment() {
        if (act == null) {
            return;
        }
        // The chat fragment is attached only while not dismissed and while chat is enabled.
        if (!isDismissed && !isChatDisabled()) {
            KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace start");
            // commitAllowingStateLoss permits the commit after state is saved, at the cost of
            // losing it if the activity is restored.
            getChildFm().beginTransaction().replace(R.id.input_view_container_layout, chatSdk).commitAllowingStateLoss();
            KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace end");
            // Message 102 is queued only after the replace has been committed.
            Message message = uiHandler.obtainMessage();
            message.what = 102;
            uiHandler.sendMessage(message);
        }
    }

    public final void dismissAlertDialog() {
        Dialog dialog = alertDialog;
        if (dialog != null) {
            // The field is cleared after cancel, so a repeated call does nothing.
            dialog.cancel();
            alertDialog = null;
        }
    }

    public void reportImStatusAsync() {
        VideoDataInfo info = videoInfo;
        if (info != null && info.isStatusZero() && !TextUtils.isEmpty(videoInfo.getVid())) {
            HandlerPool.postIo(new Runnable() {
                @Override
                public void run() {
                    LiveVideoPlayerFragment.this.reportImStatus();
                }
            });
        }
    }

    public void onVideoInfoChanged(VideoDataInfo newInfo) {
        // Nothing changes while a video call is active or the activity is gone.
        if (!isVCalling() && isActivityAlive()) {
            // A landscape request is reset to portrait before switching.
            if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            resetPlayer();
            accountInfo = null;
            isLoading = false;
            anchorDialogManager = null;
            // The programme id is read from the outgoing info before videoInfo is replaced, then
            // copied onto the incoming info.
            int programmeId = videoInfo.getProgrammeId();
            if (programmeId > 0) {
                newInfo.proxy.access_programme_id(programmeId, 2);
                newInfo.reload();
            }
            videoInfo = newInfo;
            // Playback starts on a later pass of the handler, so activity liveness is checked
            // again inside.
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!LiveVideoPlayerFragment.this.isActivityAlive()) {
                        return;
                    }
                    LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) LiveVideoPlayerFragment.this.getActivity();
                    if (activity != null) {
                        activity.setCurrentVideoId(LiveVideoPlayerFragment.this.videoInfo.getVid());
                    }
                    LiveVideoPlayerFragment.setVideoChanged(LiveVideoPlayerFragment.this, true);
                    LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                    fragment.playVideo();
                }
            });
        }
    }

    public boolean onRetryPlay(boolean force) {
        // Without a network, the error is reported and false is returned without touching the
        // player.
        if (!NetworkMonitor.networkConnected()) {
            reportPlayerError(-1, -1, -1, false);
            switchToEndState(new QualityConfig(false, 1, 3), 12);
            return false;
        }
        String url = null;
        // Mode 0 plays the replay URL and mode 1 the live source. Any other mode leaves url null,
        // and the retry returns false.
        if (playMode == 0) {
            url = videoInfo.getReplayUrl();
        } else if (1 == playMode) {
            url = videoInfo.getVideoSource();
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // The reconnect counter restarts from zero for each retry started here.
        reconnectCount = 0;
        isReconnecting = true;
        playerMode = 0;
        startPlayer(url, true, true);
        return true;
    }

    // Returns true when the viewer may not watch and the no-permission dialog was shown
    public final boolean checkNoPermission() {
        if (!checkPlayPermission(videoInfo, getActivity(), false)) {
            NoPermissionDialog.create(act, new NoPermissionDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    LiveVideoPlayerFragment.this.exitPlayer();
                }
            }, 1711276032).show();
            return true;
        }
        return false;
    }

    public void closeOverlayFragment() {
        BaseFra fragment = overlayFragment;
        if (fragment != null) {
            fragment.finish();
            getChildFm().beginTransaction().remove(overlayFragment).commitAllowingStateLoss();
            overlayFragment = null;
            setLiveState(true);
        }
        // Chat is shown again even when no overlay was open.
        setChatVisible(true);
    }

    public final void reportImStatus() {
        VideoDataInfo info = videoInfo;
        // This guard repeats the caller's because, when run from reportImStatusAsync, it executes
        // later on a background thread and videoInfo may have changed by then.
        if (info != null && info.isStatusZero() && !TextUtils.isEmpty(videoInfo.getVid())) {
            String liveId = videoInfo.getVid();
            boolean useCmIm = IMStateMachine.isUsingCmIm();
            boolean rongConnected = RongIMClient.getInstance().getCurrentConnectionStatus()
                    == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
            IMStats.IMType rongType = IMStats.IMType.Rongyun;
            IMStats.getInstance().setConnected(rongType, liveId, rongConnected);
            IMStats.IMType cmType = IMStats.IMType.CMIM;
            IMStats.getInstance().setConnected(cmType, liveId, IMManager.getClient().isAuthorized());
            long statsStart = IMStats.getInstance().getEnterTime();
            long connectDelay = 0L;
            long joinDuration;
            if (statsStart > 0L) {
                long cmTime = IMStats.getInstance().getConnectTime(cmType, liveId);
                long rongTime = IMStats.getInstance().getConnectTime(rongType, liveId);
                // earliest positive connect time of both channels
                long min = Math.min(cmTime, rongTime);
                long max = Math.max(cmTime, rongTime);
                // When one channel never connected, its time is zero or less and the other
                // channel's time is used instead. For example, CM 0 and Rong 1500 gives 1500.
                if (min <= 0L) {
                    min = max;
                }
                // The join duration comes from whichever channel supplied min, and CM wins a tie.
                // A negative duration is reported as 0.
                joinDuration = IMStats.getInstance().getJoinDuration(min == cmTime ? cmType : rongType, liveId);
                if (joinDuration < 0L) {
                    joinDuration = 0L;
                }
                // The delay counts only when the connect came after the enter time. With enter
                // 1000 and connect 1500 it is 500; otherwise it stays 0.
                if (min > statsStart) {
                    connectDelay = min - statsStart;
                }
            } else {
                // Without an enter time, both lengths are reported as 0.
                joinDuration = 0L;
            }
            // Success is judged on the channel in use and is encoded 1 for success and 2 for
            // failure. The conn and join flags below use the reverse, with 2 meaning true.
            int connectStatus = (useCmIm ? IMStats.getInstance().isConnectSuccess(cmType, liveId)
                    : IMStats.getInstance().isConnectSuccess(rongType, liveId)) ? 1 : 2;
            EventBuilder statusEvent = BatchEvent.createBatch("kewl_im_status");
            statusEvent.putString("liveid2", liveId);
            // imtype here and rc below both use 1 for CM and 2 for Rong.
            statusEvent.putInt("imtype", useCmIm ? 1 : 2);
            statusEvent.putInt("conn", IMStats.getInstance().isConnected(cmType, liveId) ? 2 : 1);
            statusEvent.putInt("join2", IMStats.getInstance().isJoined(cmType, liveId) ? 2 : 1);
            statusEvent.putInt("rcconn", IMStats.getInstance().isConnected(rongType, liveId) ? 2 : 1);
            statusEvent.putInt("rcjoin", IMStats.getInstance().isJoined(rongType, liveId) ? 2 : 1);
            statusEvent.putLong("length", connectDelay);
            statusEvent.putLong("length_join", joinDuration);
            statusEvent.putInt("connect_status", connectStatus);
            statusEvent.send();
            if (useCmIm) {
                EventBuilder sendEvent = BatchEvent.createBatch("kewl_im_send");
                sendEvent.putString("liveid2", liveId);
                sendEvent.putInt("rc", 1);
                sendEvent.putInt("total", IMStats.getInstance().getSendCount(cmType, liveId));
                sendEvent.putInt("succ", IMStats.getInstance().getSendResultCount(cmType, liveId, true));
                sendEvent.putInt("fail", IMStats.getInstance().getSendResultCount(cmType, liveId, false));
                sendEvent.send();
            } else {
                EventBuilder sendEvent = BatchEvent.createBatch("kewl_im_send");
                sendEvent.putString("liveid2", liveId);
                sendEvent.putInt("rc", 2);
                sendEvent.putInt("total", IMStats.getInstance().getSendCount(rongType, liveId));
                sendEvent.putInt("succ", IMStats.getInstance().getSendResultCount(rongType, liveId, true));
                sendEvent.putInt("fail", IMStats.getInstance().getSendResultCount(rongType, liveId, false));
                sendEvent.send();
            }
        }
    }
    public VideoDataInfo mVideoInfo;
    public long enterTime2;
    public PaidDescRequest.PaidDescResult goldInfoHolder;
    /**
     * One-shot guard: leave stats are reported at most once per instance.
     */
    public boolean leaveReported2 = false;
//算法数据上报

    public boolean isVcallPlayerEnabled = false;
    public QualityConfig qualityConfig;
    public short roomFlag;
    public short playFlag;
    @Override
    public void onForYouShow() {
        // Forwarded only when a listener has been set; otherwise the event is dropped.
        if (chatListener != null) {
            chatListener.onForYouShow();
        }
    }

    public void removeFragment() {
        // Skips fragment transactions once this fragment or its activity is finishing or
        // destroyed.
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(true);
        if (parentFragment != null) {
            FragmentTransaction bt1 = getChildFm().beginTransaction();
            bt1.remove(parentFragment);
            // Allows state loss because this can run after the activity has saved its state.
            bt1.commitAllowingStateLoss();
            parentFragment = null;
            // fragmentContainer is assumed non-null whenever parentFragment is set.
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    /***
     * 关闭视频 上报观看视频数据
     * @param onClose true: 随机延迟后上报
     */
    public final void reportLeaveStats(boolean onClose) {

        if (leaveReported2) {//退出的时候, 只需要上报一次
            return;
        }
        if (videoInfo == null || videoInfo.isRecording()) {
            return;
        }

        // Set only after the null and recording checks, so an early call made before videoInfo
        // exists does not use up the single report.
        leaveReported2 = true;

        String serverAddr = "";
        long totalWatchTime = -1;
        PlaybackStats stats = null;
        if (playerHolder != null && !isMatchmakerMode) {
            stats = playerHolder.getStats();
        }

        // Matchmaker mode reads stats from vcallPlayer and every other mode reads them from
        // playerHolder; the two conditions never both hold.
        if (vcallPlayer != null && isMatchmakerMode) {
            stats = vcallPlayer.getStatsReporter();
        }
        boolean isFirstFrameShown = false;
        if (null != stats) {
            // 初始化时间
            long initTime = stats.getStartTime();
            // 播放主动停止的时间
            long stopTime = stats.getStopTime();
            // 最后一次播放结束的时间
            long bufferEndTime = stats.getLastBufferingEndTime();
            if (initTime > 0) {
                // 总观看时间
                if (stopTime > initTime) {
                    totalWatchTime = stopTime - initTime;
                } else if (bufferEndTime > initTime) {
                    totalWatchTime = bufferEndTime - initTime;
                }
                // True only when rendering started after initialisation, so a zero or stale render
                // time counts as no first frame.
                isFirstFrameShown = (stats.getVideoRenderStartTime() > initTime);
            }

            serverAddr = stats.getIp();
        }

        // 总观看时间转化为秒，且四舍五入
        long duration = ((totalWatchTime < 0 ? System.currentTimeMillis() - activityCreateTime :
                totalWatchTime) + 500) / 1000;
        boolean hasFirstFrame = this.hasFirstFrame;
        if (!onClose) {
            NetVideoStatUtils.reportLeaveVideoWatch(videoInfo.getUserId(),
                    videoInfo.getVid(),
                    videoInfo.getVType(),
                    videoInfo.getPlayMode(),
                    duration,
                    hasFirstFrame,
                    isFirstFrameShown,
                    videoInfo.isStatusZero(),
                    serverAddr, //服务器IP
                    currentIndex,
                    getPageIndex(),
                    videoInfo != null ? videoInfo.getIdScore() : "",
                    getHttpMsgTag());
        } else {
            Random random = new Random();
            // The report on close is spread over a random delay from 0 to 179999 ms.
            final long duration2 = random.nextInt(180 * 1000);
            final String userId = videoInfo.getUserId();
            final String vid = videoInfo.getVid();
            final int vType = videoInfo.getVType();
            final int playMode = videoInfo.getPlayMode();
            String log = "reportLeaveVideoWatch: scheduled at " + duration2 + " ms later.";

            // The delayed report uses the values captured at this moment, so later changes to
            // videoInfo or to the player do not alter it. Unlike the immediate branch, the final
            // argument here is null instead of getHttpMsgTag().
            HandlerPool.getHandler().postDelayed(
                    new LeaveWatchReporter(
                            userId, vid, vType, playMode, duration, hasFirstFrame, isFirstFrameShown, videoInfo.isStatusZero(), serverAddr, currentIndex, getPageIndex(), (videoInfo != null ? videoInfo.getIdScore() : ""), null)
                    , duration2);
        }

        // Recreated lazily in case the field was cleared.
        if (algDataUtil == null) {
            algDataUtil = new PostALGDataUtil();
        }
        //直播中, 不是自己的直播, 且不为录播视频
        if (videoInfo.isStatusZero() && !TextUtils.equals(videoInfo.getUserId(), UserSession.getInstance().getUserId()) && !videoInfo.isRecording()) {
            if (chatSdk != null) {
                int comment = chatSdk.getUserMsgCount();
                int like = chatSdk.getAllLikeCount();
                algDataUtil.postLike(videoInfo.getCodeC(), like, false);
                algDataUtil.postMsg(videoInfo.getCodeC(), comment);
            }
            // The cast to int keeps whole seconds, as computed above.
            algDataUtil.postLeave(videoInfo.getCodeC(), (int) (duration));
        }

    }

    public final void scheduleHeartbeat() {
        if (videoInfo != null && videoInfo.isStatusZero() &&
                !act.isFinishing() && !isFinish2() && !isDismissed && !isEndPageShowing()) {
            if (videoInfo.isRecording()) {
                return;
            }
            // Removing the pending task first keeps at most one poll queued, however often this is
            // called.
            mBaseHandler.removeCallbacks(statusCheckTask);
            // Polls again every 30 s, only while the live room is still shown and no end page is
            // up.
            mBaseHandler.postDelayed(statusCheckTask, 30 * 1000);
        }
    }

    /**
     * 关闭H5页面
     */
    public void dismissWebFragment() {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        isEndStarted = false;
        setLiveState(true);
        setScrollEnabled(true);
        if (currentFragment != null) {
            FragmentTransaction bt1 = getChildFm().beginTransaction();
            bt1.remove(currentFragment);
            bt1.commitAllowingStateLoss();
            currentFragment = null;
            // h5Layout is assumed non-null whenever currentFragment is set.
            h5Layout.setVisibility(View.GONE);
        }
        // The WebView is hidden even when no H5 fragment was attached.
        if (chatSdk != null) {//隐藏WebView
            chatSdk.hideWebView();
        }
    }

    public final void reportLoadingTime(boolean reset) {
        long loadingTime;
        // reset=true marks the start. A later call with false measures from that mark without
        // moving it, so repeated calls measure from the same start.
        if (reset) {
            lastEventTime = System.currentTimeMillis();
        } else {
            loadingTime = System.currentTimeMillis() - lastEventTime;
            String loadingTimeReportKey = "kewl_70028";
            if (videoInfo == null || videoInfo.isRecording()) {
                return;
            }

            // Only live rooms are reported; recordings were excluded above.
            if (videoInfo.isStatusZero()) {
                EventBuilder eventBuilder = BatchEvent.createBatch(loadingTimeReportKey);
                eventBuilder.putString("liveid2", videoInfo.getVid());
                eventBuilder.putLong("length", loadingTime);
                eventBuilder.send();
                String log = "reportOnLoading: time: " + loadingTime;
            }
        }
    }

    public String getRoomName() {
        // Returns "" when no state machine exists.
        return  imStateMachine != null ? imStateMachine.getRewardPrivilege() : "";
    }

    /**
     * 检查是否为付费直播
     */
    public final void checkPaidBroadcast() {
        // An unavailable video is reported straight away without paid info.
        if (isVideoUnavailable()) {
            sendVideoInfoReport();
            return;
        }
        String vid = videoInfo.getVid();
        PaidInfoFetcher fetcher = new PaidInfoFetcher(mBaseHandler);
        fetcher.fetchPaidInfo(vid, new PaidInfoFetcher.PaidResultListener() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                String log = "checkWhetherIsPaidBroadcast result. isSuccess: " + isSuccess + ", result: " + result;
                // The report is sent only when a paid result arrives; on failure or a null result,
                // nothing is sent from here. The result is cast to PaidDescResult and handed on to
                // the price or password prompt.
                if (isSuccess && result != null) {
                    goldInfoHolder = (PaidDescRequest.PaidDescResult) result;
                    sendVideoInfoReport();
                    requestPaidLiveCheck();
                }
            }
        });
    }

    /**
     * The vcall check must run before the holder is rebuilt so that the holder is built for the
     * current mode; playback starts last.
     */
    public final void restartPlayback(String url) {
        checkVcallPlayEnable();
        initPlayerHolder(true);
        startPlayer(url, true, true);
    }

    /***
     * 上报拉流
     */
    public final void reportPlayStats(int qualityScore) {

        // Only live, non-recorded, non-matchmaker playback with a player is reported. stats is
        // then assumed non-null.
        if (videoInfo == null
                || !videoInfo.isStatusZero()
                || playerHolder == null
                || videoInfo.isRecording()
                || isMatchmakerMode) {
            return;
        }

        PlaybackStats stats = playerHolder.getStats();
        long startTime = stats.getStartTime();

        //第一个视频起始包时间
        long firstVPkgRecv = stats.getFirstVideoPacketTime() - startTime;
        // A negative offset means the packet time was not set, so it is reported as 0.
        if (firstVPkgRecv < 0) {
            firstVPkgRecv = 0;
        }

        //第一个音频起始包时间
        long firstAPkgRecv = stats.getFirstAudioPacketTime() - startTime;
        if (firstAPkgRecv < 0) {
            firstAPkgRecv = 0;
        }

        //第一个起始包时间
        long firstPkgRecv = 0;
        // Uses the earlier packet when both arrived, otherwise whichever one did; for example 120
        // and 80 give 80, 120 and 0 give 120, and 0 and 0 give 0.
        if (firstVPkgRecv > 0 && firstAPkgRecv > 0) {
            firstPkgRecv = Math.min(firstVPkgRecv, firstAPkgRecv);
        } else {
            firstPkgRecv = Math.max(firstVPkgRecv, firstAPkgRecv);
        }

        //第一个视频RTMP包的时间
        long rtmpVPkgRecv = stats.getRtmpFirstVideoTime() - startTime;
        if (rtmpVPkgRecv < 0) {
            rtmpVPkgRecv = 0;
        }

        //第一个音频RTMP包的时间
        long rtmpAPkgRecv = stats.getRtmpFirstAudioTime() - startTime;
        if (rtmpAPkgRecv < 0) {
            rtmpAPkgRecv = 0;
        }
        //第一个音视频RTMP包的时间
        long rtmpPkgRecv = 0;
        if (rtmpVPkgRecv > 0 && rtmpAPkgRecv > 0) {
            rtmpPkgRecv = Math.min(rtmpVPkgRecv, rtmpAPkgRecv);
        } else {
            rtmpPkgRecv = Math.max(rtmpVPkgRecv, rtmpAPkgRecv);
        }

        long pktRead = stats.getReadTries();
        long pktEgain = stats.getReadEagainCount();
        long tempLoseRate = 0;
        if (pktRead > 0) {
            // Read retries that hit EAGAIN, in hundredths of a percent: 25 out of 1000 tries gives
            // 250, which is 2.5%.
            tempLoseRate = Math.round(pktEgain * 10000.0 / pktRead);
        }

        String url = getCurrentVideoUrl();
        String[] urlArray = url.split(":/");
        String protocol = "";
        if (urlArray != null && urlArray.length > 0) {
            protocol = urlArray[0];
        }

        long startPullStreamTime = stats.getStartWallTime();

        long playTime = System.currentTimeMillis() - startPullStreamTime;

        String resolution = playerHolder.getmVideoWidth() + "x" + playerHolder.getmVideoHeight();
        //上报拉流质量
        if (qualityScore == 0) {
            ClientEvent clientEvent = new ClientEvent("kewl_140004");
            clientEvent.putString("liveid2", videoInfo.getVid());
            clientEvent.putLong("playtime", stats.getStartWallTime() / 1000);
            clientEvent.putLong("firsttime", Math.max(stats.getVideoRenderStartTime() - startTime, 0));
            clientEvent.putLong("quittime", Math.max(stats.getStopTime() - startTime, 0));
            clientEvent.putLong("playendtime", Math.max(stats.getLastBufferingEndTime() - startTime, 0));
            clientEvent.putString("serverip", stats.getIp());
            clientEvent.putLong("vrecvsize", stats.getVideoPacketSize());
            clientEvent.putLong("arecvsize", stats.getAudioPacketSize());
            clientEvent.putLong("vrecvpack", stats.getVideoPacketCount());
            clientEvent.putLong("arecvpack", stats.getAudioPacketCount());
            clientEvent.putLong("blockcnt", stats.getBufferingCount());
            clientEvent.putLong("blocktime", stats.getTotalBufferingTime());
            clientEvent.putString("streamname", stats.getHost());
            clientEvent.putLong("dnstime", Math.max(stats.getDnsEndTime() - startTime, 0));
            clientEvent.putLong("connecttime", Math.max(stats.getTcpConnectTime() - startTime, 0));
            clientEvent.putLong("firstpkgtime", firstPkgRecv);
            clientEvent.putLong("blockquittime", stats.getLastBufferingDuration());
            clientEvent.putLong("rtmpfirstpkg", rtmpPkgRecv);
            clientEvent.putLong("eagain", tempLoseRate);
            clientEvent.putInt("status", videoInfo.getVType());
            clientEvent.putInt("video_width", playerHolder.getmVideoWidth());
            clientEvent.send();

            EventBuilder eb2 = BatchEvent.createBatch("kewl_140004");
            eb2.putString("liveid2", videoInfo.getVid());
            eb2.putLong("playTime", stats.getStartWallTime() / 1000);
            eb2.putLong("firsttime", Math.max(stats.getVideoRenderStartTime() - startTime, 0));
            eb2.putLong("quittime", Math.max(stats.getStopTime() - startTime, 0));
            eb2.putLong("playendtime", Math.max(stats.getLastBufferingEndTime() - startTime, 0));
            eb2.putString("serverip", stats.getIp());
            eb2.putLong("vrecvsize", stats.getVideoPacketSize());
            eb2.putLong("arecvsize", stats.getAudioPacketSize());
            eb2.putLong("vrecvpack", stats.getVideoPacketCount());
            eb2.putLong("arecvpack", stats.getAudioPacketCount());
            eb2.putLong("blockcnt", stats.getBufferingCount());
            eb2.putLong("blocktime", stats.getTotalBufferingTime());
            eb2.putString("streamname", stats.getHost());
            eb2.putLong("dnstime", Math.max(stats.getDnsEndTime() - startTime, 0));
            eb2.putLong("connecttime", Math.max(stats.getTcpConnectTime() - startTime, 0));
            eb2.putLong("firstpkgtime", firstPkgRecv);
            eb2.putLong("blockquittime", stats.getLastBufferingDuration());
            eb2.putLong("rtmpfirstpkg", rtmpPkgRecv);
            eb2.putLong("eagain", tempLoseRate);
            eb2.putInt("status", videoInfo.getVType());
            eb2.putInt("video_width", playerHolder.getmVideoWidth());
            eb2.send();

            EventBuilder eb = BatchEvent.createBatch("lm_stream_play");
            eb.putLong("start_time", stats.getStartWallTime());
            eb.putLong("end_time", System.currentTimeMillis());
            eb.putString("vid", videoInfo.getVid());
            eb.putInt("liveroom_type", videoInfo.getVType());
            eb.putInt("liveroom_subtype", videoInfo.getSubtype());
            eb.putInt("play_type", videoInfo.isStatusZero() ? 0 : 1);
            eb.putByte("enter_type", pendingMode);
            // Each of these averages divides by getSeekCount() and reports 0 when the count is 0,
            // avoiding division by zero.
            eb.putLong("average_fps", stats.getSeekCount() == 0 ? 0 : stats.getExtraLatency() / stats.getSeekCount());
            eb.putLong("first_frame_time", Math.max(stats.getVideoRenderStartTime() - startTime, 0));
            eb.putLong("block_count", stats.getBufferingCount());
            eb.putLong("block_time", stats.getTotalBufferingTime());
            eb.putString("protocol_new", stats.getSourceTag());
            eb.putLong("dns_time", Math.max(stats.getDnsEndTime() - startTime, 0));
            eb.putLong("connect_time", Math.max(stats.getTcpConnectTime() - startTime, 0));
            eb.putInt("server_agent", videoInfo.getServerAgent());
            eb.putString("server_host", stats.getHost());
            eb.putString("server_ip", stats.getIp());
            eb.putString("server_port", stats.getPort());
            eb.putLong("bitrate_avg", stats.getSeekCount() == 0 ? 0 :
                    stats.getPlaybackTimeOffset() / stats.getSeekCount());
            eb.putLong("bitrate_min", stats.getLastEventTime());
            eb.putLong("bitrate_max", stats.getDecodeStartTime());
            eb.putInt("errtype", stats.getErrorCode());
            eb.putString("errmsg", stats.getDecodedFrames() + "");
            // Measured from lastEnterTime rather than the stats start time, and not clamped, so it
            // can be negative.
            eb.putLong("user_frame_time", stats.getVideoRenderStartTime() - lastEnterTime);
            eb.putLong("rtt_avg", stats.getSeekCount() == 0 ? 0 : stats.getTrafficTotalBytes() / stats.getSeekCount());
            eb.putLong("rtt_max", stats.getFirstFrameLatency());
            eb.putLong("pull_pkt_lost_rate0", stats.getSeekDuration());
            eb.putLong("pull_pkt_lost_rate1", stats.getLastPlayStartTime());
            eb.putLong("pull_pkt_lost_rate2", stats.getLastSeekStartTime());
            eb.putLong("pull_pkt_lost_rate3", stats.getLastSeekEndTime());
            eb.putLong("first_frame_delay", stats.getFirstKeyframeDelay());
            eb.putLong("avg_delay", Math.round(stats.getAverageKeyframeDelay()));
            eb.putLong("block_1st_time", stats.getFirstBufferingDuration());
            eb.putLong("block_2nd_time", stats.getSecondBufferingDuration());
            eb.putLong("block_3rd_time", stats.getThirdBufferingDuration());
            eb.putLong("duration", playTime < 0 ? 0 : playTime);
            eb.putString("pull_video_resolution", resolution);
            eb.send();

            // Sent only when both keyframe delays are non-zero, as "first,roundedAverage".
            if (stats.getFirstKeyframeDelay() != 0 && stats.getAverageKeyframeDelay() != 0) {
                ClientEvent eb3 = new ClientEvent("kewl_140003");
                eb3.putString("keid",
                        stats.getFirstKeyframeDelay() + ","
                                + (Math.round(stats.getAverageKeyframeDelay()))
                );
                eb3.putString("liveid2", videoInfo.getVid());
                eb3.putString("userid2", anchorId == null ? "" : anchorId);
                eb3.putString("streamname", stats.getHost());
                eb3.send();
            }
        }

        int errType = stats.getErrorCode();
        // -110 must be mapped before the general negative check, otherwise it would collapse to 1.
        // Every other negative code becomes 1, and non-negative codes pass through unchanged.
        if (errType == -110) {
            errType = 2;
        }
        if (errType < 0) {
            errType = 1;
        }
        EventBuilder startEvent = BatchEvent.createBatch("lm_stream_play_start");
        startEvent.putString("vid", videoInfo.getVid());
        startEvent.putString("play_url", getCurrentVideoUrl());
        startEvent.putByte("enter_type", pendingMode);
        startEvent.putLong("start_time", stats.getStartWallTime());
        startEvent.putLong("end_time", System.currentTimeMillis());
        startEvent.putInt("liveroom_type", videoInfo.getVType());
        startEvent.putInt("liveroom_subtype", videoInfo.getSubtype());
        startEvent.putInt("play_type", videoInfo.isStatusZero() ? 0 : 1);
        startEvent.putLong("average_fps", stats.getSeekCount() == 0 ? 0 : stats.getExtraLatency() / stats.getSeekCount());
        startEvent.putLong("first_frame_time", Math.max(stats.getVideoRenderStartTime() - startTime, 0));
        startEvent.putLong("block_count", stats.getBufferingCount());
        startEvent.putLong("block_time", stats.getTotalBufferingTime());
        startEvent.putString("protocol_new", stats.getSourceTag());
        startEvent.putLong("dns_time", Math.max(stats.getDnsEndTime() - startTime, 0));
        startEvent.putLong("connect_time", Math.max(stats.getTcpConnectTime() - startTime, 0));
        startEvent.putInt("server_agent", videoInfo.getServerAgent());
        startEvent.putString("server_host", stats.getHost());
        startEvent.putString("server_ip", stats.getIp());
        // The start event always reports port 0, whereas lm_stream_play reports stats.getPort().
        startEvent.putInt("server_port", 0);
        startEvent.putLong("bitrate_avg", stats.getSeekCount() == 0 ? 0 :
                stats.getPlaybackTimeOffset() / stats.getSeekCount());
        startEvent.putLong("bitrate_min", stats.getLastEventTime());
        startEvent.putLong("bitrate_max", stats.getDecodeStartTime());
        startEvent.putInt("errtype", errType);
        startEvent.putString("errmsg", "" + stats.getDecodedFrames());
        startEvent.putLong("user_frame_time", stats.getVideoRenderStartTime() - lastEnterTime);
        startEvent.putLong("rtt_avg", stats.getSeekCount() == 0 ? 0 : stats.getTrafficTotalBytes() / stats.getSeekCount());
        startEvent.putLong("rtt_max", stats.getFirstFrameLatency());
        startEvent.putLong("pull_pkt_lost_rate0", stats.getSeekDuration());
        startEvent.putLong("pull_pkt_lost_rate1", stats.getLastPlayStartTime());
        startEvent.putLong("pull_pkt_lost_rate2", stats.getLastSeekStartTime());
        startEvent.putLong("pull_pkt_lost_rate3", stats.getLastSeekEndTime());
        startEvent.putLong("first_frame_delay", stats.getFirstKeyframeDelay());
        startEvent.putLong("avg_delay", Math.round(stats.getAverageKeyframeDelay()));
        startEvent.putLong("block_1st_time", stats.getFirstBufferingDuration());
        startEvent.putLong("block_2nd_time", stats.getSecondBufferingDuration());
        startEvent.putLong("block_3rd_time", stats.getThirdBufferingDuration());
        startEvent.putLong("duration", playTime >= 0 ? playTime : 0);
        startEvent.putString("pull_video_resolution", resolution);
        startEvent.send();
    }

    public final void reportRoomVisit() {
        //取消对应的通知
        if(videoInfo != null) {
            // Cancels both notification kinds posted for this vid.
            NotiIdManager.getInstance().cancelByUid(0, videoInfo.getVid());
            NotiIdManager.getInstance().cancelByUid(7, videoInfo.getVid());
        }
    }

    public final void initIMStateMachine() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine = " + imStateMachine + " videoInfo = " + videoInfo);
        IMStats.getInstance().clear();
        IMStats.getInstance().recordInit();
        // Destroys the previous machine before creating a new one, so two machines never stay
        // bound to the same chat SDK.
        if (imStateMachine != null) {
            imStateMachine.onDestroy();
            imStateMachine = null;
        }
        // Requires videoInfo to be non-null; it is dereferenced without a check from here on.
        imStateMachine = new IMStateMachine(act, chatSdk, this, videoInfo.isStatusZero(), false, IMStateMachine.isUsingCmIm());
        imStateMachine.initChatRoomRegistration();

        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine.init() isRegistered finish ");
        // Flagged video and audio-only live rooms keep their overlay: clearing by scroll is turned
        // off.
        if(isVideoFlagged() || isAudioLive()){
            setScrollCanClear(false);
        }

        imStateMachine.startLiveSession(UserSession.getInstance().getCurrentAccount().uid, videoInfo.getVid(),
                UserSession.getInstance().getCurrentAccount().nickname,
                UserSession.getInstance().getCurrentAccount().face,
                videoInfo.getUserId(), videoInfo.getUname(),
                UserSession.getInstance().getCurrentAccount().isVerified, IMStateMachine.isUsingCmIm(),
                videoInfo.getProgrammeId());
        imStateMachine.initChatRoom(videoInfo.getUserId(), videoInfo.getVid(), true);
        imStateMachine.setSceneType(NearbyJoinManager.getInstance().isVideoNearby(videoInfo) ? 1 : 0);
        imStateMachine.setLiveRoomSource(currentIndex);
        imStateMachine.setLiveMode(getPageIndex());
        imStateMachine.setLiveRoomTag(videoInfo == null ? "" : videoInfo.getIdScore());
        updateStateMachineEndState();

        if(videoInfo.isStatusZero()){
            // Joins the live session at once only when the IM client is already connected.
            // Otherwise only the disconnected state is recorded.
            if(imStateMachine.getIMClient().isConnected()){
                IMStats.getInstance().recordConnectedAtEntrance(IMStateMachine.isUsingCmIm() ?
                        IMStats.IMType.CMIM : IMStats.IMType.Rongyun, videoInfo.getVid(), true);

                imStateMachine.initLive(UserSession.getInstance().getCurrentAccount().uid, videoInfo.getVid(), UserSession.getInstance().getCurrentAccount().nickname,
                        UserSession.getInstance().getCurrentAccount().face, UserSession.getInstance().getCurrentAccount().isVerified, IMStateMachine.isUsingCmIm());

            } else {
                IMStats.getInstance().recordConnectedAtEntrance(IMStateMachine.isUsingCmIm() ?
                        IMStats.IMType.CMIM : IMStats.IMType.Rongyun, videoInfo.getVid(), false);
            }
        }
        VideoUtil.getInstance().notifyVideoStart(videoInfo.getVid(), videoInfo.getUserId(), videoInfo.isStatusZero(), this);
        KewlLiveLogger.log("CMVideoPlayerFragment", "  initChatRoom() end");
    }

    // 上报付费直播信息
    public final void reportPaidLiveStatus() {
        // payType is 0 when no paid info was fetched. Live rooms report 1, playback reports 2, and
        // any other state reports nothing.
        int payType = goldInfoHolder != null ? goldInfoHolder.videoType : 0;
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.isStatusZero()) {
            PaidLiveStats.reportEntry((byte) 1, videoInfo.getVid(), payType, videoInfo.getUserId());
        } else if (videoInfo.isPlayback()) {
            PaidLiveStats.reportEntry((byte) 2, videoInfo.getVid(), payType, videoInfo.getUserId());
        }
    }

    public final void clearPendingAction() {
        // Clears the action before dropping it; calling this again does nothing.
        if(null != initAction){
            initAction.clear();
            initAction = null;
        }
    }

    public long lastWatchTime;
    public PaidLiveController callStateChecker;
    public byte sourceChannel;
    public byte enterType;
    public ChatFraSdk.ChatFraForYouCallback forYouCallback;
    public short flagShortTwo;
    public StatsCollector playerController;
    public ViewGroup mPlayerContainer;
    public BaseFra parentFragment2;
    public long startTime2;
    public boolean autoPlay = true;
    public long endTimeMillis = -1L;
    public MultiBeamInit mHelper = new MultiBeamInit();

    /**
     * Builds and wires the chat fragment for the current videoInfo. videoInfo must be non-null,
     * because it is read before any check.
     */
    public void initChatView() {
        KewlLiveLogger.log("CMVideoPlayerFragment", " initChatView videoInfo = " + videoInfo + "  videoInfo.captureUrl " + videoInfo.getVideoCapture());
        if (getActivity() != null && isAdded()) {
            // 不锁屏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // chatSdk is only assigned when the SDK returns an interface. Every later step
        // dereferences it.
        CalvaTraLiveInterface calvaTraInterface = LinkliveSDK.getInstance().getCalvaTraInterface();
        if (calvaTraInterface != null) {
            chatSdk = calvaTraInterface.getChatFra(videoInfo);
        }
        // A player that started before the layer was made is told to it here.
        chatSdk.setPlayerState(isPrepared);

        // Recorded videos, and videos whose status is not zero, only get the landscape flag, and
        // only when is_shop is on. Otherwise the video-call delegate, the landscape flag, the task
        // toast, the call UI listener and the bonus flag are all set.
        if (videoInfo.isRecording() || !videoInfo.isStatusZero()) {
            if (LVConfigManager.configEnable.is_shop) {
                chatSdk.setmIsLandScreenEnable(isLandScreen());
            }
        } else {
            // 连麦
            chatSdk.setVCallDelegate(this);
            chatSdk.setmIsLandScreenEnable(isLandScreen());
            chatSdk.setShowTaskShareToast(currentIndex == 24);
            chatSdk.setIVCallUIListener(new ChatFraSdk.VCallUIListener() {
                @Override
                public void onVCallAction() {
                    setNeedsRefresh(LiveVideoPlayerFragment.this, true);
                    showBuyConfirmDialog();
                }
            });
            chatSdk.setHasPelmeNia(videoInfo.getCoinTask() == 1);
        }
        // True only when currentIndex is 81 and the video is type eight. The same condition gates
        // the boost log below.
        chatSdk.setFromAutoBeam(currentIndex == 81 && videoInfo.isVideoTypeEight());
        if (currentIndex == 81 && videoInfo.isVideoTypeEight()) {
            BoostHelper.logSelviTec("CMVideoPlayerFragment", "enter beam vid = vid uid = " + localUid);
        }
        // Runs before the callbacks are registered, so this refresh raises no callbacks into this
        // fragment.
        refreshChatVideoInfo(false);
        chatSdk.setChatFraCMCallBack(this);
        chatSdk.setChatRoomMsgListener(this);
        chatSdk.setChatFraBaseCallBack(this);
        chatSdk.setChatFraForYouCallback(this);

        syncChatInfo();
        chatSdk.setAnchorDialogCacheManager(anchorDialogManager);
        // Each callback forwards isShow to a different panel of the scroll layout, not the panel
        // its name suggests. Every call skips work when the layout is null. onPlayerPrepared also
        // opens the for-you view, but only when showing.
        chatSdk.setCMVideoPlayerFraDelegate(new ChatFraSdk.CMVideoPlayerDelegate() {
            @Override
            public void onPlayerPrepared(boolean isShow) {
                if (getScrollLayout(LiveVideoPlayerFragment.this) != null) {
                    getScrollLayout(LiveVideoPlayerFragment.this).setGiftFragmentShow(isShow);
                }
                if (isShow) {
                    onForYouShow();
                }
            }

            @Override
            public void onPlayerError(boolean isShow) {
                if (getScrollLayout(LiveVideoPlayerFragment.this) != null) {
                    getScrollLayout(LiveVideoPlayerFragment.this).setTaskListShow(isShow);
                }
            }

            @Override
            public void onPlayerStart(boolean isShow) {
                if (getScrollLayout(LiveVideoPlayerFragment.this) != null) {
                    getScrollLayout(LiveVideoPlayerFragment.this).onSpeakGuideShow(isShow);
                }
            }

            @Override
            public void onPlayerPause(boolean isShow) {
                if (getScrollLayout(LiveVideoPlayerFragment.this) != null) {
                    getScrollLayout(LiveVideoPlayerFragment.this).setInputFragmentShow(isShow);
                }
            }

            @Override
            public void onPlayerComplete(boolean isShow) {
                if (getScrollLayout(LiveVideoPlayerFragment.this) != null) {
                    getScrollLayout(LiveVideoPlayerFragment.this).setShareFragmentShow(isShow);
                }
            }

            // The chat layer's share panel shown or hidden.
            @Override
            public void onShareVisibilityChanged(boolean isShow) {
                if (getScrollLayout(LiveVideoPlayerFragment.this) != null) {
                    getScrollLayout(LiveVideoPlayerFragment.this).setShareFragmentShow(isShow);
                }
            }
        });

        // Committed only after all listeners, the dialog manager and the delegate are set.
        commitChatFragment();

        // The bulletin presenter and guild-room handling apply only to ChatFraBase
        // implementations.
        if (chatSdk instanceof ChatFraBase) {
            new BulletinPresenter2((ChatFraBase) chatSdk, mBaseHandler);
            ((ChatFraBase) chatSdk).handleGuildRoom(videoInfo);
        }
    }

    /**
     * Reports the payment outcome for this room. Type 1 is for status zero and 2 is for status
     * one; any other status reports nothing.
     */
    public final void reportWatchEvent(byte eventId) {
        // Falls back to 0 when no paid info has been fetched. initPage clears goldInfoHolder, so
        // this is the value on a fresh page.
        int gold = goldInfoHolder != null ? goldInfoHolder.gold : 0;

        if (videoInfo == null)
            return;

        if (videoInfo.isStatusZero()) {
            PaidLiveStats.reportPayOutcome(gold, (byte) 1, eventId, videoInfo.getVid(), videoInfo.getUserId());
        } else if (videoInfo.isStatusOne()) {
            PaidLiveStats.reportPayOutcome(gold, (byte) 2, eventId, videoInfo.getVid(), videoInfo.getUserId());
        }
    }

    /**
     * A new collector replaces any earlier one on every call. If no video-call player exists after
     * initialisation, the collector is created but never started.
     */
    public void startNineBeam(Beam9DimensUtils.NineBeamMode mode, VCall.IVCallCallback vCallCallback) {
        playerController = new StatsCollector();
        // In matchmaker mode an existing player is reused and flagged true. Otherwise the player
        // is initialised from videoInfo first and flagged false.
        if (isMatchmakerMode && getVcallPlayer() != null) {
            getVcallPlayer().startBeam(vCallCallback, true, mode, playerController.getSampleListener());
            playerController.start(new StatsCollector.StatsListener() {
                @Override
                public void onNetStats(long currentTimeMs, long totalAVBytesRate, long videoBytesRate, long audioBytesRate, long totalBytes) {
                }

                @Override
                public void onVideoStats(long captureFps, long captureWidth, long captureHeight, long decodeFps, long decodeWidth, long decodeHeight, long flushToDecoderTime, long decodeTime, long uploadTime, long feedCallbackTimestamp) {
                }
            });
        } else {
            initVcallPlayer(videoInfo);
            if (getVcallPlayer() != null) {
                getVcallPlayer().startBeam(vCallCallback, false, mode, playerController.getSampleListener());
                playerController.start(new StatsCollector.StatsListener() {
                    @Override
                    public void onNetStats(long currentTimeMs, long totalAVBytesRate, long videoBytesRate, long audioBytesRate, long totalBytes) {
                    }

                    @Override
                    public void onVideoStats(long captureFps, long captureWidth, long captureHeight, long decodeFps, long decodeWidth, long decodeHeight, long flushToDecoderTime, long decodeTime, long uploadTime, long feedCallbackTimestamp) {
                    }
                });
            }
        }
    }

    /**
     * The reference is cleared only when the window was showing; a window that is not showing
     * stays referenced.
     */
    public final void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Recycled or zero-sized bitmaps are ignored. Drawing a recycled bitmap throws, so the cover
     * keeps its previous image instead.
     */
    public final void setCoverBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0
                && bitmap.getHeight() > 0) {
            coverImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds one bug report line for a player error. Any exception is swallowed so that reporting
     * cannot disturb playback.
     */
    public final void reportPlayerError(int what, int extra, int extra_code, boolean dropped) {
        try {
            // 0: no IM, 1: connected, 2: disconnected
            int isConnected = 0;
            if (imStateMachine != null) {
                // 1 or 2 only when a state machine exists; it stays 0 otherwise.
                isConnected = imStateMachine.getIMClient().isConnected() ? 1 : 2;
            }
            // live_time is in whole seconds since lastWatchTime; for example, 90,500 ms gives 90.
            // vid and url are empty when there is no videoInfo.
            String s = "vid=" + (videoInfo != null ? videoInfo.getVid() : "") + ", "
                    + "error=" + what + ", extra=" + extra + ", from=" + extra_code + ", " + "live_time=" + ((System.currentTimeMillis() - lastWatchTime) / 1000) + ", "
                    + "need_reconnect=" + dropped + ", im=" + isConnected + ", "
                    + "url=" + (videoInfo != null ? videoInfo.getVideoSource() : "");
            BugReportUtil.reportBug(2024, 0, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dismissOverlay() {
        if (callStateChecker != null) {
            callStateChecker.dismissDialog();
        }
    }


    /**
     * Prepares this page for either state. When dismissed, it shows only the cover and warms the
     * stream cache. When not dismissed, it builds the player view and starts loading.
     */
    public final void initPage() {
        // Without play permission autoPlay is turned off. Nothing here turns it back on.
        if (!checkPlayPermission(videoInfo, getActivity(), false)) {
            autoPlay = false;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPage start " + "  vid:  " + (videoInfo != null ? videoInfo.getVid() : "") + "   this  : " + this + " mDimissState = " + isDismissed);
        loadVideoCover();
        // Per-page state is reset every time, since the fragment is reused across pages.
        lastEnterTime = 0;
        isHostEnded = false;
        retryCount = 0;
        if (mHelper != null)
            mHelper.restore();
        if (isDismissed) {
            // Off-screen recorded videos get their source preloaded so that swiping to them starts
            // faster.
            if (videoInfo != null && videoInfo.isRecording() && !StringUtils.isEmpty(videoInfo.getVideoSource())) {
                PreloadManager.getInstance(this.act.getApplicationContext()).preload(videoInfo.getVideoSource());
            }
            if (coverImage != null)
                coverImage.setVisibility(View.VISIBLE);
            if (loadingMask != null)
                loadingMask.setVisibility(View.VISIBLE);
            // Stops a pending poster-visibility task from hiding the cover that was just shown.
            uiHandler.removeCallbacks(loadingVisibilityTask);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            String logTag = AudienceVcallPlayer.logTag;
            setScrollEnabled(false);
            checkVcallPlayEnable();

            // This page is about to play its own source, so a pending preload of the same URL is
            // cancelled.
            if (videoInfo != null && videoInfo.isRecording() && !StringUtils.isEmpty(videoInfo.getVideoSource())) {
                PreloadManager.getInstance(this.act.getApplicationContext()).cancelPreload(videoInfo.getVideoSource());
            }

            // The root view is inflated once and reused across pages.
            if (null == containerView) {
                containerView = (ViewGroup) this.act.getLayoutInflater().inflate(R.layout.play_view_root, playerViewRoot, false);
            }
            String logTag2 = AudienceVcallPlayer.logTag;
            // Added only when it has no parent. Adding a view that already has a parent throws
            // IllegalStateException.
            if (containerView.getParent() == null) {
                playerViewRoot.addView(containerView);
            }
            SizeChangeFrameLayoutLayout rootLayout = (SizeChangeFrameLayoutLayout) rootView.findViewById(R.id.play_view_root);
            mPlayerContainer = (ViewGroup) containerView.findViewById(R.id.player_view);
            landPlayerContainer = (ViewGroup) containerView.findViewById(R.id.land_player_view);
            if (isGameLive() || isShortVideo()) {
                landPlayerContainer.setVisibility(View.VISIBLE);
            }
            bottomContainer = (ViewGroup) containerView.findViewById(R.id.vcall_container);
            mDebugInfoView = (TextView) containerView.findViewById(R.id.player_info);
            anchorLeaveImage = (LowMemImageView) containerView.findViewById(R.id.anchor_leave_loading);
            anchorLeaveLayout = (FrameLayout) containerView.findViewById(R.id.anchorleave_loading_root);
            applyCoverImage();

            if (isFilterEnabled()) {
                mDebugInfoView.setVisibility(View.VISIBLE);
            } else {
                mDebugInfoView.setVisibility(View.GONE);
            }
            if (anchorLeaveLayout != null) {
                anchorLeaveLayout.setVisibility(View.GONE);
            }

            // When autoPlay is off, the notice and the leave stat both use reason 14.
            if (!autoPlay) {
                onGiftNotice(5, "", 14);
                reportLeaveStat(14);
            }

            // Private-mode videos get no player holder here.
            if (!videoInfo.isPrivateMode()) {
                initPlayerHolder(false);
            }

            chatLayout = (ViewGroup) containerView.findViewById(R.id.linlay_play_root_view_danmaku_container);
            canScroll = viewPager.isScrollEnabled();
            fragmentContainer = (FrameLayout) containerView.findViewById(R.id.layout_top_contribution);
            scrollLayout = (ScrollFrameLayout) containerView.findViewById(R.id.input_view_container_layout);
            h5Layout = (FrameLayout) containerView.findViewById(R.id.layout_show_h5);
            beamContainer = (FrameLayout) containerView.findViewById(R.id.image_seven_mask);
            beamLayoutDone = false;

            registerBottomFragmentListener();

            // Recorded videos use the full screen height. Live rooms leave 42dp free; for example,
            // a 2,000 px screen at 3x density gives 2,000 - 126 = 1,874 px.
            if (videoInfo != null && videoInfo.isRecording()) {
                updateAvailableScrollHeight(DensityUtil.getScreenHeight());
            } else {
                updateAvailableScrollHeight(DensityUtil.getScreenHeight() - DensityUtil.dpToPx(42.0F));
            }
            initScrollListener();
            viewerAccount = UserSession.getInstance().getCurrentAccount();
            showPlayInfo(true);
            // With no signed-in account the activity closes and setup stops. Everything below,
            // including liveCount, is then skipped.
            if (viewerAccount == null) {
                if (act instanceof BaseActivity)
                    ((BaseActivity) act).finishActWithAnim();
                return;
            }

            String localUserId = viewerAccount.location;
            String nickname = viewerAccount.nickname;
            anchorId = viewerAccount.uid;
            anchorDialogManager = new AnchorDialogQueryManager();
            anchorDialogManager.setVideoId(videoInfo.getVid());
            anchorDialogManager.setHttpMsgTag(getHttpMsgTag());

            // Missing extras default to 0.
            currentIndex = act.getIntent().getIntExtra("extra_stem_from", 0);
            sourceChannel = act.getIntent().getByteExtra("lm_view_start_page", (byte) 0);
            pendingMode = act.getIntent().getByteExtra("lm_view_start_source", (byte) 0);

            reportRoomVisit();

            // With no video source, this branch tries to load or exit and then returns.
            // checkPaidBroadcast, the gold reset and liveCount are all skipped.
            if (TextUtils.isEmpty(videoInfo.getVideoSource())) {
                loadVideoOrExit();
                sendVideoInfoReport();
                return;
            } else {
                startAnchorQuery();
                if (!videoInfo.isRecording()) {
                    boolean autoRequest = !isVideoLocked(videoInfo);
                    String requestVid = videoInfo.getVid();
                    LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) getActivity();
                    // Only for forward swipes on data types "1" or "9" is the vid to query taken
                    // from the ad helper.
                    if (adHelper != null && activity != null && activity.isSwipeForward()
                            && (TextUtils.equals(activity.getVideoDataType(), "1")
                            || TextUtils.equals(activity.getVideoDataType(), "9"))) {
                        requestVid = adHelper.getRequestVidList(requestVid);
                    }
                    queryVideoState(requestVid, videoInfo.getProgrammeId(), autoRequest, false);
                }

                // Starts only once per activation, since delayStartPlayerAndChatRoom sets
                // isActive, and never for locked videos.
                if (!TextUtils.isEmpty(videoInfo.getVideoSource()) && !isActive && !isVideoLocked(videoInfo)) {
                    delayStartPlayerAndChatRoom(false);
                }

                if (imStateMachine != null) {
                    imStateMachine.setLiveRoomSource(currentIndex);
                    imStateMachine.setLiveMode(getPageIndex());
                    imStateMachine.setLiveRoomTag(videoInfo == null ? "" : videoInfo.getIdScore());
                }
            }
            checkPaidBroadcast();

            // Cleared after the paid-broadcast check so that no earlier gold value is reused.
            goldInfoHolder = null;
        }
        // A 1-based count; page 0 gives 1. The activity must be a LiveVideoPlayerActivity.
        liveCount = ((LiveVideoPlayerActivity) act).currentPage + 1;
        new StringBuilder().append(" CMFRA initPage end   vid:  ").append(videoInfo != null ? videoInfo.getVid() : "").append("   this  : ").append(this).append(" mDimissState = ").append(isDismissed).toString();
    }

    public final void recordOldFollowState() {
        if (videoInfo != null && accountInfo != null) {
            broadcasterData.recordOldIsFollow(accountInfo.isBlocked);
        }
    }

    /**
     * Marks the page active and reports the start at most once per instance. It then starts the
     * player and chat on the next loop turn and refreshes the menu 850 ms later.
     */
    public final void delayStartPlayerAndChatRoom(boolean isPlayChat) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " delayStartPlayerAndChatRoom act.isFinish2() " + isFinish2() + "  act.isFinishing() =" + act.isFinishing());


        // Set before anything is posted so that a second initPage does not schedule another start.
        isActive = true;

        bindPlayerCallbacks();
        // Not reset by initPage, so the start is reported once for the fragment's lifetime.
        if (!hasReportedStart) {
            hasReportedStart = true;
            String vid = videoInfo != null ? videoInfo.getVid() : "";
            LiveReporter.reportStartLive(1, vid, videoInfo != null ? videoInfo.getVType() : 0, 0);
        }

        startTime2 = System.currentTimeMillis();
        initAction = new UIInitPendingAction(mBaseHandler);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached, the activity may be finishing, or startup
                // may already have run before this runs. Any of these skips the work.
                if (!isAdded() || isFinish2() || (fetchPlayerActivity(LiveVideoPlayerFragment.this).isFinishing() || isStarted(LiveVideoPlayerFragment.this)))
                    return;

                if (isVisibleToUser(LiveVideoPlayerFragment.this)) {
                    return;
                }

                // The chat view must exist before refreshState and the source change use it.
                initChatView();
                refreshState(LiveVideoPlayerFragment.this);

                if (getPlaybackState(LiveVideoPlayerFragment.this) != null)
                    MultiBeamInit.runQuery(getPlaybackState(LiveVideoPlayerFragment.this));
                if (!TextUtils.isEmpty(getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource())) {
                    onVideoSourceChanged(isPlayChat, getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource());
                    PanelManager panelManager = getManagerImpl();
                    if (panelManager != null) {
                        panelManager.hide();
                    }
                }
                // Only status-zero videos are marked ready here.
                if (getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero()) {
                    setReady(LiveVideoPlayerFragment.this, true);
                }
            }
        });

        // Checks the same conditions again, because 850 ms is enough for the page to go away.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || isFinish2() || fetchPlayerContext(LiveVideoPlayerFragment.this).isFinishing() || isStarted(LiveVideoPlayerFragment.this)) {

                    return;
                }

                if (isVisibleToUser(LiveVideoPlayerFragment.this)) {
                    return;
                }

                refreshMenu(LiveVideoPlayerFragment.this);
            }
        }, 850L);
    }

    /**
     * Chooses between the video-call player and a regular holder, so only one of them is ever
     * active.
     */
    public void initPlayerHolder(boolean isPlay) {
        onNetRequestStart();
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPlayerHolder   isUseVcallPlayer\uff1a  " + isMatchmakerMode);
        // The video-call player is used only when matchmaker mode and isOpenLive are both on. It
        // starts muted unless it is already playing.
        if (isMatchmakerMode && LVConfigManager.configEnable.isOpenLive) {
            initVcallPlayer(videoInfo);
            setMuted(!vcallPlayer.isPlaying());
        } else {
            // The video-call player is released before a regular holder is set up.
            releaseVcallPlayer();
            String playeHolderName = getActivityIntent().getStringExtra("extra_player_video_holder_" + videoInfo.getVid());
            if (playeHolderName != null) {
                // A holder handed over under a key for this vid is taken out of the managed set,
                // so this fragment now owns it.
                playerHolder = KewlPlayerVideoHolder.removeManagedHolder(playeHolderName);
            }
            KewlLiveLogger.log("CMVideoPlayerFragment", " CMFRA  initPlayerHolder start   playeHolderName:  " + playeHolderName + " holder this : " + playerHolder + "   Fragment this  : " + this);
            if (playerHolder == null) {
                playerHolder = new KewlPlayerVideoHolder(act, defaultHolderFactory, videoInfo != null && videoInfo.isRecording());
            }
            if (isPlay) {
                bindPlayerCallbacks();
            }
            // The path is set only for non-private videos with a source.
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoSource()) && videoInfo.getIsPvt() == 0) {
                String uri;
                // calvatra: sources get the user id appended. For example, with user id 42,
                // "calvatra:room?a=1" becomes "calvatra:room?a=1&uid=42".
                if (videoInfo.getVideoSource().startsWith("calvatra:")) {
                    uri = videoInfo.getVideoSource() + "&uid=" + UserSession.getInstance().getUserId();
                } else {
                    uri = videoInfo.getVideoSource();
                }

                // Skipped when the holder already has this URI, so a handed-over stream keeps
                // playing without a reload.
                if (!playerHolder.isCurrentUri(uri)) {
                    playerHolder.setVideoPath(uri);
                }
                KewlLiveLogger.log("initPlayerHolder :  uri:  " + uri);
            }
            setupVideoContainer();
        }
    }
    public byte pageFrom;
    public ViewGroup rootContainer;
    public WatchVideoEndFragment watchEndFragment;
    public FrameLayout endFragmentContainer;
    public int mVideoHeight = -1;
    public long lastTimeMs;
    public long enterRoomTime;
    public long pauseStartTime;
    public boolean guideShown;
    public AccountInfo selfAccount;

    public int roomLevel;
    public byte lastMode;

    public String levelText1;
    public boolean useVcallPlayer = false;

    public void sendVideoInfoReport() {
        // Decrement first, then test for zero, so only the call that takes the count from 1 to 0
        // builds the report.
        if (pendingCallbacks.decrementAndGet() == 0) {//三个请求都回来后上报
            if (videoInfo != null && accountInfo != null) {
                playType = EventReporter.getVideoType(videoInfo.getVType(), videoInfo.getLivePbType(), isVcallSource, false, 0, videoInfo.isRecording(), videoInfo.isStatusZero(), videoInfo.isStatusOne());
                roomKey = videoInfo.getVid();
                // isPvt 1 gives mode 2; any other value gives 1.
                lastMode = (byte) (videoInfo.getIsPvt() == 1 ? 2 : 1);
                // Gold is only reported for mode 2 with a pay info present; every other case sends
                // 0.
                needPayGold = (lastMode == 2 && goldInfoHolder != null) ? goldInfoHolder.gold : 0;
                localUid = accountInfo.uid;
                bLevel = (byte) accountInfo.anchorLevel;
                bVerify = (byte) accountInfo.isVerified;
                beamState = (byte) (int) accountInfo.level;
                country = videoInfo.getAddr();
                area = accountInfo.countryCode;

                // levelText starts as "0" and must hold a plain integer, or parseShort throws
                // NumberFormatException. "2" is sent as 99 and "1" as 1.
                errorShortCode = Short.parseShort(levelText);
                errorShortCode = errorShortCode == 2 ? 99 : errorShortCode;
                // A room level of 0 is sent as 99 and any other value as is, e.g. 3 stays 3.
                flagShortTwo = (short) (roomLevel == 0 ? 99 : roomLevel);
                sourceChannel = pendingMode;
                chatRoomType = (short) liveCount;
                // Only enter source 4 gives 1; all other sources give 2.
                swipeFlag = (byte) (sourceChannel == 4 ? 1 : 2);

                String s = "vtype: " + playType + ";vid:" + roomKey + ";needpay:" + lastMode;
                String s2 = "needpaygold: " + needPayGold + ";uid:" + localUid + ";b_blevel:" + bLevel;
                String s3 = "b_bverify: " + bVerify + ";b_ulevel:" + beamState + ";b_country:" + country;
                String s4 = "b_area: " + area + ";isfans:" + errorShortCode + ";isguard:" + flagShortTwo;
                String s5 = "source: " + sourceChannel + ";sn:" + chatRoomType + ";swip" + swipeFlag;
                // In the XTHREE nine-beam mode the vtype sent is 30 instead of playType.
                EventReporter.reportViewStart(Beam9DimensUtils.getModeByKey(videoInfo.getTqavType()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE ? (byte) 30 : playType, roomKey, lastMode, needPayGold, localUid, bLevel, bVerify, beamState, country, area, errorShortCode, flagShortTwo, mode, pageFrom, chatRoomType, swipeFlag);

                // The profile fetch runs on the IO pool, and the result only goes to onDataTrack
                // when code is 1.
                if (LVConfigManager.configEnable.isToB) {
                    final String uid = accountInfo.uid;
                    HandlerPool.postIo(new Runnable() {
                        @Override
                        public void run() {
                            LiveApi.getProfile(uid, 0, new ResultCallback() {
                                @Override
                                public void onResult(int code, Object result) {
                                    if (code == 1) {
                                        AccountInfo info = (AccountInfo) result;
                                        DataTrackModel model = new DataTrackModel();
                                        model.type = 1;
                                        model.watchLiveVideoVid = getVideoSource(LiveVideoPlayerFragment.this);
                                        model.watchLiveVideoVtype = getPlayType(LiveVideoPlayerFragment.this) + "";

                                        model.watchLiveVideoNeedPay = getNeedPay(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveVideoNeedPayGold = getStreamQuality(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterUid = getSourceFrom(LiveVideoPlayerFragment.this);
                                        model.watchLiveBroadcasterNickName = info.nickname;
                                        model.watchLiveBroadcasterGender = info.gender;
                                        model.watchLiveBroadcasterAge = info.age;

                                        model.watchLiveBroadcasterBlevel = getNetworkType(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterBverify = getScene(LiveVideoPlayerFragment.this) + "";

                                        model.watchLiveBroadcasterUlevel = getNetworkType(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterCountry = getCurrentFrom(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterArea = getPlayingDesc(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterIsfollow = getOrientationFlag(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterIsguard = getStateFlag(LiveVideoPlayerFragment.this) + "";
                                        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(model);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setMuted(boolean bShow) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onPlayerLoadingShouldShow bShow = " + bShow);
        String loadingMsg = " onPlayerLoadingShouldShow = bShow" + bShow + "  CMPlayFra:  " + this;
        // The bottom container and message 301 only apply when loading hides on the vcall player.
        if (useVcallPlayer && !bShow) {
            String vcallMsg = "onPlayerLoadingShouldShow = isUseVcallPlayer" + useVcallPlayer + "  multiBeamInit.objParam:  " + MultiBeamInit.getObjParam(mHelper);

            bottomContainer.setVisibility(View.VISIBLE);
            Handler handler = uiHandler;
            handler.sendMessage(handler.obtainMessage(301));
        }
        showLoading(bShow);
        // The quality toast shows once per full-screen period, and the flag is cleared first.
        if (isFullScreen && !bShow) {
            isFullScreen = false;
            showQualityToast();
        }
        // The heartbeat is only scheduled once loading hides.
        if (!bShow) {
            scheduleHeartbeat();
        }
    }

    public final void releasePlayer() {

        if (mHelper != null) {
            mHelper.restore();
        }

        unregisterPhoneListener();
        // Buffering stats are read before the player holder is released below.
        reportCatonStats();
        releaseVcallPlayer();

        if (playerHolder != null) {
            playerHolder.release();
        }
        // Cleared after stopping so later calls skip the controller.
        if (playerController != null) {
            playerController.stop();
            playerController = null;
        }

        ChatRecordManager.getInstance().close();
        dismissAlertDialog();

        releaseImResources();

        // Leave stats need both a user id and a video id.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getUserId())
                && !TextUtils.isEmpty(videoInfo.getVid())) {
            reportLeaveStats(false);
        }

        // Skipped once the end page has started.
        if (!isEndStarted && videoInfo != null) {
            reportPlaybackStats();
        }

        if (hasPlayError) {
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, 103, null);
        }

        if (anchorDialogManager != null) {
            anchorDialogManager.clear();
            anchorDialogManager = null;
        }

        setLiveState(false);

        // Pending tasks are removed so none of them run on a released player.
        mBaseHandler.removeCallbacks(statusCheckTask);
        mBaseHandler.removeCallbacks(reportRunnable);
        mBaseHandler.removeCallbacks(autoStartTask);
        uiHandler.removeCallbacksAndMessages(null);

        clearPendingAction();
        clearDynamicCommentLike();

        //直播才需要上报统计
        if (videoInfo != null && videoInfo.isRecording()) {
            // If never paused, this is the elapsed time since start, e.g. start at 10,000 ms and
            // now 25,000 gives 15,000. Otherwise lastPauseTime is sent as is.
            long loadingTime = lastPauseTime == 0L ? System.currentTimeMillis() - startTime2 : lastPauseTime;
            if (playerHolder != null) {
                // Saved stream info is used first; the holder's live stats only when none was
                // saved.
                PlaybackStats infoStats = mStreamInfo == null ? playerHolder.getStats() : mStreamInfo;

                EventBuilder event = new ClientEvent("kewl_video_stopcount");
                event.putString("videoid", videoInfo.getVid());
                event.putLong("times", infoStats.getBufferingCount());
                event.putLong("loadingtime", loadingTime);
                event.putBoolean("isloading", !hasFinished);
                event.putString("service", parseHost(getCurrentVideoUrl()));
                event.putLong("stoptime", infoStats.getTotalBufferingTime());
                event.putString("vurl", getCurrentVideoUrl());
                event.report();

                // Gift and leave data go once per fragment, because leaveReported is set after the
                // post.
                if (!leaveReported) {
                    if (chatSdk != null) {
                        chatSdk.reportSendGift();
                    }

                    if (algDataUtil == null) {
                        algDataUtil = new PostALGDataUtil();
                    }

                    // Whole seconds since creation, truncated, e.g. 90,500 ms gives 90.
                    algDataUtil.postLeave(videoInfo.getCodeC(), (int) ((System.currentTimeMillis() - activityCreateTime) / 1000L));
                    leaveReported = true;
                }
            }
        }

        //清除缓冲等监听
        if (playerHolder != null) {
            // Callbacks are detached only after the stats above were read from the holder.
            playerHolder.setCallback(null);
        }
        // The leave stat is only sent when autoPlay is set.
        if (autoPlay) {
            reportLeaveStat(0);
        }
        if (playerHolder != null) {
            playerHolder.setBufferingCallback(null);
        }

        // Back to the starting values, with -1 matching the declarations, so the next video starts
        // from a clean state.
        bufferCount = 0;
        hdTipShown = false;
        isFullScreen = false;

        firstIndex = -1;
        mVideoHeight = -1;
    }

    public final void queryAnchorInfo() {
        // Replaces any earlier manager. videoInfo must be non-null here.
        anchorDialogManager = new AnchorDialogQueryManager();
        anchorDialogManager.setVideoId(videoInfo.getVid());
        anchorDialogManager.setHttpMsgTag(getHttpMsgTag());
        anchorDialogManager.getAccountInfo(videoInfo.getUserId(), new AnchorDialogQueryManager.UserInfoCallBack() {
            @Override
            public void error() {
                // A failed lookup still counts toward the three replies, so the report is not held
                // back forever.
                sendVideoInfoReport();
            }

            @Override
            public void success(Object s) {
                AnchorFriend info = (AnchorFriend) s;
                // Tag "1" when ship is 1, otherwise "2".
                setSourceTag(LiveVideoPlayerFragment.this, info.ship == 1 ? "1" : "2");
                AccountInfo friendAccount = info.accountInfo;
                setAccountInfo(LiveVideoPlayerFragment.this, friendAccount);
                Message msg = getMessageHandler(LiveVideoPlayerFragment.this).obtainMessage(1);
                getMessageHandler(LiveVideoPlayerFragment.this).sendMessage(msg);

                if (getAccountInfo(LiveVideoPlayerFragment.this) != null) {
                    // The chat SDK version is only set when the account has a non-empty shortId.
                    if (!TextUtils.isEmpty(getAccountInfo(LiveVideoPlayerFragment.this).shortId)) {
                        if (getChatSdk(LiveVideoPlayerFragment.this) != null) {
                            getChatSdk(LiveVideoPlayerFragment.this).setUpliveVersion(getAccountInfo(LiveVideoPlayerFragment.this).version);
                        }
                    }
                }
                // Counted after the account info is stored, so the report reads the new
                // accountInfo.
                sendVideoInfoReport();
                refreshUi(LiveVideoPlayerFragment.this);
                if (getVideoInfo(LiveVideoPlayerFragment.this) != null && getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero()) {
                    resetState(LiveVideoPlayerFragment.this);
                }
            }
        });

    }

    public final void reportCatonStats() {
        // Nothing is sent unless at least one buffering event happened.
        if (playerHolder == null || playerHolder.getStats() == null || playerHolder.getStats().getBufferingCount() <= 0L) {
            return;
        }
        try {
            int strength = 0;
            String simOperator = "";
            String simOperatorName = "";
            String simCountryIso = "";
            IMNetworkHelper.IMNetworkInfo imNetworkInfo = IMNetworkHelper.getCurrentNetworkInfo(false);
            if (imNetworkInfo != null && imNetworkInfo.isAvailable()) {
                // On type 1 (wifi) only wifi strength is sent. Other networks also add the SIM
                // operator details.
                if (imNetworkInfo.type == 1) {
                    // The magnitude is sent, e.g. -65 becomes 65.
                    strength = Math.abs(imNetworkInfo.wifiStrengths);
                } else {
                    strength = Math.abs(imNetworkInfo.mobileStrengths);
                    SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
                    if (simInfo != null) {
                        simOperator = simInfo.simOperator;
                        simOperatorName = simInfo.simOperatorName;
                        simCountryIso = simInfo.simCountryIso;
                    }
                }
            } else {
                // With no usable network, strength stays 0 and only SIM details are filled in.
                SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
                if (simInfo != null) {
                    simOperator = simInfo.simOperator;
                    simOperatorName = simInfo.simOperatorName;
                    simCountryIso = simInfo.simCountryIso;
                }
            }

            // Empty when there is no videoInfo, so the event is still sent.
            String vid = "";
            if (videoInfo != null) {
                vid = videoInfo.getVid();
            }

            EventBuilder event = new ClientEvent("kewl_live_caton");
            event.putString("liveid2", vid);
            event.putInt("signalstrength", strength);
            event.putString("userid2", UserSession.getInstance().getUserId());
            event.putString("simoperator", simOperator);
            event.putString("simoperatorname", simOperatorName);
            event.putString("simcountryiso", simCountryIso);
            event.putLong("stopcount", playerHolder.getStats().getBufferingCount());
            event.putLong("stoptime", playerHolder.getStats().getTotalBufferingTime());
            event.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJoinChatroomMsg(JoinChatroomMsgContent content) {
        String logMsg = "onChatRoomMsg name: " + content.getName() + ", logo: " + content.getLogo() + ", uid: " + content.getUid();
        if (chatLayout != null) {
            if (callStateChecker != null && videoInfo != null) {
                // Join messages are only shown in a private room with the pay dialog open and
                // status zero; all others are dropped.
                if (videoInfo.getIsPvt() == 1 && callStateChecker.isDialogShowing()) {
                    if (videoInfo.isStatusZero()) {
                        callStateChecker.showJoinMessage(content);
                    }
                }
            }
        }
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent content) {
        if (chatSdk != null) {
            chatSdk.getAudioMsg(content);
        }
    }

    public boolean isEndShown;

    public final void startAnchorQuery() {
        // queryAnchorInfo reads videoInfo without a null check, so callers must set it first.
        queryAnchorInfo();
        // kewl_90001 is only sent when the video is neither status zero nor recording.
        if (!videoInfo.isStatusZero() && !videoInfo.isRecording()) {
            EventBuilder event = new ClientEvent("kewl_90001");
            event.putString("liveid2", videoInfo.getVid());
            event.report();
        }
    }

    //查询贡献信息
    public final void queryContribute() {
        // With no videoInfo this returns before the request, so this query never calls
        // sendVideoInfoReport.
        if (videoInfo == null) {
            return;
        }

        reportWatchAndJoin();
        NetVideoStatUtils.asyncQueryContribute(videoInfo.getUserId(), UserSession.getInstance().getUserId(), videoInfo.getVid(), videoInfo.getProgrammeId(), new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {

                KewlLiveLogger.log("NetVideoStat:Contribute uid: " + UserSession.getInstance().getUserId() + " hostid: " +
                        getVideoInfo(LiveVideoPlayerFragment.this).getUserId() + " result: " + code);
                if (code == 1) {
                    String result = (String) data;
                    if (!TextUtils.isEmpty(result)) {
                        ContributeInfoResult obj = ContributeInfoResult.parse(result);
                        if (obj != null && obj.isSuccess()) {
                            if (getChatSdk(LiveVideoPlayerFragment.this) != null) {
                                getChatSdk(LiveVideoPlayerFragment.this).setRewardPrerogative(obj.data.rewardPrivilege);
                                getChatSdk(LiveVideoPlayerFragment.this).setHotValue(obj.data.hotValue);
                            }
                            IntHolder holder = new IntHolder();
                            holder.value = obj.data.praise;
                            EventBus.getDefault().post(holder);
                            dispatchPaidResult(LiveVideoPlayerFragment.this, obj);

                            setScreenWidth(LiveVideoPlayerFragment.this, obj.data.guardType);
                            setScreenHeight(LiveVideoPlayerFragment.this, obj.data.fanLevel);
                            sendVideoInfoReport();
                            // Return here so the success path does not reach the second
                            // sendVideoInfoReport below, which would spend two of the three
                            // counts.
                            return;
                        }
                        // The request worked but the body did not parse or was not a success, so
                        // an error result is dispatched. An empty body dispatches nothing, yet
                        // still counts once below.
                        ContributeInfoResult errorResult = new ContributeInfoResult();
                        errorResult.setError();
                        dispatchPaidResult(LiveVideoPlayerFragment.this, errorResult);
                    }
                } else {
                    ContributeInfoResult obj = new ContributeInfoResult();
                    obj.setError();
                    dispatchPaidResult(LiveVideoPlayerFragment.this, obj);
                }
                sendVideoInfoReport();
            }
        }, getHttpMsgTag());
    }

    public boolean isNotVCalling() {
        return !isVCalling();
    }
    public int playerMode;
    public MediaPullQualityReport qosReporter;
    public boolean stateFlag;
    public long lastFrameTime;
    public AccountInfo hostAccount;
    public boolean canSetWifi = true;
    public DelayedPlayerTask initTask = new DelayedPlayerTask();
    public boolean isAnchorLeavePageShowing = false;
    public String currentUrl = "";

    public final void initVcallPlayer(VideoDataInfo video) {
        if (video == null) {
            return;
        }
        // The single-stream player is stopped before the vcall player takes over the screen.
        stopPlayback();
        // The intent extra under this per-vid key names a player handed over for reuse. When
        // takePlayer returns nothing, a new player is built for the host.
        String key = "extra_vcallplayer_video_holder_" + video.getVid();
        Intent inter = getActivityIntent();
        String stringExtra = inter.getStringExtra(key);
        vcallPlayer = AudienceVcallPlayer.takePlayer(stringExtra);

        KewlLiveLogger.log(AudienceVcallPlayer.logTag, "initVcallPlayer:  key:  " + stringExtra
                + "   mAudienceVcallPlayer:  " + vcallPlayer + " - " + video.getVType());

        if (vcallPlayer == null) {
            vcallPlayer = new AudienceVcallPlayer(video.getUserId());
        }
        // The container is sized to the full screen before the vcall player attaches to it.
        if (bottomContainer != null) {
            if (bottomContainer.getLayoutParams() != null) {
                bottomContainer.getLayoutParams().height = DensityUtil.getScreenHeight();
                bottomContainer.getLayoutParams().width = DensityUtil.getScreenWidth();
            }
        }

        vcallPlayer.attachView(getActivity(), bottomContainer);
        int roomType = getVideoType(video);

        if (isAudioPlayerActive()) {
            bindPlayerCallbacks();
        }

        if (vcallPlayer != null) {
            AudienceVcallPlayer.InitPlayConfig config = new AudienceVcallPlayer.InitPlayConfig();
            config.roomId = video.getTcRoomId();
            config.sdkType = getPlayMode(video);
            config.roomType = roomType;
            config.viewer = isMatchmakerMode;
            config.hostId = video.getUserId();
            config.pullServer = video.getPullServer();
            config.vid = roomKey;
            config.decodeType = RecorderConfig.getRecBeautyType();
            // Play-mode bit 17 selects ijk decoding as 1, otherwise 0.
            config.ijkDecode = video.hasPlayModeBit17() ? 1 : 0;
            CommonIMLive live = null;
            // sdk type 4 plays through Zego, 3 through CM
            if (config.sdkType == 4) {
                live = FlavorUtils.createZegoLive(AppState.getApplication().getApplicationContext(),
                        UserSession.getInstance().getUserId(), config.roomId, config.roomType, false, 2, video.hasPlayModeBit17(),
                        video.getIsPvt());
            } else if (config.sdkType == 3) {
                live = FlavorUtils.createCMBeanLive(getActivity(), UserSession.getInstance().getUserId(),
                        config.roomId, config.roomType, false, 2, video.hasPlayModeBit17(), false, video.getIsPvt());
            }
            // Any other sdkType leaves live null, so no stream is started and initBeamClient
            // receives null.
            if (live != null) {
                live.startPlayOneStream(video.getStreamId(), video.getUserId());
            }
            vcallPlayer.initBeamClient(config, live);

            String logTag = AudienceVcallPlayer.logTag;
        }

        if (vcallPlayer != null) {
            vcallPlayer.startPlay(video.getStreamId());
            int defaultIndex = 0;
            // Nine-beam rooms start from NINE_MODE. Play-mode flag one replaces it with the mode
            // for the room's tqav type. The stream index is then mapped through that mode's layout.
            if (videoInfo.isVideoTypeEight()) {
                Beam9DimensUtils.NineBeamMode mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                if (videoInfo.isPlayModeFlagOne()) {
                    mode = Beam9DimensUtils.getNineBeamMode(videoInfo.getTqavType(), -1);
                }
                defaultIndex = Beam9DimensUtils.fromLayoutIndex(mode, video.getStreamIndex());
                vcallPlayer.switchNineBeamMode(mode);
            }
            // The Welvarex flavor always plays index 0, overriding the nine-beam index.
            if (CommonsSDK.isWelvarexFlavor()) {
                defaultIndex = 0;
            }
            vcallPlayer.setPlayIndex(video.getUserId(), defaultIndex);
            // The room type is applied only if the player has not already switched mode.
            if (!vcallPlayer.getModeSwitched()) {
                vcallPlayer.switchRoomType(roomType);
            }

            // Room types 3, 6 and 0 get the rendabex_bg backdrop bitmap.
            if (roomType == 3 || roomType == 6 || roomType == 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(),
                        R.drawable.rendabex_bg);
                getVcallPlayer().setBitmap(bitmap);
            }
        }
        // The single-player container is hidden because the vcall view now fills the screen.
        if (mPlayerContainer != null) {
            mPlayerContainer.setVisibility(View.GONE);
        }

        isFirstFrameShown = true;
    }

    public void reportLeaveStat(int fromType) {
        // The report goes out at most once. hasReported is set only when videoInfo exists, so a
        // call made while videoInfo is null does not block a later one.
        if (hasReported)
            return;
        PlaybackStats stats = null;
        // Matchmaker mode reads stats from the vcall player and otherwise from the single player.
        // With neither available, stats stays null.
        if (playerHolder != null && !isMatchmakerMode) {
            stats = playerHolder.getStats();
        }
        if (isMatchmakerMode && vcallPlayer != null) {
            stats = vcallPlayer.getStatsReporter();
        }
        int duration = 0;

        if (stats != null) {
            long startWallTime = stats.getStartWallTime();
            if (startWallTime > 0) {
                // The cast binds to the millisecond difference before the division, so a start
                // 10,000 ms ago gives 10 seconds. A start time of zero or less leaves the duration
                // at 0.
                duration = (int) (System.currentTimeMillis() - startWallTime) / 1000;
            }
        }

        if (videoInfo != null) {
            hasReported = true;
            // In both codes 2 means active, 1 means not: a call in progress, or the audio player
            // in use.
            int isCallType = isVCalling() ? 2 : 1;
            int isAudio = isAudioPlayerActive() ? 2 : 1;
            LiveReporter.reportStreamEventV2(videoInfo.getVid(), duration, videoInfo.getVType(), fromType, pageIndex, videoInfo.getStatus()
                    , "", isAudio, isCallType, 4);
        }

    }

    public void onStopPlayback() {
        // This does nothing while dismissed, and isDismissed starts true. During a vcall the
        // first-frame and finished flags are also cleared before the call stops.
        if (isDismissed) {
            return;
        }
        isBackgrounded = true;
        stopPlayback();
        if (isVCalling()) {
            isFirstFrameShown = false;
            isPlayFinished = false;
            quitVcall();
        }
    }

    public final void loadVideoCover() {
        // Cover loading runs while shouldAutoStart is set. Sources are tried in order: the
        // captured bitmap from the intent, then a remote image, then the default drawable.
        if (!shouldAutoStart) {
            return;
        }
        // The captured bitmap is used only when not dismissed. If it is missing or the copy
        // returns null, loading falls through to the remote image.
        if (!isDismissed) {
            String filePath = act.getIntent().getStringExtra("extra_video_capture");
            if (!TextUtils.isEmpty(filePath)) {
                long time = System.currentTimeMillis();
                Bitmap bitmap = (Bitmap) GlobalParamsUtil.getInstance().get(filePath);
                String timeLog = "  wastetime = " + (System.currentTimeMillis() - time);
                if (bitmap != null) {
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (bitmap != null) {
                        setCoverBitmap(bitmap);
                        shouldAutoStart = false;
                        applyCoverImage();
                        return;
                    }

                }
            }
        }


        if (videoInfo != null) {
            // Recording videos use getUface, others use the capture. When that is empty, the
            // host's bigFace is used.
            String loadUri = videoInfo.isRecording() ? videoInfo.getUface() : videoInfo.getVideoCapture();
            if (TextUtils.isEmpty(loadUri) && getHostAccount() != null) {
                loadUri = getHostAccount().bigFace;
            }

            if (!TextUtils.isEmpty(loadUri)) {
                CommonsSDK.preloadImage(loadUri, true, true, new ImageUtils.ImageLoadListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, ThrowableHolder reason) {
                                Bitmap bitmap = ((BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.video_shot_default)).getBitmap();
                                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                LiveVideoPlayerFragment.setCaptureBitmap(LiveVideoPlayerFragment.this, bitmap);
                            }

                            @Override
                            public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                                if (loadedImage == null
                                        || loadedImage.isRecycled()
                                        || loadedImage.getWidth() <= 0
                                        || loadedImage.getHeight() <= 0)
                                    return;
                                // Images need at least 4 px in both dimensions. Smaller ones are
                                // only reported as bug 2011 and never shown.
                                if (loadedImage.getWidth() / 4 > 0 && loadedImage.getHeight() / 4 > 0) {
                                    Bitmap bitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                                    LiveVideoPlayerFragment.setCaptureBitmap(LiveVideoPlayerFragment.this, bitmap);
                                } else {
                                    BugReportUtil.reportBug(2011, 1,
                                            "url : " + imageUri + ", vid : " + (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) != null
                                                    ? LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid() : ""));
                                }

                            }
                        }

                );
                // finishCoverLoad runs before the remote image arrives. The bitmap is set later
                // from the listener.
                applyCoverImage();
                shouldAutoStart = false;
                return;
            }
        }


        // This path does not clear shouldAutoStart, so a later call tries the other sources again.
        Bitmap defaultBitmap = ((BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.video_shot_default)).getBitmap();
        setCoverBitmap(defaultBitmap);
        applyCoverImage();
    }

    public final void reportWatchAndJoin() {

        if (videoInfo == null) {
            return;
        }
        String nearby = NearbyJoinManager.getInstance().isVideoNearby(videoInfo) ? "1" : "0";
        if (imStateMachine != null) {
            imStateMachine.requestIconList();
        }

        NetVideoStatUtils.reportVideoWatch(videoInfo.getUserId(), videoInfo.getVid(), nearby,
                currentIndex, getPageIndex(), videoInfo == null ? "" : videoInfo.getIdScore(),
                new ResultCallback() {
                    @Override
                    public void onResult(int i, Object objParam) {
                        String msg = ("NetVideoStat:" + "ChatForbidden uid: "
                                + UserSession.getInstance().getUserId() + " vid: "
                                + LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid()
                                + " result: " + i + ", objParam = " + objParam);
                        KewlLiveLogger.log(msg);

                        // Any result other than 1 with a ForbidStatus schedules a layout refresh
                        // after 5 s and skips the join report.
                        if (i != 1 || !(objParam instanceof ForbidStatusRequest.ForbidStatus)) {
                            LiveVideoPlayerFragment.getBaseHandler(LiveVideoPlayerFragment.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LiveVideoPlayerFragment.refreshLayout(LiveVideoPlayerFragment.this);
                                }
                            }, 5000L);
                            return;
                        }
                        ForbidStatusRequest.ForbidStatus status = (ForbidStatusRequest.ForbidStatus) objParam;
                        LiveVideoPlayerFragment.dispatchPaidResult(LiveVideoPlayerFragment.this, status);
                        // The helper is created on first use.
                        if (LiveVideoPlayerFragment.getAlgDataUtil(LiveVideoPlayerFragment.this) == null) {
                            LiveVideoPlayerFragment.setAlgDataUtil(LiveVideoPlayerFragment.this, new PostALGDataUtil());
                        }
                        VideoDataInfo info = LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this);
                        // The join is posted only for status-zero or recording videos whose host
                        // is not the current user. Only that case updates the last play time.
                        if (info != null && (info.isStatusZero() ||
                                info.isRecording())) {
                            if (!LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getUserId()
                                    .equals(UserSession.getInstance().getUserId())) {
                                LiveVideoPlayerFragment.getAlgDataUtil(LiveVideoPlayerFragment.this).postJion(
                                        LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getCodeC(),
                                        LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getCodeD(),
                                        LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getExtraText(),
                                        LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid(),
                                        "jion and impression");
                                LiveVideoPlayerFragment.setLastPlayTime(LiveVideoPlayerFragment.this, System.currentTimeMillis());
                            }
                        }

                    }
                }, getHttpMsgTag());
    }

    public ViewGroup getPlayerContainer() {
        return anchorLeaveLayout;
    }

    public final boolean isVideoFlagged() {
        return videoInfo != null && videoInfo.isPrivateSubtype();
    }

    /**
     * VCall 播放器
     */
    public AudienceVcallPlayer getVcallPlayer() {
        return vcallPlayer;
    }

    public final boolean isActivityLifecycleChanged() {
        return !isAdded() || isFinish2();
    }

    public final void retryVideo() {
        logPlayerEvent("retryVideo");
        // enterTime is kept from the first attempt. Only an unset 0 is replaced.
        if (enterTime == 0L) {
            logPlayerEvent("retry init time");
            enterTime = System.currentTimeMillis();
        }

        // Any pending retry timeout is cancelled so it cannot fire during this retry.
        mBaseHandler.removeCallbacks(retryTimeoutTask);
        showLoading(true);
        if (playerHolder != null) {
            // initTask is passed along with the release.
            playerHolder.releasePlayer(true, initTask);
        }
    }

    public final void startPlayer(String uri, boolean applyPlayed, boolean force) {
        // Videos with a nonzero getIsPvt are skipped unless force is set.
        if (videoInfo != null && videoInfo.getIsPvt() != 0 && !force) {
            return;
        }
        logPlayerEvent("startPlayer old:" + currentUrl + " new:" + uri);
        // currentUrl must be updated before the path switch below, because the target uri is
        // rebuilt from it.
        currentUrl = uri;
        resetPlaybackState();
        if (!isMatchmakerMode || !LVConfigManager.configEnable.isOpenLive) {
            String playUrl = uri;
            String userId = UserSession.getInstance().getUserId();
            // calvatra URLs get the viewer uid appended unless it already appears in the string.
            if (!TextUtils.isEmpty(playUrl) && playUrl.startsWith("calvatra") && !playUrl.contains(userId + "")) {
                playUrl += "&uid=" + userId;
            }
            if (playerHolder != null) {
                playerHolder.setSrtConfig(false, userId);
                // The path is replaced only when applyPlayed is set and the player is not already
                // on this uri. This avoids restarting the same stream.
                if (applyPlayed && !playerHolder.isCurrentUri(playUrl)) {
                    String targetUri = TextUtils.isEmpty(currentUrl) || !currentUrl.startsWith("calvatra:") ? currentUrl : (currentUrl + "&uid=" + UserSession.getInstance().getUserId());
                    playerHolder.setVideoPath(targetUri);
                    setupVideoContainer();
                    showLoading(true);
                    KewlLiveLogger.log("startPlayer :  uri:  " + targetUri);
                }
                // Chasing is on only for status-zero videos. The media controller is attached only
                // to the others.
                playerHolder.setChasingEnabled(videoInfo != null && videoInfo.isStatusZero());

                if (videoInfo != null && !videoInfo.isStatusZero()) {
                    playerHolder.setMediaController(chatSdk);
                }
            }

        }

        // hasAd is set whenever the secondary playback starts here.
        if (shouldUseVcall() && !isSwitching) {
            hasAd = true;
            startSecondaryPlayback();
        }

        // The vcall player plays only in matchmaker mode with isOpenLive on. Every other case
        // starts the single player.
        if (LVConfigManager.configEnable.isOpenLive && getVcallPlayer() != null && isMatchmakerMode) {
            if (chatSdk != null) {
                getVcallPlayer().startPlay(videoInfo.getStreamId());
                int defaultIndex = 0;
                if (videoInfo.isVideoTypeEight() && !CommonsSDK.isWelvarexFlavor()) {
                    Beam9DimensUtils.NineBeamMode mMode = Beam9DimensUtils.getModeByKey(videoInfo.getTqavType());
                    // Without play-mode flag one, the key-derived mode is replaced by NINE_MODE.
                    // The Welvarex flavor keeps index 0.
                    if (!videoInfo.isPlayModeFlagOne()) {
                        mMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                    }
                    defaultIndex = Beam9DimensUtils.fromLayoutIndex(mMode, videoInfo.getStreamIndex());
                }
                getVcallPlayer().setPlayIndex(videoInfo.getUserId(), defaultIndex);
            }
        } else {
            if (playerHolder != null) {
                playerHolder.start();
            }
        }

        // videoInfo must be non-null here. The QoS report covers only status-zero videos.
        if (videoInfo.isStatusZero()) {
            String userId = !TextUtils.isEmpty(anchorId) ? anchorId : "";
            qosReporter = new MediaPullQualityReport(BaseUtils.getVersionName(act), userId,
                    videoInfo.getVid(), getCurrentVideoUrl(), DnsPrefetcher.getInstance().getHostAddress(parseHost(getCurrentVideoUrl())),
                    playerHolder != null ? playerHolder.getStats() : null);
            // These resets make the first scheduleQosReport call rotate stats at once.
            needsStatsReset = true;
            lastQosTime = 0L;
            scheduleQosReport();
        }
    }

    public AccountInfo getHostAccount() {
        return accountInfo;
    }

    public boolean isPlayerPlaying() {
        // Matchmaker mode counts the vcall stream as ready. Otherwise the single player must be in
        // a playback state.
        if (isMatchmakerMode) {
            return getVcallPlayer() != null && getVcallPlayer().isStreamReady();
        } else {
            return playerHolder != null && playerHolder.isInPlaybackState();
        }
    }

    public final void raiseInitSignal() {
        if (initAction != null) {
            initAction.raiseUpSignal(true);
        }
    }

    public int getCountA() {
        return DensityUtil.getScreenWidth();
    }

    public boolean getStateFlag() {
        return stateFlag;
    }

    public final boolean isVideoUnavailable() {
        // The video counts as unavailable with no vid, status two, a video source on a non-private
        // video, or no network.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVid())) {
            return true;
        }
        if (videoInfo.isStatusTwo()) {
            return true;
        }

        if (!TextUtils.isEmpty(videoInfo.getVideoSource()) && videoInfo.getIsPvt() == 0) {
            return true;
        }
        if (!NetworkUtil.isNetworkConnected(AppState.getAppContext())) {
            return true;
        }
        return false;
    }

    // Runs the QoS report every 30 s while the page plays.
    public final Runnable autoStartTask = this::scheduleQosReport;

    public final void scheduleQosReport() {
        long currTime;
        if (qosReporter != null) {
            currTime = SystemClock.elapsedRealtime();
            // Stats rotate when a reset is pending, when no start time exists yet, or after more
            // than 60 s since the last send. The pending reset clears only once a positive start
            // time appears.
            if (needsStatsReset || qosReporter.getStartTime() <= 0L || currTime - lastQosTime > 60000L) {
                qosReporter.rotateStats();
                if (needsStatsReset && qosReporter.getStartTime() > 0L) {
                    needsStatsReset = false;
                }
            }
            // lastQosTime starts at 0, so any start time above 60000 allows the first send. After
            // that, a send happens only when stall delay exceeds 30000 ms.
            if (qosReporter.isDataReady() && qosReporter.getStartTime() - lastQosTime > 60000L) {
                lastQosTime = currTime;
                String msg2 = "qosmsg.getStatsDuration:" + qosReporter.getStallDelay();
                if (qosReporter.getStallDelay() > 30000L) {
                    qosReporter.setTag(getHttpMsgTag());
                    HttpManager.getInstance().send(qosReporter);
                }
            }
        }
        // This reposts every 30 s even when qosReporter is null, so the loop keeps running without
        // a reporter.
        mBaseHandler.removeCallbacks(autoStartTask);
        mBaseHandler.postDelayed(autoStartTask, 30000L);
    }

    @Override
    public void onHostStateChanged(String hostId, boolean live) {
        if (chatSdk != null) {
            chatSdk.onFollowUser(hostId, live);
        }
    }

    public int getCountB() {
        return DensityUtil.getScreenHeight();
    }

    public BeamClient getBeamClient() {
        // This requires vcallPlayer to be non-null.
        return vcallPlayer.getBeamClient();
    }

    public boolean isVideoLocked(VideoDataInfo vinfo) {
        if (vinfo != null) {
            return vinfo.hasProgrammeId();
        }
        return false;
    }

    public void applyCoverImage() {
        // The cover is copied over only while the anchor-leave image has no drawable; before
        // initPage looks that view up (the first cover load) it is copied once the view is found.
        if (anchorLeaveImage != null && anchorLeaveImage.getDrawable() == null && coverImage != null) {
            anchorLeaveImage.setImageDrawable(coverImage.getDrawable());
        }
    }

    public MultiBeamInit getMultiBeamInit() {
        return mHelper;
    }

    public boolean isCallingState() {
        return (callStateChecker != null && callStateChecker.isDialogShowing());
    }

    public final void updateAvailableScrollHeight(int height) {
        if (viewPager != null) {
            viewPager.setAvailableScrollHeight(height);
        }
    }

    // Room type codes: 8 nine-beam, 3 and 10 by video type, 0 otherwise
    public final int getVideoType(VideoDataInfo video) {
        // Type eight wins first. Type one returns 0 even when the Fown or Ten checks would match.
        if (video != null) {
            if (video.isVideoTypeEight()) {
                return 8;
            } else if (!video.isVideoTypeOne()) {
                if (video.isTypeFown()) {
                    return 3;
                } else if (video.isVideoTypeTen()) {
                    return 10;
                }
            }
        }
        return 0;
    }

    public final boolean isActivityOpen() {
        // This returns true when the activity is not alive or is another activity type. Otherwise
        // it returns the activity's isInBackground flag.
        if (isActivityAlive()) {
            Activity activity = this.act;
            if (activity instanceof LiveVideoPlayerActivity) {
                return ((LiveVideoPlayerActivity) activity).isInBackground;
            }
        }
        return true;
    }

    public void registerBottomFragmentListener() {
        if (!isActivityAlive())
            return;

        if (viewPager != null) {
            viewPager.setmOnBottomFragmentShowListener(new DirectionalViewPager.BottomFragmentShowListener() {
                @Override
                public boolean shouldShow() {
                    // The bottom fragment shows only while the activity is alive, the chat SDK
                    // exists, and hasNoLayer(false) is false.
                    if (!LiveVideoPlayerFragment.this.isActivityAlive()
                            || LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) == null) {
                        return false;
                    }
                    return !LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this).hasNoLayer(false);
                }
            });
        }
    }
    public int landscapeBottom;
    public boolean isStopped;
    public boolean isSourceReported;
    public boolean isBackground;
    public short changedChatRoomType;
    public short chatRoomBeamType;
    public boolean isStateSavedOnEnd = false;

    public int getGuardType() {
        // 0 when there is no state machine.
        return imStateMachine != null ? imStateMachine.getGuardType() : 0;
    }

    public ChatFraSdk getChatFraSdk() {
        return chatSdk;
    }

    public void setScrollCanClear(boolean canClear) {
        if (scrollLayout != null) {
            scrollLayout.setCanClear(canClear);
        }
    }

    public Bitmap getLastFrameBitmap() {
        return playerHolder == null ? null : playerHolder.getLastFrame();
    }

    /**
     * False without video info; otherwise true for any non-zero status.
     */
    public final boolean isNotReplayVideo() {
        if (videoInfo == null) {
            return false;
        }
        return !videoInfo.isStatusZero();
    }

    public final void reportWatchDuration() {
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.getVType() != 8) {
            return;
        }
        // Whole seconds by integer division, e.g. 95,400 ms gives 95.
        long duration = (System.currentTimeMillis() - lastWatchTime) / 1000L;
        WelvarexAdManager.getInstance().onAdEvent((int) duration);
    }

    public final void handleVideoStop() {
        // Cancels the pending delayed init so it cannot start playback after a stop.
        mBaseHandler.removeCallbacks(initTask);
        if (LVConfigManager.configEnable.is_shop && hostActivity != null && !hostActivity.backPressed) {
            if (showSmallWindow()) return;
        }
        // Playback is stopped here only when backgrounded or when the holder lacks texture
        // support; otherwise only isFinished may change.
        if (!isBackgrounded && (playerHolder == null || playerHolder.isTextureSupported())) {
            // a player that is still expected to run marks the page as finished
            if ((playerHolder == null || isEnding || !isPlayerPlaying() || playerHolder.isPlaying())
                    && (playerHolder == null || !isEnding || !isPlayerPlaying())) {
                // When the condition above holds, only a recording marks the page finished.
                if (videoInfo != null && videoInfo.isRecording()) {
                    isFinished = true;
                }
            } else {
                isFinished = true;
            }
        } else {
            stopPlayback();
        }
        // Reached on every path except a successful small-window start, which returns early and
        // leaves the counter as it was.
        pendingCallbacks.set(3);
    }

    public final String getCurrentVideoUrl() {

        // Returns currentUrl when set, else the video source, else "".
        if (!TextUtils.isEmpty(currentUrl)) {
            return currentUrl;
        } else {
            if (videoInfo != null) {
                return videoInfo.getVideoSource();
            }
        }
        return "";
    }

    public boolean isForYouSlideShowing() {
        // True only with the cloud switch on and either the end page visible or the for-you switch
        // shown on an uncleared screen.
        if (CloudConfigDefine.isOpenForYouSlide()) {
            if ((endFragment != null && endFragment.isShow())
                    || (chatSdk != null && chatSdk.isShowForYouSwitch()
                    && (scrollLayout != null && !scrollLayout.isClearScreen()))) {
                return true;
            }
        }
        return false;
    }

    public void setPageReady(boolean ready) {
        this.isDismissed = ready;
    }

    /**
     * Release runs on every call, ahead of the isStopped latch, while stop statistics are reported
     * only on the first call.
     */
    public void stopPlayback() {
        if (playerHolder != null && !isMatchmakerMode) {
            playerHolder.setmScreenChangedListener(null);
            playerHolder.release();
        }
        if (isStopped) {
            return;
        }

        isStopped = true;

        if (playerHolder != null && !isMatchmakerMode) {

            if (playerHolder.getStats() != null) {
                if (isBackgrounded) {
                    playerHolder.getStats().reportBackgroundStop();
                } else {
                    playerHolder.getStats().reportForegroundStop();
                }
            }

            playerHolder.bindStatsToPlayer();

            reportPlayStats(0);
        }

        if (isMatchmakerMode && vcallPlayer != null && vcallPlayer.getStatsReporter() != null) {
            if (isBackgrounded) {
                vcallPlayer.getStatsReporter().reportBackgroundStop();
            } else {
                vcallPlayer.getStatsReporter().reportForegroundStop();
            }
        }
        dismissOverlay();
    }

    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    // The co-host view's container and its end (VCallViewCallback), as the older players'
    // getVCallContainer and onVCallLocalVideoReady: the bottom container; nothing to do at the end.
    @Override
    public ViewGroup getVideoContainer() {
        return getBottomContainer();
    }

    @Override
    public void onCallEnd() {
    }

    public int getPlayerMode() {
        return playerMode;
    }

    public final boolean isEndPageShowing() {
        return endFragment != null && endFragment.isShow();
    }

    public final void refreshChatVideoInfo(boolean resetChat) {
        if (resetChat) {
            resetChatState();
        }
        if (chatSdk != null) {
            applyLandscapeBottom();
            chatSdk.setVideoInfo(videoInfo);
        }
    }

    public final void clearDynamicCommentLike() {
        if (isActivityAlive()) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                // The extra is overwritten with 0, not removed.
                intent.putExtra("extra_dynamic_comment_like", 0);
            }
        }
    }

    @Override
    public void onMemberUpdate(String roomId, int type, String noticeId, int userCount, boolean isNeedUpdateUi) {
        if (chatSdk != null) {
            // Beam info is re-queried only when the chat SDK asks for it.
            if (chatSdk.onHeartNeedReQuestBeamInfo(roomId, type, noticeId, userCount, isNeedUpdateUi)) {
                MultiBeamInit.runQuery(mHelper);
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public final void showShortLoading(boolean showing) {
        if (isDismissed) {
            return;
        }
        if (showing) {
            if (loadingView2 == null) {
                // Looked up lazily; hiding drops the reference, so the next show looks it up again
                // from rootView, which must be set.
                loadingView2 = (ShortLoadingView) rootView.findViewById(R.id.loading_short);
            }
            loadingView2.setVisibility(View.VISIBLE);
            loadingView2.startAnimating();
        } else {
            if (loadingView2 != null) {
                loadingView2.setVisibility(View.GONE);
                loadingView2.stopAnimating();
                loadingView2 = null;
            }
        }
    }

    public void setScrollEnabled(boolean can) {
        // While locked, enable requests are dropped but disable requests still pass.
        if (isScrollLocked && can) {
            return;
        }

        LiveVideoPlayerActivity cm = (LiveVideoPlayerActivity) getActivity();

        if (cm == null) return;

        String fb = " can = " + can + " cm.canEnableScroll() = " + cm.canExitPlayer();
        String fc = " \u2248   " + Log.getStackTraceString(new Throwable());


        // Changes go through only when the activity allows exit or the request is a disable;
        // chatSdk can veto the change entirely or turn an enable into a disable.
        if (cm.canExitPlayer() || !can) {
            if (chatSdk != null) {
                if (!chatSdk.enableSetScroll()) {
                    return;
                }
                if (!chatSdk.enableScroll()) {
                    can = false;
                }
            }
            if (viewPager != null) {
                viewPager.setIsCanScroll(can);
            }
        }

        // Orientation mode 2 forces paging off whenever this line is reached, overriding an enable
        // made above.
        if (orientationMode == 2) {
            if (viewPager != null) {
                viewPager.setIsCanScroll(false);
            }
        }

    }

    public final void handlePlayerError(int frameworkErr, int implErr, int extra, boolean isQuaChange) {
        reportPlayerError(frameworkErr, implErr, extra, isQuaChange);
        if (!isEndPageShowing()) {
            // Code 13 for the default player error, 12 for any other; the error is reported even
            // when the end page is already showing.
            int showCode = frameworkErr == AudienceVcallPlayer.errorDefault ? 13 : 12;
            switchToEndState(new QualityConfig(false, 1, 3), showCode);
        }
    }

    /**
     * Order matters: a flagged multi-beam video wins over the audio web-game text, which wins over
     * the co-broadcast text; XTHREE mode keeps the default text.
     */
    public final int getQuitConfirmTextRes() {
        if (videoInfo == null) {
            return R.string.vcall_hangup_confirm;
        }
        if (videoInfo.isMultiBeam() && isVideoFlagged()) {
            return R.string.nine_beam_audio_quit_tip;
        }
        if (isAudioLive()) {
            if (chatSdk != null && chatSdk.isWebGameStart()) {
                return R.string.audio_webgame_audience_end_tips;
            }
        }
        if (!TextUtils.equals(videoInfo.getUserId(), UserSession.getInstance().getUserId()) && (videoInfo.isCoBroadcast() || videoInfo.isMultiBeam())) {
            if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                return R.string.vcall_hangup_confirm;
            }
            return R.string.co_broadcast_finish_by_self;
        }
        return R.string.vcall_hangup_confirm;
    }

    public final boolean isFilterEnabled() {
        if (ConfigPrefs.getInstance().isVideoInfoSwitch()) {
            return true;
        }
        return false;
    }

    public void applyLandscapeBottom() {
        // Dereferences videoInfo without a check; landscapeBottom stays 0 until adjustVideoLayout
        // computes it, so nothing is pushed before then, and only status-zero videos get it.
        if (videoInfo.isStatusZero() && chatSdk != null && landscapeBottom > 0) {
            chatSdk.setLandPlayerBottom(landscapeBottom);
        }
    }

    public void switchToEndState(QualityConfig errorIn, int errorType) {

        // The dialog is dismissed even when a later check keeps the end page from showing.
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        KewlLiveLogger.log("switchToEndState: isVcalling: " + isVCalling() + " endCode: " + errorType);

        hideTopLayout();

        // A locked video outside a video call is routed to onVideoInfoChanged instead of the end
        // page, unless the level is 4.
        if (isVideoLocked(videoInfo) && !isVCalling() && errorIn.level != 4) {
            onVideoInfoChanged(videoInfo);
            return;
        }
        if (chatSdk != null && !chatSdk.isAllowShowEndLive()) {
            return;
        }

        if (isDismissed || isActivityLifecycleChanged()) {
            return;
        }

        // Leaves 42 dp at the bottom; e.g. a 2340 px screen at density 3 gives 2340 - 126 = 2214
        // px.
        updateAvailableScrollHeight(DensityUtil.getScreenHeight() - DensityUtil.dpToPx(42f));
        isAnchorFriend = errorIn.enabled;
        errorCode = errorIn.level;
        isEndStarted = true;
        LiveVideoPlayerActivity act = (LiveVideoPlayerActivity) getActivity();
        if (act == null || act.isFinishing() || act.isDestroyed()) {
            return;
        }

        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When state was saved and init is not done, the end arguments are stashed under "bLive",
        // "error" and "stopStatus" and all teardown below is deferred; isEndStarted and errorCode
        // are already set by then.
        if (isStateSavedOnEnd && !isInitDone) {
            savedEndArgs = new Bundle();
            savedEndArgs.putBoolean("bLive", isAnchorFriend);
            savedEndArgs.putInt("error", errorCode);
            savedEndArgs.putInt("stopStatus", errorIn.count);
            return;
        }

        mBaseHandler.removeCallbacks(statusCheckTask);
        isEnding = false;
        dismissAlertDialog();
        stopPlayback();

        setLiveState(false);
        releaseVcallPlayer();
        // The replay end page needs non-zero status on both this fragment's and the activity's
        // video info, and playType 2.
        boolean isReplayEnd = videoInfo != null
                && !videoInfo.isStatusZero()
                && act.getVideoInfo() != null
                && !act.getVideoInfo().isStatusZero()
                && playType == 2;


        if (isReplayEnd) {
            endFragment = new WatchReplayEndFragment();
        } else {
            endFragment = new WatchVideoEndFragment();
        }

        endFragment.setWatchData(playerCallback);
        endFragment.setPageInfo(getPageIndex(), sourceType);
        if (chatSdk != null)
            endFragment.setEntryInfo(errorCode, chatSdk == null ? 0 : chatSdk
                    .getHeadCount(), videoInfo, accountInfo);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootView.findViewById(R.id.frag_watch_end).setVisibility(View.VISIBLE);
        // In shop mode the container gets a VideoEndShopFragment held only in a local that shadows
        // the field; the field keeps the end fragment built above, which is configured but never
        // added.
        if (LVConfigManager.configEnable.is_shop) {//end 页展示后添加 视频详情
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (smallWindowManager != null) {
                smallWindowManager.hide();
            }
            if (hostActivity != null) {
                hostActivity.backPressed = true;
            }
            Fragment endFragment = new VideoEndShopFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "WATCH_LIVE");
            bundle.putInt("args_error", errorCode);
            bundle.putParcelable("videoInfo", videoInfo);
            bundle.putString("nickname", getUserNickName());
            bundle.putString("icon", getUserHeadUrl());
            endFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace run after state is saved; the transaction
            // can then be lost on restore.
            getChildFm().beginTransaction().replace(R.id.frag_watch_end, endFragment).commitAllowingStateLoss();
        } else {
            getChildFm().beginTransaction().replace(R.id.frag_watch_end, endFragment).commitAllowingStateLoss();
        }
        // Exact class names are compared, so the WatchReplayEndFragment subclass never stamps the
        // end time; only the first stamp is kept because -1 marks it unset.
        if (TextUtils.equals(endFragment.getClass().getName(), WatchVideoEndFragment.class.getName())) {
            if (endTimeMillis == -1) {
                endTimeMillis = System.currentTimeMillis();
            }
        }
        showWatchLoading(false);
        if (chatSdk != null && videoInfo != null) {
            chatSdk.onWatchVideoStop();
        }
        removeChatFragment();
        reportPlaybackStats();
        releaseImResources();
        ForbidUnblockNotifier.getInstance().cancelNotice();
        // Only error code 3 passes false.
        reportLeaveStats(!(errorCode == 3));
        // Paging is turned off with the end page and, without a parent fragment, turned back on
        // after 500 ms, still subject to the lock and activity checks in setScrollEnabled.
        setScrollEnabled(false);
        if (parentFragment == null) {
            mBaseHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setScrollEnabled(true);
                }
            }, 500);
        }
        reportWatchDuration();
    }

    public void beGuardian(GuardStageData.StageGroup data) {
        if (imStateMachine != null) {

            int type;
            // Types 2 and 3 pass through; anything else becomes 1.
            switch (data.getType()) {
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
    public long getStartTime() {
        return this.getPlayerHolder().getCurrentKeyFrameDelayMS();
    }

    /**
     * Only a null url is caught; Uri.getHost can still return null for a url without a host.
     */
    public final String parseHost(String url) {
        String host = "";
        try {
            host = Uri.parse(url).getHost();
        } catch (NullPointerException e) {
        }
        return host;
    }

    public boolean isBackgroundPlayPending() {
        return isBackgroundPlayPending;
    }

    /**
     * The container height follows the ratio i2 / i at full screen width and sits a third of the
     * spare height from the top; e.g. 1280 x 720 on a 1080 x 2340 screen gives ratio 0.5625,
     * height 607, top margin 577 and landscapeBottom 1184. i must be non-zero.
     */
    public final void adjustVideoLayout(int i, int i2) {
        float ratio = i2 * 1.0f / i;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) landPlayerContainer.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.getScreenWidth() * ratio);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = (int) ((DensityUtil.getScreenHeight() - DensityUtil.getScreenWidth() * ratio) / 3.0f);
        layoutParams.leftMargin = 0;
        landscapeBottom = (int) (DensityUtil.getScreenWidth() * ratio)
                + (int) ((DensityUtil.getScreenHeight() - DensityUtil.getScreenWidth() * ratio) / 3.0f);
        // Pushed to chat before the new layout params are applied.
        applyLandscapeBottom();
        landPlayerContainer.setLayoutParams(layoutParams);
    }

    public void switchVideoType(int newType) {
        // videoInfo is replaced with the instance returned by reload.
        videoInfo.proxy.access_vtype(newType, 2);
        videoInfo = videoInfo.reload();
        KewlLiveLogger.log("CMVideoPlayerFragment", "switchVideoType : mVtype: " + videoInfo.getVType() + " new ");
    }

    public final Intent getActivityIntent() {
        return act.getIntent();
    }

    public final void enableLoopingIfLocked() {
        if (playerHolder != null && isVideoLocked(videoInfo)) {
            playerHolder.setLooping(true);
        }
    }

    public void trackDataEvent() {//数据打点
        DataTrackModel dataTrackModel = new DataTrackModel();
        dataTrackModel.type = 12;
        if (videoInfo != null) {
            dataTrackModel.watchLiveVideoVid = videoInfo.getVid();
        }
        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(dataTrackModel);
    }

    @Override
    public void doCommand(VideoUtil.Command command, VideoUtil.CommandDelegate.Callback callback) {
        // Fails at once without a playing player; only CMD_SCREENSHOT is handled, every other
        // command fails.
        if (playerHolder == null || !isPlayerPlaying()) {
            notifyCallback(callback, false, null);
            return;
        }

        if (command == VideoUtil.Command.CMD_SCREENSHOT) {
            // Posted to the fragment's handler, so the callback is answered later from there
            // rather than within this call.
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        Bitmap bitmap = getLastFrameBitmap();
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {

                            // The previous drawing-cache flag is saved so it can be restored on
                            // both the failure and success paths.
                            boolean isEnabled = getOverlayContainer(LiveVideoPlayerFragment.this).isDrawingCacheEnabled();
                            getOverlayContainer(LiveVideoPlayerFragment.this).setDrawingCacheEnabled(true);
                            Bitmap bitmap1 = getOverlayContainer(LiveVideoPlayerFragment.this).getDrawingCache();
                            if (bitmap1 == null || bitmap1.getWidth() <= 0 || bitmap1.getHeight() <= 0) {
                                getOverlayContainer(LiveVideoPlayerFragment.this).setDrawingCacheEnabled(isEnabled);
                                notifyCallback(callback, false, null);
                            } else {
                                // Scales so the overlay width maps to 360 px, e.g. 1080 px gives a
                                // factor of about 0.333.
                                float scaleSize = 360f / bitmap1.getWidth();
                                Bitmap result = BitmapUtil.getInstance().getScreenshot(bitmap, bitmap1, false, scaleSize);
                                getOverlayContainer(LiveVideoPlayerFragment.this).setDrawingCacheEnabled(isEnabled);
                                if (result != null) {
                                    notifyCallback(callback, true, result);
                                } else {
                                    notifyCallback(callback, false, null);
                                }
                            }
                        } else {
                            notifyCallback(callback, false, null);
                        }
                    } catch (Throwable ex) {
                        notifyCallback(callback, false, null);
                    }
                }
            });
        } else {
            notifyCallback(callback, false, null);
        }
    }

    public boolean isEndStarted() {
        return isEndStarted;
    }

    public final void updateStateMachineEndState() {
        if (imStateMachine != null && videoInfo != null) {
            imStateMachine.setNewLiveSession(isVideoLocked(videoInfo));
        }
    }

    public void onVideoSourceChanged(boolean autoStart, String source) {

        // Latched: only the first source change after the page is ready starts playback; later
        // ones are ignored.
        if (isSourceReported || isDismissed) {
            return;
        }

        isSourceReported = true;

        videoInfo.proxy.access_videosource(source, 2);
        videoInfo.reload();

        // Start of the watch period measured by reportWatchDuration.
        lastWatchTime = System.currentTimeMillis();
        startPlayer(source, autoStart, false);
        // Contributions are queried only when isPvt is neither 1 nor 2.
        if (videoInfo.getIsPvt() != 1 && videoInfo.getIsPvt() != 2) {
            queryContribute();
        }

    }

    public void onRefreshUi() {
        if (mHelper != null) {
            mHelper.notifyUiInitialized();
        }

    }

    public PanelManager getManagerImpl() {
        if (chatSdk != null) {
            return chatSdk.MANAGER_IMPL;
        }
        return null;
    }

    public final void markVideoPrepared() {
        if (!isMatchmakerMode) {
            if (playerHolder == null || playerHolder.isPlaying()) {
                logVideoPrepared("markVideoPrepared isPlaying return!");
                return;
            }
        }
        // videoInfo is dereferenced here without a check, so it must be set; an already marked
        // video never re-arms the timeout.
        if (videoInfo.isPrepareMarked()) {
            return;
        }
        if (isMatchmakerMode) {
            if (vcallPlayer == null || vcallPlayer.isPlaying()) {
                logVideoPrepared("markVideoPrepared mAudienceVcallPlayer isPlaying return!");
                return;
            }
        }
        // Matchmaker mode reads the timeout in seconds, e.g. 8 gives 8000 ms, and zero or less
        // skips it; a video with non-zero status gets a fixed 10 s; otherwise the stored value is
        // taken as milliseconds.
        long timeout;
        if (isMatchmakerMode) {
            if (AppPreferences.getInstance(AppState.getContext()).getVcallPrepareTimeoutSeconds() <= 0) {
                return;
            }
            timeout = AppPreferences.getInstance(AppState.getContext()).getVcallPrepareTimeoutSeconds() * 1000L;
        } else {
            if (videoInfo != null && !videoInfo.isStatusZero()) {
                timeout = 10000L;
            } else {
                timeout = AppPreferences.getInstance(AppState.getContext()).getPrepareTimeoutMillis();
            }
        }
        logVideoPrepared("markVideoPrepared" + timeout + "  isUseVcallPlayer:  " + isMatchmakerMode);
        // Removing first keeps a single pending timeout when this runs again.
        mBaseHandler.removeCallbacks(retryTimeoutTask);
        mBaseHandler.postDelayed(retryTimeoutTask, timeout);
    }

    public final void handleBackgroundPlay() {
        // With background play disabled, playback resumes only for ChatFraWatchLive with a small
        // window present but not showing; with it enabled, playback always resumes.
        if (!LinkliveSDK.getInstance().isEnableBackgroundPlay()) {
            if (chatSdk instanceof ChatFraWatchLive) {
                if (smallWindowManager != null && !smallWindowManager.isShowing()) {
                    handlePlayResume();
                }
            }
        } else {
            handlePlayResume();
        }
        // In matchmaker mode without background play, isBackground is set and the video-call
        // player is paused under the same small-window condition.
        if (isMatchmakerMode && !LinkliveSDK.getInstance().isEnableBackgroundPlay()) {
            isBackground = true;
            if (chatSdk instanceof ChatFraWatchLive) {
                if (smallWindowManager != null && !smallWindowManager.isShowing()) {
                    String state = "" + isBackground;
                    if (vcallPlayer != null) {
                        vcallPlayer.setPasuse();
                    }
                }
            }
        }
    }
    public long firstLoadTime;
    public long mPauseTotalTime = 0L;
    public boolean isPlayerPrepared;
    public boolean isPhoneListenerRegistered;
    /**
     * Forwards red packet opens to showBonusDialog with the type and number unchanged.
     */
    public BonusDialogManager.OpenCallback mPlayerEventListener = new BonusDialogManager.OpenCallback() {
        @Override
        public void onRedPacketOpened(String type, String number) {
            showBonusDialog(type, number);
        }
    };
    public long playEndTime;

    public final void setScrollLandScreen(boolean isLandScreen) {
        if (scrollLayout != null) {
            scrollLayout.setLandScreen(isLandScreen);
        }
    }

    /**
     * Game, short video and shop rooms render into landPlayerContainer once the video size is
     * known. All other rooms render straight into mPlayerContainer.
     */
    public final void setupVideoContainer() {
        if (isGameLive() || isShortVideo() || LVConfigManager.configEnable.is_shop) {
            playerHolder.setmScreenChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum,
                        int sarDen) {
                    // Same-size reports return early inside onVideoSizeDetected, but the container
                    // is still re-parented here on every callback.
                    LiveVideoPlayerFragment.accessOnVideoSizeDetected(LiveVideoPlayerFragment.this, width, height);
                    if (LiveVideoPlayerFragment.accessLandPlayerContainer(LiveVideoPlayerFragment.this) != null) {
                        LiveVideoPlayerFragment.accessLandPlayerContainer(LiveVideoPlayerFragment.this).removeAllViews();
                    }
                    LiveVideoPlayerFragment.accessPlayerHolder(LiveVideoPlayerFragment.this)
                            .setParentView(LiveVideoPlayerFragment.accessLandPlayerContainer(LiveVideoPlayerFragment.this));
                    LiveVideoPlayerFragment.accessLandPlayerContainer(LiveVideoPlayerFragment.this).setVisibility(View.VISIBLE);
                    // The background is chosen in priority order: shop, then game, then a
                    // landscape recording. Any other case leaves the background as it was.
                    if (LVConfigManager.configEnable.is_shop) {
                        containerView.setBackgroundColor(0xFF333333);
                    } else if (LiveVideoPlayerFragment.accessIsGameLive(LiveVideoPlayerFragment.this)) {
                        containerView.setBackgroundColor(0xFF23094F);
                    } else if (LiveVideoPlayerFragment.accessVideoInfo(LiveVideoPlayerFragment.this).isRecording()
                            && LiveVideoPlayerFragment.accessIsLandScreen(LiveVideoPlayerFragment.this)) {
                        containerView.setBackgroundColor(0xFF000000);
                    }
                }
            });
            // A width or height of 0 means the size is not known yet. Otherwise the layout is
            // applied now instead of waiting for the callback.
            if (playerHolder.getmVideoWidth() != 0 && playerHolder.getmVideoHeight() != 0) {
                onVideoSizeDetected(playerHolder.getmVideoWidth(), playerHolder.getmVideoHeight());
                if (landPlayerContainer != null) {
                    landPlayerContainer.removeAllViews();
                }
                playerHolder.setParentView(landPlayerContainer);
                if (isGameLive()) {
                    containerView.setBackgroundColor(0xFF23094F);
                } else if (videoInfo.isRecording() && isLandScreen()) {
                    containerView.setBackgroundColor(0xFF000000);
                }
            }
        } else {
            if (mPlayerContainer != null) {
                mPlayerContainer.removeAllViews();
                mPlayerContainer.setVisibility(View.VISIBLE);
                if (playerHolder != null) {
                    playerHolder.setParentView(mPlayerContainer);
                }
            }
        }
    }

    /* 释放IM资源 */
    public final void releaseImResources() {
        IMStats.getInstance().clear();
        if (imStateMachine != null && EventBus.getDefault().isRegistered(imStateMachine)) {
            EventBus.getDefault().unregister(imStateMachine);
        }
        if (imStateMachine != null) {
            imStateMachine.onDestroy();
        }
        imStateMachine = null;
        if (videoInfo != null) {
            VideoUtil.getInstance().notifyVideoStop(videoInfo.getVid());
        }
    }

    public KewlPlayerVideoHolder getPlayerHolder() {
        return this.playerHolder;
    }

    public BonusDialogManager.OpenCallback getPlayerListener() {
        return this.mPlayerEventListener;
    }

    /**
     * 更新视频流数据对象
     *
     * @param info 视频数据
     */
    public void startPlayer(VideoDataInfo info) {
        if (info == null) {
            return;
        }

        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStartPlayer： " + (info != null ? info.getVid() : ""));

        this.videoInfo = info;
        setPageReady(false);

        this.isPaying = false;
        this.isLoading2 = false;
        this.lastEventTime = 0L;
        this.lastPlayTime2 = 0L;
        this.isStopped = false;
        this.isActive = false;
        this.isBackgrounded = false;
        this.chatSdk = null;
        this.endFragment = null;
        this.playerHolder = null;
        lastBufferMs = 0;
        mPauseTotalTime = 0L;

        initPage();
        this.activityCreateTime = System.currentTimeMillis();
        com.app.letter.util.ChatSDKUtil.getInstance().getChatInterface().removeExpireWhisperData();
        // Clearing completedReported lets the startup report fire again for the new video.
        StartupController mStartupController = this.mStartupController;
        if (mStartupController != null) {
            mStartupController.completedReported = false;
        }
        new StringBuilder().append("CMFRA triggerStartPlayer end   vid:  ").append(info != null ? info.getVid() : "")
                .append("   this  : ").append(this).toString();
    }

    /**
     * Sets isPaying at most once, and only when accountInfo is present. Repeat calls do nothing.
     */
    public final void markInitialized() {
        if (isPaying) return;

        if (accountInfo == null) {
            return;
        }
        isPaying = true;
    }

    /**
     * Returns -1 for a null info, otherwise the tc line value.
     */
    public final int getPlayMode(VideoDataInfo videoInfo) {
        if (videoInfo == null) {
            return -1;
        }

        return videoInfo.getTcLine();
    }

    /**
     * Acts as the close handler. Each early return keeps the page open: an audio live in a call
     * asks for confirmation, and a watch-live call is closed instead of the page.
     */
    @Override
    public void onSwitchLandscape(boolean fullScreen) {
        if (this.hostActivity != null) {
            this.hostActivity.backPressed = true;
        }
        if (isAudioLive() && isVCalling()) {
            showStopConfirmDialog();
            return;
        } else if (isVCalling() && !isEndPageShowing() && chatSdk.isWatchLive()) {
            isPlayFinished = true;
            chatSdk.clickVcallCloseButton();
            return;
        }
        if (!LVConfigManager.configEnable.is_shop &&
                LVConfigManager.configEnable.is_show_live_slide_guide &&
                ConfigPrefs.getInstance().isLiveCloseGuide() && !isShortVideo() && !isNotReplayVideo() &&
                !isEndPageShowing() && !isLoading2 &&
                chatSdk != null &&
                !chatSdk.isLandScreen() &&
                !isAudioLive()) {
            chatSdk.showCloseGuide();
            return;
        }
        reportImStatusAsync();
        isBackgrounded = true;
        if (videoInfo != null && !videoInfo.isRecording()) {
            if (isEndPageShowing()) {
                // end is 2 when the end page is showing and 1 otherwise. Recorded videos send no
                // event.
                EventBuilder eventBuilder = new ClientEvent("kewl_90012");
                eventBuilder.putString("liveid2", videoInfo.getVid());
                eventBuilder.putInt("end", 2);
                eventBuilder.report();
            } else {
                EventBuilder eventBuilder = new ClientEvent("kewl_90012");
                eventBuilder.putString("liveid2", videoInfo.getVid());
                eventBuilder.putInt("end", 1);
                eventBuilder.report();
            }
        }

        String.format("closeClick: ");
        if (this.act instanceof LiveVideoPlayerActivity) {
            int newpos = ((LiveVideoPlayerActivity) this.act).getNewPage();
            String.format("closeClick: newpos =%d", newpos);
            Intent intent = new Intent();
            intent.putExtra("param_currentpage", newpos);
            this.act.setResult(Activity.RESULT_OK, intent);
        }
        // When fullScreen is false, this second setResult replaces the intent that carried
        // param_currentpage.
        if (!fullScreen) {
            Intent intent = new Intent();
            intent.putExtra("delect_last_data", true);
            this.act.setResult(Activity.RESULT_OK, intent);
        }
        this.act.finish();
        // Runs after finish() has been requested, in the same call.
        reportWatchDuration();
    }

    /**
     * Reports isLoading2, the flag startPlayer and stopPlayer key on.
     */
    public boolean isPlaying2() {
        return isLoading2;
    }

    /**
     * 绑定播放器回调事件
     */
    public final void bindPlayerCallbacks() {
        // The vcall player takes priority when audio playback is active. If neither player exists,
        // no callbacks are bound.
        if (isAudioPlayerActive() && vcallPlayer != null) {
            vcallPlayer.setPlayerCallback(this);
            vcallPlayer.setLoadingCallback(this);
        } else if (playerHolder != null) {
            playerHolder.setLoadingCallback(this);
            playerHolder.setCallback(this);
            playerHolder.setBufferingCallback(this);
        }
    }

    /**
     * The cover image and loading mask are shown again so the reused view does not show a black
     * frame before the next video starts.
     */
    public void stopPlayer() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStopPlayer");

        setPageReady(true);
        resetPlayer();
        if (coverImage != null) {
            coverImage.setVisibility(View.VISIBLE);
        }
        if (loadingMask != null) {
            loadingMask.setVisibility(View.VISIBLE);
        }
        // A stop is reported only when isLoading2 is set. wtime is the time since startTime2, and
        // it is also kept in lastPauseTime.
        if (isLoading2) {
            if (videoInfo != null) {
                lastPauseTime = (System.currentTimeMillis() - startTime2);
                EventBuilder builder = BatchEvent.createBatch("kewl_140002");
                String kid;
                // kid is 1 for status zero, 3 for a recording and 2 for everything else.
                if (videoInfo.isStatusZero()) {
                    kid = "1";
                } else if (videoInfo.isRecording()) {
                    kid = "3";
                } else {
                    kid = "2";
                }
                builder.putString("kid", kid);
                builder.putString("status", "3");
                builder.putLong("wtime", lastPauseTime);
                builder.putInt("errno", 0);
                builder.putString("errmsg", "");
                builder.putString("liveid2", videoInfo.getVid());
                builder.putString("streamname", parseHost(getCurrentVideoUrl()));
                builder.putString("serverip", DnsPrefetcher.getInstance().getHostAddress(parseHost(getCurrentVideoUrl())));
                builder.report();
            }

        }
    }

    /**
     * Returns false once the end flow has started, and true if enterTime was never set. The window
     * is the configured retry timeout, fixed at 60000 ms for non-live videos. For example,
     * entering a non-live video 45 s ago gives 45000 <= 60000, which is true, while 61 s gives
     * false.
     */
    public final boolean isPlayTimeValid() {
        if (isEndStarted) return false;
        if (enterTime == 0) return true;
        long pauseTime = AppPreferences.initInstance(AppState.getApplication()).getCheckAllRetryTimeout();
        // 非直播状态的视频固定为1分钟
        if (videoInfo != null && !videoInfo.isStatusZero()) {
            pauseTime = 60 * 1000;
        }
        return (System.currentTimeMillis() - enterTime) <= pauseTime;
    }

    // The chat layer's back press goes the page's back way.
    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * Each check consumes the back press for the top-most open panel, in this order, before the
     * activity itself gets it.
     */
    public void handleBackPressed() {
        if (chatSdk != null) {
            if (chatSdk.isWhisperPanelShowing()) {
                chatSdk.onWhisperFraBackPress();
                return;
            }
            if (isFragmentShowing()) {
                dismissWebFragment();
                return;
            }
            if (!isAudioLive() && isVCalling()) {
                isPlayFinished = true;
                chatSdk.clickVcallCloseButton();
                return;
            }
            if (chatSdk.isLuckyPlateShow()) {
                chatSdk.hideLuckyFentetra();
                return;
            }
            // The confirm dialog takes the back press, so the checks below do not run.
            if (isAudioLive()) {
                showStopConfirmDialog();
                return;
            }
        }
        if (chatSdk != null && chatSdk.isWhisperPanelShowing()) {
            chatSdk.onWhisperFraBackPress();
            return;
        }
        if (parentFragment != null && parentFragment.isShow()) {
            removeFragment();
            return;
        }
        if (parentFragment2 != null && parentFragment2.isShow()) {
            hideParentFragment2();
            return;
        }
        if (videoInfo != null && videoInfo.isStatusZero() && isEnding) {
            showStopConfirmDialog();
            return;
        }
        if (chatSdk != null) {
            // Modes 1 and 2 of the bottom layout are collapsed back to mode 0 instead of leaving.
            if (chatSdk.getDynamicBottomLayout() != null
                    && (chatSdk.getDynamicBottomLayout().inputState == 1 || chatSdk.getDynamicBottomLayout().inputState == 2)) {
                chatSdk.getDynamicBottomLayout().setInputState(0);
                return;
            }
            if (chatSdk.getCommentsParent() != null && chatSdk.getCommentsParent().getVisibility() == View.VISIBLE) {
                chatSdk.onCommentLayoutBack();
                return;
            }
            if (chatSdk.isGiftRankParentShow()) {
                chatSdk.onGiftRankBack();
                return;
            }
        }
        if (currentFragment != null && currentFragment.isShow()) {
            dismissWebFragment();
        }
        isBackgrounded = true;
        if (this.act != null) {
            this.act.setResult(Activity.RESULT_OK);
            this.act.onBackPressed();
        }
    }

    /**
     * Acts only when registered and a listener exists. The flag is cleared first, and the listener
     * is dropped, so registering again needs a new one.
     */
    public final void unregisterPhoneListener() {
        if (isPhoneListenerRegistered && phoneStateListener != null) {
            isPhoneListenerRegistered = false;
            TelephonyManager telephonyManager =
                    (TelephonyManager) AppState.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }

    /**
     * 获取当前详情页videoInfo 模型，提供给其他页面调用获取使用
     */
    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    public final boolean isAudioLive() {
        return videoInfo != null && videoInfo.isVideoTypeTen();
    }

    public final boolean isGameLive() {
        if (videoInfo == null) {
            return false;
        }
        return videoInfo.isGameType();
    }

    public final boolean isLandScreen() {
        return isVcallSource;
    }

    public final boolean isShortVideo() {
        if (videoInfo == null) {
            return false;
        }
        return videoInfo.isRecording();
    }

    /**
     * Returns false while chatSdk is null or not yet added.
     */
    public final boolean isVCalling() {
        return chatSdk != null && chatSdk.isAdded() ? chatSdk.isVCalling() : false;
    }

    /**
     * Treated as different when either side is null or the request has no video source, so such a
     * request always restarts playback. The vid comparison accepts nulls.
     */
    public final boolean isDifferentVideo(VideoDataInfo reqInfo, VideoDataInfo viewInfo) {
        if (viewInfo == null || reqInfo == null) return true;

        if (TextUtils.isEmpty(reqInfo.getVideoSource())) {
            return true;
        }

        return !TextUtils.equals(reqInfo.getVid(), viewInfo.getVid());
    }

    /**
     * The vcall and ijk players are stopped and released before their references are dropped, so
     * nothing keeps playing unreferenced. Both containers are emptied for the next video.
     */
    public final void resetPlayer() {
        isActive = false;
        if (chatSdk != null) {
            chatSdk.setPlayerState(false);
            chatSdk.dismiss();
        }
        isBackgrounded = true;
        stopVideoSession();
        releasePlayer();
        setLiveState(false);
        playerHolder = null;
        vcallPlayer = null;
        isEndStarted = false;
        isPrepared = false;
        if (landPlayerContainer != null) {
            landPlayerContainer.removeAllViews();
        }
        if (mPlayerContainer != null) {
            mPlayerContainer.removeAllViews();
        }
        if (mHelper != null) {
            mHelper.restore();
        }
    }

    /**
     * Copies only the start and end times into a new object. A null argument keeps the previous
     * stats.
     */
    public void updateStreamInfo(PlaybackStats stats) {
        if (stats == null) {
            return;
        }
        mStreamInfo = new PlaybackStats();
        mStreamInfo.setStartTime(stats.getStartTime());
        mStreamInfo.setEndTime(stats.getEndTime());
    }

    /**
     * Only runs in debug mode. Matchmaker mode shows just its flag, because there is no ijk holder
     * info to append.
     */
    public final void updateDebugInfo() {
        if (isFilterEnabled() && mDebugInfoView != null) {
            if (!isMatchmakerMode && playerHolder != null && videoInfo != null) {
                String info = "vid: " + videoInfo.getVid() + "\n";
                info = info + "firstload: " + firstLoadTime + "\n";
                info = info + "vcallPlay: " + isMatchmakerMode + "\n";
                info = info + "time: " + TimeUtils.formatCountdown(videoInfo.getLiveTime()) + "\n";
                mDebugInfoView.setText(info + playerHolder.getPlayerInfoText());
            } else if (isMatchmakerMode) {
                String info = "vcallPlay: " + isMatchmakerMode + "\n";
                mDebugInfoView.setText(info);
            }
        }
    }

    /**
     * The ijk container is hidden and emptied before the vcall view is prepared. isFirstFrameShown
     * is set so the loading state is not waited on.
     */
    public void onBeforeStartVCall() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onBeforeStartVCall()");
        setPlayerVisible(false);
        if (mPlayerContainer != null) {
            mPlayerContainer.setVisibility(View.GONE);
            mPlayerContainer.removeAllViews();
        }
        initVcallPlayer(videoInfo);
        bottomContainer.setVisibility(View.VISIBLE);
        isFirstFrameShown = true;
        if (mDebugInfoView != null) {
            mDebugInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh start happens only when not already active. An active page only refreshes the chat
     * fragment. Audio rooms hide the video view afterwards.
     */
    public final void preparePlay(boolean autoPlay) {
        initPlayerHolder(autoPlay);
        if (!isActive) {
            playVideo();
        } else if (chatSdk != null) {
            refreshChatVideoInfo(false);
        }
        raiseInitSignal();
        registerBottomFragmentListener();
        if (isAudioPlayerActive() || isAudioLive()) {
            setPlayerVisible(false);
        }
    }

    /**
     * Keeps the first value only. elapsedRealtime is not affected by wall-clock changes.
     */
    public void markFirstFrameTime() {
        if (lastEnterTime == 0) {
            lastEnterTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Requires a connected IM client and chat system 3.
     */
    public boolean isVcallAvailable() {
        if (!IMManager.getClient().isConnected()) return false;
        return videoInfo != null && videoInfo.getChatSystem() == 3;
    }

    public final void requestNormalMode() {
        if (!isEndPageShowing()) {
            switchToEndState(new QualityConfig(false, 0, 1), 0);
        }
    }

    /**
     * pageAction 4 overrides everything. Next comes a positive extraCode, then currentIndex. For
     * example, an extraCode of 0 falls back to currentIndex.
     */
    public int getPageIndex() {
        LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) getActivity();
        if (activity != null) {
            if (activity.pageAction == 4) {
                return 4;
            }
        }
        int videoIndex = getVideoIndex();
        if (videoIndex > 0) {
            return videoIndex;
        }
        return currentIndex;
    }

    /**
     * With play mode -1 and no video source, isMatchmakerMode keeps its previous value.
     */
    public final void checkVcallPlayEnable() {
        if (videoInfo == null) {
            return;
        }

        if (videoInfo != null && videoInfo.getPlayMode() == -1 && StringUtils.isEmpty(videoInfo.getVideoSource())) {
            return;
        }
        isMatchmakerMode = isRelVcallPlay(videoInfo);
        KewlLiveLogger.log(AudienceVcallPlayer.logTag,
                "vcallPlayEnable  getVcallPlayer:  " + isMatchmakerMode + " getVcallPlyeyMode: " + videoInfo.getPlayMode()
                + "  isJoinRoom:  " + videoInfo.isPlayModeFlagOne() + "  exitVcall:  " + videoInfo.hasPlayModeBit2()
                + "  VcallPlayServer :  " + videoInfo.hasPlayModeBit16() + "  IsIJKDecode : " + videoInfo.hasPlayModeBit17());
    }

    public int getVideoIndex() {
        int pageTag = 0;
        if (videoInfo != null) {
            pageTag = videoInfo.getExtraCode();
        }
        return pageTag;
    }

    /**
     * Only short video, game and shop rooms are handled. A repeated width and height is ignored.
     * Width >= height counts as landscape, so 1280x720 and 720x720 are landscape and 720x1280 is
     * portrait.
     */
    public final void onVideoSizeDetected(int videoWidth, int videoHeight) {
        if (isShortVideo() || isGameLive() || LVConfigManager.configEnable.is_shop) {
            if (firstIndex == videoWidth && mVideoHeight == videoHeight) {
                return;
            }
            firstIndex = videoWidth;
            mVideoHeight = videoHeight;
            isVcallSource = videoWidth >= videoHeight;
            LogHelper.d("VideoSize", "width : " + videoWidth + ", height : " + videoHeight);

            if (isVcallSource) {
                adjustVideoLayout(videoWidth, videoHeight);

                // Outside shop mode, the screen-switch button is enabled only for status-zero
                // videos.
                if (!LVConfigManager.configEnable.is_shop) {
                    if (this.videoInfo.isStatusZero()) {
                        if (chatSdk != null) {
                            chatSdk.setmIsLandScreenEnable(isVcallSource);
                            chatSdk.setScreenSwitchBtnVisiable();
                        }
                    }
                } else {
                    if (chatSdk != null) {
                        chatSdk.setmIsLandScreenEnable(isVcallSource);
                        chatSdk.setScreenSwitchBtnVisiable();
                    }
                }
            } else {
                // Portrait fills the parent with zero margins.
                FrameLayout.LayoutParams vl = (FrameLayout.LayoutParams) landPlayerContainer.getLayoutParams();
                vl.height = FrameLayout.LayoutParams.MATCH_PARENT;
                vl.width = FrameLayout.LayoutParams.MATCH_PARENT;
                vl.topMargin = 0;
                vl.leftMargin = 0;
                landPlayerContainer.setLayoutParams(vl);
            }
        }
    }

    /**
     * In matchmaker mode, voice is toggled on the vcall player. Otherwise both channels are set to
     * volume 1 or 0.
     */
    public void setPlayerAlpha(boolean playMic) {
        if (isMatchmakerMode && getVcallPlayer() != null) {
            getVcallPlayer().setVoiceEnabled(playMic);
            return;
        }
        if (this.getPlayerHolder() != null) {
            this.getPlayerHolder().setVolume(playMic ? 1.0f : 0.0f, playMic ? 1.0f : 0.0f);
        }
    }

    @Override
    public void onError(int errorType, Exception message) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onVCallError:  [errorCode:  " + errorType + " e: "
                + (message == null ? "" : message.getMessage()) + " ]");
    }

    // 切换到Ijk拉流模式，关闭连麦播放
    public void switchVcallToIjkPlayer(boolean playAfterSwitch, int errorCode) {
        KewlLiveLogger.log("AudienceVcallPlayer", " to  vcallPlayToIJKPlayer toIJKErrType :  " + errorCode);
        if (!playAfterSwitch && isVCalling()) {
            return;
        }
        if (!canShowPlayerState(errorCode)) {
            return;
        }
        KewlLiveLogger.log("AudienceVcallPlayer",
                "vcallPlayToIJKPlayer " + playAfterSwitch + " videoInfo:  " + videoInfo + "  isVCalling:  " + isVCalling()
                + "  chatFragment:  " + chatSdk);
        isMatchmakerMode = false;
        isFirstFrameShown = true;
        isHostEnded = true;
        this.retryCount = errorCode;
        // With a chat fragment, the call is stopped through it. Without one, onStopped is called
        // directly as a user quit.
        if (chatSdk != null) {
            chatSdk.resetVcallView();
            quitVcall();
        } else {
            onStopped(VCall.StopReason.USER_QUIT);
        }
    }
    public short roomSubType;
    public ChatFraSdk chatFra;
    public ViewGroup byte_shopContainer;

    public void reportPageStay() {
        ChatFraSdk chatSdk = this.chatSdk;
        if(chatSdk != null){
            chatSdk.stopGuide();
        }
        // Stay time is reported only after the end sequence has started and the end page is
        // showing with a recorded start time. For example, endTimeMillis 10000 and now 13500
        // report a length of 3500 ms.
        if (isEndStarted) {
            if (isEndPageShowing() && (endTimeMillis != -1)) {
                long pagestaytime =  (System.currentTimeMillis() - endTimeMillis);
                lastShowTime = (pagestaytime);

                // Reset to -1 right away, so a second call reports nothing until a new start time
                // is stored.
                endTimeMillis = -1;

                // This compares exact class names, so a subclass of WatchVideoEndFragment does not
                // report.
                if ((endFragment != null) && (TextUtils.equals(endFragment.getClass().getName(), WatchVideoEndFragment.class.getName()))) {
                    BatchEvent event = new BatchEvent("kewl_pagestay_length");

                    event.setEnqueue(false);
                    event.setReportNow(true);
                    event.putString("uid", UserSession.getInstance().getUserId());
                    event.putByte("page", (byte) 113);
                    event.putLong("length", lastShowTime);
                    event.putInt("act", 2);

                    event.send();
                }

                // Cleared after sending, so the value is only held while the event is built.
                lastShowTime = 0;
            }
        }
    }

    public void applyBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        if (videoInfo != null) {
            // The video info is updated before reload, so the reload uses the new mode key.
            videoInfo.setTqavType(mode.getModeKey());
            videoInfo.proxy.access_tqavtype(mode.getModeKey(), 2);
            videoInfo.reload();
        }
        // Matchmaker backgrounds are applied only when the feature is on, the mode is XTHREE_MODE
        // and a vcall player exists. Both bitmaps are decoded again on every call.
        if (LVConfigManager.configEnable.is_open_matchmaker && mode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            if (vcallPlayer != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(),R.drawable.rendabex_bg);
                vcallPlayer.setBackground(bitmap);
                Bitmap headMatchMakerBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(),R.drawable.bg_matchmaker_live_head);
                vcallPlayer.setHeadMatchBackground(headMatchMakerBitmap);
                vcallPlayer.setIsMatchmaker(true);
            }
        }
    }

    public final void quitVcall() {
        ChatFraSdk chatSdk = this.chatSdk;
        if (chatSdk != null) {
            chatSdk.stopMyVcall(StopReason.USER_QUIT);
        }
    }

    public void pausePlayer() {
        if (playerHolder != null && playerHolder.isPlaying()) {
            playerHolder.pause();
        }
    }

    public final void initScrollListener() {
        scrollLayout.setViewScrollListener(new ScrollFrameLayout.ViewScrollListener() {
            @Override
            public void onScrollEnd(boolean visible) {
                // Danmaku follows visibility at scroll end. Frame gifts stop and action 14 is
                // reported only when the page ends up hidden.
                LiveVideoPlayerFragment.this.setLiveState(visible);
                if (accessChatFra(LiveVideoPlayerFragment.this) != null) {
                    accessChatFra(LiveVideoPlayerFragment.this).setDanmakuVisible(visible);
                    if (!visible) {
                        accessChatFra(LiveVideoPlayerFragment.this).stopFrameGift();
                        accessChatFra(LiveVideoPlayerFragment.this).report_kewl_video_action(14);
                    }
                }
            }

            @Override
            public void onScrollStart() {
                // Scrolling starts by hiding danmaku, the keyboard, frame gifts and the guide,
                // whatever the final position will be.
                LiveVideoPlayerFragment.this.setLiveState(false);
                if (accessChatFra(LiveVideoPlayerFragment.this) != null) {
                    accessChatFra(LiveVideoPlayerFragment.this).setDanmakuVisible(false);
                    accessChatFra(LiveVideoPlayerFragment.this).hideKeyboard();
                    accessChatFra(LiveVideoPlayerFragment.this).stopFrameGift();
                    accessChatFra(LiveVideoPlayerFragment.this).stopGuide();
                }
            }
        });
    }

    public final void playVideo() {
        String vid = videoInfo.getVid();
        // With no video id there is nothing to play, so the host activity is closed.
        if (TextUtils.isEmpty(vid)) {
            act.finish();
            return;
        }
        if (!videoInfo.isRecording()) {
            LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) getActivity();
            // list types "1" and "9" map the video id through the list presenter
            queryVideoState(adHelper != null && activity != null && !TextUtils.isEmpty(activity.getVideoDataType())
                    && (TextUtils.equals(activity.getVideoDataType(), "1") || TextUtils.equals(activity.getVideoDataType(), "9")) ? adHelper.getRequestVidList(vid) : vid,
                    videoInfo.getProgrammeId(), false, true);
        } else if (!isActive) {
            // Set before starting, so a repeat call never starts recording playback a second time.
            isActive = true;
            startPlayer(videoInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Recorded before super runs, so anything triggered inside super already sees the creation
        // time.
        activityCreateTime = System.currentTimeMillis();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment chatFragment = chatSdk;
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//设备配置变化的回调
        super.onConfigurationChanged(newConfig);

        if ((isGameLive() || LVConfigManager.configEnable.is_shop)) {
            if (byte_shopContainer != null) {
                if (playerHolder != null) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The shop container fills the height below the status bar and keeps the
                        // video aspect ratio, centred horizontally. For example, a 1280x720 video
                        // on a 2340x1080 screen with a 60 px status bar gives h=1020, width=1813
                        // and leftMargin=263.
                        float f91 = playerHolder.getmVideoWidth() * 1.0f / playerHolder.getmVideoHeight();
                        int h = DensityUtil.getScreenHeight(AppState.getApplication()) - DensityUtil.getStatusBarHeight();
                        int byVideoHWidth = (int) (f91 * h);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) byte_shopContainer.getLayoutParams();
                        layoutParams.height = h;
                        layoutParams.width = byVideoHWidth;
                        layoutParams.topMargin = 0;
                        layoutParams.leftMargin = (DensityUtil.getScreenWidth(AppState.getApplication()) - byVideoHWidth) / 2;
                        byte_shopContainer.setLayoutParams(layoutParams);
                    } else {
                        adjustVideoLayout(playerHolder.getmVideoWidth(), playerHolder.getmVideoHeight());
                    }
                }
            }
        }

        if (rootView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setScrollLandScreen(true);
            } else {
                setScrollLandScreen(false);
            }

            if ((isMatchmakerMode) && (vcallPlayer != null)) {
                vcallPlayer.updateSmallView();

                // The listener removes itself on the first layout, so it runs once per
                // configuration change. It takes the window size from the new configuration's dp
                // values, not from the layout bounds.
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        DensityUtil.setWindowHeight(DensityUtil.dp2px(newConfig.screenHeightDp));
                        DensityUtil.setWindowWidth(DensityUtil.dp2px(newConfig.screenWidthDp));

                        accessRootView(LiveVideoPlayerFragment.this).removeOnLayoutChangeListener(this);

                        if ((accessPlayerContainer(LiveVideoPlayerFragment.this) != null) && (accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams() !=null )) {
                            String windowSize = "onLayoutChange: " + DensityUtil.getWindowHeight() + "    " + DensityUtil.getWindowWidth();
                            String configSize = "onLayoutChange: " + DensityUtil.dp2px(newConfig.screenHeightDp) + "    " + DensityUtil.dp2px(newConfig.screenWidthDp);

                            accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams().height = DensityUtil.getWindowHeight();
                            accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams().width = DensityUtil.getWindowWidth();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KewlLiveLogger.log("CMVideoPlayerFragment", "------onCreate ");

        adHelper = new LiveRefreshPresenter(new LiveRefreshPresenter.PresenterView() {
            @Override
            public VideoListDownloadWrapper getDownloadWrapper() {
                if (fetchLiveActivity(LiveVideoPlayerFragment.this) instanceof LiveVideoPlayerActivity) {
                    LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) fetchFragmentActivity(LiveVideoPlayerFragment.this);
                    return activity.getDownloadWrapper();
                }
                return null;
            }

            @Override
            public String getListId() {

                if (fetchContextActivity(LiveVideoPlayerFragment.this) instanceof LiveVideoPlayerActivity) {
                    LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) fetchOwnerActivity(LiveVideoPlayerFragment.this);
                    return activity.getVideoDataType();
                }
                return "";
            }
        });

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (LVConfigManager.configEnable.is_shop) {
            shopConfigManager = FlavorUtils.createLMShopConfig(act, couponCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        hostActivity = (LiveVideoPlayerActivity) getActivity();

        // The view is inflated only once. A re-created view reuses the same root and skips the
        // setup below.
        if (rootView == null) {

            rootView = (ViewGroup) inflater.inflate(R.layout.activity_player, container, false);


            // The window size is recomputed from the first layout whenever the screen or window
            // changed or no size is known yet (0). The listener then removes itself.
            if (DensityUtil.isScreenChanged() || DensityUtil.isWindowChanged() || (DensityUtil.getWindowWidth() == 0) || (DensityUtil.getWindowHeight() == 0)) {
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        DensityUtil.setWindowHeight(bottom - top);
                        DensityUtil.setWindowWidth(right - left);


                        accessRootView(LiveVideoPlayerFragment.this).removeOnLayoutChangeListener(this);

                        if ((accessPlayerContainer(LiveVideoPlayerFragment.this) != null) && (accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams() !=null )) {
                            accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams().height = DensityUtil.getWindowHeight();
                            accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams().width = DensityUtil.getWindowWidth();
                        }

                    }
                });
            }
            coverImage = (LowMemImageView) rootView.findViewById(R.id.img_watch_loading_preview);
            playerViewRoot = (PlayerViewRoot) rootView.findViewById(R.id.play_view_root_container);
            loadingView = (CircleRotateLoadingView) rootView.findViewById(R.id.loading_watch);
            progressBar = (ProgressBar) rootView.findViewById(R.id.loading_paryer);
            loadingMask = rootView.findViewById(R.id.img_close);
            loadingMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveVideoPlayerFragment.this.closePage(true);
                }
            });

            // Runs after all child views are looked up, so initPage can use them.
            initPage();

            if (LVConfigManager.configEnable.is_shop) {
                smallWindowManager = new VideoSmallManager(getContext().getApplicationContext(), videoInfo, smallWindowListener);
                VideoSmallManagerUtils.getInstance().setVideoSmallManager(smallWindowManager);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KewlLiveLogger.log("CMVideoPlayerFragment", "onDestroy, mDimissState = " + isDismissed);
        // The cover image drawable is released on every destroy, dismissed or not.
        coverImage.setImageDrawable(null);
        // A dismissed page only cancels a pending preload for a recording, and only if it has a
        // source. Chat callback removal, player release, unregistering and small-window cleanup
        // are all skipped.
        if (isDismissed) {
            if ((videoInfo != null) && videoInfo.isRecording() && (!StringUtils.isEmpty(videoInfo.getVideoSource()))) {
                PreloadManager.getInstance(act.getApplicationContext()).cancelPreload(videoInfo.getVideoSource());
            }
            return;
        }
        ChatFraSdk chatSdk = this.chatSdk;
        if (chatSdk != null) {
            // The chat callback is cleared before the player is released, so the chat fragment
            // stops calling back into this page.
            chatSdk.setChatFraCMCallBack(null);
        }

        releasePlayer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (LVConfigManager.configEnable.is_shop) {
            if (smallWindowManager != null) {
                smallWindowManager.hide();
            }
            // The shared small-window manager is cleared so it holds no reference to this page
            // after destroy.
            VideoSmallManagerUtils.getInstance().setVideoSmallManager(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is nulled after release, so a later onDestroyView does not release again.
        if (callStateChecker != null) {
            callStateChecker.releaseDanmaku();
            callStateChecker = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onEventMainThread(ShareTarget shareTarget) {
        if (LVConfigManager.configEnable.isToB) {
            if (shareTarget == null)
                return;
        }


        // Platform 1 always closes the page. Platform 2 closes it only when the label matches the
        // current video id.
        if (shareTarget.getPlatform() == 1) {
            reportLeaveStat(0);
            finishWithResult();
        } else if (shareTarget.getPlatform() == 2) {
            if (!TextUtils.isEmpty(shareTarget.getLabel())) {
                if ((videoInfo != null) && (!TextUtils.isEmpty(videoInfo.getVid())) && (shareTarget.getLabel().equals(videoInfo.getVid()))) {
                    reportLeaveStat(0);
                    finishWithResult();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        KewlLiveLogger.log("CMVideoPlayerFragment", "------onPause ");

        if (isDismissed) {
            return;
        }
        // A matchmaker vcall player is released on pause only while the page is backgrounded.
        if( isBackgrounded && isMatchmakerMode  ){
            if(vcallPlayer != null){
                vcallPlayer.releasePlayer();
            }
        }
    }

    @Override
    public void onPlayerEnd() {
        // A live stream with a non-zero status goes back to normal mode when playback ends. A
        // recording restarts only if the network is up and the page isn't finished.
        if (videoInfo != null && !videoInfo.isStatusZero() && !videoInfo.isRecording()){
            this.requestNormalMode();
        }
        if (videoInfo != null && !videoInfo.isStatusZero() && videoInfo.isRecording()){
            if (!NetworkUtil.isNetworkConnected(act)) {
                // The toast is posted through the handler, not shown directly from the player
                // callback.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.operate_failed, Toast.LENGTH_SHORT);
                    }
                });
            } else {
                if (!isFinished) {
                    if (playerHolder != null && !playerHolder.isPlaying()) {
                        playerHolder.start();
                        // Auto-play looping is requested only on a host that is still alive and
                        // has short-video auto-play on.
                        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                            if (act instanceof LiveVideoPlayerActivity && ((LiveVideoPlayerActivity) act).isShortVideoAutoPlay()) {
                                ((LiveVideoPlayerActivity) act).autoPlayAndLoop();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerError(int framework_err, int impl_err) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerError = what " + framework_err + " extra == " + impl_err);
        logPlayerError("onPlayerError = what " + framework_err + " extra == " + impl_err);

        // Error codes go into the player stats before the dismissed check, so even a dismissed
        // page records them.
        if (playerHolder != null && playerHolder.getStats() != null) {
            playerHolder.getStats().setErrorWhat(framework_err);
            playerHolder.getStats().setErrorExtra(impl_err);
        }

        if (isDismissed) {
            return;
        }
        
        // A recording just shows loading. It never retries or reaches end handling from here.
        if (videoInfo != null && videoInfo.isRecording()) {
            showLoading(true);
            return;
        }

        // In matchmaker mode the four listed codes always fall back to the other player. A timeout
        // falls back only while the anchor hasn't left, and it returns whenever a chat fragment
        // exists. A timeout with no chat fragment falls through to end handling below.
        if (isMatchmakerMode) {
            if ((framework_err == AudienceVcallPlayer.errorDefault) || (framework_err == AudienceVcallPlayer.errorRoomClosed) ||
                    (framework_err == AudienceVcallPlayer.errorPlay) || (framework_err == AudienceVcallPlayer.errorUnknown)) {
                switchVcallToIjkPlayer(true, framework_err);
                return;
            }

            if (framework_err == AudienceVcallPlayer.errorTimeout) {
                ChatFraSdk chatSdk = this.chatSdk;
                if (chatSdk != null) {

                    if (!chatSdk.mIsAnchorLeave) {
                        switchVcallToIjkPlayer(true, framework_err);
                    }
                    return;
                }
            }

            handlePlayerError(framework_err, impl_err, 1, isPlayTimeValid());
            return;
        }

        // Outside matchmaker mode only these two codes, under their extra conditions, retry. Every
        // other case goes to end handling. The analytics event below is sent either way.
        if (framework_err == -110 && !isEndPageShowing() && isPlayTimeValid() && imStateMachine != null && imStateMachine.getIMClient().isConnected()) {
            retryVideo();
        } else if (framework_err == -10000 && isPlayTimeValid()) {
            retryVideo();
        } else {
            handlePlayerError(framework_err, impl_err, 1, isPlayTimeValid());
        }

        // Time since startTime2 when the error arrived. kid is "1" for a zero status, "2" for a
        // live stream and "3" for a recording.
        long crashTime = System.currentTimeMillis() - startTime2;

        if (videoInfo != null) {
            EventBuilder builder = BatchEvent.createBatch("kewl_140002");
            builder.putString("kid", videoInfo.isStatusZero() ? "1" : (!videoInfo.isRecording()) ? "2" : "3");
            builder.putString("status", "2");
            builder.putLong("wtime", crashTime);
            builder.putInt("errno", framework_err);
            builder.putString("errmsg", framework_err + "," + impl_err);
            builder.putString("liveid2", videoInfo.getVid());
            builder.putString("streamname", parseHost(getCurrentVideoUrl()));
            builder.putString("serverip", DnsPrefetcher.getInstance().getHostAddress(parseHost(getCurrentVideoUrl())));
            builder.send();
        }
    }

    @Override
    public void onPlayerInfo(int framework_err, int impl_err) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerInfo = what " + framework_err + " extra == " + impl_err);

        ChatFraSdk chatSdk = this.chatSdk;
        // Without a chat fragment the buffering events are ignored entirely, including the
        // progress bar.
        if (chatSdk == null) {
            return;
        }

        // 701: buffering started, 702: buffering finished
        if (framework_err == 701) {
            if (LVConfigManager.configEnable.is_shop) {
                // The progress bar is toggled only for a replay chat fragment with shop enabled.
                // Status events go to any chat fragment.
                if (chatSdk instanceof ChatFraReplay) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (chatSdk != null && videoInfo != null) {
                chatSdk.notifyStatusEvent("buffering_begin", videoInfo.getUserId());
            }
        } else if (framework_err == 702) {
            if (LVConfigManager.configEnable.is_shop) {
                if (chatSdk instanceof ChatFraReplay) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            if (chatSdk != null && videoInfo != null) {
                chatSdk.notifyStatusEvent("buffering_end", videoInfo.getUserId());
            }
        }
    }
    private static final String TAG = "CMVideoPlayerFragment";
    public short statusCode;
    public byte statusFlag;
    public short subStatusCode;
    public long bufferStartTime2;
    public FrameLayout playerLayout;
    public long lastReportTime = 0L;
    public boolean adFinished = false;
    /**
     * These bounds are compared with the long loss rate, which is widened to double for the
     * comparison.
     */
    private static final double RTT_TOTAL_NOT_NORMAL = 100.0;
    private static final double RTT_TOTAL_NORMAL = 500.0;
    private static final double RTT_TOTAL_GOOD = 1000.0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatRecordManager manager = ChatRecordManager.getInstance();
        manager.resume();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Dropped when there is no chat layer.
        if (chatSdk != null) {
            chatSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        KewlLiveLogger.log(TAG, "------onResume");
        isStateSavedOnEnd = false;
        // Both flags are cleared even when the restart is skipped for a missing holder or an open
        // comment/like page, so the restart is not retried on the next resume.
        if (pendingStart || isFinished) {
            if (playerHolder != null) {
                if (chatSdk == null || !chatSdk.isCommentLikeFragmentShowing()) {
                    playerHolder.start();
                }
            }
            pendingStart = false;
            isFinished = false;
        }
        if(videoInfo != null){
            if(isCallingState()){
                reportPaidLiveStatus();
            }
        }


        if (LVConfigManager.configEnable.is_shop) {
            // The matchmaker block clears isBackgroundPlayPending, so the block below does not
            // also call startPlayer for it.
            if (isMatchmakerMode && !LinkliveSDK.getInstance().isEnableBackgroundPlay() && isBackgroundPlayPending) {
                if (chatSdk instanceof ChatFraWatchLive) {
                    if (smallWindowManager != null && !smallWindowManager.isShowing()) {
                        if (vcallPlayer != null) {
                            vcallPlayer.start();
                        }
                    }

                }

                isBackgroundPlayPending = false;
            }

            // Playback is resumed only when background play is off and no small window is showing.
            if (!LinkliveSDK.getInstance().isEnableBackgroundPlay() && isBackgroundPlayPending) {
                if (chatSdk instanceof ChatFraWatchLive) {
                    if (smallWindowManager != null && !smallWindowManager.isShowing()) {
                        startPlayer(getCurrentVideoUrl(), true, true);
                    }

                }

                isBackgroundPlayPending = false;
            }

            // The host must be a LiveVideoPlayerActivity or this cast throws.
            LiveVideoPlayerActivity liveVideoPlayerActivity = (LiveVideoPlayerActivity) getActivity();
            // Landscape immersive flags are applied again on every resume.
            if (liveVideoPlayerActivity.getOrientationMode() == ChatFraBase.SCREEN_LAND) {
                liveVideoPlayerActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            if (smallWindowManager != null) {
                smallWindowManager.hide();
            }
        }
        super.onResume();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        String onSaveInstance = " onSaveInstanceState = " + outState;
        // True from a state save until the next onStart or onResume.
        isStateSavedOnEnd = true;
    }


    @Override
    public void onStart() {
        super.onStart();
        String onStartLog = " onStart videoInfo = this == " + this + " videoInfo == "
                + videoInfo + " mDimissState = " + isDismissed;
        String videoSrcLog = "  videoInfo.videosrc = " + (videoInfo == null ? null : videoInfo.getVideoSource());
        String traceLog = " " + Log.getStackTraceString(new Throwable());


        KewlLiveLogger.log(TAG, "------onStart: this ==" + this + " mDimissState = " + isDismissed);
        // While dismissed, onStart and onStop both return early, so the interval timing and
        // end-state replay wait until the page is shown.
        if (isDismissed) {
            return;
        }

        isStateSavedOnEnd = false;
        // End-state arguments kept from an earlier attempt are replayed once here and then
        // dropped.
        if (savedEndArgs != null) {
            QualityConfig config = new QualityConfig(savedEndArgs.getBoolean("bLive"), savedEndArgs.getInt
                    ("error"), savedEndArgs.getInt("stopStatus"));
            switchToEndState(config, 11);
            savedEndArgs = null;
        }

        if (imStateMachine != null && !EventBus.getDefault().isRegistered(imStateMachine)) {
            EventBus.getDefault().register(imStateMachine);
        }

        // A zero value is left as zero; only a nonzero one moves to the current time.
        if (lastBufferMs != 0)
            lastBufferMs = System.currentTimeMillis();

        // Only reopens the interval after onStop closed it, so a repeated onStart does not restart
        // the count.
        if (bufferStartTime2 == -1L)
            bufferStartTime2 = System.currentTimeMillis();

    }

    @Override
    public void onStart2() {
        if (bufferStartTime > 0) {
            // E.g. a start at 10000 and an end at 12500 gives 2500 ms; resetting to 0 lets the
            // next start open a new interval.
            long bufferingTime = SystemClock.elapsedRealtime() - bufferStartTime;
            String onBuffInfo = "onBufferingEnd bufferTime: " + bufferingTime;
            checkBufferingSdTip();
            bufferStartTime = 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        KewlLiveLogger.log(TAG, "onStop, mUserStop = " + isBackgrounded);
        if (isDismissed) {
            return;

        }
        // Adds the time since onStart to the running total, e.g. 1000 to 6000 adds 5000 ms; -1
        // marks that no interval is open.
        if (bufferStartTime2 > 0L) {
            enterTime2 = enterTime2 + (System.currentTimeMillis() - bufferStartTime2);
        }
        bufferStartTime2 = -1L;
        handleVideoStop();

    }


    @Override
    public void onStop2() {
        // A second buffering-start report while one is already open is taken as the end of it, so
        // starts and ends alternate.
        if (bufferStartTime > 0) {
            onStart2();
            return;
        }

        // Only starts are counted; bufferStartTime uses elapsedRealtime and 0 means no buffering
        // is open.
        bufferCount++;
        String bufferIndexLog = "onBufferingStart mBufferCount :" + bufferCount;
        bufferStartTime = SystemClock.elapsedRealtime();
        checkBufferingSdTip();

    }

    @Override
    public void onPlayerPlayingTick(long current, long total) {
        // Ticks are dropped while dismissed, while the pager is mid-swipe and in matchmaker mode,
        // so watch-time tracking and history sync pause then.
        if (isDismissed || (viewPager != null && viewPager.isScrolling()) || isMatchmakerMode) {
            return;
        }

        // Stays empty when there is no activity or no video info, and is still passed to the
        // tracker.
        String userId = "";
        LiveVideoPlayerActivity activity = null;
        if (getActivity() != null) {
            activity = (LiveVideoPlayerActivity) getActivity();
        }
        if (activity != null) {
            VideoDataInfo info = activity.getVideoInfo();
            if (info != null) {
                userId = info.getUserId();
            }
        }
        UaHelper.getInstance(AppState.getApplication().getApplicationContext()).tickWatchLiveTimeAndTrack
                (current,
                        currentIndex,
                        userId);
        String tickLog = " onPlayerPlayingTick current = " + current + " total = " + total;


        long currentPlayTime = current + videoInfo.getVideoTime() * 1000L;
        if(lastPlayTime2 != currentPlayTime){
            if(imStateMachine != null){
                // The player offset is rebased onto the recording start (getVideoTime() in
                // seconds), e.g. current 15000 ms with getVideoTime() 120 gives 135000 ms; history
                // is synced only when that position changed since the last tick.
                imStateMachine.syncHistoryMessages(currentPlayTime);
            }
        }
        lastPlayTime2 = currentPlayTime;
        // 进度
        if (playerHolder.isPlaying() && current >= 0 && total > 0) {
            // Message 201 carries whole seconds cut down to int, e.g. 15999 ms becomes 15; it is
            // only sent once the total is known.
            uiHandler.sendMessage(uiHandler.obtainMessage(201, (int) (current / 1000L),
                    (int) (total / 1000L)));
        }

        // Message 301 goes out on every tick that gets past the early return, playing or not.
        uiHandler.sendMessage(uiHandler.obtainMessage(301));

        if (playerHolder != null && playerHolder.isPlaying()) {
            playerHolder.bindStatsToPlayer();
            PlaybackStats playbackStats = playerHolder.getStats();
            if (playbackStats == null) {
                return;
            }
            // Each tick while playing adds one to the seek count, the output fps to the extra
            // latency and the bitrate to the playback time offset.
            playbackStats.setSeekCount(playbackStats.getSeekCount() + 1);
            playbackStats.setExtraLatency((long) (playbackStats.getExtraLatency() + playbackStats.getVideoOutputFps()));
            playbackStats.setPlaybackTimeOffset(playbackStats.getPlaybackTimeOffset() + playbackStats.getTrafficBitrate());

            // Decode start time keeps the highest bitrate seen.
            if(playbackStats.getTrafficBitrate() > playbackStats.getDecodeStartTime()){
                playbackStats.setDecodeStartTime(playbackStats.getTrafficBitrate());
            }

            // Last event time keeps the lowest bitrate seen, with zero meaning not yet set, so the
            // first tick always writes it.
            if(playbackStats.getTrafficBitrate() <= playbackStats.getLastEventTime() || playbackStats.getLastEventTime() == 0){
                playbackStats.setLastEventTime(playbackStats.getTrafficBitrate());
            }

            long rttTotalBytes = playbackStats.getSrtRtt();
            // The SRT RTT is summed into total bytes, and first-frame latency keeps its maximum.
            playbackStats.setTrafficTotalBytes(playbackStats.getTrafficTotalBytes() + rttTotalBytes);

            if(playbackStats.getSrtRtt() > playbackStats.getFirstFrameLatency()){
                playbackStats.setFirstFrameLatency(playbackStats.getSrtRtt());
            }

            long lossRate = playbackStats.getSrtLossRate();
            // One of four counters is bumped per tick by loss rate: below 100, below 500, below
            // 1000, or above that; e.g. 250 bumps last play start time.
            if (lossRate < RTT_TOTAL_NOT_NORMAL) {
                playbackStats.setSeekDuration(playbackStats.getSeekDuration() + 1);
            } else if (lossRate < RTT_TOTAL_NORMAL) {
                playbackStats.setLastPlayStartTime(playbackStats.getLastPlayStartTime() + 1);
            } else if (lossRate < RTT_TOTAL_GOOD) {
                playbackStats.setLastSeekStartTime(playbackStats.getLastSeekStartTime() + 1);
            } else  {
                playbackStats.setLastSeekEndTime(playbackStats.getLastSeekEndTime() + 1);
            }

            String detailLog = "rttTotal:" + playbackStats.getTrafficTotalBytes()
                    + "  lost_rate0:" + playbackStats.getSeekDuration()
                    + "  lost_rate1:" + playbackStats.getLastPlayStartTime()
                    + "   lost_rate2:" + playbackStats.getLastSeekStartTime()
                    + "   lost_rate3:" + playbackStats.getLastSeekEndTime()
                    + "  lossRate:" + lossRate
                    + "   rtt:" + rttTotalBytes +"";

        }

    }

    @Override
    public void onPlayerPrepared() {
        if (LVConfigManager.configEnable.isToB) {
            trackDataEvent();
        }
        if (!isMatchmakerMode && (isShortVideo() || isGameLive())) {
            setupVideoContainer();
        }
        if (!isMatchmakerMode) {
            enableLoopingIfLocked();
        }

        uiHandler.sendMessage(uiHandler.obtainMessage(301));
        isPrepared = true;
        if (chatSdk != null) {
            chatSdk.setPlayerState(true);
        }

        // The seat grid is laid out only in matchmaker mode for type-eight videos outside the
        // Welvarex flavor; everything else hides the top layout.
        if (!isMatchmakerMode || videoInfo == null || !videoInfo.isVideoTypeEight() || CommonsSDK.isWelvarexFlavor()) {
            hideTopLayout();
        } else {
            layoutSeatViews((videoInfo == null ? 0 : videoInfo.getSubtype()));
        }
        hasFinished = true;
        // Prepared means the retry timeout must no longer fire.
        mBaseHandler.removeCallbacks(retryTimeoutTask);
        enterTime = 0;
        printLog("onPlayerPrepared: " + getCurrentVideoUrl());
        System.currentTimeMillis();

        // Time from startTime2 to prepared, sent below as wtime.
        lastPauseTime = System.currentTimeMillis() - startTime2;
        lastTimeMs = System.currentTimeMillis() - activityCreateTime;

        if (videoInfo != null) {
            // kid is "1" for status zero, "2" when not recording, otherwise "3".
            String kid = "3";
            if (videoInfo.isStatusZero()) {
                kid = "1";
            } else if (!videoInfo.isRecording()) {
                kid = "2";
            }
            BatchEvent event = BatchEvent.createBatch("kewl_140002");
            event.putString("kid", kid);
            event.putString("status", "1");
            event.putLong("wtime", lastPauseTime);
            event.putInt("errno", 0);
            event.putString("errmsg", "");

            event.putString("liveid2", videoInfo.getVid());


            // The same parsed host is sent as stream name and resolved to the server IP.
            event.putString("streamname", parseHost(getCurrentVideoUrl()));
            event.putString("serverip",  DnsPrefetcher.getInstance().getHostAddress(parseHost(getCurrentVideoUrl())));
            event.send();
        }

        if (videoInfo != null) {
            videoInfo.isRecording();
        }

        if (videoInfo != null && !videoInfo.isStatusZero()) {
            isSwitching = true;
            // With an ad present the video is paused only after the ad has finished.
            if (playerHolder != null && playerHolder.canPause() && hasAd) {
                String msg = "Pause Video function....the mHaveAdFinished is: " + adFinished;
                if (adFinished) {
                    playerHolder.pause();
                }
            }

        }
    }

    @Override
    public void onVCallHostEnd() {
        // The dialog is closed only during a call, but chatSdk is told in every case.
        if (isVCalling()) {
            if (buyConfirmDialog != null && buyConfirmDialog.isShowing()) {
                buyConfirmDialog.dismiss();
                buyConfirmDialog = null;
            }
        }
        if (chatSdk != null) {
            chatSdk.onVCallHostEnd();
        }

    }

    @Override
    public void onVCallHostEndUser(String uid) {
        KewlLiveLogger.log(TAG, "onVCallHostEndUser   uid : " + uid);
        // Nothing is forwarded to chatSdk unless the video has status zero.
        if (videoInfo != null && videoInfo.isStatusZero()) {
            // The uid is checked from its own side, so it must be non-null while a call is active;
            // only the anchor leaving closes the dialog.
            if (isVCalling() && uid.equals(anchorId)) {
                if (buyConfirmDialog != null && buyConfirmDialog.isShowing()) {
                    buyConfirmDialog.dismiss();
                    buyConfirmDialog = null;
                }
                if (scrollLayout != null) {
                    scrollLayout.setVCallSmallMask(null);
                }
            }
            if (chatSdk != null) {
                chatSdk.onVCallHostEndUser(uid);
            }
        }
    }


    @Override
    public boolean onVcallShowFollow(String uid) {
        if (chatSdk != null) {
            return chatSdk.onVcallShowFollow(uid);
        }

        // No chat layer means no follow prompt.
        return false;
    }

    @Override
    public void onStopped(VCall.StopReason reason) {
        KewlLiveLogger.log(TAG, " onVCallStop:  [reason:  " + (reason == null ? "" : reason.name()) + " ]");

        if (viewPager != null) {
            viewPager.setIsCanScroll(canScroll);
        }

        if ((videoInfo != null && videoInfo.hasPlayModeBit2() && (videoInfo.getTcLine()
                == 4 || videoInfo.getTcLine() == 3) && !isHostEnded)) {
            isMatchmakerMode = true;
        } else {
            if (videoInfo != null) {
                if (Beam9DimensUtils.getModeByKey(videoInfo.getTqavType()) == Beam9DimensUtils.NineBeamMode
                        .XTHREE_MODE) {
                    isMatchmakerMode = true;
                } else {
                    isMatchmakerMode = false;
                }
            } else {
                isMatchmakerMode = false;
            }
        }
        if (bottomContainer != null && !isMatchmakerMode) {
            bottomContainer.setVisibility(View.GONE);
        }
        if (scrollLayout != null) {
            scrollLayout.setVCallSmallMask(null);
        }
        if (mPlayerContainer != null && !isMatchmakerMode) {
            mPlayerContainer.setVisibility(View.VISIBLE);
        }

        // Both flags are read and then cleared, so each stop acts on them once.
        boolean playFinished = isPlayFinished;
        boolean firstFrameToShow = isFirstFrameShown;
        isPlayFinished = false;
        isFirstFrameShown = false;
        if (act != null && !act.isFinishing() && !isFinish2()) {
            // A finished play closes the page with RESULT_OK; otherwise a pending first frame
            // restarts playback.
            if (playFinished) {
                reportImStatusAsync();
                act.setResult(Activity.RESULT_OK);
                act.finish();
                reportWatchDuration();
            } else if (firstFrameToShow) {
                isPlayFinished = false;
                isBackgrounded = false;
                isStopped = false;

                if (isMatchmakerMode) {
                    // The existing call player is reused; it is only created when missing, and the
                    // callbacks are attached again either way.
                    if (getVcallPlayer() == null) {
                        initPlayerHolder(true);
                    }
                    bottomContainer.setVisibility(View.VISIBLE);
                    if (getVcallPlayer() != null) {
                        getVcallPlayer().setPlayerCallback(this);
                        getVcallPlayer().setLoadingCallback(this);
                        getVcallPlayer().stopBeam();
                    }
                    showLoading(false);
                } else {
                    initPlayerHolder(true);
                    showPlayInfo(true);

                }
                // Both branches end in the same restart.
                startPlayer(getCurrentVideoUrl(), true, true);
                mDebugInfoView.setVisibility(isFilterEnabled() ? View.VISIBLE : View.GONE);

            }
        }
    }

    public void finishWithResult() {
        reportImStatusAsync();
        isBackgrounded = true;
        // finish() does not tear the fragment down right away, so reporting the duration
        // afterwards still sees its state.
        act.setResult(Activity.RESULT_OK);
        act.finish();
        reportWatchDuration();
    }


    /**
     * Unlike finishWithResult, this sets no result and tolerates a missing activity.
     */
    public final void exitPlayer() {
        NetworkToastHelper.showNetworkError(TAG);
        isBackgrounded = true;
        Activity act = this.act;
        if (act != null) {
            act.finish();
        }
    }


    @Override
    public void onForYouHide() {
        if (chatListener != null) {
            chatListener.onForYouHide();
        }
    }

    public void showBonusDialog(String nanoId, final String vid) {
        BonusReceiveTaskDialog history = BonusReceiveTaskDialog.showWithDismissListener(getContext(), null, new BonusReceiveTaskDialog
                .DismissCallback() {
            // Closing the dialog gives back live state and page scrolling.
            @Override
            public void onDismiss(DialogInterface dialog) {
                setLiveState(true);
                setScrollEnabled(true);
            }
        });
        // The video id goes first, then nanoId.
        history.showHistoryWebPage(vid, nanoId, true);
        history.show();
    }

    public final void layoutSeatViews(int male) {
        // With no video info the host seat defaults to slot 1 in the nine-seat mode.
        int mPosition = 1;
        if (videoInfo != null) {
            mPosition = videoInfo.getStreamIndex();

        }
        if (videoInfo == null) {
            beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
        } else {
            beamMode = Beam9DimensUtils.getModeByKey(videoInfo.getTqavType());

        }
        // The grid is rebuilt from scratch only while beamLayoutDone is false.
        if (beamContainer != null && !beamLayoutDone) {
            beamContainer.removeAllViews();
            Rect rect;
            FrameLayout.LayoutParams params;
            for (int i = 0; i < 9; i++) {
                Beam9DimensUtils.getNineGridRect(i, AppState.getApplication());
                // The loop walks nine layout slots and maps each to the seat index used by the
                // current mode.
                int index = Beam9DimensUtils.fromLayoutIndex(beamMode,i);
                if (beamMode == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
                    rect = Beam9DimensUtils.getTwoModeRect(index, AppState.getApplication());
                } else if (beamMode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
                    rect = Beam9DimensUtils.getFourModeRect(index, AppState.getApplication());
                } else if (beamMode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
                    rect = Beam9DimensUtils.getSixModeRect(index, AppState.getApplication());
                } else if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                    rect = Beam9DimensUtils.getThreeModeRect(index, AppState.getApplication());
                } else {
                    rect = Beam9DimensUtils.getNineGridRect(index, AppState.getApplication());
                }

                // A slot whose mode gives no rect gets no view.
                if (rect != null) {
                    params = new FrameLayout.LayoutParams(rect.width(), rect.height());
                    params.setMarginStart(rect.left);
                    params.topMargin = rect.top;
                    // The host slot is matched on the layout slot i, while the range check uses
                    // the mapped index; slots past the mode's seat count stay empty, e.g. if
                    // getMaxNum() returns 4, mapped indices 4 to 8 get nothing.
                    if (i == mPosition || index >= beamMode.getMaxNum()) {
                        // The host's own seat shows the host avatar over a blurred copy of it
                        if (videoInfo != null && videoInfo.getSubtype() == 1 && index < beamMode.getMaxNum()) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seven_host, null);
                            final LowMemImageView backgroundView = (LowMemImageView) view.findViewById(R.id
                                    .img_background_gauss);
                            final RoundImageView headView = (RoundImageView) view.findViewById(R.id.img_head);
                            view.setLayoutParams(params);
                            CommonsSDK.loadImage(videoInfo.getUface(), new ImageUtils.ImageLoadListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    backgroundView.setVisibility(View.VISIBLE);
                                    headView.setVisibility(View.VISIBLE);
                                    backgroundView.setImageBitmap(BitmapUtils.blurBitmap(loadedImage, 2));
                                    headView.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                                    // A failed load falls back to the default head image, so both
                                    // views are shown either way.
                                    backgroundView.setVisibility(View.VISIBLE);
                                    headView.setVisibility(View.VISIBLE);
                                    Bitmap bitmap = ((BitmapDrawable) AppState.getApplication().getResources().
                                            getDrawable(R.drawable.chat_msg_head_default)).getBitmap();
                                    backgroundView.setImageBitmap(BitmapUtils.blurBitmap(bitmap, 2));
                                    headView.setImageBitmap(bitmap);
                                }
                            });
                            beamContainer.addView(view);
                        }

                        continue;
                    }

                    // Every other seat in range gets an empty-seat placeholder.
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.drawable.nine_free_nouser);
                    imageView.setBackgroundResource(R.drawable.bg_nine_audience_border);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    beamContainer.addView(imageView);
                }
            }
            beamContainer.setVisibility(View.VISIBLE);
        }
    }
    public long savedTime;
    public long cachedTime;
    public boolean isReady;
    public boolean isHandled;
    public int lastPosition = 0;

    /**
     * Shows the paid-live prompt unless the video is unavailable or the paid or password dialog is
     * already showing. A cached goldInfoHolder is used directly; otherwise the info is fetched for
     * the current vid.
     */
    public final void requestPaidLiveCheck() {
        if (!isVideoUnavailable() && (callStateChecker == null || !callStateChecker.isDialogShowing())) {
            Dialog passwordDialog2 = this.passwordDialog;
            if (passwordDialog2 == null || !passwordDialog2.isShowing()) {
                PaidDescRequest.PaidDescResult paidDescResult = this.goldInfoHolder;
                if (paidDescResult != null) {
                    handleFetchPaidResult(paidDescResult);
                } else {
                    new PaidInfoFetcher(mBaseHandler).fetchPaidInfo(videoInfo.getVid(), new PaidInfoFetcher.PaidResultListener() {
                        @Override
                        public void onResult(boolean success, final Object result) {
                            // The result is handled on the base handler and dropped if the
                            // activity is gone, the result is null, or the fetch failed.
                            getBaseHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!LiveVideoPlayerFragment.this.isActivityAlive() || result == null) {
                                        return;
                                    }
                                    if (!success) {
                                        return;
                                    }
                                    handleCallbackData(LiveVideoPlayerFragment.this, result);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the H5 popup only when the guide was shown, the video type is 8, and the config is not
     * toB. The chat SDK is checked again when the parameters arrive.
     */
    public final void showH5Dialog() {
        if (isGuideShown && videoInfo != null && videoInfo.getVType() == 8 && !LVConfigManager.configEnable.isToB) {
            WelvarexAdManager.getInstance().showWithCallback(act, 2,
                    0, new WelvarexAdCallback() {
                        @Override
                        public void onParamsReady(final WelvarexAdParams data) {
                            if (getChatSdk(LiveVideoPlayerFragment.this) != null) {
                                getChatSdk(LiveVideoPlayerFragment.this).openH5Dialog(data.getType());
                            }
                        }
                    });
        }
    }

    /**
     * Forwards the callback to an end fragment that already exists and keeps it for later use.
     */
    @Override
    public void onGiftBalance(GiftBalance callback) {
        if (endFragment != null) {
            endFragment.setWatchData(callback);
        }
        playerCallback = callback;
    }

    /**
     * Events are queued on initAction only while it exists and the fragment is not dismissed;
     * otherwise obj is dropped.
     */
    public final void postEvent(final Object obj) {
        if (initAction != null && !isDismissed) {
            initAction.add(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(obj);
                }
            });
        }
    }

    public final FragmentManager getChildFm() {
        return getChildFragmentManager();
    }

    /**
     * Requires chatSdk and videoInfo to be non-null. The video info is set before
     * onGetVideoInfoSuccess is signalled. The sixth property is true when the session user owns
     * the video.
     */
    public final void syncChatInfo() {
        chatSdk.setVideoInfo(videoInfo);
        chatSdk.onGetVideoInfoSuccess();
        chatSdk.setProperty(getUserNickName(), getUserHeadUrl(), videoInfo.getVid(), videoInfo.isStatusZero(), videoInfo.getUserId(), TextUtils.equals(videoInfo.getUserId(), UserSession.getInstance().getUserId()), videoInfo.getIsVerified(), videoInfo.getWornBadge());
        chatSdk.setHasPelmeNia(videoInfo.getCoinTask() == 1);
        chatSdk.updatePelmeNiaView();
        // The uplive version is passed only when accountInfo has a non-empty shortId.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.shortId)) {
            chatSdk.setUpliveVersion(accountInfo.version);
        }
        chatSdk.setHeaderData();
    }

    /**
     * Toast chosen by getSuvCount: 0 shows the HD string, 1 the SD string, any other count shows
     * nothing. It is skipped without a play URL.
     */
    public final void showQualityToast() {
        if (isActivityAlive() && chatSdk != null && chatSdk.isWatchLive() && videoInfo != null && !TextUtils.isEmpty(currentUrl)) {
            if (getSuvCount() == 0) {
                chatSdk.showOfficialToast(AppState.getApplication().getString(R.string.audience_quality_hd_status_enabled));
            } else if (1 == getSuvCount()) {
                chatSdk.showOfficialToast(AppState.getApplication().getString(R.string.audience_quality_sd_status_enabled));
            }
        }
    }

    public void setChatFraForYouCallback(ChatFraSdk.ChatFraForYouCallback callback) {
        chatListener = callback;
    }

    public void setLiveState(boolean isLiving) {
        if (chatSdk != null) {
            chatSdk.setLiveState(isLiving);
        }
    }

    /**
     * A null videoInfo clears the field but leaves the stored last vid unchanged.
     */
    public void setVideoInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            AppPreferences.initInstance(AppState.getApplication()).setWatchLiveLastVid(videoInfo.getVid());
        }
    }

    /**
     * Toggles the watch loading indicator. Repeated calls with the same value, calls while the
     * chat SDK forbids the indicator, after dismissal, or while the end page shows change nothing.
     */
    public final void showLoading(boolean bShow) {
        String tr = Log.getStackTraceString(new Throwable());
        String log = " multiBeamInit = showLoading " + bShow + "   " + tr;

        KewlLiveLogger.log("CMVideoPlayerFragment", "showLoading bShow + " + bShow + " isShowFragWatchEnd == " + isEndPageShowing());

        if (isLoading2 == bShow) {
            return;
        }
        if (chatSdk != null && !chatSdk.isAllowShowPlayerLoading()) {
            return;
        }
        if (isDismissed) {
            return;
        }
        if (isEndPageShowing()) {
            return;
        }
        // For type-ten video the watch timestamps start on the first call even while loading;
        // startTime of 0 means timing has not started, and all four stamps are set together.
        if (videoInfo != null && videoInfo.isVideoTypeTen() && startTime == 0) {
            startTime = System.currentTimeMillis();
            lastBufferMs = System.currentTimeMillis();
            bufferStartTime2 = System.currentTimeMillis();
            lastFrameTime = System.currentTimeMillis();
        }
        isLoading2 = bShow;
        // For other videos timing starts the first time loading turns off, so time spent buffering
        // before the first frame is not counted.
        if (!isLoading2 && startTime == 0) {
            startTime = System.currentTimeMillis();
            lastBufferMs = System.currentTimeMillis();
            bufferStartTime2 = System.currentTimeMillis();
            lastFrameTime = System.currentTimeMillis();
        }
        if (isLoading2) {
            // While the player is already playing, the indicator stays hidden even though
            // isLoading2 is true.
            if (!isPlayerPlaying()) {
                showWatchLoading(true);
            }
        } else {
            showWatchLoading(false);
            onNetRequestEnd();
        }
        setLiveState(!bShow);
    }

    public AlertDialogBase primaryController;

    /**
     * The early return while primaryController holds a dialog keeps repeated calls from stacking
     * dialogs. Both buttons and the dismiss listener pass null to setPrimaryController.
     */
    public final void showStopConfirmDialog() {
        if (primaryController != null) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(act);
        String msg = getResources().getString(R.string.watch_stop_confirm_msg);
        // Audio live with a running web game gets the message about ending the game instead.
        if (isAudioLive() && chatSdk != null && chatSdk.isWebGameStart()) {
            msg = getResources().getString(R.string.audio_webgame_audience_end_tips);
        }
        builder.setMessage(msg);
        // The negative button carries the "yes" label and is the stop path. the activity's backPressed is set
        // and the web game ended before finishing.
        builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getLiveActivity(LiveVideoPlayerFragment.this) != null) {
                    getLiveActivity(LiveVideoPlayerFragment.this).backPressed = true;
                }
                setPrimaryController(LiveVideoPlayerFragment.this, null);
                if (checkAudioLive(LiveVideoPlayerFragment.this) && getChatSdk(LiveVideoPlayerFragment.this) != null) {
                    getChatSdk(LiveVideoPlayerFragment.this).activeEndWebGame();
                }
                finishWithResult();
            }
        });
        builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPrimaryController(LiveVideoPlayerFragment.this, null);
                if (getLiveActivity(LiveVideoPlayerFragment.this) != null) {
                    getLiveActivity(LiveVideoPlayerFragment.this).backPressed = false;
                }
            }
        });
        primaryController = builder.create();
        primaryController.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setPrimaryController(LiveVideoPlayerFragment.this, null);
            }
        });
        primaryController.setCanceledOnTouchOutside(true);
        primaryController.show();
    }

    public StatsCollector getPlayerController() {
        return playerController;
    }

    /**
     * Registers call-state listening only on API 21 and above, and only once: the flag is set
     * before listen() and the listener instance is reused. Mask 32 is
     * PhoneStateListener.LISTEN_CALL_STATE.
     */
    public final void registerPhoneStateListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !this.isPhoneListenerRegistered) {
            if (this.phoneStateListener == null) {
                this.phoneStateListener = new CallStateListener(this);
            }
            this.isPhoneListenerRegistered = true;
            ((TelephonyManager) AppState.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneStateListener, 32);
        }
    }

    /**
     * The paid controller is created once. chatLayout must be non-null and is made visible before
     * the danmaku is initialised on it.
     */
    public final void showPaidLiveDialog(PaidDescRequest.PaidDescResult result) {
        if (callStateChecker == null) {
            chatLayout.setVisibility(View.VISIBLE);
            callStateChecker = new PaidLiveController(mBaseHandler, getActivity());
            callStateChecker.initDanmaku(chatLayout);
        }
        if (scrollLayout != null) {
            scrollLayout.doViewFlipper(true);
        }
        showWatchLoading(false);
        reportPaidLiveStatus();
        chatLayout.setVisibility(View.VISIBLE);
        callStateChecker.showPaidDialog(videoInfo, accountInfo, result.description, result.gold, new PaidLiveBroadcastDialog.PaidLiveBroadcastListener() {
            @Override
            public void onPay() {
                // Without a network only a toast is shown and no key request is sent.
                if (!NetworkUtil.isNetworkConnected(AppState.getAppContext())) {
                    ToastUtils.showToastFromText(getActivity(), getResources().getString(R.string.message_for_network_error), 0);
                    return;
                }
                new PaidInfoFetcher(fetchHandler(LiveVideoPlayerFragment.this)).requestPrivateKey(getVideoInfo(LiveVideoPlayerFragment.this).getVid(), new PaidInfoFetcher.PaidResultListener() {
                    @Override
                    public void onResult(boolean success, final Object result) {
                        fetchWorkHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityAlive()) {
                                    return;
                                }
                                // On failure a toast is shown and start page 2 is applied; on
                                // success the result is dispatched.
                                if (success) {
                                    dispatchResult(LiveVideoPlayerFragment.this, result);
                                } else {
                                    ToastUtils.showToastFromText(getActivity(), getResources().getString(R.string.paid_pay_failed), 0);
                                    applyStartPage(LiveVideoPlayerFragment.this, (byte) 2);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onClose(boolean click) {
                // Finishes first, then records source 0 for a click close and 1 otherwise.
                finishWithResult();
                if (click) {
                    applyStartSource(LiveVideoPlayerFragment.this, (byte) 0);
                } else {
                    applyStartSource(LiveVideoPlayerFragment.this, (byte) 1);
                }
            }
        });
    }

    /**
     * hasFirstFrame is only ever set to true here; closing the mic does not reset it.
     */
    @Override
    public void onMicStateChanged(boolean isOpen) {
        if (isOpen) {
            hasFirstFrame = true;
        }
    }

    /**
     * Built at most once while buyConfirmDialog is non-null. The yes path stops playback only
     * while the chat SDK is watching live.
     */
    public void showBuyConfirmDialog() {
        if (buyConfirmDialog != null) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(act);
        builder.setMessage(getQuitConfirmTextRes());
        builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSecondaryController(LiveVideoPlayerFragment.this, null);
                if (getChatSdk(LiveVideoPlayerFragment.this) != null && getChatSdk(LiveVideoPlayerFragment.this).isWatchLive()) {
                    handleNa(LiveVideoPlayerFragment.this);
                    stopPlayer(LiveVideoPlayerFragment.this);
                }
            }
        });
        builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSecondaryController(LiveVideoPlayerFragment.this, null);
                setIsPlayFinished(LiveVideoPlayerFragment.this, false);
            }
        });
        buyConfirmDialog = builder.create();
        buyConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setSecondaryController(LiveVideoPlayerFragment.this, null);
                setNeedsRefresh(LiveVideoPlayerFragment.this, false);
            }
        });
        buyConfirmDialog.setCanceledOnTouchOutside(true);
        buyConfirmDialog.show();
    }

    /**
     * The audio player path is selected by isMatchmakerMode.
     */
    public boolean isAudioPlayerActive() {
        return isMatchmakerMode;
    }

    /**
     * Releases the vcall player and empties and hides the bottom container; either may be absent.
     */
    public void releaseVcallPlayer() {
        if (getVcallPlayer() != null) {
            getVcallPlayer().releasePlayer();
        }
        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With show true, containerView must already be set. The loading indicator is then shown only
     * until the video player reports its first frame, or the vcall player reports playing on the
     * audio path. With neither player, it stays shown.
     */
    public final void showPlayInfo(boolean show) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "showPlayInfo show: " + show);
        if (show) {
            containerView.setVisibility(View.VISIBLE);
            boolean bStopLoading = false;
            if (playerHolder != null && !isAudioPlayerActive()) {
                bStopLoading = playerHolder.getIsFirstFrame();
                show = !bStopLoading;
            } else if (vcallPlayer != null && isAudioPlayerActive()) {
                bStopLoading = vcallPlayer.isPlaying();
                show = !bStopLoading;
            }
            showWatchLoading(show);
        } else {
            // Teardown is posted so it runs after the current handler work, and it checks again
            // that the activity is alive first.
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (containerView != null) {
                        containerView.setVisibility(View.GONE);
                    }
                    resetView(LiveVideoPlayerFragment.this);
                    if (getWatchEndFragment(LiveVideoPlayerFragment.this) != null) {
                        // commitAllowingStateLoss lets the end fragment be removed even after the
                        // host state was saved.
                        fetchFragmentManager(LiveVideoPlayerFragment.this).beginTransaction().remove(getWatchEndFragment(LiveVideoPlayerFragment.this)).commitAllowingStateLoss();
                        setWatchEndFragment(LiveVideoPlayerFragment.this, null);
                    }
                }
            });
        }
    }

    public TextView tipTextView;
    public ViewGroup rootLayout;
    public byte enterFlag;
    public short enterSubSource;
    public short enterPosition;
    public long watchDuration;
    public UIInitPendingAction pendingAction;
    public boolean hasStarted;
    public PopupWindow randomPopWindow = null;

    /**
     * Holds all values at construction, so the report sends that snapshot even if fields change
     * before run().
     */
    public static class LeaveReportTask implements Runnable {
        public String videoId;
        public String ownerId;
        public long watchTime;
        public boolean isLive;
        public boolean isFollow;
        public boolean isVcall;
        public String extra;
        public int enterType;
        public int exitType;
        public String roomInfo;
        public String tag;
        public int fromType;
        public int fromSource;

        public LeaveReportTask(String videoId, String ownerId, int fromType, int fromSource, long watchTime,
                boolean isLive, boolean isFollow, boolean isVcall, String extra, int enterType, int exitType,
                String roomInfo, String tag) {
            this.videoId = videoId;
            this.ownerId = ownerId;
            this.watchTime = watchTime;
            this.isLive = isLive;
            this.isFollow = isFollow;
            this.isVcall = isVcall;
            this.extra = extra;
            this.enterType = enterType;
            this.exitType = exitType;
            this.roomInfo = roomInfo;
            this.tag = tag;
            this.fromType = fromType;
            this.fromSource = fromSource;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(videoId, ownerId, fromType, fromSource, watchTime, isLive,
                    isFollow, isVcall, extra, enterType, exitType, roomInfo, tag);
        }
    }

    /**
     * Queries the video state asynchronously. The result is applied only if the fragment is still
     * in a usable state when the callback runs.
     */
    public final void queryVideoState(final String vid, final int stateNet, final boolean initPlayer, final boolean initChat) {
        NetVideoStatUtils.asyncQueryVideoState2(vid, stateNet, new NetVideoStatUtils.IQueryVideoCallback2() {
            @Override
            public void onGetVideoSuccess(NetVideoStatUtils.VideoQueryResult watch) {
                KewlLiveLogger.log("CMVideoPlayerFragment", " asyncQueryVideoInfo mDimissState = "
                        + isVisibleToUser(LiveVideoPlayerFragment.this)
                        + " watch.isForbid = " + (watch != null ? (Object) Integer.valueOf(watch.forbidFlag) : "")
                        + " mStartPlayerAndChatRoomCalled = " + isActiveOf(LiveVideoPlayerFragment.this));

                // Results that arrive while this check is true are dropped without any state
                // change.
                if (isVisibleToUser(LiveVideoPlayerFragment.this)) {
                    return;
                }
                // A result is also dropped when the activity is gone or the chat check is true.
                if (!isActivityAlive() || isChatShowingOf(LiveVideoPlayerFragment.this)) {
                    return;
                }

                // A missing result only stops the session when chat init was requested or the
                // fragment is not active. Otherwise the current state is kept.
                if (watch == null || watch.videoInfo == null) {
                    if (initChat || !isActiveOf(LiveVideoPlayerFragment.this)) {
                        runPostStop(LiveVideoPlayerFragment.this);
                    }
                } else {
                    // This is true when the old info had status zero and the new one does not. It
                    // sends the flow to the end state below.
                    boolean isDiffErrStatus = getVideoInfo(LiveVideoPlayerFragment.this) != null
                            && getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero()
                            && !watch.videoInfo.isStatusZero();

                    // This is a stricter form of the check above. The source also changed, the new
                    // status is not two, and the fragment is active.
                    boolean livestreamEndM310Error = getVideoInfo(LiveVideoPlayerFragment.this) != null
                            && getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero()
                            && !getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource().equals(watch.videoInfo.getVideoSource())
                            && !watch.videoInfo.isStatusZero() && !watch.videoInfo.isStatusTwo()
                            && isActiveOf(LiveVideoPlayerFragment.this);
                    // These values are captured from the current info before setVideoInfo
                    // replaces it. They are written back onto the new info below, so they carry
                    // over across the refresh.
                    String exCodeBefore = "", exCodeDBefore = "", exTextBefore = "";
                    int giftCountBefore = 0;
                    int extraNumBefore = 0;
                    int exCodeBeforeHasValue = 0;
                    if (getVideoInfo(LiveVideoPlayerFragment.this) != null) {
                        exCodeBeforeHasValue = 1;
                        exCodeBefore = getVideoInfo(LiveVideoPlayerFragment.this).getCodeC();
                        exCodeDBefore = getVideoInfo(LiveVideoPlayerFragment.this).getCodeD();
                        exTextBefore = getVideoInfo(LiveVideoPlayerFragment.this).getExtraText();
                        giftCountBefore = getVideoInfo(LiveVideoPlayerFragment.this).getGiftCount();
                        extraNumBefore = getVideoInfo(LiveVideoPlayerFragment.this).getExtraNum();
                    }
                    // This is also computed from the old info before it is replaced. The new info
                    // never affects this decision.
                    boolean needChangePlayMode = getVideoInfo(LiveVideoPlayerFragment.this) != null
                            && getVideoInfo(LiveVideoPlayerFragment.this).getPlayMode() == -1
                            && StringUtils.isEmpty(getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource())
                            && !getVideoInfo(LiveVideoPlayerFragment.this).isPrivateMode();

                    String mWatchTimes = vid;
                    // 是否找到的是辅助线源的视频
                    boolean videoInfoStockIsDifferent = false;

                    // The vid argument may be a comma-separated list. When its first id differs
                    // from the returned vid, playback starts with the returned info. For example,
                    // "a,b" answered with "b" takes this branch, runs onFinishFlow and returns
                    // before any end-state checks.
                    String[] mWatchTimesArr = mWatchTimes.split(",");
                    if (mWatchTimesArr.length > 1 && !TextUtils.isEmpty(mWatchTimesArr[0])
                            && !TextUtils.isEmpty(watch.videoInfo.getVid())
                            && !TextUtils.equals(mWatchTimesArr[0], watch.videoInfo.getVid())) {
                        startPlaybackOf(LiveVideoPlayerFragment.this, watch.videoInfo, mWatchTimesArr);
                        videoInfoStockIsDifferent = true;
                    }

                    // The new sources are decrypted with the stored private key before the
                    // comparison and before storing. Otherwise the stored info would hold sources
                    // that were never decrypted.
                    if (!TextUtils.isEmpty(getPrivateKey(LiveVideoPlayerFragment.this)) && watch.videoInfo != null) {
                        watch.videoInfo.decryptSmallSources(getPrivateKey(LiveVideoPlayerFragment.this));
                        watch.videoInfo.decryptVideoSources(getPrivateKey(LiveVideoPlayerFragment.this));
                    }
                    // This must run before setVideoInfo, because it compares the old info with
                    // the new one.
                    boolean isSameVideo = isSameVideo(LiveVideoPlayerFragment.this,
                            getVideoInfo(LiveVideoPlayerFragment.this), watch.videoInfo);
                    setVideoInfo(LiveVideoPlayerFragment.this, watch.videoInfo);

                    // Without permission the treasure box is disabled and nothing after this point
                    // runs. That includes the refresh and the end-state checks.
                    if (checkNoPermission(LiveVideoPlayerFragment.this)) {
                        setCanShowTreasure(LiveVideoPlayerFragment.this, false);
                        return;
                    }

                    refreshOnResume(LiveVideoPlayerFragment.this);

                    if (needChangePlayMode) {
                        initPlayerHolder(true);
                    }

                    if (getPayHelper(LiveVideoPlayerFragment.this) != null) {
                        getPayHelper(LiveVideoPlayerFragment.this).updateDuration(getVideoInfo(LiveVideoPlayerFragment.this));
                    }

                    if (getVideoInfo(LiveVideoPlayerFragment.this).isVideoTypeTen()) {
                        setLoadingState(LiveVideoPlayerFragment.this, false);
                    }
                    // The flag is only set when old info existed. The first load therefore keeps
                    // the server values.
                    if (exCodeBeforeHasValue > 0) {
                        getVideoInfo(LiveVideoPlayerFragment.this).proxy.access_c(exCodeBefore, 2);
                        getVideoInfo(LiveVideoPlayerFragment.this).proxy.access_d(exCodeDBefore, 2);

                        getVideoInfo(LiveVideoPlayerFragment.this).reload();

                        getVideoInfo(LiveVideoPlayerFragment.this).setExtraText(exTextBefore);
                        getVideoInfo(LiveVideoPlayerFragment.this).setGiftCount(giftCountBefore);
                        getVideoInfo(LiveVideoPlayerFragment.this).setExtraNum(extraNumBefore);
                    }

                    setChatVisible(LiveVideoPlayerFragment.this, true);
                    KewlLiveLogger.log(AudienceVcallPlayer.logTag, "asyncQueryVideoState2 :  "
                            + isShowingEnd(LiveVideoPlayerFragment.this)
                            + " getVcallPlyeyMode: " + getVideoInfo(LiveVideoPlayerFragment.this).getPlayMode()
                            + "  isJoinRoom:  " + getVideoInfo(LiveVideoPlayerFragment.this).isPlayModeFlagOne()
                            + "  exitVcall:  " + getVideoInfo(LiveVideoPlayerFragment.this).hasPlayModeBit2()
                            + "  VcallPlayServer :  " + getVideoInfo(LiveVideoPlayerFragment.this).hasPlayModeBit16());
                    // onFinishFlow runs when the player was not requested, or when the result
                    // belongs to another entry of the list.
                    if (!initPlayer || videoInfoStockIsDifferent) {
                        onFinishFlow(LiveVideoPlayerFragment.this);
                    }

                    if (videoInfoStockIsDifferent) {
                        return;
                    }
                    // End states are checked in priority order: status two, then forbidden, then
                    // empty source, then the status-change cases. Only the first match applies.
                    if (getVideoInfo(LiveVideoPlayerFragment.this).isStatusTwo()) {
                        setSourceType(LiveVideoPlayerFragment.this, 2);
                        switchToEndState(new QualityConfig(false, 2, 3), 1);
                    } else if (watch.forbidFlag == 1) {
                        setSourceType(LiveVideoPlayerFragment.this, 2);
                        switchToEndState(new QualityConfig(false, 3, 3), 3);
                    } else if (TextUtils.isEmpty(getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource())) {
                        setSourceType(LiveVideoPlayerFragment.this, 2);
                        if (LVConfigManager.configEnable.is_shop) {
                            switchToEndState(new QualityConfig(false, 5, 2), 2);
                        } else {
                            switchToEndState(new QualityConfig(false, 0, 2), 2);
                        }
                    } else {
                        // The end state is only shown when neither status-change flag is set. In
                        // that case the error flag is true and the fragment is marked paused.
                        if (!isDiffErrStatus && !livestreamEndM310Error) {
                            setChatHidden(LiveVideoPlayerFragment.this, isSameVideo);
                            // A page opened without a source (loadVideoOrExit) starts here, as
                            // initPage starts one that has it.
                            if (initPlayer && !isActiveOf(LiveVideoPlayerFragment.this) && !isVideoLocked(getVideoInfo(LiveVideoPlayerFragment.this))) {
                                delayStartPlayerAndChatRoom(false);
                            }
                        } else {
                            setSourceType(LiveVideoPlayerFragment.this, 2);
                            setPausedFlag(LiveVideoPlayerFragment.this, true);
                            switchToEndState(new QualityConfig(true, 0, 2), 2);
                        }
                    }
                }
            }

            @Override
            public void onGetVideoFailed(Exception e) {
                if (initChat || !isActiveOf(LiveVideoPlayerFragment.this)) {
                    runPostStop(LiveVideoPlayerFragment.this);
                }
            }
        }, getHttpMsgTag());
    }

    public int getAccountLevel() {
        // Returns level 0 when no account is loaded.
        return accountInfo != null ? (int) accountInfo.level : 0;
    }

    public void stopVideoSession() {
        if (getVcallPlayer() != null) {
            getVcallPlayer().releaseSdk();
        }
    }

    /**
     * The dialog and its callback are created once and reused on later calls.
     */
    public final void showPrivatePasswordDialog() {
        if (scrollLayout != null) {
            scrollLayout.doViewFlipper(true);
        }
        showWatchLoading(false);

        if (passwordDialog == null) {
            passwordDialog = new PrivateLivePasswordDialog(getActivity(), new PrivateLivePasswordDialog.PasswordCallback() {
                @Override
                public void onCancel() {
                    finishWithResult();
                }

                @Override
                public void onConfirm(PrivateLivePasswordDialog current, String key) {
                    // An empty key is ignored and the dialog stays open.
                    if (!TextUtils.isEmpty(key)) {
                        setPrivateKey(LiveVideoPlayerFragment.this, key);
                        getVideoInfo(LiveVideoPlayerFragment.this).decryptVideoSources(key);
                        getVideoInfo(LiveVideoPlayerFragment.this).decryptSmallSources(key);
                        // An empty decrypt result is treated as a wrong password. The dialog shows
                        // an error and stays.
                        String url = PayloadDecoder.decrypt(getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource(), key);
                        if (!TextUtils.isEmpty(url)) {
                            if (current != null) {
                                current.dismiss();
                            }
                            handleUrlChange(LiveVideoPlayerFragment.this, url);
                            if (getScrollLayout(LiveVideoPlayerFragment.this) != null) {
                                getScrollLayout(LiveVideoPlayerFragment.this).doViewFlipper(false);
                            }
                            setLiveState(true);
                            handleM8(LiveVideoPlayerFragment.this);
                        } else {
                            if (current != null) {
                                current.showError();
                            }
                            ToastUtils.showToastFromRes(getActivity(), R.string.private_live_wrong_password, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
        passwordDialog.show();
    }

    @Override
    public void onGiftNotice(int errorCode, String replayCm, int errorWhat) {
        // Only status-zero videos with no end page showing react. Other states ignore the notice.
        if (videoInfo != null && videoInfo.isStatusZero() && !isEndPageShowing()) {
            if (imStateMachine != null) {
                imStateMachine.initChatRoom(videoInfo.getUserId(), videoInfo.getVid(), false);
            }
            // For errorWhat 7, replayCm carries a number into pageIndex. If it does not parse,
            // pageIndex keeps its previous value.
            if (errorWhat == 7 && !TextUtils.isEmpty(replayCm)) {
                try {
                    this.pageIndex = Integer.parseInt(replayCm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hasPlayError = true;
            // An errorCode of 0 maps to source 1. Any other code maps to source 3.
            int errSrc = (errorCode == 0) ? 1 : 3;
            switchToEndState(new QualityConfig(true, errorCode, errSrc), errorWhat);
        }
    }

    public final void scheduleAutoShowControls() {
        // Scrolling is enabled after one second, and only if the fragment is still paused then.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPausedOf(LiveVideoPlayerFragment.this)) {
                    setScrollEnabled(true);
                }
            }
        }, 1000L);
    }

    /**
     * Fallback order is account face, large face, video uface, small cover. Empty strings are
     * skipped, and null is returned when all are empty.
     */
    public String getUserHeadUrl() {
        if (accountInfo != null) {
            if (!TextUtils.isEmpty(accountInfo.face)) {
                return accountInfo.face;
            } else if (!TextUtils.isEmpty(accountInfo.bigFace)) {
                return accountInfo.bigFace;
            }
        }

        if (videoInfo != null) {
            if (!TextUtils.isEmpty(videoInfo.getUface())) {
                return videoInfo.getUface();
            } else if (!TextUtils.isEmpty(videoInfo.getSmallCover())) {
                return videoInfo.getSmallCover();
            }
        }
        return null;
    }

    public final String getUserNickName() {
        // A non-null info always wins, even when its name is null. The account name is used only
        // when there is no info.
        return videoInfo != null ? videoInfo.getUname() : (accountInfo != null ? accountInfo.nickname : null);
    }

    /**
     * The fragment is flagged as removed before the transaction. commitAllowingStateLoss lets
     * removal proceed after state is saved. The reference is only cleared when the activity is
     * alive.
     */
    public final void removeChatFragment() {
        if (chatSdk != null && isActivityAlive()) {
            ((ChatFraBase) chatSdk).mIsRemovd = true;
            getChildFm().beginTransaction().remove(chatSdk).commitAllowingStateLoss();
            chatSdk = null;
            KewlLiveLogger.log("CMVideoPlayerFragment", "removeChatFragment:    CMPlayFra:  " + this);
        }
    }

    public final void checkBufferingSdTip() {
        if (LVConfigManager.configEnable.isToB) {
            return;
        }

        boolean isMoreBufferCount = (bufferCount >= CloudConfigDefine
                .getBufferCount());
        // This is one of two independent triggers: buffering count at the configured limit, or one
        // buffering period lasting the configured seconds. With a configured value of 5 the limit
        // is 5000 ms. A bufferStartTime of 0 means no buffering is in progress.
        boolean isMoreTimes = (bufferStartTime > 0 && SystemClock.elapsedRealtime() - bufferStartTime >= CloudConfigDefine
                .getBufferTimeOnce() * 1000);
        if (!isMoreBufferCount && !isMoreTimes) {
            return;
        }
        // The tip is shown at most once while hdTipShown stays true.
        if (hdTipShown) {
            return;
        }
        if (videoInfo == null || TextUtils.isEmpty(currentUrl)) {
            return;
        }

        if (!videoInfo.isPvt()) return;
        // 只在播放主线源时提示
        if (getSuvCount() == 0) {
            if (!isActivityAlive() || chatSdk == null || !chatSdk.isWatchLive()) {
                return;
            }

            chatSdk.showHDSwitchToast(AppState.getApplication().getString(R.string.audience_quality_sd_net_tip));
            hdTipShown = true;
        }
    }

    public void hideTopLayout() {
        // The flag is set even when the container is null.
        beamLayoutDone = true;

        if (beamContainer != null) {
            beamContainer.setVisibility(View.GONE);
            beamContainer.removeAllViews();
        }
    }

    public void showTopContribution(BaseFra topFragment) {
        if (isFinish2()) {
            return;
        }
        if (!act.isFinishing() && !act.isDestroyed()) {
            setLiveState(false);

            this.parentFragment = topFragment;
            FragmentTransaction ft = getChildFm().beginTransaction();
            // The fragment is added to the back stack, so back pops this fragment before leaving
            // the page.
            ft.addToBackStack("topcontri");
            ft.add(R.id.layout_top_contribution, parentFragment);
            ft.commitAllowingStateLoss();
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    public boolean canShowTreasureboxDialog() {
        LogUtils.d("Treasurebox", "【canShowTreasureboxDialog】canShowTreasureboxDialog = " + canShowTreasure);
        return canShowTreasure;
    }

    /**
     * When not backgrounded and the holder is missing or attached, only isFinished may change and
     * playback continues. Otherwise the play is marked pending and stopped.
     */
    public final void handlePlayResume() {
        if (!isBackgrounded && (playerHolder == null || playerHolder.isTextureSupported())) {
            if (playerHolder != null && !isEnding && isPlayerPlaying() && !playerHolder.isPlaying()) {
                // 正在重连，直接重新播放
                isFinished = true;
            } else if (playerHolder != null && isEnding && isPlayerPlaying()) {
                isFinished = true;
            } else if (videoInfo != null && videoInfo.isRecording()) {
                isFinished = true;
            }
            return;
        }
        isBackgroundPlayPending = true;
        stopPlayback();
    }

    /**
     * payType is 0 when no paid description is loaded. Status zero reports type 1 and replay
     * reports type 2. Any other state reports nothing.
     */
    public final void reportPaidLive(byte action) {
        int payType;
        if (paidDescResult != null) {
            payType = paidDescResult.videoType;
        } else {
            payType = 0;
        }
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.isStatusZero()) {
            PaidLiveStats.reportPaidClick(payType, (byte) 1, videoInfo.getVid(), action, videoInfo.getUserId());
        } else if (videoInfo.isReplay()) {
            PaidLiveStats.reportPaidClick(payType, (byte) 2, videoInfo.getVid(), action, videoInfo.getUserId());
        }
    }

    // 没有悬浮窗权限时返回true
    public final boolean showSmallWindow() {
        // Without overlay permission, only the permission dialog is shown and the small window is
        // skipped.
        if (!VideoSmallManager.hasOverlayPermission()) {
            PermissionUtil.showMissingPermissionDialog(act, PermissionUtil.PERMISSIONS_ACTION_MANAGE_OVERLAY, false, 13,
                    null);
            return true;
        }
        // A null manager returns false without showing anything.
        if (smallWindowManager != null) {
            int width = getCountA();
            int height = getCountB();
            smallWindowManager.show(isAudioPlayerActive(), getPlayerHolder(), getVcallPlayer(), width, height);
        }
        return false;
    }

    public int getStatusCode() {
        return imStateMachine != null ? imStateMachine.getFanLevel() : 0;
    }

    // 0: 主线源, 1: 辅助线源
    public int getSuvCount() {
        if (videoInfo == null)
            return 0;
        if (TextUtils.equals(videoInfo.getVideoSource(), currentUrl))
            return 0;
        if (TextUtils.equals(videoInfo.getSmallSource(), currentUrl))
            return 1;
        for (String url : videoInfo.getVideoSources()) {
            if (TextUtils.equals(url, currentUrl))
                return 0;
        }
        for (String url : videoInfo.getSmallSources()) {
            if (TextUtils.equals(url, currentUrl))
                return 1;
        }

        return 0;
    }

    /**
     * The state is hidden for type-eight videos, for a detached or finishing host, after the end
     * starts, and while dismissed. During PK it is only shown for the default error.
     */
    public final boolean canShowPlayerState(int errorCode) {
        if (videoInfo != null && videoInfo.isVideoTypeEight())
            return false;
        if (!isAdded() || isFinish2() || act.isFinishing() || !isActivityAlive()) {
            return false;
        }
        if (isEndStarted || isDismissed) {
            return false;
        }
        if (chatSdk != null && chatSdk.isPKIng() && errorCode != AudienceVcallPlayer.errorDefault)
            return false;
        return true;
    }

    /**
     * Applies the paid-room lookup. If a key came back, the sources are decrypted and played, and
     * no dialog is shown, even when no URL could be decrypted. Every path that shows a dialog
     * first clears canShowTreasure.
     */
    public final void handleFetchPaidResult(Object result) {
        if (checkNoPermission()) {
            this.canShowTreasure = false;
            return;
        }
        PaidDescRequest.PaidDescResult paidDescResult = (PaidDescRequest.PaidDescResult) result;
        String str = paidDescResult.password;
        this.orientationMode = paidDescResult.videoType;
        if (this.orientationMode == 2) {
            if (getActivity() != null)
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            if (!TextUtils.isEmpty(str)) {
                // The key stays in pendingTag so later steps can use the same key.
                if (this.viewPager != null)
                    this.viewPager.setIsCanScroll(false);
                // Paging away is locked while this room plays.
                this.pendingTag = str;
                this.videoInfo.decryptVideoSources(str);
                this.videoInfo.decryptSmallSources(str);
                str = PayloadDecoder.decrypt(this.videoInfo.getVideoSource(), str);
                if (!TextUtils.isEmpty(str)) {
                    restartPlayback(str);
                    queryContribute();
                }
                String str2 = "handleFetchPaidResult, private key is not empty, start to play, url: " + str;
                return;
            }
            this.canShowTreasure = false;
            showPrivatePasswordDialog();
        } else {
            if (!TextUtils.isEmpty(str)) {
                this.pendingTag = str;
                // The chat layer is hidden for this room type.
                this.chatLayout.setVisibility(View.GONE);
                this.videoInfo.decryptVideoSources(str);
                this.videoInfo.decryptSmallSources(str);
                str = PayloadDecoder.decrypt(this.videoInfo.getVideoSource(), str);
                if (!TextUtils.isEmpty(str)) {
                    restartPlayback(str);
                    queryContribute();
                }
                String str1 = "handleFetchPaidResult, private key is not empty, start to play, url: " + str;
                return;
            }
            // The paid dialog is not shown once the end screen has started or the page is
            // dismissed.
            if (this.isEndStarted)
                return;
            if (this.isDismissed)
                return;
            this.canShowTreasure = false;
            LogUtils.d("Treasurebox", "【handleFetchPaidResult】set canShowTreasureboxDialog = " + this.canShowTreasure);
            showPaidLiveDialog(paidDescResult);
        }
    }

    /**
     * Sends the end-of-watch stats. Open pause and buffer intervals are closed first, and both
     * markers are reset to 0, so a second call adds nothing twice.
     */
    public final void reportPlaybackStats() {
        if (this.videoInfo != null) {
            // Total watch time. For example, startTime 10,000 and now 25,000 give l = 15,000. If
            // lastBufferMs is 23,000, mPauseTotalTime grows by 2,000.
            long l = System.currentTimeMillis() - this.startTime;
            if (this.lastBufferMs != 0L)
                this.mPauseTotalTime += System.currentTimeMillis() - this.lastBufferMs;
            if (this.bufferStartTime2 != 0L && this.bufferStartTime2 != -1L)
                this.enterTime2 += System.currentTimeMillis() - this.bufferStartTime2;
            this.lastBufferMs = 0L;
            this.bufferStartTime2 = 0L;
            if (this.videoInfo.isStatusZero()) {
                String str;
                boolean bool;
                byte b1;
                // Kind code: 1 by default, 2 for type four, 3 for recording. Recording wins when
                // both apply.
                int i1 = 1;
                if (this.videoInfo.isTypeFour())
                    i1 = 2;
                if (this.videoInfo.isRecording())
                    i1 = 3;
                String str2 = this.videoInfo.getVid();
                int i2 = getPageIndex();
                int i3 = currentIndex;
                long l1 = this.mPauseTotalTime;
                int i4 = this.liveCount;
                if (this.chatSdk != null) {
                    if (((ChatFraBase) this.chatSdk).mFollowed)
                        str = "1";
                    else
                        str = "2";
                } else {
                    str = this.levelText;
                }
                LiveStatReporter.reportLiveStart(str2, 2, i2, i3, l, l1, i4, str, this.videoInfo.getIsVerified(), this.videoInfo.getVType(), i1, 200, 2, 0, 0, 0, 0L, this.videoInfo.getProgrammeId(), this.isMatchmakerMode ? 2 : 1, this.videoInfo.isLiveBirthday(), false);
                // The view-end event needs a real start time and buffer time no longer than the
                // whole watch. For example, enterTime2 = 16,000 against l = 15,000 sends nothing.
                if (this.startTime != 0L && l >= this.enterTime2) {
                    if (this.screenHeight > 0)
                        this.errorShortCode = 2;
                    // In matchmaker mode, or with no player, resolution and stats are reported as
                    // "0" and first frame as false.
                    String str1 = "0";
                    if (!this.isMatchmakerMode && this.playerHolder != null) {
                        // str is reused here. The follow value it held was only meant for
                        // reportLiveStart.
                        str = this.playerHolder.getmVideoWidth() + "x" + this.playerHolder.getmVideoHeight();
                        str1 = this.playerHolder.getStats().getStatsSummary();
                        bool = this.playerHolder.getIsFirstFrame();
                    } else {
                        bool = false;
                        str = str1;
                    }
                    b1 = this.playType;
                    // The three-beam layout overrides the play type with 30.
                    if (Beam9DimensUtils.getModeByKey(this.videoInfo.getTqavType()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE)
                        b1 = 30;
                    EventReporter.reportViewEnd(AppEnvUtils.getNetworkType(AppState.getContext()), b1, this.roomKey, this.lastMode, this.needPayGold, this.localUid, this.bLevel, this.bVerify, this.beamState, this.country, this.area, this.errorShortCode, this.flagShortTwo, this.pendingMode, this.sourceChannel, this.chatRoomType, this.swipeFlag, this.enterTime2, l, str1, str, this.retryCount, bool, this.videoInfo.isLiveBirthday(), this.videoInfo.getPlayMode(), this.lastFrameTime);
                }
            } else if (this.videoInfo.isStatusOne()) {
                // For status-one videos the view-end event depends on the is_shop flag. The
                // kewl_90002 event below is always sent.
                if (LVConfigManager.configEnable.is_shop) {
                    byte b1;
                    String str;
                    String str1;
                    boolean bool;
                    if (!this.isMatchmakerMode && this.playerHolder != null) {
                        str = this.playerHolder.getmVideoWidth() + "x" + this.playerHolder.getmVideoHeight();
                        str1 = this.playerHolder.getStats().getStatsSummary();
                        bool = this.playerHolder.getIsFirstFrame();
                    } else {
                        str1 = "0";
                        str = "0";
                        bool = false;
                    }
                    b1 = this.playType;
                    if (Beam9DimensUtils.getModeByKey(this.videoInfo.getTqavType()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE)
                        b1 = 30;
                    EventReporter.reportViewEnd(AppEnvUtils.getNetworkType(AppState.getContext()), b1, this.roomKey, this.lastMode, this.needPayGold, this.localUid, this.bLevel, this.bVerify, this.beamState, this.country, this.area, this.errorShortCode, this.flagShortTwo, this.pendingMode, this.sourceChannel, this.chatRoomType, this.swipeFlag, this.enterTime2, l, str1, str, this.retryCount, bool, this.videoInfo.isLiveBirthday(), this.videoInfo.getPlayMode(), this.lastFrameTime);
                }
                EventBuilder eventBuilder = new ClientEvent("kewl_90002");
                eventBuilder.putString("liveid2", this.videoInfo.getVid());
                eventBuilder.putLong("length", l);
                eventBuilder.send();
            }
        }
    }

    /**
     * Switches the loading state. Cover and mask show only while loading and before the end screen
     * starts. Scrolling is off while loading.
     */
    public final void showWatchLoading(boolean show) {
        // Videos flagged hidesLoading never show loading, whatever the caller asked.
        if (this.videoInfo != null && this.videoInfo.hidesLoading())
            show = false;
        // Holds the effective value, after the override above.
        this.isLoading2 = show;
        String str = " showWatchLoading isShow = " + show;
        str = " showWatchLoading = " + Log.getStackTraceString(new Throwable());
        if (!this.videoInfo.isAudioLive()) {
            boolean visible = show && !this.isEndStarted;
            if (visible) {
                // The loading spinner appears only after a short delay
                this.uiHandler.postDelayed(this.loadingVisibilityTask, 800L);
            } else {
                // Also cancels a spinner post that is still pending, so a quick show-then-hide
                // never flashes it.
                this.uiHandler.removeCallbacks(this.loadingVisibilityTask);
                this.loadingView.setVisibility(View.GONE);
            }
            this.coverImage.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.loadingMask.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            this.loadingView.setVisibility(View.GONE);
            this.coverImage.setVisibility((show && !this.isEndStarted) ? View.VISIBLE : View.GONE);
            showShortLoading(show && !this.isEndStarted);
            this.loadingMask.setVisibility((show && !this.isEndStarted) ? View.VISIBLE : View.GONE);
        }
        if (show) {
            setScrollEnabled(false);
            scheduleAutoShowControls();
        } else {
            setScrollEnabled(true);
        }
        reportLoadingTime(show);
        // The check-in result dialog waits until loading has finished.
        if (!show && this.chatSdk != null)
            this.chatSdk.showCheckInResultDialog();
    }

    /**
     * backPressed is set before the ToB check, so it changes even when background play is skipped.
     */
    public void onEventMainThread(BackgroundPlayEvent event) {
        if (hostActivity != null) {
            hostActivity.backPressed = true;
        }
        if (LVConfigManager.configEnable.isToB)
            return;
        // The small window is hidden before background play takes over.
        if (smallWindowManager != null && smallWindowManager.isShowing()) {
            smallWindowManager.hide();
        }
        handleBackgroundPlay();
    }

    public static void logNoop(String message) {}

    public final void onNoop() {}

    public void onNoopTwo() {}

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    public final void onNoopThree() {}

    // The ad before playback, as the older players' canShowAd/showAdvertisement: no ad service
    // can be had, so none is shown.
    private boolean shouldUseVcall() {
        return false;
    }

    private void startSecondaryPlayback() {
    }

    public IMNetworkHelper.IMNetworkInfo getNetworkInfo() {
        return null;
    }

    @Override
    public void onRelease() {
    }

    // The members the fragment calls under these names.
    // No play source yet: the video's state is queried, and its answer starts the player or ends
    // the page; without a vid the page closes.
    public final void loadVideoOrExit() {
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVid())) {
            exitPlayer();
            return;
        }
        queryVideoState(videoInfo.getVid(), videoInfo.getProgrammeId(), true, true);
    }

    // The beam query's room type goes to the co-host player, which switches its room to it.
    public final void onPlayerStatusChanged(int roomType) {
        if (vcallPlayer != null) {
            vcallPlayer.switchRoomType(roomType);
        }
    }

    public final void resetChatState() {
        if (chatSdk != null) {
            chatSdk.dismiss();
        }
    }

    // A new url starts a new play: the first-frame and buffering marks of the last one go.
    public final void resetPlaybackState() {
        isFirstFrameShown = false;
        hasFirstFrame = false;
        firstFrameTime = -1L;
        bufferStartTime = 0L;
        bufferTotalTime = 0L;
        needsStatsReset = true;
    }

    public final boolean isFragmentShowing() {
        return currentFragment != null && currentFragment.isShow();
    }

    public final void hideParentFragment2() {
        getChildFm().beginTransaction().remove(parentFragment2).commitAllowingStateLoss();
        parentFragment2 = null;
    }

    /** The room's bottom menu (the chat's bottom bar); the seven-seat apply hides it. */
    public void setBottomMenuVisible(boolean visible) {
        if (chatSdk != null && chatSdk.getDynamicBottomLayout() != null) {
            chatSdk.getDynamicBottomLayout().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setChatVisible(boolean visible) {
        if (chatLayout != null) {
            chatLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // The close button: the leave report goes out (after its random delay), then the page closes.
    public final void closePage(boolean onClose) {
        reportLeaveStats(onClose);
        finishWithResult();
    }

    public final boolean isChatDisabled() {
        return chatSdk == null;
    }

    public final void setPlayerVisible(boolean visible) {
        if (landPlayerContainer != null) {
            landPlayerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final boolean hasNoOverlay() {
        return false;
    }

    /**
     * Joins two events that can arrive in either order: the beam query result and UI readiness.
     * Whichever comes second calls initBeam and startGame. beamIndex -1 means no usable result
     * yet.
     */
    public class MultiBeamInit {
        public GetBeamRequest.GetBeamResult objParam;

        public boolean isUiInitialized;

        public int beamIndex = -1;

        public int pendingParam = -1;

        public void notifyUiInitialized() {
            this.isUiInitialized = true;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("MultiBeamInit:  notifyUiInitialized: ");
            stringBuilder.append(LiveVideoPlayerFragment.this);
            stringBuilder.append(" objParam: ");
            stringBuilder.append(this.objParam);
            stringBuilder.append("  vid: ");
            stringBuilder.append(LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid());
            // The result has not arrived. The response handler will run init once it does, since
            // isUiInitialized is now true.
            if (this.beamIndex == -1)
                return;
            if (this.objParam == null)
                return;
            if (LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) == null)
                return;
            if (LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this))
                return;
            if (!LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero())
                return;
            // A roomType set through setPendingParam overrides the server value once, then is
            // cleared.
            if (this.pendingParam != -1)
                this.objParam.roomType = this.pendingParam;
            if (LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) != null) {
                LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this).initBeam(this.beamIndex, this.objParam);
                LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this).startGame(this.objParam.gameIds);
            }
            this.pendingParam = -1;
        }

        public final void queryBeam() {
            String str = " MultiBeamInit :query " + LiveVideoPlayerFragment.this + "  vid: " + (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) != null ? LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid() : null);
            // Queried only for status-zero videos that are not game or short videos on a shown
            // page.
            if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) != null
                    && !LiveVideoPlayerFragment.checkGameLive(LiveVideoPlayerFragment.this)
                    && !LiveVideoPlayerFragment.checkShortVideo(LiveVideoPlayerFragment.this)
                    && !LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this)
                    && LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero()) {
                HttpMsg httpMsg = new GetBeamRequest(LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid(), DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight(), new ResultCallback() {
                    @Override
                    public void onResult(final int code, final Object result) {
                        // The response is handled on the player handler. Every check is repeated
                        // there because the page may have changed during the request.
                        LiveVideoPlayerFragment.getPlayerHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                            @Override
                            public void run() {
                                if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) == null
                                        || LiveVideoPlayerFragment.checkGameLive(LiveVideoPlayerFragment.this)
                                        || LiveVideoPlayerFragment.checkShortVideo(LiveVideoPlayerFragment.this))
                                    return;
                                if (!LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero())
                                    return;
                                if (LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this))
                                    return;
                                if (result == null || !(result instanceof GetBeamRequest.GetBeamResult))
                                    return;
                                if (LiveVideoPlayerFragment.isShowingEnd(LiveVideoPlayerFragment.this)
                                        && LiveVideoPlayerFragment.getVcallPlayer(LiveVideoPlayerFragment.this) != null)
                                    LiveVideoPlayerFragment.getVcallPlayer(LiveVideoPlayerFragment.this).setSeiEnabled(false);
                                GetBeamRequest.GetBeamResult getBeamResult = (GetBeamRequest.GetBeamResult) result;
                                // Drops a response meant for a different video than the one now
                                // shown.
                                if (!getBeamResult.vid.equalsIgnoreCase(LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid()))
                                    return;
                                if (code == 1 && LiveVideoPlayerFragment.this.isActivityAlive()
                                        && LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) != null) {
                                    if (pendingParam != -1)
                                        getBeamResult.roomType = pendingParam;
                                    // Only code 1 reports the room type change to the player.
                                    LiveVideoPlayerFragment.this.onPlayerStatusChanged(getBeamResult.roomType);
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("MultiBeamInit query: isUiInitialized:  ");
                                stringBuilder.append(isUiInitialized);
                                stringBuilder.append("  CMPlayFra:  ");
                                stringBuilder.append(LiveVideoPlayerFragment.this);
                                stringBuilder.append(" mDimissState:  ");
                                stringBuilder.append(LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this));
                                stringBuilder.append("  vid: ");
                                stringBuilder.append(LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid());
                                KewlLiveLogger.log("CMVideoPlayerFragment", stringBuilder.toString());
                                // Stored before the readiness check, so notifyUiInitialized can
                                // finish init later.
                                beamIndex = code;
                                objParam = getBeamResult;
                                if (!isUiInitialized || code == -1)
                                    return;
                                if (LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) == null)
                                    return;
                                if (LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this))
                                    return;
                                if (!LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero())
                                    return;
                                if (pendingParam != -1)
                                    getBeamResult.roomType = pendingParam;
                                if (LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) != null) {
                                    LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this).initBeam(code, getBeamResult);
                                    LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this).startGame(getBeamResult.gameIds);
                                }
                                pendingParam = -1;
                            }
                        });
                    }
                });
                // Tagged with this page's message tag so the request belongs to this fragment.
                httpMsg.setTag(LiveVideoPlayerFragment.this.getHttpMsgTag());
                HttpManager.getInstance().send(httpMsg);
            }
        }

        /**
         * Back to the start state. A later query and notifyUiInitialized must both happen again
         * before init.
         */
        static GetBeamRequest.GetBeamResult getObjParam(MultiBeamInit init) {
            return init.objParam;
        }

        static void runQuery(MultiBeamInit init) {
            init.queryBeam();
        }

        public void restore() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("MultiBeamInit:  restore: ");
            stringBuilder.append(LiveVideoPlayerFragment.this);
            this.isUiInitialized = false;
            this.objParam = null;
            this.beamIndex = -1;
            this.pendingParam = -1;
        }

        public void setPendingParam(int pendingParam) {
            this.pendingParam = pendingParam;
        }
    }

    public class DelayedPlayerTask implements Runnable {
        public DelayedPlayerTask() {
        }

        // Returns the entry after the given url, wrapping to the first one
        public final String pickNextUrl(String url, List<String> urls) {
            // For example, with [a, b, c]: b gives c, c wraps to a, an unknown url gives a, and a
            // null list gives the url back. Callers check the list is not empty first, since the
            // fallback reads index 0.
            if (urls == null)
                return url;
            int i = urls.indexOf(url);
            if (i >= 0 && ++i < urls.size())
                return urls.get(i);
            return urls.get(0);
        }

        @Override
        public void run() {
            // Retries with the next source in the current quality list. With no video info it
            // retries the same url.
            String str = LiveVideoPlayerFragment.fetchSourceTag(LiveVideoPlayerFragment.this);
            LiveVideoPlayerFragment.printLog("retry start, current url: " + str);
            if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) != null) {
                // getSuvCount 0 takes the HD list and 1 takes the SD list.
                if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVideoSources().size() >= 1
                        && LiveVideoPlayerFragment.this.getSuvCount() == 0) {
                    str = pickNextUrl(str, LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVideoSources());
                    LiveVideoPlayerFragment.printLog("hd replay:" + str);
                    LiveVideoPlayerFragment.setPlayerMode(LiveVideoPlayerFragment.this, 1);
                }
                if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getSmallSources().size() >= 1
                        && LiveVideoPlayerFragment.this.getSuvCount() == 1) {
                    str = pickNextUrl(str, LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getSmallSources());
                    LiveVideoPlayerFragment.printLog("sd replay:" + str);
                    LiveVideoPlayerFragment.setPlayerMode(LiveVideoPlayerFragment.this, 1);
                }
            }
            // The next url is only applied while the page, its activity and the dismiss state all
            // allow playback.
            if (!LiveVideoPlayerFragment.this.isFinish2()
                    && !LiveVideoPlayerFragment.getHostActivity(LiveVideoPlayerFragment.this).isFinishing()
                    && !LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this)) {
                LiveVideoPlayerFragment.printLog("retry:" + str);
                LiveVideoPlayerFragment.applyPlaybackPath(LiveVideoPlayerFragment.this, str, true, true);
            }
        }
    }
}
