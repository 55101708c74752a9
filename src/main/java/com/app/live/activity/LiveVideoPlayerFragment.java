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
import com.app.base.track.ChannelTracker;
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
import com.app.live.activity.MultiBeamInit;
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
import com.chat.player.callback.PlayerCallback;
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
    public PaidDescRequest.Result paidDescResult;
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
    public PlayerTask playerTask = new PlayerTask(null);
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
    public PlayerCallback playerCallback = null;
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
                    LiveVideoPlayerFragment.this.pausePlayback();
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
    public StateHolder stateHolder = new StateHolder();
    public LowMemImageView anchorLeaveImage = null;
    public FrameLayout anchorLeaveLayout = null;
    public boolean isAnchorLeft = false;
    public FrameLayout beamContainer = null;
    public Runnable trackAudienceTask = new Runnable() {
        @Override
        public void run() {
            ChannelTracker.getInstance().trackByDifferentChannel(1, "Audience", null, null);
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
            // runs with the current AudienceVcallPlayer.switchReason instead.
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
                LiveVideoPlayerFragment.this.switchVcallToIjkPlayer(true, AudienceVcallPlayer.switchReason);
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
    public VideoSmallManager.SmallWindowListener smallWindowListener = new VideoSmallManager.SmallWindowListener() {
        @Override
        public void onWindowClick() {
            LinkliveSDK.getInstance().getCalvaTraInterface()
                    .onClickLiveStreamWindow(LiveVideoPlayerFragment.this.getContext());
            String localClassName = LiveVideoPlayerFragment.getActivityOf(LiveVideoPlayerFragment.this).getLocalClassName();
            List<Activity> list = AppLifecycleTracker.getInstance().getActivities();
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
        public void onWindowClose() {}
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
    public static PaidDescRequest.Result setPaidDescResult(LiveVideoPlayerFragment fragment, PaidDescRequest.Result result) {
        fragment.paidDescResult = result;
        return result;
    }

    public static void startWatchVideo(Context context, VideoDataInfo videoDataInfo, Bitmap bitmap, int stemFrom) {
        startWatchVideoWithWrapper(context, videoDataInfo, null, bitmap, stemFrom);
    }

    public static ChatFraSdk getChatSdk(LiveVideoPlayerFragment fragment) {
        return fragment.chatSdk;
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
        intent.addFlags(67108864);
        // Starting an activity from a context that is not an Activity needs a new-task flag, so
        // that flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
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
        intent.addFlags(67108864);
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    public static Handler getStatusHandlerOf(LiveVideoPlayerFragment fragment) {
        return fragment.mBaseHandler;
    }

    public static void callQueryContribute(LiveVideoPlayerFragment fragment) {
        fragment.queryContribute();
    }
}
