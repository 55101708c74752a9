/*
 * Drives one page of a video or live room: initPage either readies an off-screen page (cache
 * prefetch, cover shown, loading hidden) or builds the player view tree, reads the current account
 * and intent extras, queries the anchor dialog and starts playback and chat. Player events come
 * back through the buffering and loading callbacks registered in setupPlayerCallbacks, and the
 * buffering pair tracks stall start time and stall count. initChatView builds the chat overlay,
 * and the dismiss methods remove the secondary, input and H5 fragments, then restore the chat flag
 * and scrolling. The containers looked up in initPage's playing branch (scroll, trivia, H5, mask)
 * are later read by bindScrollListener and the dismiss methods, so that branch must have run
 * first.
 */
package com.cmcm.cmlive.activity;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.StringUtil;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.DirectionalViewPager;
import com.cmcm.cmlive.activity.fragment.PlayerViewRoot;
import com.cmcm.homepage.presenter.LiveRefreshPresenter;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.kewlplayer.VideoCacheMgr;
import com.cmcm.live.pay.PaidLiveFetchRequest;
import com.cmcm.live.pay.PaidLiveManager;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.CalvaTraLiveInterface;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.user.dialog.AnchorDialogQueryManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.util.VideoUtil;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.cmcm.view.CircleRotateLoadingView;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.activity.ChatFraBase;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.cmvideo.chat.bulletin.BulletinPresenter;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.cmvideo.chat.view.SizeChangeFrameLayoutLayout;
import com.calvatra.imutil.IMManager;
import java.util.Random;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback,
        IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack,
        IVCallDelegate,
        ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {

    public FrameLayout topContributionLayout;
    public ChatFraSdk chatSdk;
    public String mNickName;
    public ViewGroup chatContainer;
    public PaidLiveManager paidLiveManager;
    public AccountInfo accountInfo;
    public PaidLiveFetchRequest.Result paidLiveResult;
    public AccountInfo myAccountInfo;
    public CircleRotateLoadingView loadingView;
    /**
     * Elapsed-realtime stamp of the open buffering stall; 0 means no stall is open, and both
     * buffering callbacks test for that value.
     */
    public long bufferStartTime;
    /**
     * Raised once per new stall in onBufferingStart; a start that arrives while a stall is open
     * does not raise it.
     */
    public int bufferCount;
    public byte viewStartPage;
    public TextView debugInfoView;
    public byte enterType;
    public ScrollFrameLayout scrollLayout;
    public LiveRefreshPresenter refreshPresenter;
    public KewlPlayerVideoHolder playerHolder;
    public AnchorDialogQueryManager anchorDialogManager;
    public View mClose;
    public String mIcon;
    public String mMyUserId;
    public VideoDataInfo videoInfo;
    public AudienceVcallPlayer vcallPlayer;
    public ViewGroup mOverlayView;
    public ViewGroup playerContainer2;
    public ViewGroup vcallContainer;
    public BaseFra secondaryFra;
    public boolean verticalPager;
    public IMStateMachine imStateMachine;
    public DirectionalViewPager mContainer = null;

    // Views
    public ViewGroup playerContainer = null;
    public LowMemImageView coverImage = null;
    public int defaultSource = 0;

    /**
     * Set when initPage schedules the player and chat room start, so a later initPage on this
     * fragment does not schedule it a second time.
     */
    public boolean playRequested = false;
    /**
     * Chooses initPage's branch: true readies the page without playing, false builds the views and
     * starts playback.
     */
    public boolean dismissed = true;
    /**
     * Latch set by markInitialized, and only once accountInfo is non-null.
     */
    public boolean basicInfoLoaded = false;

    public int initPageCount = 0;
    public BaseFra baseFragmentRef = null;
    public FrameLayout h5Container = null;
    public FrameLayout triviaContainer = null;
    public BaseFra inputFragment = null;
    public long lastRequestTime = 0L;

    public ViewGroup mRootView = null;

    public SizeChangeFrameLayoutLayout rootSizeLayout = null;
    public PlayerViewRoot playViewRoot = null;

    /**
     * Zero means no start time yet; recordStartTime keeps only the first stamp, and initPage
     * clears it for each new page.
     */
    public long mUserStartTime = 0L;
    public Handler mHandler = new Handler();

    public MultiBeamInit multiBeamInit = new MultiBeamInit();

    public LowMemImageView anchorLeaveLoading = null;
    public FrameLayout anchorLeaveRoot = null;
    public boolean isPlayerReady = false;
    public FrameLayout maskImage = null;

    public int playerType = 0;
    public boolean inChatMode = false;

    /**
     * Must be non-empty before showQualityStatusInPlayer shows any quality label.
     */
    public String currentUrl = "";

    /**
     * initPage's dismissed branch removes any pending post of this runnable before hiding the
     * loading view directly, so a delayed hide cannot fire on a page that is being readied.
     */
    public Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    public boolean canScroll2 = false;
    public int mSessionIndex = 0;

    // Prefers the anchor's avatar or cover, then the covers of the video.
    public String getCoverUrl() {
        // Every check is for non-empty text, so an empty avatar falls through to the cover. For
        // example, an avatar of "" and a non-empty cover returns the cover; a null accountInfo
        // goes straight to the video's live cover and then its video cover; null is returned when
        // all four are empty.
        BasicUserInfo info = accountInfo;
        if (info != null) {
            if (!TextUtils.isEmpty(info.avatar)) {
                return accountInfo.avatar;
            }
            if (!TextUtils.isEmpty(accountInfo.cover)) {
                return accountInfo.cover;
            }
        }
        if (videoInfo != null) {
            if (!TextUtils.isEmpty(videoInfo.getLiveCover())) {
                return videoInfo.getLiveCover();
            }
            if (!TextUtils.isEmpty(videoInfo.getVideoCover())) {
                return videoInfo.getVideoCover();
            }
        }
        return null;
    }

    /**
     * Pushes the checkTcFlag result for the current video into the IM state machine; nothing
     * happens if either is null.
     */
    public final void updateTcFlag() {
        if (imStateMachine != null && videoInfo != null) {
            imStateMachine.setTcFlag(checkTcFlag(videoInfo));
        }
    }

    /**
     * A non-null videoInfo always wins, even when its name is null, so the account nickname is
     * used only when videoInfo itself is null.
     */
    public final String getAnchorName() {
        if (videoInfo != null) {
            return videoInfo.getUname();
        }
        if (accountInfo != null) {
            return accountInfo.nickName;
        }
        return null;
    }

    /**
     * A co-broadcast with a live vcall player registers the loading and player callbacks on that
     * player only, with no buffering callback. If the vcall player is null, control falls through
     * to playerHolder, which receives all three callbacks.
     */
    public final void setupPlayerCallbacks() {
        if (isCoBroadcast() && vcallPlayer != null) {
            vcallPlayer.setCallback(this);
            vcallPlayer.setLoadingCallback(this);
            return;
        }
        if (playerHolder != null) {
            playerHolder.setLoadingCallback(this);
            playerHolder.setCallback(this);
            playerHolder.setBufferingCallback(this);
        }
    }

    /**
     * Finishes the secondary fragment, then removes it with commitAllowingStateLoss so the removal
     * still goes through after state is saved. Clearing the field makes a repeat call skip the
     * removal. Scrolling is re-enabled even when there was nothing to remove.
     */
    public void dismissTopFragment() {
        if (secondaryFra != null) {
            secondaryFra.finish();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(secondaryFra).commitAllowingStateLoss();
            secondaryFra = null;
            setChatFlag(true);
        }
        setIsCanScroll(true);
    }

    public final void setupPlayerView() {
        // Plain videos play in the overlay view, which is cleared first so only the player is left
        // in it. Live streams and live videos instead resize on every screen change and move to
        // the landscape container.
        if (!isLiveStream() && !isLiveVideo()) {
            if (mOverlayView != null) {
                mOverlayView.removeAllViews();
                mOverlayView.setVisibility(View.VISIBLE);
                if (playerHolder != null) {
                    playerHolder.setParentView(mOverlayView);
                }
            }
        } else {
            playerHolder.setmScreenChangedListener(screenOrientation ->
                    updateVideoSize(playerHolder.getmVideoWidth(), playerHolder.getmVideoHeight()));
            // The video is attached to the landscape container only when its size is known; with a
            // width or height of 0 this call does nothing beyond installing the listener above.
            if (playerHolder.getmVideoWidth() != 0 && playerHolder.getmVideoHeight() != 0) {
                updateVideoSize(playerHolder.getmVideoWidth(), playerHolder.getmVideoHeight());
                if (playerContainer2 != null) {
                    playerContainer2.removeAllViews();
                }
                playerHolder.setParentView(playerContainer2);
                if (isLiveStream()) {
                    playerContainer.setBackgroundColor(-14481073);
                } else if (videoInfo.isLiveAllowed() && isStarted2()) {
                    playerContainer.setBackgroundColor(-16777216);
                }
            }
        }

        if (playerHolder == null) {
            return;
        }
        // Logs only when the width or height changes; a move from 0,0,100,200 to 10,10,110,210
        // keeps the 100x200 size and logs nothing.
        playerHolder.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "onLayoutChange onLayoutChange");
            }
        });
    }

    public void dismissInputFragment() {
        // Returns before any fragment transaction when the activity is finishing or destroyed.
        if (isActivityFinishing() || attachedActivity.isFinishing() || attachedActivity.isDestroyed()) {
            return;
        }

        // The chat flag is restored and chatSdk.onDestroyView2 is called even when no input
        // fragment is attached.
        setChatFlag(true);
        if (inputFragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(inputFragment);
            transaction.commitAllowingStateLoss();
            inputFragment = null;
            triviaContainer.setVisibility(View.GONE);
        }
        if (chatSdk != null) {
            chatSdk.onDestroyView2();
        }
    }

    public void recordStartTime() {
        // Only the first call after a reset records a time; initPage sets the value back to 0 for
        // each page.
        if (mUserStartTime == 0L) {
            mUserStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onBufferingEnd() {
        Log.e("jsmith", "onBufferingEnd");

        // Only an open stall is closed. For example, a start stamp of 5000 ms and a current time
        // of 7500 ms give 2500 ms. Resetting to 0 makes a repeat end call do nothing.
        if (bufferStartTime > 0L) {
            long bufferTime = SystemClock.elapsedRealtime() - bufferStartTime;
            Log.e("jsmith", "onBufferingEnd bufferTime: " + bufferTime);
            checkSdNetTip();
            bufferStartTime = 0L;
        }
    }

    public void dismissShowH5Fragment() {
        // Same guard as dismissInputFragment. After it, chat mode is cleared and the chat flag and
        // scrolling are restored before the H5 fragment is removed.
        if (isActivityFinishing() || attachedActivity.isFinishing() || attachedActivity.isDestroyed()) {
            return;
        }
        inChatMode = false;
        setChatFlag(true);
        setIsCanScroll(true);
        if (baseFragmentRef != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(baseFragmentRef);
            transaction.commitAllowingStateLoss();
            baseFragmentRef = null;
            h5Container.setVisibility(View.GONE);
        }
        // chatSdk.onFinish runs whether or not an H5 fragment was showing.
        if (chatSdk != null) {
            chatSdk.onFinish();
        }
    }

    public final void markInitialized() {
        // The flag goes true only once accountInfo is available; until then each call leaves it
        // false.
        if (basicInfoLoaded) {
            return;
        }

        if (accountInfo == null) {
            return;
        }

        basicInfoLoaded = true;
    }

    @Override
    public void onBufferingStart() {
        Log.e("jsmith", "onBufferingStart");
        // A start that arrives while a stall is open closes that stall and opens no new one. For
        // example, start, start, start gives a count of 2: the second call only ends the first
        // stall.
        if (bufferStartTime > 0L) {
            onBufferingEnd();
            return;
        }
        bufferCount += 1;
        Log.e("jsmith", "onBufferingStart mBufferCount :" + bufferCount);
        bufferStartTime = SystemClock.elapsedRealtime();
        checkSdNetTip();
    }

    public void initChatView() {
        // videoInfo is dereferenced right away, so it must be set before this is called.
        KewlLiveLogger.log("CMVideoPlayerFragment", " initChatView mVideoInfo = " + videoInfo + "  mVideoInfo.captureUrl " + videoInfo.getVideoCapture());
        CalvaTraLiveInterface lmli = CalvaTraClient.getInstance().getLiveInterface();
        if (lmli != null) {
            chatSdk = lmli.getChatFra(videoInfo);
        }
        // The page cannot work without a chat fragment, so the activity is finished when the live
        // interface is absent or returns none.
        if (chatSdk == null) {
            getActivity().finish();
            return;
        }

        // The vcall, audio, loading, bulletin and lock setup applies only to online videos where
        // isLiveAllowed is false. Loading is enabled only when defaultSource is 24, and the lock
        // only when the coin task is 1.
        if (!videoInfo.isLiveAllowed() && videoInfo.isOnline()) {
            chatSdk.setVcallDelegate(this);
            chatSdk.setAudioEnabled(isStarted2());
            chatSdk.setLoading(defaultSource == 24);
            chatSdk.setBulletinSwitchCallBack(state -> chatSdk.setBulletinState(state));
            chatSdk.setLocked(videoInfo.getCoinTask() == 1);
            // For this one account with the main-thread check enabled, requestUserGuide is run
            // after a random delay of 0 to 1999 ms on mHandler rather than being called at once.
            if (AccountManager.getInstance().getUid().equals("100000000000000001") && CommonConflict.mainThreadCheckEnabled) {
                if (!videoInfo.isVtypeEight() && !videoInfo.isVtypeFour()) {
                    int mockTime = new Random().nextInt(2000);
                    Log.i("tkv", "模拟请求接口时间 " + mockTime);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestUserGuide();
                        }
                    }, mockTime);
                }
            } else {
                if (!videoInfo.isVtypeEight() && !videoInfo.isVtypeFour()) {
                    boolean disablePopShow = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isWhatLiveGiftGuide();
                    // Outside that case the user guide is requested only when the host activity
                    // has no check-in result and the service config does not disable the gift
                    // guide popup.
                    if (attachedActivity instanceof CMVideoPlayerActivity
                            && ((CMVideoPlayerActivity) attachedActivity).getCheckInResult() == null && !disablePopShow) {
                        requestUserGuide();
                    }
                }
            }
        }

        // The callbacks and the anchor dialog manager are handed to the chat fragment before it is
        // committed, so they are in place when it starts.
        resetAndReload(false);
        chatSdk.setCmCallBack(this);
        chatSdk.setRoomMsgListener(this);
        chatSdk.setCmForwardIntent(this);
        chatSdk.setBaseCallBack(this);
        prepareChatFra();
        chatSdk.setAnchorDialogManager(anchorDialogManager);
        // Ending the broadcast finishes the host activity, but only while it is still alive.
        chatSdk.setEndBroadcastCallBack(() -> {
            if (isActivityAlive()) {
                getActivity().finish();
            }
        });
        commitChatFragment();
        if (chatSdk instanceof ChatFraBase) {
            new BulletinPresenter((ChatFraBase) chatSdk, mBaseHandler);
        }
    }

    /**
     * Trivia value 1 marks the host as present; any other value marks the host absent.
     */
    public final void updateChatStatusFromVideo() {
        if (imStateMachine != null && videoInfo != null) {
            if (videoInfo.getTrivia() == 1) {
                imStateMachine.setHostPresent(true);
            } else {
                imStateMachine.setHostPresent(false);
            }
        }
    }

    @Override
    public int getPlayerType() {
        return playerType;
    }

    /**
     * Needs both the global chat-room switch and a video whose chat system value is 3; a null
     * video gives false.
     */
    public boolean isChatRoomAvailable() {
        return IMManager.instance().isChatRoomEnabled() && videoInfo != null
                && videoInfo.getChatSystem() == 3;
    }

    public final void initPage() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPage, mVideoInfo : " + videoInfo + " mDimissState = " + dismissed);

        KewlLiveLogger.log("CMVideoPlayerFragment", " CMFRA initPage start   vid:  " + (videoInfo != null ? videoInfo.getVideoId() : "")
                + "   this  : " + this + " mDimissState = " + dismissed);

        // These per-page values are reset before branching, so a reused fragment never carries the
        // start time, scroll state or session index of a previous page.
        loadCoverImage();
        mUserStartTime = 0L;
        canScroll2 = false;
        mSessionIndex = 0;

        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }

        // Off-screen pages with a live-allowed source start caching it ahead of time, and show the
        // cover and close button instead of the player.
        if (dismissed) {
            if (videoInfo != null && videoInfo.isLiveAllowed() && !StringUtil.isNullOrEmpty(videoInfo.getVideoSource())) {
                VideoCacheMgr.getInstance(attachedActivity.getApplicationContext()).startCache(videoInfo.getVideoSource());
            }

            if (coverImage != null)
                coverImage.setVisibility(View.VISIBLE);
            if (mClose != null)
                mClose.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(hideLoadingRunnable);
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
        } else {
            Log.d(AudienceVcallPlayer.TAG, "initPage:  start");
            updateVcallPlay();
            if (videoInfo != null && videoInfo.isLiveAllowed() && !StringUtil.isNullOrEmpty(videoInfo.getVideoSource())) {
                VideoCacheMgr.getInstance(attachedActivity.getApplicationContext()).cancelCache(videoInfo.getVideoSource());
            }

            // The player layout is inflated once and reused. It is added to playViewRoot only when
            // it has no parent, because adding a view that already has a parent throws
            // IllegalStateException.
            if (playerContainer == null) {
                playerContainer = (ViewGroup) attachedActivity.getLayoutInflater().inflate(R.layout.play_view_root, playViewRoot,
                        false);
            }
            Log.d(AudienceVcallPlayer.TAG, "initPage:  end");

            if (playerContainer.getParent() == null)
                playViewRoot.addView(playerContainer);

            rootSizeLayout = (SizeChangeFrameLayoutLayout) mRootView.findViewById(R.id.play_view_root);

            mOverlayView = (ViewGroup) playerContainer.findViewById(R.id.player_view);
            playerContainer2 = (ViewGroup) playerContainer.findViewById(R.id.land_player_view);

            vcallContainer = (ViewGroup) playerContainer.findViewById(R.id.vcall_container);

            debugInfoView = (TextView) playerContainer.findViewById(R.id.player_info);

            anchorLeaveLoading = (LowMemImageView) playerContainer.findViewById(R.id.anchor_leave_loading);
            anchorLeaveRoot = (FrameLayout) playerContainer.findViewById(R.id.anchorleave_loading_root);

            // The debug info text is visible only when isTreasureboxEnabled returns true.
            debugInfoView.setVisibility(isTreasureboxEnabled() ? View.VISIBLE : View.GONE);
            if (anchorLeaveRoot != null) {
                anchorLeaveRoot.setVisibility(View.GONE);
            }

            initPlayerHolder(false);
            chatContainer = (ViewGroup) playerContainer.findViewById(R.id.linlay_play_root_view_danmaku_container);

            if (paidLiveManager != null) {
                paidLiveManager.registerDanmakuManager(chatContainer);
            }

            verticalPager = mContainer.isVertical();
            topContributionLayout = (FrameLayout) playerContainer.findViewById(R.id.layout_top_contribution);
            scrollLayout = (ScrollFrameLayout) playerContainer.findViewById(R.id.input_view_container_layout);
            h5Container = (FrameLayout) playerContainer.findViewById(R.id.layout_show_h5);
            triviaContainer = (FrameLayout) playerContainer.findViewById(R.id.layout_share_trivia);
            maskImage = (FrameLayout) playerContainer.findViewById(R.id.image_seven_mask);
            isPlayerReady = false;

            // Scrolling stays disabled here; the dismiss methods turn it back on.
            setIsCanScroll(false);
            setBottomShowListener();

            // Live-allowed videos get the full screen height to scroll in; other videos get the
            // screen height minus 42 dp.
            if (videoInfo != null && videoInfo.isLiveAllowed()) {
                setAvailableScrollHeight(DimenUtils.getScreenHeight());
            } else {
                setAvailableScrollHeight(DimenUtils.getScreenHeight() - DimenUtils.dp2px(42.0F));
            }

            bindScrollListener();
            myAccountInfo = AccountManager.getInstance().getCurrentAccount();

            showPlayInfo(true);

            // With no current account the page closes with a transition and returns early,
            // skipping playback and the initPageCount update at the end.
            if (myAccountInfo == null) {
                if (attachedActivity instanceof BaseActivity) {
                    ((BaseActivity) attachedActivity).finishWithTransition();
                }
                return;
            } else {
                mIcon = myAccountInfo.avatar;
                mNickName = myAccountInfo.nickName;
                mMyUserId = myAccountInfo.uid;
                anchorDialogManager = new AnchorDialogQueryManager();
                anchorDialogManager.setVideoId(videoInfo.getVideoId());
                anchorDialogManager.setInstanceTag(getInstanceTag());
                // Missing intent extras default to 0 for the source and both start bytes.
                defaultSource = attachedActivity.getIntent().getIntExtra("extra_stem_from", 0);
                viewStartPage = attachedActivity.getIntent().getByteExtra("lm_view_start_page", (byte) 0);
                enterType = attachedActivity.getIntent().getByteExtra("lm_view_start_source", (byte) 0);
            }
            cancelNotifications();

            // A video with no source goes through startPlayback and reportVideoInfo and returns,
            // so the anchor query, stats, delayed start and initPageCount update below are
            // skipped.
            if (TextUtils.isEmpty(videoInfo.getVideoSource())) {
                startPlayback();
                reportVideoInfo();
                return;
            }

            initVideoQuery();

            if (!videoInfo.isLiveAllowed()) {
                // The stat is reported as a normal video only when checkTcFlag is false.
                boolean reportNormalVideo = !checkTcFlag(videoInfo);
                String id = videoInfo.getVideoId();
                CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
                // On a next-page transition with video data type "1" or "9", the reported id is
                // swapped for the one the refresh presenter returns for it.
                if (refreshPresenter != null && activity != null && activity.isNextPageTransition() && (TextUtils.equals(activity.getVideoDataType(), "1") || TextUtils.equals(activity.getVideoDataType(), "9"))) {
                    id = refreshPresenter.getRequestVidList2(id);
                }
                reportVideoStat(id, videoInfo.getProgramme_id(), reportNormalVideo);
            }

            // The delayed start is scheduled only when there is a source, it was not already
            // requested, and checkTcFlag is false.
            if (!TextUtils.isEmpty(videoInfo.getVideoSource()) && !playRequested && !checkTcFlag(videoInfo)) {
                playRequested = true;
                delayStartPlayerAndChatRoom(false);
            }

            if (imStateMachine != null) {
                imStateMachine.setSource(getResolutionOrDefault());
                imStateMachine.setChatLayout(getSource());
                imStateMachine.setSourceFrom(videoInfo == null ? "" : videoInfo.getIdScore());
            }

            requestStopWatching();
            paidLiveResult = null;
        }

        // Both the dismissed path and the full playing path reach this line. For example, a host
        // current page of 0 stores 1. The cast assumes the host is CMVideoPlayerActivity.
        initPageCount = ((CMVideoPlayerActivity) attachedActivity).currentPage + 1;

        Log.d("CMVideoPlayerFragment", " CMFRA initPage end   vid:  " + (videoInfo != null ? videoInfo.getVideoId() : "")
                + "   this  : " + this + " mDimissState = " + dismissed);

    }

    public final void bindScrollListener() {
        // scrollLayout comes from initPage's playing branch, so this must run after that lookup.
        scrollLayout.setViewScrollListener(new ScrollFrameLayout.ViewScrollListener() {
            @Override
            public void onScrollEnd(boolean scroll2btm, int state) {
                if (maskImage == null) {
                    return;
                }
                // Scroll state 2 shows the mask and state 0 hides it; any other state leaves it as
                // it is. The remaining callbacks do nothing.
                if (state == 2) {
                    maskImage.setVisibility(View.VISIBLE);
                } else if (state == 0) {
                    maskImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll() {

            }

            @Override
            public void onScrollStart() {

            }

            @Override
            public void onFling() {

            }

            @Override
            public void onFingerMoveStart() {

            }
        });
    }

    public final void queryAnchorDialog() {
        // A new manager replaces any earlier one on each call. The dialog is shown only when the
        // query succeeds and a chat fragment exists at the time of the callback.
        anchorDialogManager = new AnchorDialogQueryManager();
        anchorDialogManager.setVideoId(videoInfo.getVideoId());
        anchorDialogManager.setInstanceTag(getInstanceTag());
        anchorDialogManager.query(videoInfo.getUserId(), (success, dialog) -> {
            if (success && chatSdk != null) {
                chatSdk.showDialog(dialog);
            }
        });
    }

    public final void initVideoQuery() {
        queryAnchorDialog();

        // The kewl_90001 event is reported only for videos that are neither online nor
        // live-allowed.
        if (!videoInfo.isOnline() && !videoInfo.isLiveAllowed()) {
            new BaseTracerImpl("kewl_90001").set("liveid2", videoInfo.getVideoId()).report();
        }
    }

    public final void showQualityStatusInPlayer() {
        // Returns early when the activity is no longer alive.
        if (!isActivityAlive()) {
            return;
        }

        // Quality level 0 shows the HD label and 1 the SD label; any other level leaves the
        // category unchanged. Playback must be enabled and currentUrl must be non-empty.
        if (chatSdk != null && chatSdk.isPlaybackEnabled() && videoInfo != null && !TextUtils.isEmpty(currentUrl)) {
            if (0 == getQualityLevel()) {
                chatSdk.setCategory(ApplicationDelegate.getApplication().getString(R.string.audience_quality_hd_status_enabled));
            } else if (1 == getQualityLevel()) {
                chatSdk.setCategory(ApplicationDelegate.getApplication().getString(R.string.audience_quality_sd_status_enabled));
            }
        }
    }
}
