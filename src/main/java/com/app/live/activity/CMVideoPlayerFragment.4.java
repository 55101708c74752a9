package com.app.live.activity;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.common.util.StringUtil;
import com.app.crash.ServiceConfigManager;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveManager;
import com.app.live.pay.PaidLiveRequestManager;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.player.callback.CoverPreloadCallback;
import com.app.player.callback.PaidFetchCallback;
import com.app.player.callback.RetryTimeoutRunnable;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.config.ConfigManager;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.FlavorUtils;
import com.app.util.GlobalParamsUtil;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    public ChatFraSdk chatFragment;
    public boolean isToPlayed;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public AccountInfo mAuthorInfo;
    public WatchVideoEndFragment mFragWatchEnd;
    public boolean mIsland;
    public ViewGroup mLandPlayerView;
    public PaidLiveFetchRequest.Result mPaidFetchResult;
    public PaidLiveManager mPaidLiveManager;
    public KewlPlayerVideoHolder mPlayerHolder;
    public TextView mPlayerInfoView;
    public ViewGroup mPlayerView;
    public ShortLoadingView mShortLoadingView;
    public ViewGroup mVCallContainer;
    public VideoDataInfo mVideoInfo;
    public String vid;
    public boolean mStartPlayerAndChatRoomCalled = false;
    public boolean mDimissState = true;
    public long startRetryTime = 0L;
    public int videoWidth = -1;
    public int videoHeight = -1;
    public ViewGroup mRootView = null;
    public boolean mUserStop = false;
    public boolean isUseVcallPlayer = false;
    public boolean mShouldRestartPlayerOnVCallStop = false;
    public boolean videoCoverIsDef = true;
    // Posted when the video does not get prepared in time
    public Runnable retryTimeoutRunnable = new RetryTimeoutRunnable(this);
    public boolean mIsEndState = false;

    private boolean isBeamAudio() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        return videoDataInfo != null && videoDataInfo.isNineBeamAudio();
    }

    /**
     * Only an online line-4 video can use the vcall player, and audio live always does. Other
     * kinds also need non-game, ispvt other than 1, play mode other than -1, a non-empty TC room
     * id and a real device. They then follow the join-room flag. A null argument gives false.
     */
    public static boolean isRelVcallPlay(VideoDataInfo videoDataInfo) {
        boolean joinRoomPlay = false;
        if (videoDataInfo != null && videoDataInfo.getisTCLine() == 4 && videoDataInfo.isOnline()) {
            if (!videoDataInfo.isAudioLive()) {
                if (!videoDataInfo.isGameLive() && videoDataInfo.getIspvt() != 1 && videoDataInfo.getVcallPlyeyMode() != -1 && !StringUtil.isEmptyText(videoDataInfo.getTCRoomId()) && !CommonsSDK.isRunOnSimulator()) {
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
     * Does nothing while mDimissState is true. Show looks the view up lazily. Hide drops the
     * reference, so the next show looks it up again.
     */
    private void isShowShortLoading(boolean show) {
        if (this.mDimissState) {
            return;
        }
        if (show) {
            if (this.mShortLoadingView == null) {
                this.mShortLoadingView = (ShortLoadingView) this.mRootView.findViewById(R.id.loading_short);
            }
            this.mShortLoadingView.setVisibility(0);
            this.mShortLoadingView.startLoading();
            return;
        }
        ShortLoadingView shortLoadingView = this.mShortLoadingView;
        if (shortLoadingView != null) {
            shortLoadingView.setVisibility(8);
            this.mShortLoadingView.stopLoading();
            this.mShortLoadingView = null;
        }
    }

    private boolean isTrivia() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        return videoDataInfo != null && videoDataInfo.getTrivia() == 1;
    }

    /**
     * False when the chat fragment is missing or not added.
     */
    private boolean isVCalling() {
        ChatFraSdk chatFraSdk = this.chatFragment;
        if (chatFraSdk != null && chatFraSdk.isAdded()) {
            return this.chatFragment.isVCalling();
        }
        return false;
    }

    /**
     * Switches playback to the vcall player. The holder-based player is stopped first. A player
     * cached under the intent extra "extra_vcallplayer_video_holder_" plus the video id is reused,
     * otherwise a new one is created. A null argument does nothing.
     */
    private void initVcallPlayer(VideoDataInfo videoDataInfo) {
        int sdkType;
        int roomType;
        if (videoDataInfo == null) {
            return;
        }
        stopPlayer(1);
        String cacheKey = getIntent().getStringExtra("extra_vcallplayer_video_holder_" + videoDataInfo.getVideoId());
        this.mAudienceVcallPlayer = AudienceVcallPlayer.getCachedPlayer(cacheKey);
        KewlLiveLogger.log(AudienceVcallPlayer.TAG, "initVcallPlayer:  key:  " + cacheKey + "   mAudienceVcallPlayer:  " + this.mAudienceVcallPlayer + " - " + videoDataInfo.getVtype());
        if (this.mAudienceVcallPlayer == null) {
            this.mAudienceVcallPlayer = new AudienceVcallPlayer();
        }
        this.mAudienceVcallPlayer.attachContainer(getActivity(), this.mVCallContainer);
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
            initPlayConfig.roomID = videoDataInfo.getTCRoomId();
            initPlayConfig.sdkType = sdkType;
            initPlayConfig.roomType = roomType;
            initPlayConfig.useVcallPlayer = this.isUseVcallPlayer;
            initPlayConfig.hostId = videoDataInfo.getUserId();
            initPlayConfig.isVcallPlayServer = videoDataInfo.getIsVcallPlayServer();
            initPlayConfig.vid = this.vid;
            initPlayConfig.vcallPlayConfig = RemoteConfig.getVcallPlayConfig();
            initPlayConfig.isIJKDecode = videoDataInfo.getIsVcallPlayIJKDeCode() ? 1 : 0;
            int configSdkType = initPlayConfig.sdkType;
            CommonIMLive commonIMLive = null;
            if (configSdkType == 1) {
                try {
                    Integer.parseInt(initPlayConfig.roomID);
                    commonIMLive = FlavorUtils.createNumericRoomLive("1", getActivity(), AccountManager.getInst().getCurrentUserId(), Integer.parseInt(initPlayConfig.roomID), initPlayConfig.roomType, initPlayConfig.vid, false, 2, false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    onPlayerError(-1003, 0);
                }
            } else if (configSdkType == 4) {
                commonIMLive = FlavorUtils.createStringRoomLive(getActivity(), AccountManager.getInst().getCurrentUserId(), initPlayConfig.roomID, initPlayConfig.roomType, false, 2, videoDataInfo.getIsVcallPlayIJKDeCode());
            }
            if (commonIMLive != null) {
                commonIMLive.startPlayOneStream(videoDataInfo.getHostStreamId(), videoDataInfo.getUserId());
            }
            this.mAudienceVcallPlayer.initPlay(initPlayConfig, commonIMLive);
            Log.d(AudienceVcallPlayer.TAG, "initVcallPlayer:  end");
        }
        AudienceVcallPlayer player = this.mAudienceVcallPlayer;
        if (player != null) {
            player.start(videoDataInfo.getHostStreamId());
            Log.d(AudienceVcallPlayer.TAG, "initVcallPlayer:lxzlxz    getBeamHostIndex:  " + videoDataInfo.getBeamHostIndex());
            // Only nine-seat rooms use the beam host index; every other room passes 0.
            this.mAudienceVcallPlayer.setHostIndex(videoDataInfo.getUserId(), this.mVideoInfo.isNineVideo() ? videoDataInfo.getBeamHostIndex() : 0);
            this.mAudienceVcallPlayer.switchRoomType(roomType);
            // Union rooms (type 3) get the rendabex background bitmap.
            if (roomType == 3 || roomType == 6) {
                Bitmap decodeResource = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.rendabex_bg);
                getAudienceVcallPlayer().setBackgroundBitmap(decodeResource);
            }
        }
        // The regular player view and the info view are hidden while the vcall container shows the
        // stream.
        ViewGroup viewGroup = this.mPlayerView;
        if (viewGroup != null) {
            viewGroup.setVisibility(8);
        }
        this.mShouldRestartPlayerOnVCallStop = true;
        TextView textView = this.mPlayerInfoView;
        if (textView != null) {
            textView.setVisibility(8);
        }
    }

    /**
     * Switches to the end state only once, while the end fragment is not already showing.
     */
    private void onReplayEnd() {
        if (!isShowFragWatchEnd()) {
            switchToEndState(new VideoEndInfo(false, 0, 1), 0);
        }
    }

    /**
     * Clears the started flag so the next video info success starts the player and chat again. The
     * references are dropped after destroy() so the next entry builds new ones.
     */
    private void onExitLiveRoom() {
        this.mStartPlayerAndChatRoomCalled = false;
        ChatFraSdk chatFraSdk = this.chatFragment;
        if (chatFraSdk != null) {
            chatFraSdk.setPlayerState(false);
            this.chatFragment.dismiss();
        }
        // Set before stop() runs, so that call sees the stop as user-initiated.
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
     * Needs chatFragment and mVideoInfo to be set. The host flag compares the host id with the
     * current user. Version and short id are sent only when a short id exists.
     */
    private void refreshChatInfo() {
        this.chatFragment.setVideoInfo(this.mVideoInfo);
        this.chatFragment.onGetVideoInfoSuccess();
        this.chatFragment.setProperty(getUserNickName(), getUserHeadUrl(), this.mVideoInfo.getVideoId(), this.mVideoInfo.isOnline(), this.mVideoInfo.getUserId(), TextUtils.equals(this.mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId()), this.mVideoInfo.getUser_verify_type(), this.mVideoInfo.getTopic(), this.mVideoInfo.getTopicId(), this.mVideoInfo.getBadgeUrl());
        this.chatFragment.setHasPelmeNia(this.mVideoInfo.getCoin_task() == 1);
        this.chatFragment.updatePelmeNiaView();
        AccountInfo accountInfo = this.mAuthorInfo;
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.short_id)) {
            this.chatFragment.setUpliveVersion(this.mAuthorInfo.version);
            this.chatFragment.setHostShortId(this.mAuthorInfo.short_id);
        }
        this.chatFragment.setHeaderData();
    }

    /**
     * Runs only while the cover is still the default. The default image is shown first. A
     * passed-in captured frame then wins, but only while mDimissState is false. Otherwise the
     * cover URL is used.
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
                    // If blurring gives null, it falls through to the URL path below.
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
            // Short videos use uface and others the capture URL, falling back to the author's big
            // head image when empty.
            if (videoDataInfo.isShortVideo()) {
                uface = this.mVideoInfo.getUface();
            } else {
                uface = this.mVideoInfo.getCaptureUrl();
            }
            if (TextUtils.isEmpty(uface)) {
                AccountInfo accountInfo = this.mAuthorInfo;
                if (accountInfo != null) {
                    uface = accountInfo.bigHeadImgUrl;
                }
            }
            if (!TextUtils.isEmpty(uface)) {
                CommonsSDK.preloadImage(uface, true, true, new CoverPreloadCallback(this));
                loadUserHeadForLoading();
                // The flag is cleared as soon as the preload is requested, so a later call does
                // not request it again.
                this.videoCoverIsDef = false;
            }
        }
    }

    private boolean isAudioLive() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        return videoDataInfo != null && videoDataInfo.isAudioLive();
    }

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
     * True means skip the pay check: missing info or id, deleted video, a video source with ispvt
     * 0, or no network.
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
     * A dead activity or a host other than the player activity counts as paused.
     */
    public final boolean isPauseOrStop() {
        if (isActivityAlive()) {
            Activity activity = this.act;
            if (activity instanceof CMVideoPlayerActivity) {
                return ((CMVideoPlayerActivity) activity).mIsPauseOrStop;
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
     * Arms the retry timer only while the active player exists and is not yet playing; audio live
     * never arms it. Vcall uses the configured value times 1000, so 5 gives 5000 ms. Replays use a
     * fixed 10000 ms, and live uses the player config value as is.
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
            timeout = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getVcallRetryTimeout() * 1000L;
        } else {
            VideoDataInfo videoDataInfo = this.mVideoInfo;
            if (videoDataInfo != null && !videoDataInfo.isOnline()) {
                timeout = 10000L;
            } else {
                timeout = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getPlayerRetryTimeout();
            }
        }
        retryLog("markVideoPrepared" + timeout + "  isUseVcallPlayer:  " + this.isUseVcallPlayer);
        // Any pending timer is removed first, so at most one retry callback is ever queued.
        this.mBaseHandler.removeCallbacks(this.retryTimeoutRunnable);
        this.mBaseHandler.postDelayed(this.retryTimeoutRunnable, timeout);
    }

    /**
     * False only when both are present, the first already has a source, and both ids match.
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
     * Never reconnects in the end state, and always does before the first retry (startRetryTime
     * 0). Otherwise it reconnects until the elapsed time passes the timeout. On a replay, 60000 ms
     * elapsed still reconnects, while 60001 ms does not.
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
        long longValue = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getReconnectTimeout();
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        // Replays get a fixed one-minute reconnect window
        long timeout = videoDataInfo != null && !videoDataInfo.isOnline() ? 60000L : longValue;
        return System.currentTimeMillis() - this.startRetryTime > timeout ? false : reconnect;
    }

    /**
     * The first call starts the player and chat room, and later calls only refresh the chat.
     * Screen clearing is turned off for audio rooms.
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
     * Only game live and short videos react. The first report always passes because the stored
     * size starts at -1, and repeats of the same size are ignored.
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
        // Square counts as landscape; 1280x720 and 720x720 are both land, 720x1280 is not.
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
            // Portrait fills the parent (-1 is MATCH_PARENT) with no top margin.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mLandPlayerView.getLayoutParams();
            layoutParams.height = -1;
            layoutParams.width = -1;
            layoutParams.topMargin = 0;
            this.mLandPlayerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Order matters: interrupt checks, then a showing pay dialog, then a cached result, and only
     * then a network fetch.
     */
    public final void reCheckWhetherNeedPay() {
        if (isNeedInterrupt()) {
            return;
        }
        PaidLiveManager paidLiveManager = this.mPaidLiveManager;
        if (paidLiveManager != null && paidLiveManager.isPaidDialogShowing()) {
            Log.d("PaidLiveBroadcast", "current paid dialog is showing, return");
            return;
        }
        if (this.mPaidFetchResult != null) {
            Log.d("PaidLiveBroadcast", "paid result has fetched, directly handle it");
            handleFetchPaidResult(this.mPaidFetchResult);
            return;
        }
        new PaidLiveRequestManager(this.mBaseHandler).fetchPaidInfo(this.mVideoInfo.getVideoId(), new PaidFetchCallback(this));
    }

    /**
     * commitAllowingStateLoss lets removal go ahead after state has been saved. The field is kept
     * while the activity is not alive.
     */
    public final void removeChatFragment() {
        if (this.chatFragment != null && isActivityAlive()) {
            this.chatFragment.mIsRemovd = true;
            getSupportFragmentManager().beginTransaction().remove(this.chatFragment).commitAllowingStateLoss();
            this.chatFragment = null;
            KewlLiveLogger.log("CMVideoPlayerFragment", "removeChatFragment:    CMPlayFra:  " + this);
        }
    }
}
