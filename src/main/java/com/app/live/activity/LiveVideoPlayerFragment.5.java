package com.app.live.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.CalvaTraLiveInterface;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.util.BugReportUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.view.SizeChangeFrameLayoutLayout;

import app.live.bulletin.BulletinPresenter2;
import app.live.panel.PanelManager;
import app.live.room.chat.common.VCallListener;
import app.net.callback.DensityUtil;
import app.live.config.StringUtils;
import sdk.common.feed.ad.AdHelper;
import live.boost.BoostHelper;
import app.live.paid.PaidDescRequest;
import app.live.paid.PaidLiveController;
import app.live.paid.PaidLiveStats;
import sdk.common.live.room.LiveRoomPresenter;
import app.live.request.CloudPlayerConfigImpl;
import app.live.report.LiveReporter;
import app.live.report.StatsCollector;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import media.player.PlayerInfo;
import media.player.PlayerLifecycle;
import media.player.PreloadManager;
import app.user.session.UserSession;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;

public class LiveVideoPlayerFragment extends BaseFra
        implements PlayerEventListener, MuteListener, VCallListener, ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {
    /**
     * Shared by every instance; only used to build a new player holder when none was handed over
     * through the intent.
     */
    public static PlayerInfo defaultHolderFactory = new CloudPlayerConfigImpl();

    public long lastWatchTime;
    public View loadingMask;
    public TextView mDebugInfoView;
    public ScrollFrameLayout scrollLayout;
    public LiveRoomPresenter liveRoomPresenter;
    public ViewGroup chatLayout;
    public PaidLiveController callStateChecker;
    public PaidDescRequest.PaidDescResult goldInfoHolder;
    public boolean canScroll;
    public boolean isFullScreen;
    public byte sourceChannel;
    public byte pendingMode;
    public String localUid;
    public byte enterType;
    public ChatFraSdk.ChatFraForYouCallback forYouCallback;
    public short chatRoomType;
    public ChatFraSdk chatSdk;
    public short flagShortTwo;
    public IMStateMachine imStateMachine;
    public StatsCollector playerController;
    public KewlPlayerVideoHolder playerHolder;
    public AdHelper adHelper;
    public VideoDataInfo videoInfo;
    public long enterTime2;
    public ViewGroup mPlayerContainer;
    public String anchorId;
    public ViewGroup landPlayerContainer;
    public ViewGroup bottomContainer;
    public AccountInfo accountInfo;
    public AccountInfo viewerAccount;
    public long lastShowTime;
    public CircleRotateLoadingView loadingView;
    public WatchVideoEndFragment endFragment;
    public FrameLayout fragmentContainer;
    public BaseFra parentFragment2;
    public boolean hasReportedStart;
    public AnchorDialogQueryManager anchorDialogManager;
    public UIInitPendingAction initAction;
    public long startTime2;
    public boolean hasFinished;
    public AudienceVcallPlayer vcallPlayer;
    public int pageIndex = 0;
    public DirectionalViewPager viewPager = null;
    public ViewGroup containerView = null;
    //封面
    public LowMemImageView coverImage = null;
    public int currentIndex = 0;
    public boolean isActive = false;
    public boolean isDismissed = true;
    public boolean autoPlay = true;
    public int liveCount = 0;
    public FrameLayout h5Layout = null;
    public long endTimeMillis = -1L;
    public ViewGroup rootView = null;
    public PlayerViewRoot playerViewRoot = null;
    public boolean hasFirstFrame = false;
    public PopupWindow popupWindow = null;
    public boolean isMatchmakerMode = false;
    public long lastEnterTime = 0L;
    public PostALGDataUtil.LmBroadcasterData broadcasterData = new PostALGDataUtil.LmBroadcasterData();
    public MultiBeamInit mHelper = new MultiBeamInit();
    public LowMemImageView anchorLeaveImage = null;
    public FrameLayout anchorLeaveLayout = null;
    public boolean beamLayoutDone = false;
    public FrameLayout beamContainer = null;
    public boolean isHostEnded = false;
    public int retryCount = 0;

    /**
     * Builds and wires the chat fragment for the current videoInfo. videoInfo must be non-null,
     * because it is read before any check.
     */
    public void initChatView() {
        KewlLiveLogger.log("CMVideoPlayerFragment", " initChatView mVideoInfo = " + videoInfo + "  mVideoInfo.captureUrl " + videoInfo.getVideoCapture());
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
        refreshVideoInfo(false);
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
            playerController.start3(new StatsCollector.StatsListener() {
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
                playerController.start3(new StatsCollector.StatsListener() {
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
            playerHandler.removeCallbacks(posterVisibilityTask);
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
                updatePagerHeight(DensityUtil.getScreenHeight());
            } else {
                updatePagerHeight(DensityUtil.getScreenHeight() - DensityUtil.dpToPx(42.0F));
            }
            bindScrollListener();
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
            anchorId = viewerAccount.userKey;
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
                        requestVid = adHelper.getRequestVidList2(requestVid);
                    }
                    queryVideoState(requestVid, videoInfo.getProgrammeId(), autoRequest, false);
                }

                // Starts only once per activation, since delayStartPlayerAndChatRoom sets
                // isActive, and never for locked videos.
                if (!TextUtils.isEmpty(videoInfo.getVideoSource()) && !isActive && !isVideoLocked(videoInfo)) {
                    delayStartPlayerAndChatRoom(false);
                }

                if (imStateMachine != null) {
                    imStateMachine.setLiveRoomSource(getPlayerStateIndex());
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
        playerHandler.post(new Runnable() {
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
                // Runs last, after the source has been handed over.
                resetPlayer(LiveVideoPlayerFragment.this);
            }
        });

        // Checks the same conditions again, because 850 ms is enough for the page to go away.
        playerHandler.postDelayed(new Runnable() {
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
            recycleVcallPlayer();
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


    /**
     * Holds a copy of the leave-watch values taken at construction. The report can then run later
     * without reading fragment state.
     */
    public static class LeaveWatchReporter implements Runnable {
        public String videoId, url, streamUrl, hostId, extendedInfo;
        public long loadMs;
        public boolean dismissed, hadLoaded, isLiveBeam;
        public int definition, targetDefinition, page, totalBytes;

        public LeaveWatchReporter(String videoId, String url, int page, int totalBytes, long loadMs,
                                  boolean dismissed, boolean hadLoaded, boolean isLiveBeam, String streamUrl, int definition, int targetDefinition, String hostId, String extendedInfo) {
            this.videoId = videoId;
            this.url = url;
            this.loadMs = loadMs;
            this.dismissed = dismissed;
            this.hadLoaded = hadLoaded;
            this.isLiveBeam = isLiveBeam;
            this.streamUrl = streamUrl;
            this.definition = definition;
            this.targetDefinition = targetDefinition;
            this.hostId = hostId;
            this.extendedInfo = extendedInfo;
            this.page = page;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(videoId, url, page, totalBytes, loadMs, dismissed, hadLoaded, isLiveBeam, streamUrl, definition, targetDefinition, hostId, extendedInfo);
        }
    }
}
