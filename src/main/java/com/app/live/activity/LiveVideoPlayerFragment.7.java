package com.app.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.BugReportUtil;
import com.app.util.FlavorUtils;
import com.app.util.GlobalParamsUtil;
import com.app.util.NearbyJoinManager;
import com.app.util.PostALGDataUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;

import app.context.AppState;
import app.core.common.image.BitmapCopier;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.paid.PaidLiveController;
import app.config.MediaPullQualityReport;
import app.config.ThrowableHolder;
import app.config2.RecorderConfig;
import app.live.report.LiveReporter;
import app.net.dns.DnsPrefetcher;
import media.player.MuteListener;
import media.player.PlaybackStats;
import media.player.PlayerEventListener;
import media.player.PlayerLifecycle;
import app.core.room.helper.RoomHelper;
import app.user.session.UserSession;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;
import app.video.topic.ForbidStatusRequest;
import app.live.room.chat.common.VCallListener;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteListener,
        VCallListener, ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {
    public int playerMode;
    public MediaPullQualityReport qosReporter;
    public PaidLiveController callStateChecker;
    public String roomKey;
    public byte lastMode;
    public ChatFraSdk.ChatFraForYouCallback chatListener;
    public boolean stateFlag;
    public short viewState;
    public ChatFraSdk chatSdk;
    public IMStateMachine imStateMachine;
    public KewlPlayerVideoHolder playerHolder;
    public LMShopConfigManager shopConfigManager;
    public RoomHelper roomHelper;
    public long lastFrameTime;
    public VideoDataInfo videoInfo;
    public long lastShowTime;
    public ViewGroup mPlayerContainer;
    public String anchorId;
    public ViewGroup bottomContainer;
    public AccountInfo hostAccount;
    public AccountInfo accountInfo;
    public long enterTime2;
    public CircleRotateLoadingView loadingView;
    public WatchVideoEndFragment endFragment;
    public BaseFra parentFragment;
    public UIInitPendingAction initAction;
    public boolean hasFinished;
    public AudienceVcallPlayer vcallPlayer;
    public int pageIndex = 0;
    public DirectionalViewPager viewPager = null;
    public ViewGroup containerView = null;
    public LowMemImageView coverImage = null;
    public boolean hasReported = false;
    public boolean needsStatsReset = true;
    public long lastQosTime = 0L;
    /**
     * Starts true, so onStopPlayback does nothing until this is cleared.
     */
    public boolean isDismissed = true;
    public long enterTime = 0L;
    public boolean canSetWifi = true;
    public DelayedPlayerTask initTask = new DelayedPlayerTask();
    public boolean hasAd = false;
    public boolean isSwitching = false;
    public boolean isAnchorLeavePageShowing = false;
    /**
     * -1 means no end time recorded.
     */
    public long endTimeMillis = -1L;
    public PlayerViewRoot playerViewRoot = null;
    public boolean hasFirstFrame = false;
    public boolean isBackgrounded = false;
    public boolean isMatchmakerMode = false;
    public boolean isPlayFinished = false;
    public boolean isFirstFrameShown = false;
    /**
     * Gates loadVideoCover and is cleared once a cover source has been used.
     */
    public boolean shouldAutoStart = true;
    public MultiBeamInit mHelper = new MultiBeamInit();
    public LowMemImageView anchorLeaveImage = null;
    public FrameLayout anchorLeaveLayout = null;
    public Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            AppState.getActions().trackByDifferentChannel(1, "Audience", null, null);
        }
    };
    public String currentUrl = "";
    public PhoneStateListener phoneStateListener = null;
    public int retryCount = 0;

    /**
     * Values are captured at construction, so run reports that snapshot even after the fragment's
     * state changes.
     */
    public static class LeaveWatchReporter implements Runnable {
        public String roomId;
        public String liveId;
        public int fromPage;
        public int bufferCount;
        public long watchDuration;
        public boolean hasStarted;
        public boolean hasStalled;
        public boolean isAudio;
        public String playUrl;
        public int clarity;
        public int bitrate;
        public String anchorId;
        public String extra;

        public LeaveWatchReporter(String roomId, String liveId, int fromPage,
                                  int bufferCount, long watchDuration,
                                  boolean hasStarted, boolean hasStalled,
                                  boolean isAudio, String playUrl,
                                  int clarity, int bitrate,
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
            NetVideoStatUtils.reportLeaveVideoWatch(roomId,
                    liveId,
                    fromPage,
                    bufferCount,
                    watchDuration,
                    hasStarted,
                    hasStalled,
                    isAudio,
                    playUrl,
                    clarity,
                    bitrate,
                    anchorId,
                    extra);
        }
    }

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
            // for the programme id. The stream index is then mapped through that mode's layout.
            if (videoInfo.isVideoTypeEight()) {
                Beam9DimensUtils.NineBeamMode mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                if (videoInfo.isPlayModeFlagOne()) {
                    mode = Beam9DimensUtils.getNineBeamMode(videoInfo.getProgrammeId(), -1);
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
            stopVcall();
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
                    bitmap = BitmapCopier.copy(bitmap);
                    if (bitmap != null) {
                        setCoverBitmap(bitmap);
                        shouldAutoStart = false;
                        finishCoverLoad();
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
                                bitmap = BitmapCopier.copy(bitmap);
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
                                    Bitmap bitmap = BitmapCopier.copy(loadedImage);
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
                finishCoverLoad();
                shouldAutoStart = false;
                return;
            }
        }


        // This path does not clear shouldAutoStart, so a later call tries the other sources again.
        Bitmap defaultBitmap = ((BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.video_shot_default)).getBitmap();
        setCoverBitmap(defaultBitmap);
        finishCoverLoad();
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
                getPlayerStateIndex(), getPageIndex(), videoInfo == null ? "" : videoInfo.getIdScore(),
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
                    Beam9DimensUtils.NineBeamMode mMode = Beam9DimensUtils.getModeByKey(videoInfo.getProgrammeId());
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
                    videoInfo.getVid(), getVideoId(), DnsPrefetcher.getInstance().getHostAddress(parseHost(getVideoId())),
                    playerHolder != null ? playerHolder.getStats() : null);
            // These resets make the first scheduleQosReport call rotate stats at once.
            needsStatsReset = true;
            lastQosTime = 0L;
            scheduleQosReport();
        }
    }

    public AccountInfo getHostAccount() {
        return hostAccount;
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

    @Override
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
        mBaseHandler.postDelayed(autoStartTask, 30000L);
    }

    @Override
    public void OnHostStateChanged(String hostId, boolean live) {
        if (chatSdk != null) {
            chatSdk.onFollowUser(hostId, live);
        }
    }

    @Override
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
        // anchorLeaveImage must be non-null. The cover is copied over only while it has no
        // drawable.
        if (anchorLeaveImage.getDrawable() == null && coverImage != null) {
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
}
