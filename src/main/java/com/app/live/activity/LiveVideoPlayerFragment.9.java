package com.app.live.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.StartupController;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.VCall;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.stats.IMStats;
import com.live.imutil.IMManager;
import lib.eventbus.core.EventBus;
import analytics.EventBuilder;
import analytics.ClientEvent;
import analytics.event.BatchEvent;
import app.config.TimeUtils;
import app.config.pref.ConfigPrefs;
import app.context.AppState;
import app.live.config.StringUtils;
import app.chat.common.BonusDialogManager;
import app.live.room.chat.common.VCallListener;
import app.letter.dispatch.ChatModelHolder;
import app.live.request.CloudPlayerConfigImpl;
import app.live.request.QualityConfig;
import app.net.dns.DnsPrefetcher;
import app.prefs.AppPreferences;
import app.core.room.model.LiveRoomModel;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import media.player.PlayerInfo;
import media.player.PlayerLifecycle;
import media.player.PlaybackStats;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Hosts playback of one video or live room, rendering either through the ijk player holder or
 * through the vcall audience player, and routes back, close and call events for it.
 */
public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener,
        MuteListener, VCallListener, ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {

    /**
     * Static, so one instance is shared by every fragment of this class.
     */
    public static PlayerInfo defaultHolderFactory = new CloudPlayerConfigImpl();

    public ViewGroup containerView = null;
    // 动态播放页view重用防止播放黑屏的调优
    public LowMemImageView coverImage = null;
    public int currentIndex = 0;

    public WatchVideoEndFragment endFragment;
    public boolean isEnding = false;
    public boolean isActive = false;
    public boolean isLoading2 = false;
    public LiveVideoPlayerActivity hostActivity;
    public long lastEventTime = 0L;
    public ViewGroup mPlayerContainer;
    public ViewGroup landPlayerContainer;
    public ViewGroup bottomContainer;
    public FrameLayout fragmentContainer;
    public KewlPlayerVideoHolder playerHolder;
    public long lastPlayTime2 = 0L;
    public long enterTime = 0L;
    public AudienceVcallPlayer vcallPlayer;
    public boolean isPaying = false;
    public PlaybackStats mStreamInfo;
    public AccountInfo accountInfo;
    public ChatFraSdk chatSdk;
    public View loadingMask;

    public long startTime2;
    public long lastPauseTime;
    public long firstLoadTime;
    public long activityCreateTime;

    public TextView mDebugInfoView;
    public ScrollFrameLayout scrollLayout;
    public int firstIndex = -1;
    public int mVideoHeight = -1;
    public BaseFra currentFragment = null;

    public long lastBufferMs = 0L;
    public long mPauseTotalTime = 0L;
    public boolean hasFirstFrame = false;
    public boolean isBackgrounded = false;

    public boolean isMatchmakerMode = false;
    public boolean isStopped;
    public boolean isPlayerPrepared;
    public boolean isPhoneListenerRegistered;

    public VideoDataInfo videoInfo;

    public long lastEnterTime = 0L;

    public BaseFra parentFragment;
    public BaseFra parentFragment2;
    public boolean isVcallSource;
    /**
     * Forwards red packet opens to showBonusDialog with the type and number unchanged.
     */
    public BonusDialogManager.OpenCallback mPlayerEventListener = new BonusDialogManager.OpenCallback() {
        @Override
        public void onRedPacketOpened(String type, String number) {
            showBonusDialog(type, number);
        }
    };
    public boolean isPlayFinished = false;
    public boolean isFirstFrameShown = false;
    public MultiBeamInit mHelper = new MultiBeamInit();
    public boolean isEndStarted = false;
    public PhoneStateListener phoneStateListener = null;
    public boolean isHostEnded = false;
    public int retryCount = 0;

    public IMStateMachine imStateMachine;
    public short chatRoomType;
    public ChatFraSdk.ChatFraForYouCallback chatListener;
    public boolean isGuideShown;
    public LiveRoomModel liveRoomModel;
    public long playStartTime;
    public long playEndTime;
    public ShortLoadingView loadingView2;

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
        ChatModelHolder.getInstance().getModel().clear();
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
        reportImStatusDelayed();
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
            this.act.setResult(-1, intent);
        }
        // When fullScreen is false, this second setResult replaces the intent that carried
        // param_currentpage.
        if (!fullScreen) {
            Intent intent = new Intent();
            intent.putExtra("delect_last_data", true);
            this.act.setResult(-1, intent);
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
                builder.putString("streamname", parseHost(getVideoId()));
                builder.putString("serverip", DnsPrefetcher.getInstance().getHostAddress(parseHost(getVideoId())));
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
                hideCurrentFragment();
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
            // This path does not return, so the checks below still run after the confirm dialog is
            // shown.
            if (isAudioLive()) {
                showStopConfirmDialog();
            }
        }
        if (chatSdk != null && chatSdk.isWhisperPanelShowing()) {
            chatSdk.onWhisperFraBackPress();
            return;
        }
        if (parentFragment != null && parentFragment.isShow()) {
            hideParentFragment();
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
                    && (chatSdk.getDynamicBottomLayout().mode == 1 || chatSdk.getDynamicBottomLayout().mode == 2)) {
                chatSdk.getDynamicBottomLayout().switchMode(0);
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
            hideCurrentFragment();
        }
        isBackgrounded = true;
        if (this.act != null) {
            this.act.setResult(-1);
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
                    (TelephonyManager) AppState.getApplication().getSystemService("phone");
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
        stopVcallPlay();
        releasePlayer();
        updatePlayingState(false);
        playerHolder = null;
        vcallPlayer = null;
        isEndStarted = false;
        isPlayerPrepared = false;
        if (landPlayerContainer != null) {
            landPlayerContainer.removeAllViews();
        }
        if (mPlayerContainer != null) {
            mPlayerContainer.removeAllViews();
        }
        if (mHelper != null) {
            mHelper.reset();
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
        if (isDebugMode() && mDebugInfoView != null) {
            if (!isMatchmakerMode && playerHolder != null && videoInfo != null) {
                String info = "vid: " + videoInfo.getVid() + "\n";
                info = info + "firstload: " + firstLoadTime + "\n";
                info = info + "vcallPlay: " + isMatchmakerMode + "\n";
                info = info + "time: " + TimeUtils.formatTime(videoInfo.getLiveTime()) + "\n";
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
    @Override
    public void onBeforeStartVCall() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onBeforeStartVCall()");
        setPlayerVisible(false);
        if (mPlayerContainer != null) {
            mPlayerContainer.setVisibility(View.GONE);
            mPlayerContainer.removeAllViews();
        }
        prepareVcallView();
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
        initPlayerView();
        if (!isActive) {
            startVideoPlay(autoPlay);
        } else if (chatSdk != null) {
            refreshChatFragment();
        }
        onPlayStarted();
        initChatListeners();
        if (isAudioMode() || isAudioLive()) {
            showVideoView(false);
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
                autoChangeSize(videoWidth, videoHeight);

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
                "vcallPlayToIJKPlayer " + playAfterSwitch + " mVideoInfo:  " + videoInfo + "  isVCalling:  " + isVCalling()
                + "  chatFragment:  " + chatSdk);
        isMatchmakerMode = false;
        isFirstFrameShown = true;
        isHostEnded = true;
        this.retryCount = errorCode;
        // With a chat fragment, the call is stopped through it. Without one, onStopped is called
        // directly as a user quit.
        if (chatSdk != null) {
            chatSdk.resetVcallView();
            stopVcall();
        } else {
            onStopped(VCall.StopReason.USER_QUIT);
        }
    }
}
