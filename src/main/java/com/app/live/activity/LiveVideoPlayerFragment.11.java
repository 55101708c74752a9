package com.app.live.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.user.view.ShortLoadingView;
import com.app.util.UaHelper;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

import app.chatroom.ChatRecordManager;
import app.live.room.chat.common.VCallListener;
import analytics.event.BatchEvent;
import lib.live.analytics.event.BatchEventFactory;
import lib.live.base.bitmap.BitmapProcessor;
import app.context.AppState;
import lib.live.dialog.purchase.BuyConfirmDialog;
import app.net.dns.DnsPrefetcher;
import lib.live.ext.control.ExtraController;
import media.player.MuteListener;
import media.player.PlaybackStats;
import media.player.PlayerEventListener;
import media.player.PlayerLifecycle;
import app.live.request.QualityConfig;
import app.config.ThrowableHolder;
import app.home.request.NetworkToastHelper;
import lib.live.vcall.VCallPlayer;
import app.stats.VCallViewCallback;

public class LiveVideoPlayerFragment extends BaseFra implements
        PlayerEventListener, MuteListener, VCallListener, ChatFraSdk.ChatFraCMCallBack,
        VCallViewCallback, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {
    private static final String TAG = "CMVideoPlayerFragment";
    public long lastPauseTime;
    public TextView mDebugInfoView;
    public ScrollFrameLayout scrollLayout;
    public boolean canScroll;
    public long bufferStartTime;
    public BuyConfirmDialog buyConfirmDialog;
    public int bufferCount;
    public long lastTimeMs;
    public Beam9DimensUtils.NineBeamMode beamMode;
    public long activityCreateTime;
    public boolean isStopped;
    public boolean isBackgroundPlayPending;
    public VideoSmallManager smallWindowManager;
    public ChatFraSdk.ChatFraForYouCallback chatListener;
    public short statusCode;
    public byte statusFlag;
    public ChatFraSdk chatSdk;
    public short subStatusCode;
    public IMStateMachine imStateMachine;
    public KewlPlayerVideoHolder playerHolder;
    public ExtraController extraController;
    public VideoDataInfo videoInfo;
    public long enterTime2;
    public ViewGroup mPlayerContainer;
    public long bufferStartTime2;
    public String anchorId;
    public ViewGroup bottomContainer;
    public ShortLoadingView shortLoadingView;
    public WatchVideoEndFragment watchEndFragment;
    public FrameLayout playerLayout;
    public boolean isFinished;
    public long startTime2;
    public boolean hasFinished;
    public VCallPlayer vcallPlayer;
    public int pageIndex = 0;
    public DirectionalViewPager viewPager = null;
    public long lastReportTime = 0L;
    /**
     * Starts true, so lifecycle and tick callbacks do nothing until it is cleared.
     */
    public boolean isDismissed = true;
    public long lastPlayTime2 = 0L;
    public long enterTime = 0L;
    public boolean isStateSavedOnEnd = false;
    /**
     * Volatile so a write from another thread is seen by onResume.
     */
    public volatile boolean pendingStart = false;
    public boolean hasAd = false;
    public boolean adFinished = false;
    public boolean isSwitching = false;
    public long lastBufferMs = 0L;
    public boolean hasReported = false;
    public Bundle savedEndArgs = null;
    public boolean isBackgrounded = false;
    public boolean isMatchmakerMode = false;
    public boolean isPlayFinished = false;
    public boolean isFirstFrameShown = false;
    public boolean beamLayoutDone = false;
    public FrameLayout beamContainer = null;
    public boolean isHostEnded = false;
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
                reportPlayerEvent();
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
                        startPlayer(getVideoId(), true, true);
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
                smallWindowManager.hide2();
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
        String onStartLog = " onStart mVideoInfo = this == " + this + " mVideoInfo == "
                + videoInfo + " mDimissState = " + isDismissed;
        String videoSrcLog = "  mVideoInfo.videosrc = " + videoInfo.getVideoSource();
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

        if (imStateMachine != null && !f.a.b.c_2.c().j(imStateMachine)) {
            f.a.b.c_2.c().q(imStateMachine);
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
        enterTime2 = enterTime2 + (System.currentTimeMillis() - bufferStartTime2);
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
                        getPlayerStateIndex(),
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
            playerHandler.sendMessage(playerHandler.obtainMessage(201, (int) (current / 1000L),
                    (int) (total / 1000L)));
        }

        // Message 301 goes out on every tick that gets past the early return, playing or not.
        playerHandler.sendMessage(playerHandler.obtainMessage(301));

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
            setLoopingIfReplay();
        }

        playerHandler.sendMessage(playerHandler.obtainMessage(301));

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
        printLog("onPlayerPrepared: " + getVideoId());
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
            BatchEvent event = BatchEventFactory.createBatch("kewl_140002");
            event.putString("kid", kid);
            event.putString("status", "1");
            event.putLong("wtime", lastPauseTime);
            event.putInt("errno", 0);
            event.putString("errmsg", "");

            event.putString("liveid2", videoInfo.getVid());


            // The same parsed host is sent as stream name and resolved to the server IP.
            event.putString("streamname", parseHost(getVideoId()));
            event.putString("serverip",  DnsPrefetcher.getInstance().getHostAddress(parseHost(getVideoId())));
            event.send();
        }

        if (videoInfo != null) {
            videoInfo.isRecording();
        }

        if (!videoInfo.isStatusZero()) {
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
                reportImStatusDelayed();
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
                startPlayer(getVideoId(), true, true);
                mDebugInfoView.setVisibility(isFilterEnabled() ? View.VISIBLE : View.GONE);

            }
        }
    }

    /**
     * Copies every value when built, so the report sent later uses the state at leave time.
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

        public LeaveWatchReporter(String roomId, String liveId, int fromPage, int bufferCount, long watchDuration,
                                  boolean hasStarted, boolean hasStalled, boolean isAudio, String playUrl, int
                                          clarity, int bitrate,
                                  String anchorId, String extra) {
            super();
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
            // Fields are passed in the report's own order, not the constructor's.
            NetVideoStatUtils.reportLeaveVideoWatch(roomId, liveId, fromPage, bufferCount, watchDuration, hasStarted,
                    hasStalled, isAudio, playUrl, clarity, bitrate, anchorId, extra);
        }

    }

    public void finishWithResult() {
        reportImStatusDelayed();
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
        BonusReceiveTaskDialog history = BonusReceiveTaskDialog.create(getContext(), null, new BonusReceiveTaskDialog
                .DismissCallback() {
            // Closing the dialog gives back live state and page scrolling.
            @Override
            public void onDismiss(DialogInterface dialog) {
                setLiveState(true);
                setScrollEnabled(true);
            }
        });
        // The video id goes first, then nanoId.
        history.showHistoryPage(vid, nanoId, true);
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
                                    backgroundView.setImageBitmap(BitmapProcessor.process(loadedImage, 2));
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
                                    backgroundView.setImageBitmap(BitmapProcessor.process(bitmap, 2));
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




}
