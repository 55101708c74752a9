package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.app.common.runtime.ApplicationDelegate;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveManager;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountActionSdkUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.fra.BaseFra;
import com.app.util.CloudConfigDefine;
import com.app.util.ConfigurationHelper;
import com.app.util.GlobalParamsUtil;
import com.app.util.MonitorManager;
import com.app.util.OSVersionUtils;
import com.app.util.PermissionUtil;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.AudienceVcallPlayer;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.tasksystem.TaskManager;
import com.torrovex.tasksystem.TaskRequestManager;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;

import video.player.fragment.callbacks.PaidLiveDialogCallback;
import video.player.fragment.callbacks.ShowLoadingRunnable;
import video.player.fragment.callbacks.PlayerLayoutChangeListener;
import video.player.fragment.callbacks.HidePlayInfoRunnable;
import video.player.fragment.callbacks.PlayerScrollListener;
import video.player.fragment.callbacks.FragmentMessageHandler;
import video.player.fragment.callbacks.AccountRefreshCallback;

/**
 * Live watch fragment, the main implementation is watching players (live and video)
 * <p>
 * Other functions,comment,gift and so on use {@link ChatFraSdk}
 */
public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback
        , IKewlPlayerLoadingCallback
        , IConnectInterface
        , ChatFraSdk.ChatFraCMCallBack
        , IVCallDelegate
        , ChatFraSdk.ChatFraCMForwardIntent
        , ChatFraSdk.ChatRoomMsgListener
        , VideoUtil.CommandDelegate
        , ChatFraSdk.ChatFraBaseCallBack
        , IKewlPlayerBufferingCallback {

    public static void start(Context context, VideoDataInfo videoInfo, Bitmap bitmap, int startSource) {
        // Same as the full start overload with no download wrapper.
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
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, bmp, startSource);
        // A null intent from getStartLiveIntent means nothing is started.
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
        // With rotation enabled the player activity is told not to override its pending transition
        // in onCreate.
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
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, bmp, startSource);
        if (intent == null) {
            return;
        }
        intent.setClass(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_key_word", key);
        if (downloadWrapper != null) {
            intent.putExtra("extra_player_video_download", downloadWrapper.marshall());
        }
        if (bmp != null) {
            // The bitmap is pushed to GlobalParamsUtil and only the returned value goes into the
            // intent, not the bitmap itself.
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(bmp));
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    public static void startCheckin(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper download
            , CheckInResult checkInResult, int startSource, byte lmViewStartSource) {
        // No video info means nothing is logged, monitored or started.
        if (videoInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.TAG, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_checkin_result", checkInResult);
        intent.putExtra("extra_stem_from", startSource);
        intent.putExtra("lm_view_start_source", lmViewStartSource);
        // startPlay receives the intent before the sex, download and flag extras are added, so it
        // only sees the extras set above.
        startPlay(context, videoInfo, intent, true);
        intent.putExtra("extra_stem_sex", -1);
        if (download != null) {
            intent.putExtra("extra_player_video_download", download.marshall());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, but only on Android O and above.
        if (!(context instanceof Activity) && OSVersionUtils.isVersionAboveO()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    public static void startPlay(Context context, VideoDataInfo videoInfo, Intent intent, boolean bCanStartVcall) {

        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlay:   " + isRelVcallPlay(videoInfo) + "    " + Log.getStackTraceString(new Throwable ()));
        // The vcall player is started only when the caller allows it and its SDK is not yet
        // initialized. Otherwise the vcall path does nothing here, and every other video goes to
        // the player holder.
        if (isRelVcallPlay(videoInfo)) {
            if (bCanStartVcall && !AudienceVcallPlayer.isSdkInitialized) {
                startVcallPlay(videoInfo, intent);
            }
        } else {
            startPlayHolder(context, videoInfo, intent);
        }
    }

    /**
     * Fires when either the buffering count reaches the configured limit or the current stall has
     * lasted the configured number of seconds; for example, a limit of 5 means 5000 ms since
     * mLastBufferingStartTime. A start time of 0 means no stall is being timed.
     */
    private void showQualitySwitch() {
        boolean bufferTooMuch = mBufferCount >= CloudConfigDefine.getBufferCount();
        boolean bufferTooLong = mLastBufferingStartTime > 0
                && SystemClock.elapsedRealtime() - mLastBufferingStartTime >= CloudConfigDefine.getBufferTimeOnce() * 1000;
        if (!bufferTooMuch && !bufferTooLong) {
            return;
        }

        // The tip is shown at most once per fragment, because mBufferingReport is set right after
        // the toast and never cleared here.
        if (mBufferingReport) {
            return;
        }

        if (mVideoInfo == null || TextUtils.isEmpty(mVideoUrl)) {
            return;
        }

        if (!mVideoInfo.hasMultiVideoSource()) {
            return;
        }

        // Only offered while playQuality() is 0. It also needs a URL and more than one source,
        // since otherwise there is nothing to switch to.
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
        if (!isActivityAlive())
            return;
        if (chatFragment != null && chatFragment.isWatchLive()) {
            if (mVideoInfo == null || TextUtils.isEmpty(mVideoUrl)) {
                return;
            }

            // Quality 0 gets the HD text and 1 the SD text; any other value shows no toast.
            if (playQuality() == 0) {
                chatFragment.showOfficialToast(ApplicationDelegate.getApplication().getString(R.string.audience_quality_hd_status_enabled));
            } else if (1 == playQuality()) {
                chatFragment.showOfficialToast(ApplicationDelegate.getApplication().getString(R.string.audience_quality_sd_status_enabled));
            }
        }
    }

    public VideoDataInfo mVideoInfo = null;

    public ViewGroup mPlayerView ;

    public ViewGroup mPlayingViewRoot = null;

    public CircleRotateLoadingView mWatchLoadingView = null;

    public LowMemImageView mPrepare_animation = null;


    public boolean mbLoadingViewShow = false;
    public boolean mDimissState = true;
    public boolean isLandscape= false;
    public boolean isUserFinish = false;
    public long mStartForeground = 0L; // the time entering the foreground.
    public PlayerViewRoot mPlay_view_root_container = null;
    public boolean isUseVcallPlayer = false;
    public int mBufferCount = 0;
    public long mLastBufferingStartTime;
    public boolean mBufferingReport;

    public Handler mHandler = new FragmentMessageHandler(this);

    public KewlPlayerVideoHolder mPlayerHolder;
    public VideoSmallManager videoSmallManager;
    public ChatFraSdk chatFragment;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    /**
     * Starts as an empty string, so TextUtils.isEmpty checks treat an unset URL as missing.
     */
    public String mVideoUrl = "";
    public ScrollFrameLayout scrollFrameLayout;
    public IMStateMachine imStateMachine;
    public boolean isAskFollowSend;
    public long mLiveStartTime;
    public long mWatchViewStartTime;
    public long mLiveStartTick;
    public AccountInfo mAuthorInfo;
    public LiveRefreshPresenter mLiveRefreshPresenter;
    public PaidLiveManager mPaidLiveManager;
    /**
     * Posted with a delay by showWatchLoading and removed when loading is hidden.
     */
    public Runnable showLoadingRunnable = new ShowLoadingRunnable(this);

    public boolean mIsEndState = false;


    private void setViewScrollListener() {
        scrollFrameLayout.setViewScrollListener(new PlayerScrollListener(this));
    }

    private void setSrollFrameLayoutLand(boolean isLand) {
        // A null scroll layout makes this a no-op.
        if (scrollFrameLayout != null) {
            scrollFrameLayout.setLandScreen(isLand);
        }
    }

    public View mClose;

    /**
     * Marks the title as done only once author info exists; calls after that change nothing.
     */
    public final void setTitleInfo() {
        if (isUserFinish)
            return;

        if (mAuthorInfo == null)
            return;

        isUserFinish = true;
    }

    private void showLoading(boolean bShow) {
        Log.d("IJKPlay", " multiBeamInit = showLoading " + bShow + "   " + Log.getStackTraceString(new Throwable ()));
        KewlLiveLogger.log("CMVideoPlayerFragment", "showLoading bShow + " + bShow + " isShowFragWatchEnd == " + isShowFragWatchEnd());
        // Repeated calls with the same state are ignored, so the timestamps and task request below
        // do not run twice for one transition.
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

        // Audio live may never hide a loading view, so its start times are stamped on the first
        // call whichever way bShow goes.
        if (mVideoInfo != null && mVideoInfo.isAudioLive() && 0 == mLiveStartTick) {
            mLiveStartTick = System.currentTimeMillis();
            mStartForeground = System.currentTimeMillis();
            mWatchViewStartTime = System.currentTimeMillis();
            mLiveStartTime = System.currentTimeMillis();
        }

        mbLoadingViewShow = bShow;

        // The first hide of the loading view counts as the start of watching. Every start time is
        // reset to now once, and task 4 is checked only then.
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
        // The live state is always the opposite of the loading state.
        setLiveState(!bShow);
    }


    public final void showWatchLoading(boolean isShow) {
        // Audio live never shows any loading UI, whatever the caller asks for.
        if (mVideoInfo != null && mVideoInfo.isAudioLive()) {
            isShow = false;
        }
        mbLoadingViewShow = isShow;
        Log.d("CMVideoPlayerFragment", " showWatchLoading isShow = " + isShow);
        Log.d("CMVideoPlayerFragment", " showWatchLoading = " + Log.getStackTraceString(new Throwable()));
        if (!mVideoInfo.isShortVideo()) {
            boolean Show = isShow;
            // In the end state the loading visuals stay hidden, but scroll locking and reporting
            // below still follow isShow.
            if(mIsEndState) {
                Show = false;
            }
            if (Show) {
                // The spinner appears only after 800 ms, so short loads never show it. Hiding
                // removes the pending runnable, so a late show cannot follow a hide.
                mHandler.postDelayed(showLoadingRunnable, 800);
            } else {
                mHandler.removeCallbacks(showLoadingRunnable);
                mWatchLoadingView.setVisibility(View.GONE);
            }
            mPrepare_animation.setVisibility(Show? View.VISIBLE : View.GONE);
            mClose.setVisibility(Show? View.VISIBLE : View.GONE);
        } else {
            // Short videos never use the round spinner and take the short-video loading view
            // instead.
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
        // The check-in dialog and gift guide wait until loading has finished and are only shown
        // for a new chat fragment.
        if (!isShow && chatFragment != null && chatFragment.getIsNew()) {
            chatFragment.showCheckInResultDialog();
        }
        if (!isShow && chatFragment != null && chatFragment.getIsNew() && chatFragment.isWatchLive()) {
            chatFragment.showWhatchLiveGiftGuide();
        }
    }

    private void setPlayerParentView() {
        // Game live, short video and shop mode set the player parent through setOnScreenChanged.
        // Every other case clears mPlayerView first, so the holder is the only child.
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
        mPlayerHolder.addOnLayoutChangeListener(new PlayerLayoutChangeListener(this));
    }

    private void setScreenSatus() {

        // Only used when rotation is enabled in config.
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
            // Missing params get WRAP_CONTENT defaults, and the code below overwrites them.
            if (paras == null) {
                paras = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            if (playViewPara == null) {
                playViewPara = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            paras.gravity = Gravity.CENTER;
            playViewPara.gravity = Gravity.CENTER;
            // The player keeps a 9:16 portrait frame centered on screen; with a screen height of
            // 1080 the width is 1080 * 9 / 16 = 607 after integer division.
            playViewPara.width = height * 9 / 16;
            playViewPara.height = ViewGroup.LayoutParams.MATCH_PARENT;

            // The container copies the player view size so both stay the same centered box.
            paras.width = playViewPara.width;
            paras.height = playViewPara.height;
            mPlay_view_root_container.setLayoutParams(paras);
            mPlayerView.setLayoutParams(playViewPara);
            mPlay_view_root_container.requestLayout();
            LogHelper.d("samlee----00--", mPlay_view_root_container.getMeasuredHeight() + "----0000");
        }
    }

    private boolean showVideoSmallView() {

        // Returns true when overlay permission is missing and a request with code 13 has been
        // made. The small window is not opened in that case.
        if (!VideoSmallManager.hasOverlayPermission()) {
            PermissionUtil.requestPermission(act, PermissionUtil.OVERLAY_PERMISSION, false, 13, null);
            return true;
        }

        if (null != videoSmallManager) {
            final int width = getPlayerShowWidth();
            final int height = getPlayerShowHeight();
            videoSmallManager.showSmallWindow(getUseVcallPlayer(), this.getMediaPlayerHolder(),
                    this.getAudienceVcallPlayer(), width,
                    height);

        }
        // Returns false even when videoSmallManager is null and no window was shown.
        return false;
    }

    private void showPlayInfo(boolean show) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "showPlayInfo show: " + show);
        if (show) {

            mPlayingViewRoot.setVisibility(View.VISIBLE);
            // Once the first frame has been rendered, showing play info hides the loading view
            // instead of showing it.
            if (mPlayerHolder != null && mPlayerHolder.getIsFirstFrame()) {
                showWatchLoading(false);
            } else {
                showWatchLoading(true);
            }

        } else {
            // Hiding is posted to mBaseHandler rather than done inline.
            mBaseHandler.post(new HidePlayInfoRunnable(this));
        }
    }

    public final void setTriviaState() {
        if (imStateMachine != null) {
            if (mVideoInfo != null) {
                // Trivia is on only for the exact value 1. When either object is null the state
                // machine is left unchanged.
                if (mVideoInfo.getTrivia() == 1) {
                    imStateMachine.setTrivia(true);
                } else {
                    imStateMachine.setTrivia(false);
                }
            }
        }
    }

    private void showPaidDialog(PaidLiveFetchRequest.Result result) {
        if (mPaidLiveManager == null) {
            Log.d("PaidLiveBroadcast", "mPaidLiveManager == null, return");
            return;
        }
        Log.d("PaidLiveBroadcast", "handleFetchPaidResult, private key is empty, begin to show paid live dialog");
        // The view flipper and loading view are cleared before the paid dialog opens, and the paid
        // show is reported at that point.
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
            // stemInfos must hold at least one element whenever a refresh presenter exists.
            // Replays between that entry and this video are removed first.
            mLiveRefreshPresenter.removeReplaysBetween(stemInfos[0], info.getVideoId());
            Activity act = this.act;
            // More videos are loaded only when the host is CMVideoPlayerActivity.
            if (act != null && (act instanceof CMVideoPlayerActivity)) {
                ((CMVideoPlayerActivity)act).loadMoreVideos();
            }
        }
        // The next video is always switched in, even without a presenter.
        onNextVideoCome(info);
    }

}
